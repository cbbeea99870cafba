/*
 * Hosts a transparent web banner inside a live room and bridges it with native code in both
 * directions. Construction registers a broadcast receiver for four actions, configures the web
 * settings and clients, and exposes a JavaScript object named "myFun" that carries user info and
 * the room as JSON. The page calls back through that object to resize this view, hide it, or
 * resize a LiveActivityView parent. Matching app broadcasts are forwarded into the page as
 * javascript: calls. destroyWebView must be called to unregister the receiver that construction
 * registered.
 */
package com.ixvavel.sixninexiu.view.liveroom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.graphics.Color
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.gson.Gson
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper
import com.ixvavel.sixninexiu.broadcast.BroadcastManager
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.PageRouter
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.WebViewInterface
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.runOnMainThread

import org.json.JSONObject

/**
 * The context must be an Activity, because the bridge casts it. roomInfo is read only once, during
 * init, so assigning it later does not change what the page receives.
 */
@SuppressLint("SetJavaScriptEnabled")
class BannerWebView @JvmOverloads constructor(
    context: Context,
    var roomInfo: RoomInfo? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr), BroadcastManager.BroadcastListener {

    /**
     * Kept so that destroyWebView can unregister the same receiver instance. It stays null when
     * the broadcast manager is null.
     */
    private var receiver: BroadcastReceiver? = null

    init {
        // receiver is declared above this block, so its null initializer runs first and the value
        // that initView assigns is kept.
        initView()
    }

    private fun getDataBroadcase(): BroadcastManager? {
        return AppBroadcastHelper.getInstance().broadcastManager
    }

    private fun initJavascriptInterface() {
        // anchorUid falls back to 0 when there is no room.
        val info = CommonUtils.createHtmlUserInfoWithVersion(roomInfo?.roomId)
        info.anchorUid = roomInfo?.artistuid ?: 0
        roomInfo?.let { value ->
            runCatching {
                val gits = Gson().toJson(value)
                info.roomInfo = gits
            }
        }
        addJavascriptInterface(
            WebViewInterface(
                context,
                info,
                object : PageRouter(context as Activity, roomInfo?.roomId.toString(), PageRouter.LR_PAGE) {
                    override fun adjustWebHeight(webHeight: String) {
                        // Bridge methods are called off the UI thread, so the layout change is
                        // posted to the main thread. For example, "120.6" becomes a height of 120
                        // dp.
                        runOnMainThread {
                            // webHeight may be fractional; a non-numeric value is ignored.
                            webHeight.trim().toDoubleOrNull()?.let { setBannerHeight(it.toInt()) }
                        }
                    }

                    override fun setHeightRatio(ratio: String) {

                    }

                    override fun closeWebViewPage() {
                        runOnMainThread {
                            // The listener is read when the posted block runs; if it is null at
                            // that moment, nothing happens.
                            goneViewListener?.invoke()
                        }
                    }

                    override fun setLiveAssemblyViewState(json: String?) {
                        // Null or empty json is dropped before anything is posted.
                        if (TextUtils.isEmpty(json).not()) {
                            runOnMainThread {
                                setParentLayout(json)
                            }
                        }
                    }

                }
            ), "myFun"
        )
    }


    /**
     * 这样子可以按比例设置高度
     */
    fun setHeightRatio(ratio: String) {
        context?.let {
            val layoutParams = layoutParams
            // The ratio is a fraction of the screen's longer side. For example, "0.25" with a 1920
            // px side gives 480 px. A non-numeric ratio throws.
            layoutParams?.height = (ratio.toDouble() * AppGlobals.getScreenMaxSide(context)).toInt()
            setLayoutParams(layoutParams)
        }
    }


    fun setParentLayout(json: String?) {
        val parent = parent
        // The json is applied only when the direct parent is a LiveActivityView; otherwise it is
        // ignored.
        if (parent != null && parent is LiveActivityView) {
            parent.setLayoutSize(json)
        }
    }

    /**
     * Called when the page asks to close; the owner decides how the view is hidden.
     */
    var goneViewListener: (() -> Unit)? = null

    /**
     * 初始化页面
     */
    private fun initView() {
        (getDataBroadcase())
            ?.createReceiver(this)
            .let { receiver = it }
        // The filter is filled before registration, so the receiver only gets the actions listed
        // in setBroadcastFilter.
        val filter = IntentFilter()
        setBroadcastFilter(filter)
        (getDataBroadcase())?.registerReceiver(receiver, filter)
        this.setBackgroundColor(Color.TRANSPARENT)
        // Both the background colour and the background alpha are cleared so the live room shows
        // through.
        this.background?.alpha = 0
        isLongClickable = false
        val settings = getSettings()
        /* 是否允许通过5m加载文件系统(flie:///file) */
        settings.allowFileAccess = true
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        /* 设置是否能加载js */
        settings.javaScriptEnabled = true
        /* 设置是否自动打开新窗口 */
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.defaultTextEncodingName = "UTF-8"
        /* 设置界面是否可调整大小和缩放 */
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.domStorageEnabled = true
        /* 混合内容采用兼容模式，图片等被动内容可从非安全源加载，脚本等主动内容不可 */
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.textZoom = 100
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // After every page load, these calls run the page's own pageLoadingComplete and
                // adjustWebHeight functions.
                loadUrl("javascript:pageLoadingComplete()")
                loadUrl("javascript:adjustWebHeight(height)")
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel()
            }
        }
        webChromeClient = WebChromeClient()
        // Runs last in setup. An injected object is only visible to pages loaded afterwards, so
        // this must happen before setBannerWebViewUrl.
        initJavascriptInterface()
    }

    /**
     * 设置广播过滤器
     *
     * @param filter
     */
    private fun setBroadcastFilter(filter: IntentFilter) {
        // These are the four actions that onReceive dispatches on.
        filter.addAction("action_web_pay_success")

        filter.addAction("action_refresh_anchor_wish_gift")
        filter.addAction("action_refresh_anchor_wish_close")

        filter.addAction("action_live_room_socket")
    }

    fun destroyWebView() {
        (getDataBroadcase())?.unregisterReceiver(receiver)
        // Swaps in an empty document and clears history before destroy. The view must not be used
        // after this call.
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        clearHistory()
        destroy()
    }

    override fun onReceive(action: String?, type: Int, bundle: Bundle?) {
        action?.let {
            when (action) {
                "action_web_pay_success" -> {
                    loadUrl("javascript:paySuccess()")
                    ToastUtil2.showLong("支付成功")
                }
                "action_live_room_socket" -> {
                    bundle?.let {
                        if (TextUtils.isEmpty(bundle.getString("chatJson")).not()) {
                            // 以转义后的字符串字面量传入页面
                            loadUrl("javascript:roomSocket(${JSONObject.quote(bundle.getString("chatJson"))})")
                        }
                    }
                }
                "action_refresh_anchor_wish_gift" -> {
                    // Asks the page to reload its wish-gift content.
                    loadUrl("javascript:loadPartpage()")
                }
                "action_refresh_anchor_wish_close" -> {

                }
                else -> {}
            }
        }
    }

    fun setBannerHeight(height: Int) {
        context?.let {
            val layoutParams = layoutParams
            // The height is given in dp and converted to pixels by dpToPxInt.
            layoutParams?.height = dpToPxInt(context, height)
            setLayoutParams(layoutParams)
        }
    }

    fun setBannerWidthHeight(width: Int, height: Int) {
        context?.let {
            val layoutParams = layoutParams
            layoutParams?.width = dpToPxInt(context, width)
            layoutParams?.height = dpToPxInt(context, height)
            setLayoutParams(layoutParams)
        }
    }

    fun setBannerWebViewUrl(url: String) {
        // Empty urls are ignored, so the current page stays.
        if (TextUtils.isEmpty(url).not()) {
            loadUrl(url)
        }
    }


}
