/*
 * Loads SVGA animations and fills in their replaceable text and image slots. startSvg makes sure
 * the shared parser exists, then works on a new thread. It splits a full URL into a base and a
 * file name, and decodes from a downloaded stream if one exists, otherwise from the network URL.
 * On success it builds a fresh dynamic entity, renders each text entry into it and queues each
 * image replacement, then passes the video and the entity to the caller. release clears the shared
 * parser, and the next startSvg obtains it again.
 */
package com.ixvavel.sixninexiu.common.party

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.text.TextPaint
import androidx.core.graphics.toColorInt
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.bean.SvgUpdateModel
import com.ixvavel.sixninexiu.bean.SvgUpdateTextModel
import com.ixvavel.sixninexiu.common.net.NsOkHttpClient
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.GlideUtils
import com.ixvavel.sixninexiu.common.util.SvgaResourceManager
import com.ixvavel.sixninexiu.view.launchInScope
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

object SvgUtil {
 /**
  * Created lazily by startSvg and set to null by release; while it is null, the decode calls in
  * startSvg are skipped and neither callback fires.
  */
 @SuppressLint("StaticFieldLeak")
var parser: SVGAParser? = null

/**
 * Because the queue is unbounded, tasks wait in the queue once the three core threads are busy;
 * extra threads are started only when a task cannot be queued.
 */
var executor: ThreadPoolExecutor? = ThreadPoolExecutor(
       3, 10, 60000,
        TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>()
)

 /**
  * A no-op base, so subclasses override only the callbacks they need.
  */
 open class EmptyParseCallback: SVGAParser.ParseCompletion{
        override fun onComplete(videoItem: SVGAVideoEntity) {}
        override fun onError() {}
    }
   /**
    * A no-op base for animation listeners, so callers override only the events they handle.
    */
   open class EmptyAnimationCallback: SVGACallback{
        override fun onFinished() {}
        override fun onPause() {}
        override fun onRepeat() {}
        override fun onStep(frame: Int, percentage: Double) {}
    }

    /**
     * 异步下载网络图片并替换SVG资源中的位图占位符
     * @param dynamicItem SVG动态实体，用于存储替换后的位图资源
     * @param url 待下载图片的URL地址
     * @param bitmapString SVG中预留的位图占位符名称，用于标识需要替换的资源位置
     */
    private fun downloadBitmapAsync(dynamicItem: SVGADynamicEntity, url: String, bitmapString: String) {
        // With no executor the download is skipped without any error.
        val executor = executor ?: return
        executor.execute(SvgImageDownloader(url,dynamicItem, bitmapString))
    }



    private  fun applyImageUpdates(
        dynamicItem: SVGADynamicEntity,
        updateImgList: List<SvgUpdateModel>?
    ) {
        // A null or empty list does nothing; each model loads in its own coroutine, so images may
        // land in the entity after onComplete has already handed it out.
        updateImgList?.takeIf { it.isNotEmpty() }?.forEach { model ->
            model.run {
                launchInScope {
                    val bitmap = GlideUtils.getSvgBitmap(
                        AppGlobals.context,
                        value,
                        type == 1
                    )
                    // The key names the placeholder in the animation that this bitmap replaces.
                    dynamicItem.setDynamicImage(bitmap, key)
                }
            }
        }
    }
    private fun applyTextUpdates(
        dynamicItem: SVGADynamicEntity,
        updateTextList: List<SvgUpdateTextModel>?
    ) {
        updateTextList
            ?.takeIf { it.isNotEmpty() }
            ?.forEach { model ->
                val key = model.key ?: run {
                    return@forEach
                }
                val content = model.value ?: run {
                    return@forEach
                }
                renderText(
                    key = key,
                    content = content,
                    dynamicItem = dynamicItem,
                    textSize = model.textSize,
                    textColor = model.textColor
                )
            }
    }

    /**
     * 将传入的Bitmap转换为圆形Bitmap
     * @param bitmap 待转换的原始Bitmap，若为null则返回null
     * @return 转换后的圆形Bitmap，若输入为null或未能创建则返回null
     */
    private fun toCircleBitmap(bitmap: Bitmap?): Bitmap? {
        var circleBitmap: Bitmap? = null
        try {
            if (bitmap != null) {
                // The output is always 600x600, so a non-square source is stretched rather than
                // cropped.
                val diameter = 600
                val scaledBitmap = bitmap?.let { Bitmap.createScaledBitmap(it, diameter, diameter, true) }
                circleBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(circleBitmap)
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                // The opaque circle acts as a mask, and SRC_IN keeps bitmap pixels only where the
                // circle was drawn; reset also drops the anti-alias flag for the bitmap pass.
                canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint)
                paint.reset()
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                scaledBitmap?.let { canvas.drawBitmap(it, 0f, 0f, paint) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This is null when the input is null or when creating the bitmap fails.
        return circleBitmap
    }

    private class SvgImageDownloader(
        private val url: String,
        private val dynamicItem: SVGADynamicEntity,
        private val bitmapString: String,
    ) : Runnable {
        override fun run() {
            try {
                val url = URL(url)
                val connection = url.openConnection() as HttpURLConnection
                connection.connectTimeout = 20000
                connection.requestMethod = "GET"
                connection.connect()
                val inputStream = connection.inputStream
                // decodeStream yields null for data it cannot decode; toCircleBitmap then returns
                // null and nothing is set.
                val bitmap = BitmapFactory.decodeStream(inputStream)
                val b = toCircleBitmap(bitmap)
                // The entity is updated on the main thread; the stream is closed right after
                // posting, without waiting for the post to run.
                NsOkHttpClient.getNsOkHttpClient().mainHandler.post {
                    if (b != null) {
                        dynamicItem.setDynamicImage(b, bitmapString)
                    }
                }
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 渲染指定文本并设置渐变颜色效果
     * @param key 动态实体中文本内容的存储键名
     * @param content 待显示的文本内容
     * @param dynamicItem SVG动态实体对象，用于存储渲染后的文本资源
     * @param textSize 文本尺寸，若为null则使用默认值18
     * @param textColor 文本颜色，十六进制颜色字符串如"#FF00FF"
     */
    private fun renderText(
        key: String,
        content: String,
        dynamicItem: SVGADynamicEntity,
        textSize: Int?,
        textColor: String?,
    ) {
        // toColorInt throws for a string it cannot parse; with no color given, white is used.
        val finalTextColor = if(textColor != null){
            textColor.toColorInt()
        }else{
            "#FFFFFF".toColorInt()
        }

        val textPaint = TextPaint().apply {
            if (textSize != null){
                this.textSize = textSize.toFloat()
            }else{
                this.textSize = 18f
            }
            textAlign = Paint.Align.CENTER

            // 渐变宽度系数随文字个数变化
            val perTextSize = if(content.length in 1..3){
                15
            }else if(content.length in 4..5){
                46
            }else{
                64
            }
            shader = LinearGradient(
                /* x0 = */ 0f,/* y0 = */ 10f,
                /* x1 = */ this.textSize*perTextSize*content.length,/* y1 = */ 0f,
                /* color0 = */ finalTextColor,/* color1 = */ finalTextColor,
                /* tile = */ Shader.TileMode.CLAMP
            )
        }
        // The paint, with its size, centered alignment and shader, controls how this text is drawn
        // into the slot named by key.
        dynamicItem.setDynamicText(content, textPaint, key)
    }

    /**
     * 释放SVGA解析器及图像视图资源
     */
    fun release(svgaImage: SVGAImageView?) {
        // Only the shared reference is dropped; the next startSvg calls SVGAParser.shareParser
        // again.
        parser = null
        svgaImage?.stopAnimation()
        svgaImage?.clear()
    }

    /**
     * 加载并解析SVGA动画资源
     * @param svgaName SVG动画资源文件名或完整URL地址
     * @param updateImgList 图片资源更新列表，包含需要动态替换的图片数据
     * @param updateTextList 文本更新列表，包含需要动态替换的文本内容
     * @param onComplete 动画加载完成回调，提供解析后的视频实体和动态实体对象
     * @param onError 加载失败错误回调
     */
    @SuppressLint("CheckResult")
    fun startSvg(
        svgaName: String,
        updateImgList: List<SvgUpdateModel>?=null,
        updateTextList: List<SvgUpdateTextModel>?=null,
        onComplete: (SVGAVideoEntity, SVGADynamicEntity) -> Unit,
        onError: () -> Unit
        ) {
        // This is checked on the caller's thread, before the work thread starts.
        if(parser == null){
            parser =  SVGAParser.shareParser()
        }

        // Each call starts a new thread, so resolving the URL, looking up the cache and starting
        // the decode stay off the calling thread.
        thread {
            var svgaURL = AppConfig.getInstance().resolveResourceUrl("https://img.cdn.example/resource/mobile/activeSvga/")
            val svgaFileName = svgaName

            // 传入完整URL时拆分为基础地址和文件名
            val actualSvgUrl = if (svgaFileName.isNotBlank() && svgaFileName.startsWith("http")) {
                val baseEnd = svgaFileName.lastIndexOf("/") + 1
                svgaURL = svgaFileName.substring(0, baseEnd).takeIf { it.isNotBlank() } ?: svgaURL
                svgaFileName.substring(baseEnd).takeIf { it.isNotBlank() } ?: svgaFileName
            } else {
                svgaFileName
            }

            // This returns a previously downloaded stream for this base and name, or null when
            // there is none.
            val downloadedStream = SvgaResourceManager.getInstance().getDownloadedSvgaStream(svgaURL, actualSvgUrl)

            val callback = object : EmptyParseCallback() {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    super.onComplete(videoItem)
                    val dynamicItem = SVGADynamicEntity()
                    // Text is applied synchronously before the caller gets the entity; images
                    // follow asynchronously.
                    applyTextUpdates(dynamicItem,updateTextList)
                    applyImageUpdates(dynamicItem, updateImgList)
                    onComplete(videoItem, dynamicItem)
                }

                override fun onError() {
                    super.onError()
                    onError.invoke()
                }
            }

            if (downloadedStream == null) {
                // With no downloaded copy, the parser fetches base plus file name over the
                // network.
                val url = URL(svgaURL + actualSvgUrl)
                parser?.decodeFromURL(url, callback)
            } else {
                // The file name serves as the cache key, and true asks the parser to close the
                // stream once decoding ends.
                parser?.decodeFromInputStream(downloadedStream, actualSvgUrl, callback, true)
            }
        }

    }
}
