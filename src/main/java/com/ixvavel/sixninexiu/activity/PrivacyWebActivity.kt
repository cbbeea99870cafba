package com.ixvavel.sixninexiu.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import kotlinx.android.synthetic.main.activity_privacy_webview.*
import statusbar.StatusBarHelper

class PrivacyWebActivity : AppCompatActivity() {

    companion object {
        /**
         * The extra keys written here are the ones `initWebView` reads back.
         */
        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, PrivacyWebActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_webview)
        StatusBarHelper.setup(this)
        initWebView()
        findViewById<RippleImageButton>(R.id.left_btn).setOnClickListener {
            // If `webView` is null the click does nothing.
            webView?.let {
                if (it.canGoBack()) {
                    it.goBack()
                } else {
                    finish()
                }
            }
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView() {
        // Any exception during setup is only logged, leaving the activity open with whatever the
        // `WebView` had loaded.
        try {
            webView?.let {
                val webSettings = it.settings
                webSettings.allowFileAccess = false
                it.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
                webSettings.javaScriptEnabled = true
                webSettings.javaScriptCanOpenWindowsAutomatically = true
                webSettings.defaultTextEncodingName = "UTF-8"
                webSettings.useWideViewPort = true
                webSettings.loadWithOverviewMode = true
                webSettings.domStorageEnabled = true
                // Compatibility mode lets an HTTPS page load some insecure subresources, such as
                // images, while still blocking others.
                webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                //启用混合模式
                webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                it.webViewClient = NsWebViewClient()

                val constValue = intent.getStringExtra("title")
                val url = intent.getStringExtra("url")
                LogUtil2.debugWithTag("PrivacyWebActivity", "loadUrl-->$url")
                // An empty or null title shows the title bar without setting its text.
                if (TextUtils.isEmpty(constValue)) {
                    rl_titlebar.setVisibleOrGoneNonNull(true)
                } else {
                    url_title.text = constValue
                    url?.let { httpUrl ->
                        it.loadUrl(httpUrl)
                    }
                }
                url?.let { httpUrl -> it.loadUrl(httpUrl) }
            }
        } catch (e: Exception) {
            LogUtil2.debug("PrivacyWeb:$e")
        }
    }

    inner class NsWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            LogUtil2.debugWithTag("NsWebViewClient", url)
            // The scheme check runs first, so this URL never reaches the host test below.
            if (url?.startsWith("zalvotia://") == true) {
                finish()
                return true
            }

            if (url != null && Uri.parse(url).host?.contains("9xiu") != true) {
                try {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                    return true
                } catch (e: Exception) {
                }

            }
            return super.shouldOverrideUrlLoading(view, url)
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webView?.let {
                if (it.canGoBack()) {
                    it.goBack()
                } else {
                    finish()
                }
            }
            // The back key is always consumed here, even when `webView` is null, so the default
            // back handling never runs.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
