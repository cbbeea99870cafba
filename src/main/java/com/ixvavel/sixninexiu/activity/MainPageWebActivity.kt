/*
 * Shows a web page as a translucent full-screen overlay whose WebView and native code call each
 * other through a JavaScript bridge. The companion starters put url, type, index or
 * banUniversalData into the Intent. initViews reads them, builds the user info, then init sizes
 * and configures the WebView, loads the url and attaches CustomWebViewClient and
 * CustomWebViewJsCallback. Both helpers hold only a weak reference to the activity, cleared in
 * onDestroy, so late callbacks find no activity. The page controls the close icon, back handling
 * and finishing through the bridge, and native events call back into the page with javascript:
 * urls.
 */
package com.ixvavel.sixninexiu.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.google.gson.Gson
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.HtmlUserInfo
import com.ixvavel.sixninexiu.bean.SweetHandGuideBean
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.downloadOrUseNetSvga
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.CountTechnology.TDEventMap
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.PageRouter
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.WebViewInterface
import com.ixvavel.sixninexiu.game.GameCenterHelper
import com.ixvavel.sixninexiu.game.UpdateService
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog
import com.ixvavel.sixninexiu.view.SvgaCallbackAdapter
import com.ixvavel.sixninexiu.view.runOnMainThread
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.opensource.svgaplayer.SVGAImageView
import statusbar.StatusBarHelper
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Open so subclasses can replace initHtmlInfo or init. The fields below are filled from the
 * launching Intent in initViews, and some are changed later by page script through
 * CustomWebViewJsCallback.
 */
open class MainPageWebActivity : BaseActivity() {
    private var url: String? = ""
    private var type: String? = ""
    /**
     * -1 means the starter passed no index; finish then returns result 1 instead of result 2
     * carrying index + 1.
     */
    private var index = -1
    private var info: HtmlUserInfo? = null
    private var customWebViewClient: CustomWebViewClient? = null
    private var customWebViewJsCallback: CustomWebViewJsCallback? = null
    /**
     * When non-empty, init hides the close icon. The page can read this value back through
     * getBanUniversalData, which gives an empty string when it is null.
     */
    private var mBanUniversalData: String? = null
    /**
     * Starts true; only setDialogCanClickBackClose changes it, and onBackPressed reads it.
     */
    private var isCanClose = true
    public override fun setBroadcastFilter(filter: IntentFilter) {
        super.setBroadcastFilter(filter)
        // Without this action in the filter, onReceive would never see the payment-success
        // broadcast.
        filter.addAction("action_web_pay_success")
    }

    public override fun registerReceiver(): Boolean {
        return true
    }

    override fun setContentView() {
        setContentView(R.layout.activity_main_page_web)
    }

    override fun initViews() {
        url = intent.getStringExtra("url")
        type = intent.getStringExtra("type")
        index = intent.getIntExtra("index", -1)
        mBanUniversalData = intent.getStringExtra("banUniversalData")
        LogUtil2.debug("MainPageWebActivity$url")
        // Must run before init, because init passes info into the WebViewInterface bridge.
        initHtmlInfo()
        init()
    }

    open fun initHtmlInfo() {
        info = CommonUtils.createHtmlUserInfoWithVersion("")
    }

    override fun onReceive(action: String?, type: Int, bundle: Bundle?) {
        super.onReceive(action, type, bundle)
        // Runs the page's paySuccess function inside the loaded document, then shows a toast. Each
        // branch first checks that the layout really has the WebView.
        if (TextUtils.equals("action_web_pay_success", action)) {
            if (findViewById<View?>(R.id.webView) != null) {
                findViewById<WebView>(R.id.webView).loadUrl("javascript:paySuccess()")
                ToastUtil2.showLong("支付成功")
                LogUtil2.errorWithTag("Summer2023", "支付成功")
            }
        } else if (TextUtils.equals("action_refresh_web_url", action)) {
            if (findViewById<View?>(R.id.webView) != null) {
                LogUtil2.errorWithTag("Summer2023", "reload")
                findViewById<WebView>(R.id.webView).reload()
            }
        }
    }

    override fun setStatusBar() {
        if (AppConfigStore.getInstance().getStatusBarMode() == 0) {
            StatusBarHelper.setLightMode(this)
        } else {
            StatusBarHelper.setDarkMode(this)
        }
    }

    override fun onDestroy() {
        // The helpers are released first, which clears their weak references, so bridge calls that
        // arrive while the WebView is torn down reach no activity.
        if (customWebViewClient != null) {
            customWebViewClient!!.release()
        }
        customWebViewClient = null
        if (customWebViewJsCallback != null) {
            customWebViewJsCallback!!.release()
        }
        customWebViewJsCallback = null
        // closePageOfClient is sent to the page before the WebView is destroyed. Any exception
        // from the WebView is swallowed so super.onDestroy still runs.
        if (findViewById<View?>(R.id.webView) != null) {
            try {
                findViewById<WebView>(R.id.webView).loadUrl("javascript:closePageOfClient()")
                findViewById<WebView>(R.id.webView).removeAllViews()
                findViewById<WebView>(R.id.webView).destroy()
            } catch (e: Exception) {
                println("后台no kills")
            }
        }
        super.onDestroy()
    }

    open fun init() {
        AppUtils.hideCurrentKeyboard(baseContext)
        findViewById<ImageView?>(R.id.main_dialog_close_iv)?.let {
            // The close icon is shown only when mBanUniversalData is null or empty.
            it.setVisibleOrGoneNonNull(TextUtils.isEmpty(mBanUniversalData))
        }
        //外页半透明弹框背景色
        findViewById<ConstraintLayout>(R.id.content_container).setBackgroundColor(Color.parseColor("#70000000"))
        // Remote debugging of the page is turned on only in debuggable builds, on API 19 (KITKAT)
        // and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        findViewById<ImageView?>(R.id.main_dialog_close_iv)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@MainPageWebActivity.finish()
            }
        })
        val webView = findViewById<WebView>(R.id.webView)
        val layoutParams = webView.getLayoutParams()
        // Height is the screen's longer side. Width is the full screen width, or half of it on
        // large screens: a 1600 px wide large screen gives 800. onConfigurationChanged repeats the
        // same sizing.
        layoutParams.height = AppGlobals.getScreenMaxSide(baseContext)
        if (CommonUtils.isLargeScreen(this)) {
            layoutParams.width = AppUtils.getScreenWidth(this) / 2
        } else {
            layoutParams.width = AppUtils.getScreenWidth(this)
        }
        findViewById<WebView>(R.id.webView).setLayoutParams(layoutParams)
        val mWebSettings = findViewById<WebView>(R.id.webView).getSettings()
        // JavaScript and DOM storage must be on for page scripts and the bridge. Wide viewport
        // plus overview mode fit the page's width to the view.
        mWebSettings.setJavaScriptEnabled(true)
        mWebSettings.setDefaultTextEncodingName("utf-8")
        mWebSettings.setUseWideViewPort(true)
        mWebSettings.setLoadWithOverviewMode(true)
        mWebSettings.setDomStorageEnabled(true)
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        // A null url loads the empty string.
        findViewById<WebView>(R.id.webView).loadUrl(if (url == null) "" else url!!)
        // The loading group stays visible until CustomWebViewClient.onPageFinished hides it.
        findViewById<Group>(R.id.loadView).setVisibility(View.VISIBLE)
        customWebViewClient = CustomWebViewClient(WeakReference<MainPageWebActivity?>(this))
        if (customWebViewClient != null) {
            findViewById<WebView>(R.id.webView).setWebViewClient(customWebViewClient)
        }
        // PageRouter receives an empty roomId and tag 3.
        customWebViewJsCallback = CustomWebViewJsCallback(WeakReference<MainPageWebActivity?>(this), "", 3)
        val wvi = WebViewInterface(this, info, customWebViewJsCallback)
        findViewById<WebView>(R.id.webView).setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(url: String, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
                // Only urls ending in ".apk" start UpdateService with the download url. Every
                // other download is ignored.
                if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {
                    val intent = Intent(this@MainPageWebActivity, UpdateService::class.java)
                    intent.putExtra("KeyGameName", "安装包下载")
                    intent.putExtra("KeyDownUrl", url)
                    intent.putExtra("installpattern", 0)
                    intent.putExtra("KeyGameFrom", GameCenterHelper.GAME_TYPE_LIVE)
                    intent.putExtra("KeyGameType", 4)
                    this@MainPageWebActivity.startService(intent)
                }
            }
        }) //下载
        // Page script reaches the bridge under the name myFun.
        findViewById<WebView>(R.id.webView).addJavascriptInterface(wvi, "myFun")
        findViewById<WebView>(R.id.webView).startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_out))
        // A transparent WebView background lets the translucent container color show through.
        findViewById<WebView>(R.id.webView).setBackgroundColor(Color.parseColor("#00000000"))
    }

    /**
     * Recomputes the same width and height as init, so a rotation or resize keeps the overlay
     * sized to the new screen.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (findViewById<View?>(R.id.webView) != null) {
            val layoutParams = findViewById<WebView>(R.id.webView).getLayoutParams()
            layoutParams.height = AppGlobals.getScreenMaxSide(baseContext)
            if (CommonUtils.isLargeScreen(this)) {
                layoutParams.width = AppUtils.getScreenWidth(this) / 2
            } else {
                layoutParams.width = AppUtils.getScreenWidth(this)
            }
            findViewById<WebView>(R.id.webView).setLayoutParams(layoutParams)
        }
    }

    override fun onBackPressed() {
        // When the page has set isCanClose to false, the back press is dropped entirely.
        if (isCanClose) {
            super.onBackPressed()
        }

    }

    /**
     * Holds the activity weakly and does nothing once the reference is cleared or collected.
     */
    private class CustomWebViewClient(var weakReference: WeakReference<MainPageWebActivity?>?) : WebViewClient() {
        /**
         * Every navigation is loaded in this same WebView. Returning true tells the WebView the
         * host has handled it.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        /**
         * Hides the loading group. For type "oldMeetBag" it also plays the "1.svga" animation.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            if (weakReference != null && weakReference!!.get() != null) {
                val activity = weakReference!!.get()
                if (weakReference != null && weakReference!!.get() != null) {
                    weakReference!!.get()!!.findViewById<View?>(R.id.loadView)?.visibility = View.GONE
                }
                if (TextUtils.equals(activity!!.type, "oldMeetBag")) {
                    activity.showMainPageSvga("1.svga")
                }
            }
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // On any SSL error the load is cancelled, so a page with a certificate problem does
            // not load.
            handler.cancel()
        }

        fun release() {
            if (weakReference != null) {
                weakReference!!.clear()
            }
            weakReference = null
        }
    }

    /**
     * The activity is taken from the reference once, at construction, for PageRouter. Each
     * override looks the activity up again and does nothing if the reference is cleared.
     */
    private class CustomWebViewJsCallback(var activityReference: WeakReference<MainPageWebActivity?>?, roomId: String, tag: Int) : PageRouter(if (activityReference == null) null else activityReference!!.get(), roomId, tag) {
        fun release() {
            if (activityReference != null) {
                activityReference!!.clear()
            }
            activityReference = null
        }

        override fun showFullScreenDialog(dialogLink: String?) {
            super.showFullScreenDialog(dialogLink)
            val activity = activityReference?.get()
            // Runs only while the activity exists and is not finishing. It opens
            // LiveRoomWebCenterDialogActivity with the link, roomId 0 and show_type 2.
            activity?.takeIf { !it.isFinishing }?.let {
                activityReference?.get()?.let { current ->
                    val intent = Intent(current, LiveRoomWebCenterDialogActivity::class.java)
                    intent.putExtra("roomId", 0)
                    intent.putExtra("url", dialogLink)
                    intent.putExtra("show_type", 2)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    current.startActivity(intent)
                }
            }
        }

        /**
         * Each key is stored only when it is present as an int. -1 is the default for a missing
         * key, so a real -1 is never stored. For example, {"isNew":1} updates only the first
         * setting. Null or malformed JSON is silently ignored.
         */
        override fun setSweetHandGuide(jsonStr: String?) {
            try {
                val jsonObject = JSONObject(jsonStr)
                val isNew = jsonObject.optInt("isNew", -1)
                val explainNum = jsonObject.optInt("explainNum", -1)
                val todayNum = jsonObject.optInt("todayNum", -1)
                if (isNew != -1)
                    AppConfigStore.getInstance().setFirstSweetHand(isNew)
                if (explainNum != -1)
                    AppConfigStore.getInstance().setFirstSweetHandRank(explainNum)
                if (todayNum != -1)
                    AppConfigStore.getInstance().setSweetHandTodayRemind(todayNum)
            } catch (exp: Exception) {
            }
        }

        override fun getSweetHandShowGuide(): String {
            LogUtil2.error("js获取信息")
            // Returns the three stored values as one JSON object built by Gson, with field names
            // taken from SweetHandGuideBean.
            return Gson().toJson(
                SweetHandGuideBean(
                    AppConfigStore.getInstance().getFirstSweetHand(), AppConfigStore.getInstance().getFirstSweetHandRank(),
                    AppConfigStore.getInstance().getSweetHandTodayRemind()
                )
            )
        }

        override fun getBanUniversalData(): String {
            return activityReference?.get()?.mBanUniversalData ?: ""
        }

        override fun resetWebViewBackground() {
            super.resetWebViewBackground()
            activityReference?.get()?.findViewById<WebView>(R.id.webView)?.setBackgroundColor(Color.TRANSPARENT)
            activityReference?.get()?.findViewById<WebView>(R.id.webView)?.background?.alpha = 0 //透明度为0 背景图完全透明
        }

        override fun setDialogShowClose(json: String) {
            super.setDialogShowClose(json)
            try {
                // The JSON is parsed on the calling thread. The view change is posted to the UI
                // thread, since views may be changed only there.
                val jObject = JSONObject(json)
                activityReference?.get()?.runOnUiThread(Runnable {
                    // A missing or non-boolean isShowClose reads as false, which hides the icon.
                    if (jObject.optBoolean("isShowClose")) {
                        activityReference?.get()?.findViewById<ImageView?>(R.id.main_dialog_close_iv)?.visibility =
                            View.VISIBLE
                    } else {
                        activityReference?.get()?.findViewById<ImageView?>(R.id.main_dialog_close_iv)?.visibility =
                            View.GONE
                    }
                })
            } catch (e: Exception) {
            }
        }

        override fun setDialogCanClickBackClose(json: String) {
            super.setDialogCanClickBackClose(json)
            try {
                val jObject = JSONObject(json)
                // A missing key reads as false, so back presses stop closing the page. Malformed
                // JSON leaves the flag unchanged.
                activityReference?.get()?.isCanClose = jObject.optBoolean("isCanClose")
            }catch (e: Exception){}
        }

        override fun closeWebViewPage() {
            activityReference?.get()?.finish()
        }

        override fun dismissFullScreenDialog() {
            super.dismissFullScreenDialog()
            // Finishes the activity unless it is already finishing.
            activityReference?.get()?.takeIf { !it.isFinishing }?.let {
                activityReference?.get()?.finish()
            }
        }

        override fun getUrl(info: String) {
            // url is read only in init, so a value stored here does not change the page already
            // loaded.
            activityReference?.get()?.url = info
        }

        override fun goQuicklyPay() {
            activityReference?.get()?.let { ZhiFuFastCDialog.Companion.start(it) }
        }

        override fun startAdvertise(title: String?, url: String?) {
            activityReference?.get()?.let {
                AdvertiseActivity.start(it, false, true, url, title)
            }
        }

        override fun pushWebview(jumpUrl: String?) {
            // Passes the activity even when it is null.
            AdvertiseActivity.start(activityReference?.get(), false, jumpUrl)
        }
    }

    override fun finish() {
        // A caller without an index gets result 1. Otherwise it gets result 2 with index + 1, so
        // index 0 comes back as 1.
        if (index == -1) {
            setResult(1)
        } else {
            val intent = Intent()
            intent.putExtra("index", index + 1)
            setResult(2, intent)
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate, so it is in place before the base class
        // builds the content.
        setAppTheme()
        super.onCreate(savedInstanceState)
    }

    /**
     * 设置主题相关
     */
    protected fun setAppTheme() {
        if (AppConfigStore.getInstance().getGrayAppModel() == 1) {
            setGrayTheme()
        }
    }

    /**
     * Draws the whole window through a hardware layer with a grayscale paint, so every view, the
     * WebView included, appears in gray.
     */
    protected fun setGrayTheme() {
        if (window != null && window.getDecorView() != null) {
            val paint = CommonUtils.createGrayscalePaint()
            window.getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        }
    }

    /**
     * Fetches svgPath against the base url resolved by AppConfig. If the callback gets no entity,
     * onPkSvgFinish(false) is called. Otherwise the animation plays, and both its end and a tap on
     * view_svg_commit hide the overlay and call the page's openPrizeFn.
     */
    fun showMainPageSvga(
        svgPath: String,
        onPkSvgFinish: ((Boolean) -> Unit)? = null
    ) {
        val url =
            "https://img.assets.example/public/activity/2023/returnOldUsers/index/"
        downloadOrUseNetSvga(
            AppConfig.instance.resolveResourceUrl(url),
            svgPath
        ) {
            if (null != it) {
                findViewById<SVGAImageView>(R.id.mainPageSvgImage).callback =
                    object : SvgaCallbackAdapter() {
                        // Only the natural end of the animation reports true to onPkSvgFinish. The
                        // tap path below does not call it.
                        override fun onFinished() {
                            super.onFinished()
                            onPkSvgFinish?.invoke(true)
                            findViewById<SVGAImageView>(R.id.mainPageSvgImage).setVisibleOrGone(
                                false
                            )
                            findViewById<View>(R.id.view_svg_commit).setVisibleOrGoneNonNull(
                                false
                            )
                            findViewById<WebView>(R.id.webView).loadUrl("javascript:openPrizeFn()")
                        }
                    }
                // View changes are posted to the main thread, since the load callback may arrive
                // on another thread.
                runOnMainThread {
                    LogUtil2.debug(" isPlay onMainThread")
                    findViewById<SVGAImageView>(R.id.mainPageSvgImage).setVisibleOrGoneNonNull(
                        true
                    )
                    findViewById<SVGAImageView>(R.id.mainPageSvgImage).setVideoItem(it)
                    findViewById<SVGAImageView>(R.id.mainPageSvgImage).startAnimation()
                    // view_svg_commit appears 2000 ms after playback starts, so a tap can open the
                    // prize before the animation ends.
                    findViewById<SVGAImageView>(R.id.mainPageSvgImage).postDelayed({
                        findViewById<View>(R.id.view_svg_commit).setVisibleOrGoneNonNull(
                            true
                        )
                        findViewById<View>(R.id.view_svg_commit).setOnClickListener {
                            findViewById<WebView>(R.id.webView).loadUrl("javascript:openPrizeFn()")
                            findViewById<SVGAImageView>(R.id.mainPageSvgImage).setVisibleOrGone(
                                false
                            )
                            findViewById<View>(R.id.view_svg_commit).setVisibleOrGoneNonNull(
                                false
                            )
                        }
                    }, 2000)
                }
            } else {
                onPkSvgFinish?.invoke(false)
            }
        }
    }

    companion object {
        /**
         * No index is passed, so finish returns result 1.
         */
        fun startActivity(context: Context, url: String?, type: String?, newTask: Boolean) {
            val intent = Intent(context, MainPageWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("type", type)
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Counts the popup in TDEventMap.homePopups, starting from 0 when the key is absent. A
         * tracking failure is logged and does not stop the launch.
         */
        fun startActivityForResult(context: Activity, url: String?, index: Int, type: String?, requestCode: Int) {
            try {
                ThinkingTracker.instance.trackHome("home_popups_04")
                val count: Int = TDEventMap.homePopups.get("home_popups_04") ?: 0
                TDEventMap.homePopups.put("home_popups_04", count + 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val intent = Intent(context, MainPageWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("index", index)
            intent.putExtra("type", type)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * A non-empty banUniversalData hides the close icon and is readable by the page through
         * the bridge.
         */
        fun openWithBanUniversalData(context: Context, url: String?, banUniversalData: String?, newTask: Boolean) {
            val intent = Intent(context, MainPageWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("banUniversalData", banUniversalData)
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
