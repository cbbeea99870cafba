/*
 * Supports the report flow in four ways: it builds report-page URLs from the configured report
 * URL, asks for screen-capture permission, grabs one screen frame as a Bitmap, and starts or stops
 * MediaService. showPermissionDialog launches the system capture prompt. captureScreen then takes
 * a MediaProjection built from that prompt's granted result and returns the frame via
 * imageToBitmap. State lives in the object across calls: projectionManager, permissionDialog and a
 * flag that lets MediaService be started only once.
 */
package com.ixvavel.sixninexiu.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.SystemClock
import androidx.annotation.RequiresApi
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.service.MediaService
import com.ixvavel.sixninexiu.view.CommonPermissionTipDialog

@SuppressLint("StaticFieldLeak")
object ScreenCaptureHelper {
    /**
     * Set by showPermissionDialog on API 23 and up, and cleared by resetProjectionManager. It
     * stays null below API 23.
     */
    var projectionManager: MediaProjectionManager? = null

    /**
     * Passed to startActivityForResult, so the activity's onActivityResult can recognise the
     * capture-permission reply by 10001.
     */
    const val REQUEST_CODE_CAPTURE = 10001
    const val REPORT_TAG = "REPORT"

    var permissionDialog: CommonPermissionTipDialog? = null

    /**
     * Null tag, report_uid or scene_type become the text null, while null dynamic_id and
     * comment_id become 0. For example, tag=a, report_uid=7, scene_type=2 gives
     * reportUrl?tag=a&report_uid=7&scene_type=2&dynamic_id=0&comment_id=0. The URL is logged under
     * the REPORT tag before it is returned.
     */
    fun buildReportUrl(tag: String?, report_uid: String?, scene_type: String?, dynamic_id: String? = null, comment_id: String? = null): String {
        var url = StringBuffer(AppCnfSpHelper.getInstance().reportUrl)
                .append("?")
                .append("tag=$tag")
                .append("&")
                .append("report_uid=$report_uid")
                .append("&")
                .append("scene_type=$scene_type")
                .append("&")
                .append("dynamic_id=${dynamic_id ?: 0}")
                .append("&")
                .append("comment_id=${comment_id ?: 0}")
        LogUtil2.errorWithTag(REPORT_TAG, url.toString())
        return url.toString()
    }

    /**
     * The report page url under the names the report buttons call it by.
     */
    object ApiUrlParams {
        /**
         * JvmStatic lets Java callers use these as static methods; all three return the same URL
         * as the outer buildReportUrl.
         */
        @JvmStatic
        fun buildReportUrl(tag: String?, report_uid: String?, scene_type: String?, dynamic_id: String?, comment_id: String?): String =
                ScreenCaptureHelper.buildReportUrl(tag, report_uid, scene_type, dynamic_id, comment_id)

        @JvmStatic
        fun buildUrl(tag: String?, report_uid: String?, scene_type: String?, dynamic_id: String?, comment_id: String?): String =
                buildReportUrl(tag, report_uid, scene_type, dynamic_id, comment_id)

        @JvmStatic
        fun build(tag: String?, report_uid: String?, scene_type: String?, dynamic_id: String?, comment_id: String?): String =
                buildReportUrl(tag, report_uid, scene_type, dynamic_id, comment_id)
    }

    /**
     * Builds the same query as buildReportUrl with rid appended last, and a null rid becomes 0.
     * Unlike buildReportUrl, nothing is logged.
     */
    fun buildReportUrlWithRid(tag: String?, report_uid: String?, scene_type: String?, dynamic_id: String? = null, comment_id: String? = null, rid: String?): String {
        var url = StringBuffer(AppCnfSpHelper.getInstance().reportUrl)
                .append("?")
                .append("tag=$tag")
                .append("&")
                .append("report_uid=$report_uid")
                .append("&")
                .append("scene_type=$scene_type")
                .append("&")
                .append("dynamic_id=${dynamic_id ?: 0}")
                .append("&")
                .append("comment_id=${comment_id ?: 0}")
                .append("&")
                .append("rid=${rid ?: 0}")
        return url.toString()
    }

    /**
     * With a null activity nothing happens. Otherwise the explanation dialog is shown. On API 23
     * and up, the system screen-capture prompt is launched right after it; below 23, only the
     * dialog appears.
     */
    fun showPermissionDialog(activity: Activity?) {
        activity?.let { activity ->
            permissionDialog = CommonPermissionTipDialog(
                    activity,
                    "录屏权限、存储权限、提醒权限使用说明",
                    "用于用户举报时截取图片、访问相册时使用"
            )
            permissionDialog?.show()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                projectionManager = activity
                        .getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager?
                projectionManager?.let {
                    activity.startActivityForResult(it.createScreenCaptureIntent(), REQUEST_CODE_CAPTURE)
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun imageToBitmap(image: Image?): Bitmap? {
        if (image == null) {
            println("image 为空")
            return null
        }

        val imageWidth = image.width
        val imageHeight = image.height
        val planes = image.planes
        val buffer = planes[0].buffer

        val pixelStride = planes[0].pixelStride
        val rowStride = planes[0].rowStride
        // Bytes each row carries beyond the visible pixels. With width 1080, pixelStride 4 and
        // rowStride 4352, the padding is 4352 − 4320 = 32 bytes, so the bitmap is 1080 + 32/4 =
        // 1088 pixels wide. That width makes copyPixelsFromBuffer match the buffer layout, and the
        // extra columns stay at the right edge.
        val rowPadding = rowStride - pixelStride * imageWidth

        var bitmap = Bitmap.createBitmap(imageWidth + rowPadding / pixelStride, imageHeight, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(buffer)

        // Closes the image, so callers must not use it afterwards. A null image returns null
        // without any close.
        image.close()
        return bitmap
    }

    fun resetProjectionManager() {
        projectionManager = null
    }

    /**
     * True means MediaService may still be started. startMediaService clears it after the first
     * attempt, and stopMediaService leaves it false, so later calls never start the service again.
     */
    private var serviceStarted = true

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public fun captureScreen(mediaProjection: MediaProjection?, activity: Activity?): Bitmap? {
        if (activity == null || activity.isFinishing) return null
        if (mediaProjection == null) return null

        val metrics = activity.windowManager.defaultDisplay.let {
            Point(it.width, it.height)
        }

        // RGBA_8888 matches the ARGB_8888 bitmap that imageToBitmap copies into; up to 60 images
        // may be held.
        val imageReader = ImageReader.newInstance(metrics.x, metrics.y, PixelFormat.RGBA_8888, 60)
        val virtualDisplay = mediaProjection.createVirtualDisplay(
                "screen",
                metrics.x,
                metrics.y,
                1,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader.surface,
                null,
                null
        )

        // Give the virtual display time to render a frame before reading it
        SystemClock.sleep(1000)
        // acquireLatestImage may return null if no frame arrived, and imageToBitmap then returns
        // null. The image is converted and closed before imageReader.close, because closing the
        // reader invalidates its images.
        var image = imageReader.acquireLatestImage()
        virtualDisplay.release()
        val bitmap = imageToBitmap(image)
        imageReader.close()
        return bitmap
    }

    fun startMediaService(activity: Activity?) {
        if (serviceStarted) {
            // With a null activity no service starts, but the flag is still cleared.
            activity?.startService(Intent(activity, MediaService::class.java))
            serviceStarted = false
        }
    }

    fun stopMediaService(activity: Activity?) {
        // Stopping is skipped for a null or finishing activity.
        if (activity == null || activity.isFinishing)
            return
        activity.stopService(Intent(activity, MediaService::class.java))
    }
}
