// Stand-in for Firebase Storage's StorageReference (see FirebaseStorage.kt): a path in the local
// storage folder.
package com.google.firebase.storage

import java.io.File

class StorageReference internal constructor(private val root: File, private val objectPath: String) {
    fun getPath() = "/$objectPath"

    /** Reads the object's bytes off the main thread; the task's snapshot hands them on as a stream. */
    fun getStream() = StreamDownloadTask(File(root, objectPath))

    override fun equals(other: Any?) = other is StorageReference && other.root == root && other.objectPath == objectPath

    override fun hashCode() = objectPath.hashCode()
}
