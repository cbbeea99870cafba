/*
 * Shows a queue of interstitial ads one at a time, passed in as a serializable list under the
 * "data" extra. initViews reads the list, and initView renders the ad at currentShowAd as an SVGA
 * animation or a Glide image and wires up closing and tapping. Every dismissal goes through the
 * overridden finish. It records the ad when needed, then either moves the index on and renders
 * again, or after the last ad sets result 1 and closes. changeSize adjusts view widths for large
 * screens, both at render time and on configuration changes.
 */
package com.ixvavel.sixninexiu.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AdvertByPositiondata
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.CountTechnology.TDEventMap
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.getScreenWidth
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlinx.android.synthetic.main.activity_main_insert.*
import statusbar.StatusBarHelper
import java.net.URL

class MainInsertDialogActivity : BaseActivity(), View.OnClickListener {

    /**
     * Ads to show in order, read once from the intent; null if the extra is absent.
     */
    private var advertDatas: ArrayList<AdvertByPositiondata>? = null
    /**
     * Index into advertDatas of the ad on screen; only finish moves it forward, one step at a
     * time.
     */
    private var currentShowAd = 0


    /**
     * Resizes the image, the SVGA view and viewLoc through their ConstraintLayout params, only on
     * API 23 and up. On a large screen the widths shrink: image 46% and SVGA 50% of the constraint
     * width, and viewLoc half the screen plus 100 px (e.g. 1080 px gives 640). Otherwise the
     * full-size values apply only when isChange is true, so the first render keeps the layout's
     * own widths.
     */
    private fun changeSize(isChange: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val imageViewLayoutParams = imageView?.layoutParams
            if (imageViewLayoutParams != null) {

                if (imageViewLayoutParams is ConstraintLayout.LayoutParams) {
                    if (CommonUtils.isLargeScreen(this)) {
                        imageViewLayoutParams.matchConstraintPercentWidth = 0.46f
                    } else if (isChange) {
                        imageViewLayoutParams.matchConstraintPercentWidth = 0.82f
                    }
                }
                imageView?.setLayoutParams(imageViewLayoutParams)
            }

            val svgaLayoutParams = findViewById<SVGAImageView>(R.id.svgaView)?.layoutParams
            if (svgaLayoutParams != null) {

                if (svgaLayoutParams is ConstraintLayout.LayoutParams) {
                    if (CommonUtils.isLargeScreen(this)) {
                        svgaLayoutParams.matchConstraintPercentWidth = 0.5f
                    } else if (isChange) {
                        svgaLayoutParams.matchConstraintPercentWidth = 1.0f
                    }
                }
                svgaView?.setLayoutParams(svgaLayoutParams)
            }

            val viewLoc = findViewById<View>(R.id.viewLoc)?.layoutParams
            if (viewLoc != null) {

                if (viewLoc is ConstraintLayout.LayoutParams) {
                    if (CommonUtils.isLargeScreen(this)) {
                        viewLoc.width = getScreenWidth(this) / 2 + 100
                    } else if (isChange) {
                        viewLoc.width = getScreenWidth(this)
                    }
                }
                findViewById<View>(R.id.viewLoc)?.setLayoutParams(viewLoc)
            }
        }
    }

    /**
     * Closing walks through the queue rather than always leaving the screen.
     */
    override fun finish() {
        advertDatas?.get(currentShowAd)?.getId()?.let { id ->
            val ad_show_mode = advertDatas?.get(currentShowAd)?.getAd_show_mode()
            // Only ads with show mode "1" are recorded as shown, keyed by their id as a string.
            if (TextUtils.equals(ad_show_mode, "1"))
                AppConfigStore.getInstance().addInsertDialogShown(id.toString())
        }
        // Last ad or no list: report result 1 to a caller that used startActivityForResult and
        // close with the zoom animation. For example, with 3 ads index 2 closes, while index 0 or
        // 1 moves on.
        if (currentShowAd + 1 >= (advertDatas?.size ?: 0)) {
            setResult(1)
            super.finish()
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out)
        } else {
            currentShowAd++
            loadView.visibility = View.VISIBLE
            // Renders the next ad in place; the activity stays open.
            initView()
        }

    }

    fun initView() {
        changeSize(false)
        AppUtils.hideCurrentKeyboard(baseContext)
        loadView.visibility = View.VISIBLE
        // ad_mutual_logic decides dismissal: "2" keeps the close button but ignores taps on the
        // container, and "1" hides the close button so only tapping the ad moves on. Any other
        // value also lets a tap on the container dismiss.
        when (advertDatas?.get(currentShowAd)?.getAd_mutual_logic()) {
            "2" -> {
                // An empty listener replaces any dismiss listener left on the container by a
                // previous ad, since initView runs again for each ad.
                content_container.setOnClickListener {}
                main_dialog_close_iv.visibility = View.VISIBLE
            }
            "1" -> {
                content_container.setOnClickListener {}
                main_dialog_close_iv.visibility = View.GONE
            }
            else -> {
                content_container.setOnClickListener {
                    finish()
                }
                main_dialog_close_iv.visibility = View.VISIBLE
            }
        }
        main_dialog_close_iv.setOnClickListener { finish() }
        imageView.setOnClickListener(this)
        svgaView.setOnClickListener(this)

        advertDatas?.get(currentShowAd)?.run {
            // A URL containing "svga" is played as an animation; because run is inline, this
            // return exits initView itself and skips the Glide path.
            if (!ad_img_url.isNullOrEmpty() && ad_img_url?.contains("svga") == true) {
                svgaView.visibility = View.VISIBLE
                imageView.visibility = View.GONE
                loadSvga()
                return
            }
        }
        svgaView.visibility = View.GONE
        imageView.visibility = View.VISIBLE
        var ad_img_url = advertDatas?.get(currentShowAd)?.ad_img_url
        if (!TextUtils.isEmpty(ad_img_url))
            // Both callbacks hide the loading view; returning false lets Glide still place the
            // image or error drawable into imageView.
            GlideImageLoader.loadImageWithListener(this, advertDatas?.get(currentShowAd)?.ad_img_url, imageView, object : RequestListener<Any> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Any>?, isFirstResource: Boolean): Boolean {
                    loadView.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(resource: Any?, model: Any?, target: Target<Any>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    loadView.visibility = View.GONE
                    return false
                }

            })
    }

    override fun initViews() {
        // A missing extra leaves advertDatas null, so no ad content is loaded.
        advertDatas = intent.getSerializableExtra("data") as ArrayList<AdvertByPositiondata>?
        initView()
    }

    /**
     * Decodes the current ad's URL with the shared SVGA parser. On success it swaps the loading
     * view for the started animation; on error it only hides the loading view.
     */
    fun loadSvga() {
        val svgaParser = SVGAParser.shareParser()
        advertDatas?.get(currentShowAd)?.getAd_img_url()?.let {
            svgaParser.decodeFromURL(URL(it), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    loadView.visibility = View.GONE
                    svgaView.visibility = View.VISIBLE
                    svgaView.setVideoItem(videoItem)
                    svgaView.startAnimation()
                }

                override fun onError() {
                    loadView.visibility = View.GONE
                }
            })
        }
    }

    /**
     * A tap on the ad counts a home_popups_07 event, both through the tracker and in the in-memory
     * homePopups tally, then acts on the ad's click type and moves on via finish.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            cn.sixninexiu.tomatojy.R.id.svgaView, com.velvato.crash.R.id.imageView -> {
                // Tracking errors are caught and printed so the click action still runs.
                try {
                    ThinkingTracker.instance.trackHome("home_popups_07")
                    var touch: Int = TDEventMap.homePopups["home_popups_07"] ?: 0
                    TDEventMap.homePopups.put("home_popups_07", touch + 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Type "1" opens an anchor room by ad_click_rid, and type "2" opens
                // AdvertiseActivity with ad_click_url; any other type just dismisses.
                when (advertDatas?.get(currentShowAd)?.ad_click_type) {
                    "1" -> {
                        advertDatas?.get(currentShowAd)?.ad_click_rid?.let { CommonUtils.openAnchorRoom(this, 0, it, 0, "//插屏") }
                    }
                    "2" -> {
                        advertDatas?.get(currentShowAd)?.ad_click_url?.let { AdvertiseActivity.start(this, false, it) }
                    }
                }
                finish()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Passing true reapplies the full-size widths on a non-large screen after the
        // configuration changes.
        changeSize(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Gray mode is applied before super.onCreate runs.
        setAppTheme()
        super.onCreate(savedInstanceState)
    }

    /**
     * 设置主题样式
     */
    protected fun setAppTheme() {
        val appConfig = AppConfigStore.getInstance()
        // grayAppModel 1 turns on grayscale rendering; other values leave colors unchanged.
        if (appConfig.grayAppModel == 1) {
            setGrayTheme()
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_main_insert)
        // Plays the zoom animation on entry; finish uses the same pair on exit.
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out)

    }

    /**
     * 灰色主题
     */
    protected fun setGrayTheme() {
        if (window != null && window.decorView != null) {
            val paint = CommonUtils.createGrayscalePaint()
            // A hardware layer drawn with the grayscale paint desaturates everything in the
            // window.
            window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        }
    }

    override fun setStatusBar() {
        val appConfig = AppConfigStore.getInstance()
        // statusBarMode 0 selects light mode; any other value selects dark mode.
        if (appConfig.statusBarMode == 0) {
            StatusBarHelper.setLightMode(this)
        } else {
            StatusBarHelper.setDarkMode(this)
        }
    }

    companion object {
        /**
         * Use this launcher to get result code 1 back once the last ad is closed.
         */
        fun startActivityForResult(context: Activity, data: ArrayList<AdvertByPositiondata>, requestCode: Int) {
            val intent = Intent(context, MainInsertDialogActivity::class.java)
            intent.putExtra("data", data)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Launches without a result, so any Context can start it.
         */
        fun startActivity(context: Context, data: ArrayList<AdvertByPositiondata>) {
            val intent = Intent(context, MainInsertDialogActivity::class.java)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }

    }
}
