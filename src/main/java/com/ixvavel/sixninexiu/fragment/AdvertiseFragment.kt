/*
 * Shows a web page in a WebView, or opens an anchor room directly when the URL ends in a room
 * path. newInstance packs url, title and isThirdBlue into the arguments Bundle, and onViewCreated
 * reads url and title back, sets the title and checks the URL. If the URL matches, the fragment
 * opens the room and finishes the host activity without ever setting up the WebView. Otherwise
 * initWebView configures and loads the page. The left button and top view run shouldLoad to switch
 * the host activity's fragment, and onStop and onDestroyView call the page's endAudio script.
 */
package com.ixvavel.sixninexiu.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.GiftWallRootActivity
import com.ixvavel.sixninexiu.bean.HtmlUserInfo
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton

import java.util.regex.Pattern

class AdvertiseFragment : CachedViewFragment(), View.OnClickListener {

    companion object {
        /**
         * The keys "url" and "title" must match the ones read in onViewCreated; isThirdBlue
         * defaults to false.
         */
        fun newInstance(url: String, title: String, isThirdBlue: Boolean = false): AdvertiseFragment {
            val args = Bundle().apply {
                putString("url", url)
                putString("title", title)
                putBoolean("isThirdBlue", isThirdBlue)
            }
            return AdvertiseFragment().apply { arguments = args }
        }
    }

    private var userInfo: HtmlUserInfo? = null
    var pageTag: String? = null
    var isThirdBlue = false
    /**
     * Stays "0" unless onViewCreated matches a room URL, which sets it to the first digit of the
     * match.
     */
    var category = "0"
    private var url = ""
    private var title = ""

    /**
     * userInfo is built only while a host activity exists, with its game name set to the page
     * title.
     */
    private fun loadUserInfo() {
        if (getHostActivity() != null) {
            userInfo = CommonUtils.createHtmlUserInfoWithVersion("")
            userInfo?.gameName = title
        }
    }

    /**
     * Switches a GiftWallRootActivity host to fragment 1 and returns true. It returns false, doing
     * nothing, when there is no host or the host is finishing.
     */
    override fun shouldLoad(): Boolean {
        val fragmentActivity = getHostActivity() ?: return false
        if (!fragmentActivity.isFinishing) {
            (fragmentActivity as GiftWallRootActivity).changeFragment(1)
            return true
        }
        return false
    }

    /**
     * Reloads the URL from the arguments; does nothing if the view or WebView is gone.
     */
    fun reloadPage() {
        view?.findViewById<WebView?>(R.id.advertise_detail_content)?.loadUrl(url)
    }

    override fun initEvents() {
        super.initEvents()
        view?.findViewById<View?>(R.id.view_top)?.setOnClickListener(this)
        view?.findViewById<RippleImageButton?>(R.id.left_btn)?.setOnClickListener(this)
    }

    /**
     * Must run after onViewCreated has set url, since it loads that value; a missing WebView skips
     * all setup.
     */
    fun initWebView() {
        val advertiseDetailContent = view?.findViewById<WebView?>(R.id.advertise_detail_content)
        if (advertiseDetailContent != null) {
            val settings = advertiseDetailContent.settings
            settings.allowFileAccess = true
            advertiseDetailContent.scrollBarStyle = 0
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.defaultTextEncodingName = "UTF-8"
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.domStorageEnabled = true
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 21) {
                // Compatibility mode lets passive http content such as images load inside https
                // pages, but blocks http scripts.
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                // On API 11 to 18 the code uses LAYER_TYPE_SOFTWARE instead.
                advertiseDetailContent.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            } else if (sdk >= 19) {
                advertiseDetailContent.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            } else if (sdk in 11..18) {
                advertiseDetailContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
            if (sdk >= 21) {
                advertiseDetailContent.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            // Any load error shows a toast, and any SSL error cancels the load.
            advertiseDetailContent.webViewClient = MyWebViewClent()
            advertiseDetailContent.webChromeClient = FileUpWebChromeClient()
            advertiseDetailContent.setOnKeyListener(PassThroughKeyListener)
            // Downloads are passed to whatever app handles ACTION_VIEW. If no app does,
            // the download is ignored.
            advertiseDetailContent.setDownloadListener { downloadUrl, userAgent, contentDisposition, mimetype, contentLength ->
                val uri = Uri.parse(downloadUrl)
                try {
                    // The intent action is the same string as Intent.ACTION_VIEW.
                    startActivity(Intent("android.intent.action.VIEW", uri))
                } catch (e: ActivityNotFoundException) {
                }
            }
            // This is where the page is first loaded; reloadPage later reloads the same url.
            advertiseDetailContent.loadUrl(url)
            LogUtil2.debugWithTag("http", "url = $url")
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_advertise
    }

    /**
     * Both the left button and the top view act as back, through shouldLoad.
     */
    override fun onClick(v: View?) {
        if (v?.id == cn.sixninexiu.tomatojy.R.id.left_btn || v?.id == cn.sixninexiu.tomatojy.R.id.view_top) {
            shouldLoad()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            view?.findViewById<WebView?>(R.id.advertise_detail_content)?.destroy()
            view?.findViewById<WebView?>(R.id.advertise_detail_content)?.loadUrl("javascript:endAudio()")
        } catch (e: Exception) {
        }
    }

    /**
     * Asks the page to run its endAudio function so audio stops when the fragment is no longer
     * visible; any exception is swallowed.
     */
    override fun onStop() {
        super.onStop()
        try {
            view?.findViewById<WebView?>(R.id.advertise_detail_content)?.loadUrl("javascript:endAudio()")
        } catch (e: Exception) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        url = arguments?.getString("url") ?: ""
        title = arguments?.getString("title") ?: ""
        view.findViewById<TextView?>(R.id.titleView)?.text = title
        loadUserInfo()
        // URLs ending in "<two digits>/<id>" open the room directly instead of the web page
        if (!TextUtils.isEmpty(url)) {
            // Example: for ".../12/345" the match is "12/345", so category is "1", the second
            // digit "2" is the first argument to openAnchorRoom, and the uid is "345".
            val matcher = Pattern.compile("[0-9]{2}/[0-9]+$").matcher(url)
            if (matcher.find()) {
                val group = matcher.group()
                if (group.length > 2) {
                    val substring = group.substring(1, 2)
                    category = group.substring(0, 1)
                    val uid = group.substring(group.indexOf("/") + 1)
                    getHostActivity()?.let { fragmentActivity ->
                        CommonUtils.openAnchorRoom(fragmentActivity, substring.toInt(), uid, category.toInt(), "")
                        // Finishing the host closes this screen, so the return below skips
                        // initWebView.
                        fragmentActivity.finish()
                    }
                    return
                }
            }
        }
        initWebView()
    }

    /**
     * Returning false leaves every key event, including back, to the WebView's default handling.
     */
    private object PassThroughKeyListener : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
            event.action
            return false
        }
    }

    class FileUpWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(webView: WebView, progress: Int) {
            super.onProgressChanged(webView, progress)
        }

        /**
         * Returning false tells the WebView the request is not handled, so pages get no file
         * chooser.
         */
        override fun onShowFileChooser(webView: WebView, valueCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            return false
        }

        fun openFileChooser(valueCallback: ValueCallback<Uri>) {
        }

        fun openFileChooser(valueCallback: ValueCallback<*>, str: String?) {
        }

        override fun openFileChooser(valueCallback: ValueCallback<Uri>, str: String?, str2: String?) {
        }
    }

    class MyWebViewClent : WebViewClient() {
        override fun onReceivedError(webView: WebView, code: Int, desp: String, failingUrl: String) {
            ToastUtil2.showShort("Failed loading app!")
        }

        override fun onReceivedSslError(webView: WebView, sslErrorHandler: SslErrorHandler, sslError: SslError) {
            sslErrorHandler.cancel()
        }
    }
}
