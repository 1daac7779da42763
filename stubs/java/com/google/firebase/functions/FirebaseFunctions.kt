// Stand-in for Firebase Functions, which is not served: a callable is an HTTP POST of
// {"data": ...} to <base URL>/<name>, where the system property firebase.functions.url names the
// base URL (http://localhost:5001 by default; stubs/server/make_order_server.py answers there).
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class FirebaseFunctions private constructor(private val baseUrl: String) {
    fun getHttpsCallable(name: String) = HttpsCallableReference("$baseUrl/$name")

    companion object {
        @JvmStatic
        fun getInstance() = FirebaseFunctions(System.getProperty("firebase.functions.url", "http://localhost:5001").trimEnd('/'))
    }
}

class HttpsCallableReference internal constructor(private val url: String) {
    /** Posts off the main thread; the task ends with the response's result, or fails. */
    fun call(data: Any?): Task<HttpsCallableResult> {
        val source = TaskCompletionSource<HttpsCallableResult>()
        Thread {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(JSONObject().put("data", JSONObject.wrap(data)).toString().toByteArray()) }
                if (connection.responseCode !in 200..299) throw IOException("$url answered ${connection.responseCode}")
                val body = connection.inputStream.bufferedReader().use { it.readText() }
                source.setResult(HttpsCallableResult(JSONObject(body).opt("result")))
            } catch (e: Exception) {
                source.setException(e)
            }
        }.start()
        return source.task
    }
}

class HttpsCallableResult internal constructor(val data: Any?)
