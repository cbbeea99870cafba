/*
 * Plays a frame-by-frame image animation from numbered files in an app asset folder or a local
 * directory, and downloads and unzips an archive into that directory when it is missing or empty.
 * Each loader fills frameNames from the leading number of each file name, then startPlayback posts
 * frameRunnable, which reschedules itself every frameDuration ms while shouldRun stays true. The
 * first frame is decoded as a Drawable and used to size the view; later frames are decoded into
 * one reused Bitmap through decodeOptions. With onFinished set, the sequence plays once and then
 * reset clears all state; otherwise it loops until stopped or detached.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import com.ixvavel.sixninexiu.common.download.FileDownloader
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.FileUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.min

class FrameImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr) {


    private val TAG = "FrameImageView"
    /**
     * Slot n-1 holds the file whose name starts with n; numbers with no file stay null. A
     * non-empty array also makes every loader skip loading and just restart playback.
     */
    private var frameNames : Array<String?>? = null

    // 每帧的时间间隔（毫秒）
    private var frameDuration = 35

    /**
     * Starts at -1 so the first getNext call advances to slot 0.
     */
    private var frameIndex = -1

    // 是否应该运行动画
    private var shouldRun = false

    // 是否正在运行动画
    private var running = false

    /**
     * Name passed to resolvePath to get the base folder; frames sit in its dirName subfolder.
     */
    private var pathName:String? = null
    private var dirName:String? = null
    /**
     * When set, used as the frame folder instead of the pathName/dirName combination.
     */
    private var frameDir:String? = null
    /**
     * When non-null, frames are read from assets instead of disk.
     */
    private var assetDir:String? = null

    // 用于复用的Bitmap
    private var reusableBitmap: Bitmap? = null
    /**
     * Stays null until the first frame has been shown, which makes the runnable take the Drawable
     * branch exactly once.
     */
    private var decodeOptions: BitmapFactory.Options? = null

    /**播放完成*/
    var onFinished:((Int) -> Unit)? = null


    init {
        init()
    }

    /**初始化*/
    fun init() {
    }

    fun setFrameDuration(duration: Int) {
        frameDuration = duration
    }

    /**下一帧*/
    private val frameRunnable = object : Runnable {
        override fun run() {
            LogUtil2.errorWithTag(TAG, "runnable mShouldRun-" + shouldRun + "  mIsRunning-" + running)
            if (!shouldRun) {
                // 如果不应该运行了，将mIsRunning设置为false并退出循环
                running = false
                return
            }
            // 标记为正在运行
            running = true
            // 延迟后重新运行
            postDelayed(this, frameDuration.toLong())
            // 只有当View可见时才进行绘制
            if (isShown) {
                // The index only advances while the view is shown, so a hidden view pauses on its
                // current frame while the chain keeps ticking.
                val path = getNext()

                // A gap in the numbering or the end of one-shot playback gives null, and this tick
                // draws nothing.
                if (TextUtils.isEmpty(path)) return

                // Unused for asset frames, since the asset branch builds its own path from
                // assetDir.
                val pngPath = frameDir ?: (ZalvoTiaFilePathManager.lazyInstance().resolvePath(pathName?:"")+ File.separator + dirName)
                if (decodeOptions != null) {
                    try {
                        val file = File(pngPath,path)
                        // A null result or an exception leaves the previous frame on screen.
                        val bitmap = if (assetDir != null) loadBitmapFromAssets(context, "$assetDir/$path", decodeOptions!!) else loadBitmapFromFile(file, decodeOptions!!)
                        if (bitmap != null) {
                            setImageBitmap(bitmap)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }else{
                    val drawable = if (assetDir != null) loadDrawableFromAssets(context, "$assetDir/$path") else loadDrawableFromFile(File(pngPath,path))
                    // A null drawable passes 0 sizes, which resizeToDrawable ignores.
                    resizeToDrawable(drawable?.intrinsicHeight?:0,drawable?.intrinsicWidth?:0)
                    setImageDrawable(drawable)

                    val ds = drawable
                    if (ds != null) {
                        val bitmap = ds as BitmapDrawable
                        // The blank bitmap copies the first frame's size and config, so later
                        // decodes can write into it through inBitmap; inMutable is required for
                        // that reuse.
                        reusableBitmap = Bitmap.createBitmap(bitmap.bitmap.width,bitmap.bitmap.height,bitmap.bitmap.config)
                        decodeOptions = BitmapFactory.Options()
                        decodeOptions!!.inBitmap = reusableBitmap
                        decodeOptions!!.inMutable = true
                        decodeOptions!!.inSampleSize = 1
                    }
                }
            }
        }
    }

    /**
     * Returns null on any open or decode error; the stream is closed in finally even when decoding
     * throws.
     */
    private fun loadBitmapFromFile(file: File, opts: BitmapFactory.Options): Bitmap? {
        var bitmap: Bitmap? = null
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(file)
            bitmap = BitmapFactory.decodeStream(inputStream, null, opts)
            inputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return bitmap
    }

    /**
     * Same open, decode and close pattern as loadBitmapFromFile, but yields a Drawable so its
     * intrinsic size can be read.
     */
    private fun loadDrawableFromFile(file: File): Drawable? {
        var drawable: Drawable? = null
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(file)
            drawable = Drawable.createFromStream(inputStream, null)
            inputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return drawable
    }

    // 从assets目录加载Drawable
    private fun loadDrawableFromAssets(context: Context, filename: String): Drawable? {
        var drawable: Drawable? = null
        var inputStream: InputStream? = null
        try {
            val assetManager = context.resources.assets
            inputStream = assetManager.open(filename)
            drawable = Drawable.createFromStream(inputStream, null)
            inputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return drawable
    }

    // 从assets目录加载Bitmap
    private fun loadBitmapFromAssets(context: Context, filename: String, opts: BitmapFactory.Options): Bitmap? {
        var bitmap: Bitmap? = null
        var inputStream: InputStream? = null
        try {
            val assetManager = context.resources.assets
            inputStream = assetManager.open(filename)
            bitmap = BitmapFactory.decodeStream(inputStream, null, opts)
            inputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return bitmap
    }

    /**从目录中加载图片帧*/
    private fun loadFramesFromDir(dir: String) {

        if(frameNames != null && frameNames!!.size>0) {
            startPlayback()
            return
        }

        frameDir = dir
        // Cleared so the runnable reads from disk even if an asset folder was used before.
        assetDir = null
        val absoluteDir = File(dir)

        if (absoluteDir.exists() && absoluteDir.isDirectory) {
            val listFiles = absoluteDir.listFiles()
            if (listFiles.size > 0) {
                frameNames = arrayOfNulls(listFiles.size)

                for (file in listFiles) {
                    val split  = file?.name?.split(".")
                    if (split != null && split.size>0){
                        val index  = split[0]?.toIntOrNull()
                        if(index!=null && index > 0 && index-1 < frameNames!!.size) {
                            frameNames!![index - 1] = file.name
                        }
                    }
                }
            }
        }
        // Called even if nothing was found; startPlayback returns at once when frameNames is null.
        startPlayback()
    }

    /**获取下一帧*/
    private fun getNext(): String? {
        // Example with 3 frames and no onFinished: indices go 0,1,2,0,1…
        if (frameNames == null) return null
        frameIndex++
        // 播放一次
        if(onFinished!=null) {
            if (frameIndex >= frameNames!!.size) {
                // reset runs before the callback, so onFinished receives -1 and the view is
                // already GONE.
                reset()
                onFinished?.invoke(frameIndex)
                return null
            }
        }else{
            if (frameIndex >= frameNames!!.size) {
                // 如果帧索引超出数组长度，则重置为0
                frameIndex = 0
            }
        }
        return frameNames!![frameIndex]
    }

    /**自适应容器大小*/
    private fun resizeToDrawable(height: Int, width: Int) {
        // Only the side set to WRAP_CONTENT is changed; when both sides are fixed sizes, nothing
        // happens.
        if (height <= 0 || width <= 0) return
        if (layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            val parent = parent as ViewGroup
            val imageWidth =
                if (layoutParams.width == -1) parent.width else layoutParams.width
            // Example: width MATCH_PARENT in a 1080px-wide parent and a 750x1334 image give
            // 1080*1334/750 = 1920 in integer math, then capped to the parent's height.
            val imageViewHeight = imageWidth * height / width
            layoutParams.height = min(imageViewHeight, parent.height)
            setLayoutParams(layoutParams)
        } else if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            val parent = parent as ViewGroup
            val imageHeight = if (layoutParams.height == -1) parent.height else layoutParams.height
            val imageViewWidth = imageHeight * width / height
            layoutParams.width = min(imageViewWidth, parent.width)
            setLayoutParams(layoutParams)
        } else if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            val parent = parent as ViewGroup
            layoutParams.width = min(width, parent.width)
            layoutParams.height = min(height, parent.height)
            setLayoutParams(layoutParams)
        }
    }


    /**是否正在播放*/
    fun isRunning() = running


    /**加载嘉年华动画*/
    fun loadDefaultCarnival(){

        if(frameNames != null && frameNames!!.size>0) {
            startPlayback()
            return
        }

        dirName = "live_down"
        val domainConfigManager = DoMainConfigManager.getInstance()
        // The archive URL goes through resolveOcxUrl; frames come from the live_down subfolder of
        // .live_carnival.
        var path =   domainConfigManager.resolveOcxUrl("https://assets.example/live_carnival.zip")
        pathName = ".live_carnival"

        downloadAndLoadZip(path,dirName = dirName, pathName = pathName)
    }

    /**加载图片*/
    @Throws(IOException::class)
    fun loadFramesFromAssets(path:String){
        if(frameNames != null && frameNames!!.size>0) {
            startPlayback()
            return
        }
        val assetManager = context.resources.assets
        // A null listing stops loading before assetDir is set; an empty listing leaves frameNames
        // null, so playback does not start.
        val dirs: Array<String> = assetManager.list(path) ?: return
        assetDir = path
        if (dirs.size > 0) {
            frameNames = arrayOfNulls(dirs.size)
            for (i in dirs.indices) {
                if (dirs[i] != null) {
                    val split = dirs[i]?.split(".")
                    if (split != null && split.size > 0) {
                        val index = split[0]?.toIntOrNull()
                        if (index != null && index > 0 && index - 1 < frameNames!!.size) {
                            frameNames!![index - 1] = dirs[i]
                        }
                    }
                }
            }
        }
        startPlayback()
    }

    /**加载zip文件*/
    fun downloadAndLoadZip(url:String?,pathName:String?,dirName:String?){

        // All three arguments are required; any null or empty one makes this a no-op.
        if(url.isNullOrEmpty() || pathName.isNullOrEmpty() || dirName.isNullOrEmpty())
            return

        val mCarnivalPath = ZalvoTiaFilePathManager.lazyInstance().resolvePath(pathName!!)
        val dir = File(mCarnivalPath + File.separator+dirName)
        LogUtil2.errorWithTag(TAG, "loadFromZipUrl PathName:" + mCarnivalPath)
        LogUtil2.errorWithTag(TAG, "loadFromZipUrl dir:" + dir)
        // An existing non-empty frame folder is treated as a cache hit, and no download happens.
        if (dir.exists() && dir.isDirectory && dir.listFiles().size > 0) {
            loadFramesFromDir(mCarnivalPath+ File.separator+dirName)
        }else {
            val index = url!!.lastIndexOf("/")
            if (index == -1) return

            // The name keeps the leading slash, e.g. "/live_carnival.zip", and is used as the
            // archive's file name inside mCarnivalPath.
            val name = url.substring(index)

            FileDownloader.getInstance().downloadFile(url, mCarnivalPath,name, object : FileDownloader.DownloadListener2 {
                override fun onDownloadSuccess(file: File?) {
                    // If the frame folder already holds files, the archive is deleted without
                    // unzipping and the existing frames are loaded.
                    if(dir.exists() && dir.isDirectory && dir.listFiles().size > 0){
                        FileUtils.deleteFile(File(mCarnivalPath, name))
                        // post moves loading onto the view's UI thread, where the runnable and
                        // layout changes run.
                        post {
                            loadFramesFromDir(mCarnivalPath+File.separator+dirName)
                        }
                        return
                    }

                    val unzipFile = FileUtils.unzipFile(mCarnivalPath, name)
                    LogUtil2.errorWithTag(TAG, "parent = " + mCarnivalPath + " name = " + name + "  unzipSuccess = " + unzipFile)
                    // The archive is deleted whether or not unzipping succeeded.
                    FileUtils.deleteFile(File(mCarnivalPath, name))
                    if(unzipFile){
                        post {
                            LogUtil2.errorWithTag(TAG, "dirName = $dirName")
                            loadFramesFromDir(mCarnivalPath+File.separator+dirName)
                        }
                    }else{
                        // After a failed unzip the whole base folder is removed, so the next call
                        // downloads again.
                        FileUtils.deleteFile(File(mCarnivalPath))
                    }
                }

                override fun onDownloading(current: Long, total: Long) {

                }

                override fun onDownloadFailed(e: Exception?) {

                }
            })
        }
    }

    /**加载zip文件*/
    fun loadFromUrl(dirName:String?,url:String?) {
        // Uses dirName as both the subfolder and the base folder name.
        loadFromUrlWithPath(dirName, url, dirName)
    }

    /**加载zip文件*/
    fun loadFromUrlWithPath(dirName:String?,url:String?,pathName:String?) {

        if(frameNames != null && frameNames!!.size>0) {
            startPlayback()
            return
        }

        this.dirName = dirName
        this.pathName = pathName
        downloadAndLoadZip(url,dirName = dirName, pathName = pathName)
    }

    /**加载升级背景特效*/
    fun loadLiveUpCarnival(){

        if(frameNames != null && frameNames!!.size>0) {
            startPlayback()
            return
        }

        dirName = "live_up"
        pathName = ".live_carnival"

        // Uses the raw URL without resolveOcxUrl; the cache check looks only at the live_up
        // subfolder of .live_carnival.
        downloadAndLoadZip("https://assets.example/live_carnival.zip",dirName = dirName, pathName = pathName)
    }

    /**重新设置*/
    fun reset() {
        // Drops the pending tick so no frame is drawn after reset; pathName, frameDir and assetDir
        // are kept.
        removeCallbacks(frameRunnable)
        stopPlayback()
        frameNames = null
        frameIndex = -1
        shouldRun = false
        running = false
        dirName = null
        reusableBitmap = null
        // With decodeOptions cleared, the next playback re-measures the view from a fresh
        // Drawable.
        decodeOptions = null
    }


    /**开始播放*/
    fun startPlayback() {
        if (frameNames == null || frameNames!!.size == 0) return
        LogUtil2.errorWithTag(TAG, "start")
        setVisibility(VISIBLE)
        shouldRun = true
        // The running flag stops a second self-posting chain from starting; if a chain is still
        // pending, setting shouldRun again lets it carry on.
        if (!running) {
            post(frameRunnable)
        }
    }

    /**停止播放*/
    fun stopPlayback() {
        // The chain ends on its next tick, which sets running to false.
        shouldRun = false
        visibility = GONE
    }

    /**
     * View 从 Window 解绑时调用
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels pending ticks and frees frame state so nothing runs after detach.
        reset()
    }

}
