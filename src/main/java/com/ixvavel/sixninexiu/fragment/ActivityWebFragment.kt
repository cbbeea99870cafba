/*
 * Shows an in-room web page in a WebView inside a lazily loaded fragment, and gives the page a
 * JavaScript bridge named "myFun" through which it can read and store guide flags, open payment
 * and advert pages, resize the view and post app-wide broadcasts. newInstance packs url, roomId,
 * anchorUid and roomType into the arguments. onViewCreated reads them back, adds an isInitSuccess
 * query flag taken from the player controller, builds the user info and only then sets up and
 * loads the WebView. Broadcasts named in setBroadcastFilter reach onReceive and are passed to the
 * page as javascript: calls. onDestroy tells the page to close, destroys the WebView and releases
 * the controller.
 */
package com.ixvavel.sixninexiu.fragment

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.Gson
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AdvertiseActivity
import com.ixvavel.sixninexiu.activity.LiveRoomWebCenterDialogActivity
import com.ixvavel.sixninexiu.ad.PlayerController
import com.ixvavel.sixninexiu.bean.HtmlUserInfo
import com.ixvavel.sixninexiu.bean.SweetHandGuideBean
import com.ixvavel.sixninexiu.broadcast.BroadcastCenter
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.PageRouter
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.WebViewInterface
import com.ixvavel.sixninexiu.common.util.manager.RouterServiceProvider
import com.ixvavel.sixninexiu.common.wish.LiveRoomAnchorWishManager
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog
import com.ixvavel.sixninexiu.view.dpToPx
import org.json.JSONException
import org.json.JSONObject

class ActivityWebFragment : LazyLoadFragment() {

    companion object {

        /**
         * onViewCreated reads these back under the same keys; a missing key becomes 0, or an empty
         * string for url.
         */
        fun newInstance(url: String, roomId: Int, anchorUid: Int, roomType: Int): ActivityWebFragment {
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putInt("roomId", roomId)
            bundle.putInt("anchorUid", anchorUid)
            bundle.putInt("roomType", roomType)
            val fragment = ActivityWebFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays null until onViewCreated finds it in the layout, so every use goes through a safe
     * call.
     */
    private var webView: WebView? = null
    /**
     * Holds the argument url plus the isInitSuccess parameter added in onViewCreated; this is the
     * address loaded in initWebView.
     */
    private var url = ""
    private var roomId = 0
    private var anchorUid = 0
    private var roomType = 0
    private var userInfo: HtmlUserInfo? = null
    /**
     * Comes from the router service and may be null; when it is, isInitSuccess is false,
     * getAdVideo does nothing and onDestroy skips the release.
     */
    private var pageManager: PlayerController? = null

    /**
     * The super call keeps the base actions, and the three added here are the ones onReceive
     * handles.
     */
    override fun setBroadcastFilter(filter: IntentFilter) {
        super.setBroadcastFilter(filter)
        filter.addAction("action_web_pay_success")
        filter.addAction("action_refresh_anchor_wish_gift")
        filter.addAction("action_refresh_anchor_wish_close")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // urlGameName is set to 0 here and again in onDestroy, so each open and close of this page
        // leaves it at 0.
        AppCnfSpHelper.getInstance().urlGameName = 0
        pageManager = RouterServiceProvider.getNavigationService(AppGlobals.context)
        roomId = arguments?.getInt("roomId", 0) ?: 0
        anchorUid = arguments?.getInt("anchorUid", 0) ?: 0
        roomType = arguments?.getInt("roomType", 0) ?: 0
        url = arguments?.getString("url") ?: ""
        pageManager?.let {
            // The activity is attached before isPlaying is read, so the flag reflects the
            // controller once it is bound to this host.
            it.attachActivity(hostActivity)
            val isSuccess = it.isPlaying()
            // The flag is added with & when a ? is already present and with ? otherwise. For
            // example, a/b?x=1 with isPlaying true becomes a/b?x=1&isInitSuccess=true, while a/b
            // becomes a/b?isInitSuccess=true.
            url = if (url.contains("?"))
                "$url&isInitSuccess=${isSuccess}" else
                    "$url?isInitSuccess=${isSuccess}"
        } ?: run {
            url = if (url.contains("?"))
                "$url&isInitSuccess=false" else
                "$url?isInitSuccess=false"
        }
        webView = view.findViewById(R.id.webView)

        // This must run before initWebView, because userInfo is handed to WebViewInterface when
        // the bridge is built; in the reverse order the bridge would receive null.
        loadHtmlUserInfo()
        initWebView()
    }

    private fun initWebView() {
        // Remote debugging of web contents is switched on only for debuggable builds on API 19 or
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        val webSettings = webView?.settings
        webSettings?.apply {
            javaScriptEnabled = true
            defaultTextEncodingName = "utf-8"
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        }
        // The url loaded here is the one already carrying isInitSuccess.
        webView?.loadUrl(url)
        webView?.webViewClient = object : WebViewClient() {
            // Every navigation is loaded again in this same WebView, and returning true tells the
            // WebView the override has dealt with it, so no other app is opened.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            // Any SSL error cancels the load, so the page never goes on over a certificate that
            // failed.
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                handler.cancel()
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }
        }
        // The anonymous PageRouter is where the page's bridge calls land; roomId is passed to it
        // as text.
        val wvi = WebViewInterface(context, userInfo, object: PageRouter(context as Activity?, roomId.toString(), 3) {

            // Returns the three stored guide values as the Gson JSON of a SweetHandGuideBean.
            override fun getSweetHandShowGuide(): String {
                LogUtil2.error("js获取信息")
                val appConfig = AppCnfSpHelper.getInstance()
                val bean = SweetHandGuideBean(
                    appConfig.firstSweetHand,
                    appConfig.firstSweetHandRank,
                    appConfig.getSweetHandTodayRemind()
                )
                return Gson().toJson(bean)
            }

            // Each of isNew, explainNum and todayNum is stored only when present; a missing key
            // reads as -1 and leaves the stored value alone, so -1 itself can never be saved. For
            // example, {"isNew":0} changes only firstSweetHand to 0. Malformed JSON has its stack
            // trace printed and nothing is stored.
            override fun setSweetHandGuide(jsonStr: String) {
                try {
                    val jsonObject = JSONObject(jsonStr)
                    val isNew = jsonObject.optInt("isNew", -1)
                    val explainNum = jsonObject.optInt("explainNum", -1)
                    val todayNum = jsonObject.optInt("todayNum", -1)
                    if (isNew != -1) {
                        AppCnfSpHelper.getInstance().firstSweetHand = isNew
                    }
                    if (explainNum != -1) {
                        AppCnfSpHelper.getInstance().firstSweetHandRank = explainNum
                    }
                    if (todayNum != -1) {
                        AppCnfSpHelper.getInstance().sweetHandTodayRemind = todayNum
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun goQuicklyPay() {
                context?.let {
                    ZhiFuFastCDialog.start(it)
                }
            }

            override fun pushWebview(jumpUrl: String) {
                AdvertiseActivity.start(context, false, jumpUrl)
            }

            override fun startAdvertise(title: String, url: String) {
                AdvertiseActivity.start(context, false, true, url, title)
            }

            override fun adjustWebHeight(webHeight: String) {
                LogUtil2.error("adjustWebHeight  webHeight=$webHeight")
                // The resize is posted so the layout change runs on the view's thread. The height
                // is taken in dp and converted, so " 200 " trims to 200 dp before dpToPx.
                webView?.post {
                    webView?.context?.let {
                        val params = webView?.layoutParams
                        // A non-numeric webHeight is ignored.
                        params?.height = it.dpToPx(webHeight.trim().toFloatOrNull() ?: return@let)
                        webView?.layoutParams = params
                    }
                }
            }

            override fun getUrl(info: String) {
                url = info
            }

            //关闭当前页面
            override fun closeWebViewPage() {
                val bundle = Bundle()
                bundle.putInt("chat_type", 1)
                BroadcastCenter.getInstance().postWithBundle("action_mblive_back", bundle)
            }

            // Passes tab_id on in an action_web_select_tab broadcast.
            override fun open9YearActivity(tab_id: Int) {
                val bundle = Bundle()
                bundle.putInt("tab_id", tab_id)
                BroadcastCenter.getInstance().postWithBundle("action_web_select_tab", bundle)
            }

            override fun openLiveSpeak() {
                BroadcastCenter.getInstance().post("ACTION_LIVE_ROOM_SEND_CHAT")
            }

            // The height is the ratio times the screen's larger side; for example, 0.5 on a
            // 1920-pixel side gives 960 pixels.
            override fun setHeightRatio(ratio: String) {
                webView?.post {
                    val params = webView?.layoutParams
                    params?.height = (ratio.toDouble() * AppGlobals.getScreenMaxSide(context)).toInt()
                    webView?.layoutParams = params
                }
            }

            // Runs only when both the controller and a logged-in user exist, handing the WebView
            // and the user's uid to the controller.
            override fun getAdVideo() {
                if (pageManager != null && AppGlobals.userInfo != null) {
                    pageManager!!.loadUrlWithId(webView, AppGlobals.userInfo!!.getUid())
                }
            }

            //显示全屏对话框
            override fun showFullScreenDialog(dialogLink: String) {
                super.showFullScreenDialog(dialogLink)
                // The link opens in a separate dialog activity that carries this roomId and
                // show_type 2.
                val intent = Intent(context, LiveRoomWebCenterDialogActivity::class.java).apply {
                    putExtra("roomId", roomId)
                    putExtra("url", dialogLink)
                    putExtra("show_type", 2)
                }
                startActivity(intent)
            }


            //刷新关注相关状态
            override fun refreshAttentionStatus() {
                super.refreshAttentionStatus()
                BroadcastCenter.getInstance().postWithType("action_attention_success", 1048581, null)
            }


            override fun resetWebViewBackground() {
                super.resetWebViewBackground()
                // The background is cleared both by color and by zeroing the alpha of any
                // background drawable.
                webView?.run {
                    setBackgroundColor(Color.TRANSPARENT)
                    background?.alpha = 0
                }
            }

            override fun dismissFullScreenDialog() {
                super.dismissFullScreenDialog()
            }

            // These three page calls are accepted and do nothing in this fragment.
            override fun forceClosePage() {}
            override fun getGiftNum(num: Int) {}
            override fun isExitAlertDialog() {}
        })
        webView?.addJavascriptInterface(wvi, "myFun")
        webView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_games_bottom_in))
    }

    /**
     * Built from roomId as a string, then given anchorUid and roomType; if creation returns null,
     * the bridge receives null.
     */
    private fun loadHtmlUserInfo() {
        userInfo = CommonUtils.createHtmlUserInfoWithVersion("$roomId")
        userInfo?.let {
            it.anchorUid = anchorUid
            it.roomType = roomType
        }
    }

    override fun onStart() {
        super.onStart()
        // Broadcasts a request to hide the room's close button every time this fragment starts.
        BroadcastCenter.getInstance().postWithType("action_hide_mblive_close_btn", 1048581, null)
    }

    override fun onResume() {
        super.onResume()
        // The WebView is resumed and paused together with page statistics keyed by the fragment
        // tag.
        webView?.onResume()
        StatisticsUtil.startPage(tag)
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
        StatisticsUtil.endPage(tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The page's closePageOfClient is called before destroy; an exception from either is
        // caught and printed, so the controller release and the urlGameName reset below still run.
        webView?.run {
            try {
                loadUrl("javascript:closePageOfClient()")
                destroy()
            } catch (e: Exception) {
                println("后台no kills")
            }
        }
        pageManager?.onRelease()
        AppCnfSpHelper.getInstance().urlGameName = 0
    }

    override fun setLayoutId(): Int = R.layout.fragment_activity_web

    override fun onReceive(action: String?, type: Int, bundle: Bundle?) {
        super.onReceive(action, type, bundle)
        // Broadcasts that arrive before onViewCreated has found the WebView are dropped.
        webView ?: return
        when {
            // Tells the page through paySuccess and shows a long toast.
            TextUtils.equals("action_web_pay_success", action) -> {
                webView?.loadUrl("javascript:paySuccess()")
                ToastUtil2.showLong("支付成功")
            }
            
            // Asks the page to reload its section through loadPartpage.
            TextUtils.equals("action_refresh_anchor_wish_gift", action) -> {
                webView?.loadUrl("javascript:loadPartpage()")
            }
            TextUtils.equals("action_refresh_anchor_wish_close", action) -> {
                url?.contains(LiveRoomAnchorWishManager.wishUrl)
            }
        }
    }

    override fun registerReceiver(): Boolean {
        return true
    }
}
