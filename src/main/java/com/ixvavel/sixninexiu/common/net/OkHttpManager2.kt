/*
 * Builds one shared OkHttp client and sends asynchronous GET requests through it, with the query
 * string built from a parameter map. The client is made once, in the constructor, through
 * createClient, and the companion object creates the single instance the first time getInstance is
 * called. The client gets TLS settings from SslConfig. In debug mode it also gets full body
 * logging, a hostname verifier from SslConfig and the system HTTP proxy. Callers receive the Call
 * so they can cancel it, and results arrive on the given Callback.
 */
package com.ixvavel.sixninexiu.common.net

import android.net.Proxy
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.qiniu.android.utils.StringUtils
import java.net.InetSocketAddress
import java.net.URLEncoder
import java.security.SecureRandom
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

class OkHttpManager2 {


    var client: OkHttpClient? = null

    init {
        client = createClient()
    }


    /**
     * Keys are appended as given and only values are URL-encoded as UTF-8, so {"a":"x y","b":"1"}
     * gives "a=x+y&b=1". Pair order follows the HashMap's iteration order. If encoding throws, the
     * pairs added so far are kept and the rest are dropped silently.
     */
    fun request(url: String, params: HashMap<String, String>, callback: Callback?): Call? {
        val sb = StringBuilder()
        try {
            for ((i, key) in params.keys.withIndex()) {
                if (i > 0) sb.append("&")
                val item = String.format("%s=%s", key, URLEncoder.encode(params[key], "utf-8"))
                sb.append(item)

            }
        } catch (ex: Exception) {

        }
        // The "?" is always added, so an empty map yields "url?". A url that already has a query
        // gets a second "?".
        val target = String.format("%s?%s", url, sb.toString())
        // FORCE_NETWORK skips any response cache, so every call goes to the server.
        val request = Request.Builder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .url(target)
                .get()
                .build()
        // If the client is null, nothing is sent and null is returned. Otherwise the call runs on
        // OkHttp's dispatcher threads and the callback is not invoked on the caller's thread.
        val call = client?.newCall(request)
        call?.enqueue(callback)

        return call
    }

    /**
     * Connecting times out after 10 s, and reading or writing after 30 s. Connection failures are
     * retried by OkHttp.
     */
    private fun createClient(): OkHttpClient? {
        val builder = OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)

        // Stays null if building the TLS context throws. That failure is only printed.
        var factory: SSLSocketFactory? = null
        try {
            val tm = SslConfig.getTrustManager()
            val sc = SSLContext.getInstance("TLS")
            sc.init(null, arrayOf<TrustManager>(tm), SecureRandom())
            factory = sc.socketFactory
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If setting the socket factory throws, the exception is logged and the build continues
        // without this setting.
        try {
            builder.sslSocketFactory(factory)
        } catch (e: Exception) {
            e.printStackTrace()
            HttpLoggingInterceptor.Logger.DEFAULT.log("okhttp ssl 异常了")
        }

        if (ZalvoTiaApplication.isDebugMode) {
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(logging)
                    .hostnameVerifier(SslConfig.getHostnameVerifier())

            try {
                // Reads the platform's global proxy setting. The proxy is used only when the host
                // is non-blank and the port is positive.
                var ph = Proxy.getDefaultHost()
                var pp = Proxy.getDefaultPort()

                if (!StringUtils.isBlank(ph) && pp > 0) {
                    builder.proxy(java.net.Proxy(java.net.Proxy.Type.HTTP, InetSocketAddress(ph, pp)))
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }

        return builder.build()
    }

    companion object {


        /**
         * Created lazily by this getter on first read. After that, the same instance is returned
         * every time.
         */
        private var shared: OkHttpManager2? = null
            get() {
                if (null == field)
                    field = OkHttpManager2()
                return field
            }

        /**
         * Synchronized so that two threads calling at once cannot each create an instance. The !!
         * cannot fail because the getter assigns before returning.
         */
        @Synchronized
        fun getInstance(): OkHttpManager2 {
            return shared!!
        }
    }
}
