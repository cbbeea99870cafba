/*
 * Centered, wrap-width dialog that shows a newly earned medal and links to the medal wall.
 * show(bean) first shows the dialog and then loads the medal's picture and name and starts a
 * rotating background animation. The medal-wall button dismisses the dialog, then either opens the
 * page in WebActivityDialog when ZalvoTiaApplication.isLoadingFlag is true, or otherwise starts
 * AdvertiseActivity with the URL and title extras.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.content.Intent
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AdvertiseActivity
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.ActivityInformation
import com.ixvavel.sixninexiu.bean.NewUserPaySuccessBean
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.GlideImageLoader

class UserGetMedalDialog(val mContext: Context): BaseDialog(mContext) {
    override fun getContentView(): Int = R.layout.dialog_user_get_medal

    override fun isCenter(): Boolean = true

    override fun widthIsWrapContent(): Boolean = true

    /**
     * Adds the scale animation style to the window set up by the base dialog.
     */
    override fun getWindows(window: Window?) {
        super.getWindows(window)
        window?.setWindowAnimations(R.style.DialogScaleAnim)
    }

    /**
     * Set by show(bean) and read only there, so it holds the last bean that was shown.
     */
    private var newUserPaySuccessBean: NewUserPaySuccessBean? = null

    override fun initEvents() {
        super.initEvents()
        findViewById<ImageView>(R.id.iv_close_dialog)?.setOnClickListener{
            dismiss()
        }

        // Dismisses first, then picks the in-dialog web page or a full activity based on
        // isLoadingFlag.
        findViewById<ImageView>(R.id.iv_go_user_medal)?.setOnClickListener {
            dismiss()
            if (ZalvoTiaApplication.isLoadingFlag) {//显示弹窗webview
                val information = ActivityInformation()
                information.activity_type = 2
                information.openType = 0
                information.curGeneration = 0
                information.totalGeneration = 0
                information.activity_name = "勋章墙"
                information.isShowTitle = true
                information.titleBackcolorId = R.color.color_333333
                information.titleRoundSize = R.dimen.dp_15
                information.isTitleRightIsShow = true
                information.titleRightType = 1
                // The base URL goes through resolveDoMainUrl, then uid and, when user info exists,
                // token are added as query parameters, giving for example
                // "...honorLive?uid=1&token=abc".
                var url = AppConfig.getInstance()
                    .resolveDoMainUrl("https://www.liveshow.example/mobileapp/mobile_load/honorLive")
                url += "?uid=${AppGlobals.userInfo!!.uid}"
                if (AppGlobals.userInfo != null) {
                    url += "&token=" + AppGlobals.userInfo!!.token
                }
                information.posterurl = url
                // The empty string and false are passed through to WebActivityDialog.create
                // unchanged.
                WebActivityDialog.create(mContext, information, null, "", false)
            } else {
                //直接跳进页面
                val url ="${AppConfig.getInstance()
                    .resolveDoMainUrl("https://www.liveshow.example/mobileapp/mobile_load/honorIndex")}" +
                        "?uid=${AppGlobals.userInfo!!.uid}"
                // The activity path adds only uid to the URL, with no token, and sets the title
                // bar colour, the right-button type and the back behaviour through extras.
                val intent = Intent(mContext, AdvertiseActivity::class.java).apply {
                    putExtra("url", url)
                    putExtra("title", "勋章墙")
                    putExtra("desc", "勋章墙")
                    putExtra("noShare", false)
                    putExtra("rightType", 1)
                    putExtra("titleBgColor", R.color.color_212223)
                    putExtra("isBackToWeb",true)
                }
                mContext.startActivity(intent)
            }

        }
    }

    /**
     * A null bean still shows the dialog but leaves the image, name and animation untouched.
     */
    fun show(paySuccess: NewUserPaySuccessBean?){
        show()
        this.newUserPaySuccessBean = paySuccess
        newUserPaySuccessBean?.let {
            GlideImageLoader.loadCircleImage(mContext,it.pic,findViewById<ImageView>(R.id.iv_user_medal))

            findViewById<TextView>(R.id.tv_user_medal_name).text = it.name

            // A linear interpolator keeps the rotation speed constant, so repeats join without
            // easing pauses.
            val rotateAnim: Animation = AnimationUtils.loadAnimation(mContext,R.anim.user_medal_rotate_repeat)
            rotateAnim.interpolator = LinearInterpolator()
            findViewById<ImageView>(R.id.iv_user_medal_bottom_bg).startAnimation(rotateAnim)
        }
    }
}
