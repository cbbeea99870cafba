/*
 * Shows a full-screen, centred dialog that plays an SVGA animation decoded from an asset and
 * reacts to taps on two clickable regions of it. initView stores the shared parser, and a later
 * call to startAnimaton decodes the asset; SvgCallback then binds the result to the view with the
 * two click keys registered. The listener set in initEvents handles those keys: one closes the
 * dialog, and the other either starts login or posts an event on EventBus. When the dialog is
 * dismissed, the owner's callback runs and the animation is torn down.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.view.WindowManager
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.opensource.svgaplayer.SVGAClickCallback
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class NewUser100YiMainDialog(val mContext: Context) : BaseDialog(mContext) {
    /**
     * Becomes true only when the random-room tap finds no user info and opens login from an
     * Activity; nothing in this class sets it back to false.
     */
    var isToLogin = false
    /**
     * Runs from onDismiss, before the animation view is stopped and cleared.
     */
    var user100yiDialogDismiss: (() -> Unit)? = null
    override fun getContentView(): Int {
        return R.layout.dialog_new_user_100yi_main
    }

    override fun isCenter(): Boolean {
        return true
    }

    override fun getWindows(window: Window?) {
        super.getWindows(window)
        // The window is asserted non-null, so a null window throws here instead of being skipped.
        val attributes = window!!.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = attributes
    }

    override fun initEvents() {
        super.initEvents()
        // Click keys only arrive for areas that SvgCallback registered with setClickArea, so these
        // strings must match those registrations.
        findViewById<SVGAImageView>(R.id.SvgNewUser100yi).setOnAnimKeyClickListener(object : SVGAClickCallback {
            override fun onClick(clickKey: String) {
                if (TextUtils.equals(clickKey, "img_41")) {//关闭按钮
                    if (isShowing)
                        dismiss()
                } else if (TextUtils.equals(clickKey, "img_3")) {//去随机房
                    StatisticsUtil.onEventLogged("999195")
                    if (AppGlobals.userInfo == null) {
                        // With no user info and a non-Activity context, the tap only logs the
                        // event, and the dialog stays open.
                        if (mContext is Activity) {
                            isToLogin = true
                            CommonUtils.toLogin(mContext, 1001)
                        }
                    } else {
                        val bundle = Bundle()
                        // Receivers of this action read dialog_type, and this dialog always sends
                        // 1.
                        bundle.putInt("dialog_type", 1)
                        EventBus.getInstance().post("action_new_user_open_random_room", bundle)
                        dismiss()
                    }

                }
            }

        })
    }

    override fun initView() {
        super.initView()
        initAnimator()
    }

    private var mSVGAParser: SVGAParser? = null
    fun initAnimator() {
        mSVGAParser = SVGAParser.shareParser()
    }

    override fun show() {
        // Returns silently when the context is not an Activity or is finishing, so event 999194 is
        // logged only for dialogs that actually show.
        if (mContext !is Activity || mContext.isFinishing) {
            return
        }
        StatisticsUtil.onEventLogged("999194")
        super.show()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        user100yiDialogDismiss?.invoke()
        // Runs after the owner's callback: clears any view animation, then stops and clears the
        // SVGA playback so it does not keep running after dismissal.
        findViewById<SVGAImageView>(R.id.SvgNewUser100yi)?.clearAnimation()
        findViewById<SVGAImageView>(R.id.SvgNewUser100yi)?.stopAnimation()
        findViewById<SVGAImageView>(R.id.SvgNewUser100yi)?.clear()
        super.onDismiss(dialog)

    }

    override fun dismiss() {
        // The guard makes repeated or early dismiss calls do nothing instead of reaching the base
        // implementation.
        if (isShowing)
            super.dismiss()
    }

    //启动画图
    fun startAnimaton() {
        // Does nothing until initAnimator has set the parser.
        mSVGAParser?.let {
            if (findViewById<SVGAImageView>(R.id.SvgNewUser100yi) == null || null == findViewById<SVGAImageView>(R.id.SvgNewUser100yi))
                return
            // Any exception from starting the decode is swallowed, and the view is simply left
            // without an animation.
            try {
                val icsview = findViewById<SVGAImageView>(R.id.SvgNewUser100yi)
                it.decodeFromAssets(
                    "ten_million.svga", SvgCallback(icsview), null
                )
            } catch (e: Exception) {
            }
        }
    }

    fun stopSvg() {
        val icsview = findViewById<SVGAImageView>(R.id.SvgNewUser100yi)
        if (icsview.isAnimating) {
            icsview.stopAnimation()
        }
    }

    /**
     * Registers both click keys before setting the video item, so taps work as soon as playback
     * starts.
     */
    class SvgCallback(var view: SVGAImageView) : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            val dynamicEntity = SVGADynamicEntity()
            dynamicEntity.setClickArea("img_3")
            dynamicEntity.setClickArea("img_41")
            view.setVideoItem(videoItem, dynamicEntity)
            view.startAnimation()
        }

        override fun onError() {
            // Stops and clears only if something is already playing; otherwise a failed decode
            // leaves the view unchanged.
            if (view.isAnimating) {
                view.stopAnimation()
                view.clear()
            }
        }
    }
}
