package com.ixvavel.sixninexiu.view

import android.content.Context
import java.io.File

/**
 * Where the alpha (transparent) ad video lives: it is downloaded once, on Wi-Fi, into the app's
 * files under its md5 name, and played from there in the live room. videoUrl and videoMd5 come
 * from the server config; while either is unknown nothing is downloaded.
 */
object AlphaVideoHelper {

    private const val DIR_NAME = "alpha_video"

    var videoUrl: String? = null

    var videoMd5: String? = null

    /**
     * The file name of the video, named after its md5.
     */
    fun getVideoFileName(): String = "${videoMd5 ?: "alpha"}.mp4"

    /**
     * The folder the video is downloaded to.
     */
    fun getSavePath(context: Context): String = File(context.filesDir, DIR_NAME).absolutePath

    private fun videoFile(context: Context?): File? =
        context?.let { File(getSavePath(it), getVideoFileName()) }?.takeIf { it.isFile && it.length() > 0 }

    /**
     * The full path of the downloaded video, or "" when it is not there yet.
     */
    fun getLocalVideoPath(context: Context?): String = videoFile(context)?.absolutePath ?: ""

    /**
     * The folder holding the downloaded video (without a trailing separator), or "" when the
     * video is not there yet.
     */
    fun getVideoPath(context: Context?): String = videoFile(context)?.parent ?: ""
}
