/*
 * Plays a full-size looping background video, cached on disk per URL. Creating the view schedules
 * deletion of old cache files and wires the prepare and error listeners. setVideoView makes the
 * view visible and calls loadVideo. loadVideo plays the cached file if it is non-empty; otherwise
 * it schedules a background download keyed by the URL. A finished download is played on the UI
 * thread. A playback error hides the view, and both an error and detaching stop playback on a
 * worker thread.
 */
package com.ixvavel.sixninexiu.common.util

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.ixvavel.sixninexiu.common.download.FileDownloader
import com.ixvavel.sixninexiu.view.CustomVideoView
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.jvm.JvmOverloads

class MBLiveBgVideoView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val tag = "MBLiveBgVideoView"
    //获取视频的存储地址
    private val cacheDir : String =  ZalvoTiaFilePathManager.lazyInstance().resolvePath(
            "live_video_bg"
    )

    var videoView = CustomVideoView(context)
    lateinit var url:String
    init {
        cleanExpiredCache()
        videoView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        this.addView(videoView)
        videoView.setOnPreparedListener(PreparedLooper)
        // Returning true marks the error as handled, so the view's completion listener is not
        // invoked. setVideoView makes the view visible again.
        videoView.setOnErrorListener { _, _, _ ->
            setVisibility(View.GONE)
            ThreadUtil.execute(Runnable {
                try {
                    videoView?.stopPlayback()
                } catch (e: Exception) {
                }
            })
            true
        }
    }

    /**
     * One shared listener for every instance: it starts each prepared player and loops it.
     * Failures are ignored.
     */
    private object PreparedLooper : MediaPlayer.OnPreparedListener{
        override fun onPrepared(mp: MediaPlayer) {
            try{
                mp.start()
                mp.setLooping(true)
            }catch (e:Exception){
            }
        }
    }

    private fun cleanExpiredCache(){
        BackgroundTasks.getInstance().execute(Runnable {
            //清理本地缓存中超过10天的视频
            val cacheDirFile = File(cacheDir)
            if (cacheDirFile.exists()) {
                val childFiles = cacheDirFile.listFiles()
                childFiles?.let {
                    for (childFile in it) {
                        LogUtil2.errorWithTag(tag, "childFile = ${childFile.path}")
                        val lastModifyTime = childFile.lastModified()
                        val currentTime = System.currentTimeMillis()
                        // Integer division truncates to whole days, so 10.9 days gives 10 and the
                        // file is kept, while 11 days gives 11 and it is deleted. A file must be
                        // at least 11 full days old to be removed.
                        val temp = (currentTime - lastModifyTime) / (24 * 60 * 60 * 1000)
                        if (temp > 10) {
                            childFile.delete()
                        }
                    }
                }
            }
        })

    }

    /**
     * Submitted with the URL as its key; it downloads into cacheDir under fileName.
     */
    inner class DownloadTask(private val url:String, private val fileName:String ): Runnable{
        override fun run() {
            FileDownloader.getInstance().downloadFile(
                    url, cacheDir, fileName, DownloadCallback()
            )
        }

        inner class DownloadCallback : FileDownloader.DownloadListener2{
            override fun onDownloadSuccess(file: File) {
                // Playback is posted to the UI thread, using the path rebuilt from cacheDir and
                // fileName rather than the file passed in.
                post {
                    val filePath = File(cacheDir, fileName)
                    playLocalFile(filePath)
                }
            }

            override fun onDownloadFailed(e: Exception) {
                // Only the task registered under this URL is dropped; nothing is shown or retried
                // here.
                BackgroundTasks.getInstance().removeTask(url)
            }

            override fun onDownloading(progress: Long, total: Long) {

            }
        }

    }

    fun loadVideo(url:String) {
        //文件名称
        var fileName = getFileName(url)
        try {
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName)) {

                    val fileFullPath = File(cacheDir, fileName)
                    if (fileFullPath.exists()) {
                        //如果存在则判断文件是否合法，不合法则下载,合法则会播放
                        if (getAvailableBytes(fileFullPath) > 0) {
                            playLocalFile(File(cacheDir, fileName))
                        } else {
                            BackgroundTasks.getInstance().executeTask(url, DownloadTask(url,fileName))
                        }
                    } else {
                        //如果不存在，则下载文件
                        BackgroundTasks.getInstance().executeTask(url, DownloadTask(url,fileName))
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getFileName(url: String):String {
        return if (TextUtils.isEmpty(url)){
            ""
        }else {
            url.substring(url.lastIndexOf("/") +1 )
        }
    }

    /**
     * If the file is missing, this creates it empty and returns 0. Otherwise it returns the
     * stream's available() count. Any IO failure also yields 0, and the stream is closed in
     * finally.
     */
    fun getAvailableBytes(file: File):Long{
        var fis: FileInputStream? = null
        var availableBytes:Long = 0
        try {
            if (!file.exists()) {
                file.createNewFile()
            } else {
                fis =  FileInputStream(file)
                availableBytes = fis?.let { it.available().toLong() } ?: 0
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }finally {
            try {
                fis?.close()
            }catch (e:IOException){}
        }
        return availableBytes
    }

    fun playLocalFile(file:File) {
        if (!file.exists()) return
        try{
            videoView.setVideoURI(Uri.fromFile(file))
            videoView.requestFocus()
            videoView.start()
        }catch (e:Exception){
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Playback is stopped on a worker thread after detaching.
        ThreadUtil.execute(fun (){
            try {
                videoView.stopPlayback()
            }catch (e:Exception){}
        })
    }
    fun setVideoView(url:String){
        this.url = url
        setVisibility(View.VISIBLE)
        loadVideo(this.url)
    }
    /**
     * Plays a direct path immediately. It skips the cache and download and does not change
     * visibility.
     */
    fun setVideoViewLocalUrl(url:String){
        this.url = url
        videoView.setVideoPath(url)
        videoView.requestFocus()
        videoView.start()
    }

}
