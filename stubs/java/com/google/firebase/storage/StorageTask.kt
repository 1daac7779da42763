// Stand-in for Firebase Storage's task types (see FirebaseStorage.kt), backed by a play-services
// Task whose listeners run on the main thread.
package com.google.firebase.storage

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors

open class StorageTask<ResultT> internal constructor() {
    internal val source = TaskCompletionSource<ResultT>()

    fun addOnSuccessListener(listener: OnSuccessListener<in ResultT>): StorageTask<ResultT> {
        source.task.addOnSuccessListener(listener)
        return this
    }

    fun addOnFailureListener(listener: OnFailureListener): StorageTask<ResultT> {
        source.task.addOnFailureListener(listener)
        return this
    }

    fun isInProgress() = !source.task.isComplete

    fun cancel() = source.trySetException(CancellationException("cancelled"))
}

class StreamDownloadTask internal constructor(file: File) : StorageTask<StreamDownloadTask.TaskSnapshot>() {
    class TaskSnapshot internal constructor(private val stream: InputStream) {
        fun getStream() = stream
    }

    init {
        reader.execute {
            try {
                // The whole file is read into memory before the task succeeds, so the snapshot's
                // stream never waits on data, unlike Firebase, which streams the object as it
                // downloads.
                source.trySetResult(TaskSnapshot(ByteArrayInputStream(file.readBytes())))
            } catch (e: Exception) {
                source.trySetException(e)
            }
        }
    }

    private companion object {
        val reader = Executors.newCachedThreadPool()
    }
}
