// Stand-in for Firebase Storage, which is not served: just the members that the app and
// firebase-ui-storage's FirebaseImageLoader call. Each object is a file under the folder that the
// system property firebase.storage.dir names (stubs/storage by default).
package com.google.firebase.storage

import java.io.File

class FirebaseStorage private constructor(private val root: File) {
    fun getReference(path: String) = StorageReference(root, path.trimStart('/'))

    companion object {
        @JvmStatic
        fun getInstance() = FirebaseStorage(File(System.getProperty("firebase.storage.dir", "stubs/storage")))
    }
}
