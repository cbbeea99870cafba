/*
 * Shows a two-page guide overlay for a live room. It places guide images next to three on-screen
 * controls, using pixel positions the caller passes as int array extras. Each tap on the touch
 * area moves from page one to page two, then closes the guide. On closing it returns
 * RESULT_CODE_GUIDE to the caller with no exit animation.
 */
package com.ixvavel.sixninexiu.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.ScreenUtil3
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import statusbar.StatusBarHelper

class MBLiveRoomGuideActivity : BaseActivity() {

    companion object {
        const val RESULT_CODE_GUIDE = 1112
    }

    override fun setContentView() {
        setContentView(R.layout.mblive_room_guide_pic)
    }


    override fun initViews() {
        super.initViews()
        StatusBarHelper.setTransparentStatusBar(this, null)
        StatusBarHelper.setStatusBarLightMode(this)
        // Each array is read as [x, y] in pixels. An extra that is absent leaves that image at its
        // layout position.
        val mAttentionLocation = intent.getIntArrayExtra("attention_location")
        val mOnlineUserLocation = intent.getIntArrayExtra("onlineuser_location")
        val mMoreLocation = intent.getIntArrayExtra("more_location")

        if (mAttentionLocation != null) {
            (findViewById<ImageView>(R.id.iv_attention).layoutParams as ConstraintLayout.LayoutParams).apply {
                // Example: with x = 300 and a density of 3, 2dp is 6px, so leftMargin is 294.
                this.leftMargin = mAttentionLocation[0] - dpToPxInt(2)
                this.topMargin = mAttentionLocation[1] + dpToPxInt(2)
            }
        }

        if (mMoreLocation != null) {
            (findViewById<ImageView>(R.id.guide_more).layoutParams as ConstraintLayout.LayoutParams).apply {
                // Only x is used here, measured from the right edge. With a screen width of 1080,
                // x = 900 and density 3, the margin is 1080 − 900 − 159 = 21.
                this.rightMargin = ScreenUtil3.getScreenWidth(this@MBLiveRoomGuideActivity) - mMoreLocation[0] - dpToPxInt(53)
            }
        }

        if (mOnlineUserLocation != null) {
            (findViewById<ImageView>(R.id.iv_guide_onlineuser).layoutParams as ConstraintLayout.LayoutParams).apply {
                this.leftMargin = mOnlineUserLocation[0] - dpToPxInt(4)
                this.topMargin = mOnlineUserLocation[1] - dpToPxInt(4)
            }
        }


        findViewById<RelativeLayout>(R.id.rl_guide_touch).setOnClickListener {
            // Page one being visible is the only state check, so a second tap always reaches the
            // closing branch.
            if (findViewById<ConstraintLayout>(R.id.guide_page1).visibility == View.VISIBLE) {
                findViewById<ConstraintLayout>(R.id.guide_page1).setVisibleOrGoneNonNull(false)
                findViewById<ConstraintLayout>(R.id.guide_page2).setVisibleOrGoneNonNull(true)
            } else {
                setResult(RESULT_CODE_GUIDE)
                this@MBLiveRoomGuideActivity.finish()
                // This runs after finish() so the closing happens with no transition animation.
                overridePendingTransition(0, 0)
            }
        }
    }
}
