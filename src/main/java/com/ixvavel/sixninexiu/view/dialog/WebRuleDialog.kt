/*
 * Bottom-sheet dialog that shows a title and loads the given URL in a WebView. show and dismiss
 * act only when mContext is an Activity that is not finishing, so with any other context the
 * dialog never appears or closes through these methods. The sheet height depends on orientation,
 * and there is no background dim. The WebView enables JavaScript and DOM storage and cancels any
 * page load that hits an SSL error.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.net.http.SslError
import android.widget.ImageView
import android.widget.TextView
import com.ixvavel.sixninexiu.R

class WebRuleDialog(val mContext: Context, val url: String,val title: String): BaseBottomSheetDialog(mContext) {
    override fun getContentView(): Int = R.layout.dialog_web_rule


    override fun dismiss() {
        if (mContext is Activity) {
            if (!mContext.isFinishing) {
                super.dismiss()
            }
        }
    }

    /**
     * Height fraction passed to the base sheet: 1f, full height, in landscape and 0.6f in any
     * other orientation.
     */
    override fun setDialogHeight(): Float {
        return if (mContext.resources.configuration.orientation ==  Configuration.ORIENTATION_LANDSCAPE) 1f else 0.6f
    }
    /**
     * An alpha of 0 means the area behind the sheet is not darkened.
     */
    override fun setBackgroundDimAlpha(): Float = 0f

    override fun show() {
        if (mContext is Activity) {
            if (!mContext.isFinishing) {
                super.show()
            }
        }
    }



    /**
     * Fills the title, wires the back view and configures the WebView before starting the load.
     */
    override fun initView() {
        super.initView()


        findViewById<TextView>(R.id.tv_rule_title)?.text = title

        findViewById<View>(R.id.leftView)?.setOnClickListener {
            dismiss()
        }

        findViewById<WebView>(R.id.webView)?.apply {
            with(settings) {
                javaScriptEnabled = true
                defaultTextEncodingName = "UTF-8"
                useWideViewPort = true
                loadWithOverviewMode = false
                domStorageEnabled = true
                // Renders page text at 130% of its normal size.
                textZoom = 130
            }

            // API 19 and up use a hardware layer (21+ also allows passive mixed content). API 11–18 fall
            // back to a software layer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                findViewById<WebView>(R.id.webView)?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                findViewById<WebView>(R.id.webView)?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                findViewById<WebView>(R.id.webView)?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }

            // Alpha 0x01 of 255 makes the WebView background nearly transparent, so the sheet's
            // own background shows through.
            setBackgroundColor(Color.argb(0x01, 0, 0, 0))

            loadUrl(this@WebRuleDialog.url)
            webViewClient = object :WebViewClient(){
                // Cancelling the handler stops the page load rather than continuing with an
                // untrusted certificate.
                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    //证书校验失败时不加载页面
                    handler?.cancel()
                }
            }

        }
    }

    /**
     * The close icon and the back view both end in the same guarded dismiss.
     */
    override fun initEvents() {
        super.initEvents()
        findViewById<ImageView>(R.id.iv_rule_close)?.setOnClickListener {
            dismiss()
        }

    }

}
