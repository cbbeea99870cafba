// Stand-in for the small HTTP helper that the crash reporter imports as
// net.http.request.RequestManager; no registry serves it. It posts a form through OkHttp (served)
// and hands the reply to the caller's callback.
package net.http.request

import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

class RequestManager private constructor() {

    private val client = OkHttpClient()

    /** Posts the fields as a url-encoded form; the callback gets the reply or the failure. */
    fun post(url: String, params: Map<String, String>, callback: Callback) {
        val body = FormBody.Builder()
        for ((key, value) in params) {
            body.add(key, value)
        }
        val request = Request.Builder().url(url).post(body.build()).build()
        client.newCall(request).enqueue(callback)
    }

    companion object {
        private val shared by lazy { RequestManager() }

        fun getInstance(): RequestManager = shared
    }
}
