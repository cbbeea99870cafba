/*
 * Shows a web page inside a dialog. initView configures the WebView settings and layer type,
 * passes the page address through DoMainConfigManager.resolveDoMainUrl before loading it, and
 * installs a client that aborts on SSL errors. The back icon dismisses, and show and dismiss act
 * only while the context is an Activity that is not finishing.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager

class SpendingLimitFunInfoDialog constructor(val mContext: Context) : BaseDialog(mContext) {

    override fun getContentView(): Int {
        return R.layout.dialog_spending_limit_fun_info
    }

    override fun initView() {
        super.initView()
        val webView = findViewById<WebView>(R.id.webView)?.settings
        webView?.apply {
            setJavaScriptEnabled(true)
            setDefaultTextEncodingName("UTF-8")
            setUseWideViewPort(true)
            setLoadWithOverviewMode(false)
            domStorageEnabled = true
            // textZoom is a percentage, so page text renders at 130 percent of its normal size.
            textZoom = 130
        }
        // API 21 and up allow passive mixed content and use a hardware layer. API 19–20 use a hardware
        // layer only, and API 11–18 fall back to a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            findViewById<WebView>(R.id.webView)?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById<WebView>(R.id.webView)?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            findViewById<WebView>(R.id.webView)?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        // An alpha of 1 out of 255 makes the WebView background almost fully transparent, so what
        // lies behind it shows through.
        findViewById<WebView>(R.id.webView)?.setBackgroundColor(Color.argb(1, 0, 0, 0))
        findViewById<WebView>(R.id.webView)!!.loadUrl(DoMainConfigManager.getInstance().resolveDoMainUrl("https://www.live-app.example/mobileapp/consumption/index.html"))
        findViewById<WebView>(R.id.webView)!!.webViewClient = object :WebViewClient(){
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?) {
                // Cancelling the handler stops the load on any certificate error instead of
                // proceeding.
                if (handler != null) {
                    handler.cancel()
                }
            }
        }
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<ImageView>(R.id.back)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    override fun show() {
        // With a non-Activity context neither show nor dismiss does anything, and a finishing
        // Activity is skipped as well.
        if (mContext is Activity) {
            if (!mContext.isFinishing)
                super.show()
        }
    }

    override fun dismiss() {
        if (mContext is Activity) {
            if (!mContext.isFinishing)
                super.dismiss()
        }
    }

    override fun setDialogWith(): Float {
        // The width factor for this dialog, handed to BaseDialog through the override.
        return 0.72f
    }

}
