/*
 * Blocking privacy-update dialog that shows the agreement page in a WebView built at runtime and
 * asks the user to agree or disagree. initView wires the buttons and looks up the content layout
 * and progress bar; initDatas then creates the WebView inside that layout and loads the URL, and
 * the WebViewClient hides the progress bar once the page finishes. Agreeing records the
 * application's lastUpdateTime, while disagreeing also asks MainTabActivity to exit. dismiss tears
 * the WebView down and clears the field, so late page callbacks return early.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.graphics.Color
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.MainTabActivity
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.view.setVisibleOrGone

class PrivacyUpdateDialog(val mContext: Context) : BaseDialog(mContext) {

    var mWebView: WebView?=null

    override fun getContentView(): Int = R.layout.dialog_privacy_update

    override fun isCenter(): Boolean = true

    override fun setOnBackgroundDismiss(): Boolean = false

    override fun setDialogWith(): Float = 0.75F

    override fun initView() {
        super.initView()
        // The back press cannot close it, so the user is left to pick one of the two buttons.
        setCancelable(false)
        val agreeTxt = findViewById<TextView>(R.id.update_privacy_agree_tv)
        val disAgreeTxt = findViewById<TextView>(R.id.update_privacy_disagree_tv)
        mContentLayout = findViewById(R.id.privacy_update_content_layout)
        progressBar = findViewById(R.id.privacy_update_progress_bar)
        agreeTxt.setOnClickListener {
            // Stores ZalvoTiaApplication.lastUpdateTime as the accepted privacy policy time before
            // closing.
            AppCnfSpHelper.getInstance().setPrivacyPolicyTime(ZalvoTiaApplication.lastUpdateTime)
            dismiss()
        }
        disAgreeTxt.setOnClickListener {
            dismiss()
            // Any exception from exit is swallowed; other contexts just see the dialog close.
            runCatching {
                if (mContext is MainTabActivity)
                    mContext.exit()
            }
        }
    }
    var mContentLayout:FrameLayout?=null
    var progressBar:ProgressBar?=null

    fun disMissProgressBar() {
        // Called after a page finishes: it hides the spinner and drops the background from alpha 1
        // to fully transparent.
        progressBar.setVisibleOrGone(false)
        mWebView?.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun initDatas() {
        super.initDatas()
        mWebView = WebView(mContext)
        mWebView?.let {
            it.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            // If mContentLayout is still null, the WebView is configured and loaded but never
            // attached.
            mContentLayout?.addView(it)

            it.overScrollMode = WebView.OVER_SCROLL_NEVER
            it.clearHistory()
            val settings = it.settings
            settings.javaScriptEnabled = true
            settings.defaultTextEncodingName = "UTF-8"
            settings.useWideViewPort = true//设置此属性，可任意比例缩放。大视图模式
            settings.loadWithOverviewMode = true//和setUseWideViewPort(true)一起解决网页自适应问题
            settings.domStorageEnabled = true
            // The layer is chosen by API level: 21 and up gets compatible mixed content plus a
            // hardware layer, 19 and 20 get a hardware layer only, 11 to 18 get a software layer,
            // and older levels keep the default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 解决http https混合加载问题
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                it.setLayerType(View.LAYER_TYPE_HARDWARE, null)// 加速api 19以上
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 加速api 19以上
                it.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                it.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
            it.setBackgroundColor(Color.argb(1, 0, 0, 0))//#01000000 透明背景
            val targetUrl = "https://www.live-app.example/activity/activity_agreement/agreement_33?app_name=示例应用&company_name=示例企业"
            // The raw agreement URL passes through DoMainConfigManager before loading.
            it.loadUrl(DoMainConfigManager.getInstance().resolveWebPrivateUrl(targetUrl))
            it.webViewClient = object : WebViewClient() {
                override fun onPageFinished(webView: WebView?, url: String?) {
                    // A null field means dismiss already destroyed the WebView, so nothing is
                    // touched.
                    mWebView ?: return
                    disMissProgressBar()
                    super.onPageFinished(webView, url)
                }

                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    // Cancelling aborts any load with a certificate error instead of proceeding.
                    handler?.cancel()
                }

                override fun shouldOverrideUrlLoading(webView: WebView?, permRequest: WebResourceRequest?): Boolean {
                    // Restores the near-transparent background before the default handling, which
                    // returns false and so lets the WebView load the link itself.
                    mWebView?.setBackgroundColor(Color.argb(1, 0, 0, 0)) //#01000000 透明背景
                    return super.shouldOverrideUrlLoading(webView, permRequest)
                }

                override fun shouldOverrideUrlLoading(webView: WebView?, permRequest: String?): Boolean {
                    mWebView?.setBackgroundColor(Color.argb(1, 0, 0, 0)) //#01000000 透明背景
                    return super.shouldOverrideUrlLoading(webView, permRequest)
                }
            }
        }
    }
    override fun dismiss() {
        // The dialog closes first; the WebView cleanup follows inside runCatching, so a failure
        // there cannot escape dismiss.
        super.dismiss()
        runCatching {
            mWebView?.let { webView ->
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                webView.clearHistory()
                (webView.parent as ViewGroup).removeView(webView)
                webView.destroy()
                mWebView = null
            }
        }
    }
}
