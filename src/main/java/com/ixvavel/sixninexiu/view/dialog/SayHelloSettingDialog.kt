/*
 * Shows a bottom settings prompt for greeting messages with an SVGA animation and a text line.
 * show(flag, text) chooses the animation asset and the panel height from the flag, decodes the
 * asset with the shared SVGA parser and starts the animation, then rescales the inner layout. The
 * settings button either hands off to the listener inside the live room or opens the private
 * settings page, and then dismisses. On dismiss the animation is stopped and cleared, and the
 * parser reference is dropped.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity
import com.ixvavel.sixninexiu.activity.SubPageActivity
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.fragment.tencentim.PrivateSettingFragment
import com.ixvavel.sixninexiu.view.runInScope
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * 打招呼设置弹窗
 */
class SayHelloSettingDialog(val mContext: Context,
                            val listener: DialogCallback? = null): BaseDialog(mContext) {

    /**
     * Set only by initSvgParser and reset to null in onDismiss, so every show after a dismiss
     * fetches the shared parser again.
     */
    private var svgParser: SVGAParser? = null

    override fun isBottom(): Boolean {
        return true
    }

    override fun getContentView(): Int {
        return R.layout.dialog_say_hello_settings
    }

    override fun getWindows(window: Window?) {
        window?.setWindowAnimations(R.style.NullAnimationDialog)
    }

    /**
     * A flag of 401 selects the first animation and the 311dp height. Any other value selects the
     * second animation and the 331dp height.
     */
    fun show(receiveMessageFlag: Int, contentString: String?) {
        super.show()
        val url = if (receiveMessageFlag == 401) "say_hello_setting_1.svga" else "say_hello_setting_2.svga"
        runInScope {
            initSvgParser()
            svgParser?.decodeFromAssets(url, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    mContext?.run {
                        // The animation starts only when the context is an Activity that is not
                        // finishing. A non-Activity context never plays it.
                        if (this is Activity && !isFinishing) {
                            this@SayHelloSettingDialog.findViewById<SVGAImageView>(R.id.say_hello_setting_iv).run {
                                setVideoItem(videoItem)
                                startAnimation()
                            }
                        }
                    }
                }
                // Decode errors are ignored, so the image view simply stays without an animation.
                override fun onError() {

                }
            })
        }
        findViewById<TextView>(R.id.say_hello_setting_content_tv).run {
            text = contentString
        }
        // This runs after super.show() and sizes the panel from the same flag used to pick the
        // animation.
        setMarginTop(receiveMessageFlag)
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<RoundTextView>(R.id.say_hello_setting_to_settings_tv).setOnClickListener {
            // While the Activity is finishing a click does nothing and the dialog stays open.
            if (mContext is Activity && mContext.isFinishing) {
                return@setOnClickListener
            }
            // Inside the live room with a listener set, the listener handles the action.
            // Otherwise, including the live room without a listener, the settings page opens as
            // SubPageActivity hosting PrivateSettingFragment with type 2.
            if (mContext is MBLiveRoomActivity && listener != null) {
                listener.callback()
            } else {
                val intent = Intent(mContext, SubPageActivity::class.java)
                intent.putExtra("CLASSFRAMENT", PrivateSettingFragment::class.java)
                val bundle = Bundle()
                bundle.putInt("type", 2)
                intent.putExtras(bundle)
                mContext.startActivity(intent)
            }
            // The dialog is dismissed in both branches.
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // The animation is stopped and cleared so that it does not keep running after the dialog
        // closes.
        R.id.say_hello_setting_iv.let {
            findViewById<SVGAImageView>(it).stopAnimation()
            findViewById<SVGAImageView>(it).clear()
        }
        svgParser = null
    }

    /**
     * Every size here is a fraction of maxHeight. For a maxHeight of 622 px with flag 401: title
     * top is 37, background height 236 and top 111, content top 18, and the settings button top is
     * set equal to the title top of 37.
     */
    fun setMarginTop(receiveMessageFlag: Int) {
        // The cast requires the root layout's parent to supply FrameLayout.LayoutParams.
        var layoutParams = findViewById<RoundConstraintLayout>(R.id.layout)?.layoutParams as FrameLayout.LayoutParams
        val maxHeight = if (receiveMessageFlag == 401) AppUtils.dpToPxOrDefault(mContext, 311f) else AppUtils.dpToPxOrDefault(mContext, 331f)
        layoutParams.height = maxHeight
        findViewById<RoundConstraintLayout>(R.id.layout)?.layoutParams = layoutParams

        var titleLayoutParams = findViewById<TextView>(R.id.say_hello_setting_title_tv)?.layoutParams as ConstraintLayout.LayoutParams
        titleLayoutParams.topMargin = (0.06f * maxHeight).toInt()
        val titleTopMargin = titleLayoutParams.topMargin
        findViewById<TextView>(R.id.say_hello_setting_title_tv)?.layoutParams = titleLayoutParams

        var bgLayoutParams = findViewById<View>(R.id.say_hello_setting_bg)?.layoutParams as ConstraintLayout.LayoutParams
        // Flag 401 gets a slightly taller, lower background band (0.38 and 0.18) than other flags
        // (0.35 and 0.17).
        if (receiveMessageFlag == 401) {
            bgLayoutParams.height = (0.38f * maxHeight).toInt()
            bgLayoutParams.topMargin = (0.18f * maxHeight).toInt()
        } else {
            bgLayoutParams.height = (0.35f * maxHeight).toInt()
            bgLayoutParams.topMargin = (0.17f * maxHeight).toInt()
        }
        findViewById<View>(R.id.say_hello_setting_bg)?.layoutParams = bgLayoutParams

        var contenTopMargin = findViewById<TextView>(R.id.say_hello_setting_content_tv)?.layoutParams as ConstraintLayout.LayoutParams
        contenTopMargin.topMargin = (maxHeight * 0.03f).toInt()
        findViewById<TextView>(R.id.say_hello_setting_content_tv)?.layoutParams = contenTopMargin
        
        var toSettingsLayoutParams = findViewById<RoundTextView>(R.id.say_hello_setting_to_settings_tv)?.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = maxHeight
        toSettingsLayoutParams.topMargin = titleTopMargin
        findViewById<RoundTextView>(R.id.say_hello_setting_to_settings_tv)?.layoutParams = toSettingsLayoutParams
    }

    /**
     * Reuses the library's shared parser rather than creating a new one.
     */
    private fun initSvgParser() {
        if (svgParser == null){
            svgParser = SVGAParser.shareParser()
        }
    }
}
