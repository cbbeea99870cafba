/*
 * Shows a web page in a dialog, with a progress bar during loads and an accept button. When
 * isTimer is set, the first finished or failed load starts a five-second countdown. updateTimer
 * keeps the button disabled while it counts, and DialogHandler calls it again each second until
 * the count reaches zero and the button is enabled. Accept clicks go to onClickCallback with the
 * button's id, and fast double taps are ignored. Dismissing the dialog destroys the WebView.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.view.shape.RoundTextView

import java.lang.ref.SoftReference

class ConnectedNeedDescDialog(context: Context, private var url: String?, private var isTimer: Boolean) : BaseDialog(context) {
    /**
     * These three views are bound in initView. Every later use goes through ?., so calls made
     * before binding do nothing.
     */
    var btn_accept: RoundTextView? = null
    var mWebView: WebView? = null
    var pb_loading: ProgressBar? = null

    private val mDialogWith = 0.75f
    private val mDialogHeight = 0.6f

    /**
     * The no-argument Handler is tied to the looper of the thread that builds the dialog, so timer
     * ticks run on that thread.
     */
    private val handler: DialogHandler = DialogHandler(this)

    /**
     * updateTimer shows this value and then decrements it, so the button reads 5, 4, 3, 2, 1
     * before it unlocks on the tick that finds 0.
     */
    private var remainTime = 5
    /**
     * Stays true until the first page finish or load error, so the countdown cannot be started a
     * second time.
     */
    private var firstLoad = true

    var mContext: Context? = context

    /**
     * Called from the dismiss listener. Nulling the field turns every later mWebView?. call into a
     * no-op.
     */
    private fun onDestroy() {

        if (mWebView != null) {
            mWebView!!.destroy()
            mWebView = null
        }

    }

    /**
     * Each call shows the current second, decrements it and schedules the next tick. Removing
     * pending ticks first keeps a single chain running.
     */
    private fun updateTimer() {
        if (mContext==null) {
            return
        }

        if (remainTime > 0) {
            btn_accept?.isEnabled = false
            btn_accept?.text = "接受（${remainTime}s）"
            btn_accept?.delegate?.setFillColor(
                ContextCompat.getColor(
                    mContext!!,
                    R.color.color_f2f2f2
                )
            )
            btn_accept?.setTextColor(ContextCompat.getColor(mContext!!, R.color.color_666666))
            --remainTime
            handler?.removeMessages(DialogHandler.timerWhat)
            handler?.sendEmptyMessageDelayed(DialogHandler.timerWhat, 1000)
        } else {
            // At zero the button gets the plain label and the highlight colours, and no new tick
            // is scheduled, which ends the chain.
            btn_accept?.isEnabled = true
            btn_accept?.text = "接受"

            btn_accept?.delegate?.setFillColor(
                ContextCompat.getColor(
                    mContext!!,
                    R.color.color_ff567b
                )
            )
            btn_accept?.setTextColor(ContextCompat.getColor(mContext!!, R.color.white))

        }
    }

    /**
     * The handler holds the dialog only through a SoftReference, so a pending tick does not by
     * itself keep the dialog reachable. If the reference has been cleared, the tick is dropped.
     */
    private class DialogHandler
    (dialog: ConnectedNeedDescDialog) : Handler() {

        companion object {
            /**
             * The message code for a countdown tick, and the only what value handleMessage acts
             * on.
             */
            val timerWhat = 1
        }

        var dialogRef: SoftReference<ConnectedNeedDescDialog>? = SoftReference<ConnectedNeedDescDialog>(dialog)

        override fun handleMessage(msg: Message) {
            if (msg.what == timerWhat) {
                if (dialogRef != null) {
                    val d: ConnectedNeedDescDialog = dialogRef!!.get() ?: return
                    d.updateTimer()
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initDatas() {
        super.initDatas()
    }

    override fun setDialogWith(): Float {
        return mDialogWith
    }

    override fun getContentView(): Int {
        return R.layout.dialog_connected_need_desc
    }

    override fun initView() {
        super.initView()

        // Sets the window height to 60% of the display height in pixels, so 1920 px gives 1152 px.
        // The width is not set here.
        val window = window
        if (null != window) {
            val metrics = DisplayMetrics()
            val wm = window.windowManager
            wm.defaultDisplay.getMetrics(metrics)
            val params = window.attributes
            params.height = (metrics.heightPixels * mDialogHeight).toInt()
            window.attributes = params
        }

        mWebView = findViewById(com.velvato.crash.R.id.webView)
        pb_loading = findViewById(R.id.pb_loading)
        btn_accept = findViewById(R.id.btn_accept)

        btn_accept?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap that AppUtils.isFastDoubleClick reports as too quick is dropped before it
                // reaches the callback.
                if (AppUtils.isFastDoubleClick()) {
                    return
                }
                if (onClickCallback != null)
                    // The callback receives the clicked view's id, here btn_accept's id.
                    onClickCallback.onClickType(v!!.id)
            }
        })


        val settings = mWebView?.settings
        settings?.javaScriptEnabled = true
        settings?.defaultTextEncodingName = "UTF-8"
        settings?.useWideViewPort = true
        settings?.loadWithOverviewMode = true
        settings?.domStorageEnabled = true

        // API 21 and up gets mixed-content compatibility plus hardware layering. API 19 and 20 get
        // hardware layering only, and API 11 to 18 get software layering. Below API 11 the layer
        // type is left unchanged.
        val system_version: Int = Build.VERSION.SDK_INT
        if (system_version >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上开启混合模式加载
            settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            mWebView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else if (system_version >= Build.VERSION_CODES.KITKAT) {
            mWebView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else if (system_version in Build.VERSION_CODES.HONEYCOMB..18) {
            mWebView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        // An alpha of 1 out of 255 makes the WebView background almost fully transparent.
        mWebView?.setBackgroundColor(Color.argb(1, 0, 0, 0))

        // With a null url nothing is loaded, so neither page callback fires and the countdown
        // never starts.
        url?.let {
            mWebView?.loadUrl(it)
        }

        //关键：实现WebViewClient类的常用回调方法,
        mWebView?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                pb_loading?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                pb_loading?.visibility = View.GONE
                // This runs after every finished page, but only the first load starts the countdown.
                if (isTimer && firstLoad) {
                    firstLoad = false
                    updateTimer()
                }
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler,
                error: SslError?
            ) {
                // Every SSL error cancels that load rather than letting it continue.
                handler.cancel()
            }


            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // The first error also starts the countdown and reloads the original url once.
                if (isTimer) {
                    if (firstLoad) {
                        updateTimer()
                        if (url!=null && view!=null) {
                            // Reloads the dialog's url field, not the url of the failed request.
                            view.loadUrl(url!!)
                        }
                    }
                    // firstLoad is cleared after any error, so later errors neither restart the
                    // timer nor reload the page.
                    firstLoad = false
                }
            }
        }

    }

    override fun initEvents() {
        super.initEvents()

        // Registered in initEvents so that each dismissal frees the WebView.
        setOnDismissListener(object : DialogInterface.OnDismissListener {

            override fun onDismiss(dialog: DialogInterface?) {
                // 隐藏框框 删除画布 直接触发destroy后续不再调用
                onDestroy()
            }
        })
    }

    /**
     * Returns a dim alpha of 0 and false for both background dismissal and key handling, for
     * BaseDialog to use.
     */
    override fun setBackgroundDimAlpha(): Float {
        return 0.0f
    }

    override fun setOnBackgroundDismiss(): Boolean {
        return false
    }

    override fun setOnKeyDown(): Boolean {
        return false
    }
}
