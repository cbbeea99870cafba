package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Stand-in for the SVGA parser. It reads the source (an asset, a url through the file downloader, or
 * a stream) on a worker thread, as the library does, and answers on the main thread: a readable,
 * non-empty source completes with an entity, anything else reports onError. The movie inside is not
 * decoded (the stand-in view draws nothing).
 */
class SVGAParser(context: Context?) {
    private var mContext: Context? = context?.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())

    var fileDownloader = FileDownloader()

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)

        fun onError()
    }

    interface PlayCallback {
        fun onPlay(file: List<File>)
    }

    /** Fetches a url's body; returns a function that cancels the fetch. */
    open class FileDownloader {
        open fun resume(url: URL, complete: (inputStream: InputStream) -> Unit, failure: (e: Exception) -> Unit): () -> Unit {
            var cancelled = false
            executor.execute {
                try {
                    val connection = url.openConnection() as HttpURLConnection
                    connection.connectTimeout = 15_000
                    connection.readTimeout = 30_000
                    val bytes = connection.inputStream.use { readAll(it) }
                    if (!cancelled) complete(bytes.inputStream())
                } catch (e: Exception) {
                    if (!cancelled) failure(e)
                }
            }
            return { cancelled = true }
        }
    }

    fun init(context: Context) {
        mContext = context.applicationContext
    }

    @JvmOverloads
    fun decodeFromAssets(name: String, callback: ParseCompletion?, playCallback: PlayCallback? = null) {
        val context = mContext
        if (context == null) {
            answerError(callback)
            return
        }
        executor.execute {
            try {
                context.assets.open(name).use { answer(readAll(it), callback) }
            } catch (e: Exception) {
                answerError(callback)
            }
        }
    }

    @JvmOverloads
    fun decodeFromURL(url: URL, callback: ParseCompletion?, playCallback: PlayCallback? = null): (() -> Unit)? {
        // Always downloads in this stub; the library first checks its cache under a key built from
        // the url and decodes the cached copy when present.
        return fileDownloader.resume(url, { stream ->
            decodeFromInputStream(stream, url.toString(), callback, true, playCallback)
        }, { answerError(callback) })
    }

    /**
     * cacheKey, alias and playCallback are ignored in this stub, so nothing is cached and onPlay
     * is never called; the library caches the decoded movie under cacheKey.
     */
    @JvmOverloads
    fun decodeFromInputStream(
        inputStream: InputStream,
        cacheKey: String,
        callback: ParseCompletion?,
        closeInputStream: Boolean = false,
        playCallback: PlayCallback? = null,
        alias: String? = null
    ) {
        executor.execute {
            try {
                answer(readAll(inputStream), callback)
            } catch (e: Exception) {
                answerError(callback)
            } finally {
                if (closeInputStream) {
                    try {
                        inputStream.close()
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
    }

    private fun answer(bytes: ByteArray, callback: ParseCompletion?) {
        if (bytes.isEmpty()) {
            answerError(callback)
            return
        }
        val entity = SVGAVideoEntity(bytes.size)
        mainHandler.post { callback?.onComplete(entity) }
    }

    private fun answerError(callback: ParseCompletion?) {
        mainHandler.post { callback?.onError() }
    }

    companion object {
        private val executor = Executors.newCachedThreadPool { r -> Thread(r, "SVGAParser").apply { isDaemon = true } }
        private var shared: SVGAParser? = null

        fun shareParser(): SVGAParser {
            return shared ?: SVGAParser(null).also { shared = it }
        }

        private fun readAll(input: InputStream): ByteArray {
            val out = ByteArrayOutputStream()
            val buf = ByteArray(8192)
            while (true) {
                val n = input.read(buf)
                if (n < 0) break
                out.write(buf, 0, n)
            }
            return out.toByteArray()
        }
    }
}
