/*
 * Centered result dialog for a box-opening event. show(bean) always shows the dialog but fills the
 * prize image and name only when bean.win is 1. The rule button dismisses the dialog, then builds
 * an ActivityInformation carrying the room id and the resolved rule page URL and hands it to the
 * callback, but only when that callback is a BaseLiveRoomFragment.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.ActivityInformation
import com.ixvavel.sixninexiu.bean.WeekStartOpenBoxBean
import com.ixvavel.sixninexiu.common.LiveRoomBannerController
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment

class WeekStartResultDialog(val mContext: Context, val fragment: LiveRoomBannerController.BannerCallback?, val rid: String?) : BaseDialog(mContext) {

    override fun getContentView(): Int = R.layout.dialog_week_start_result

    override fun isCenter(): Boolean = true

    override fun widthIsWrapContent(): Boolean = true

    override fun initEvents() {
        super.initEvents()

        findViewById<ImageView>(R.id.week_start_result_ok_iv)?.setOnClickListener {
            dismiss()
        }

        // Any Throwable raised while building or forwarding the activity info is caught and
        // ignored, so the click never crashes the room.
        findViewById<ImageView>(R.id.week_start_result_rule_iv)?.setOnClickListener {
            dismiss()

            try {
                val date = ActivityInformation().apply {
                    openType = 0
                    rid = this@WeekStartResultDialog.rid
                    posterurl = AppConfig.getInstance()
                        .resolveDoMainUrl("https://www.liveshow.example/activity/ac2022/jusung/index/index.html?type=1")
                }
                // A callback of any other type, or null, means the info is built but never used.
                if (fragment is BaseLiveRoomFragment)
                    fragment.onActivityClick(date)
            }catch (e: Throwable) {}
        }


    }

    /**
     * When win is not 1 or the bean is null, the layout's default views stay unchanged.
     */
    fun show(weekStartOpenBoxBean: WeekStartOpenBoxBean?) {
        show()

        weekStartOpenBoxBean?.run {
            if (win==1) {
                GlideImageLoader.loadCircleImage(mContext,pic,findViewById(R.id.week_start_result_info_iv))
                // The string template turns a null gidName into the text "null".
                findViewById<TextView>(R.id.week_start_result_info_tv).text = "$gidName"

            }
        }

    }



}
