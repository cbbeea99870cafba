/*
 * Shows the user's wealth-level progress: labels for the current and next level, a text line, and
 * a progress bar. The bar's primary progress is the wealth held, and its secondary progress is the
 * wealth after sending the selected gift. All three update methods read the shared
 * AppGlobals.userInfo, fill the same child views and treat level 98 as the top level.
 * updateExperience previews a pending gift, refreshWealthLevel restores the plain current state,
 * and updateWealthProgress draws from a level and wealth the caller passes in. Each method leaves
 * untouched any view its branch does not set.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.GiftInfo
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.util.RoomUtils
import com.ixvavel.sixninexiu.common.util.WealthLevelUtil
import kotlinx.android.synthetic.main.layout_gift_experience.view.*
import java.lang.ref.SoftReference
import kotlin.jvm.JvmOverloads

/**
 * The JvmOverloads constructor provides the one-, two- and three-argument constructors Android
 * uses when it creates the view from code or XML.
 */
class GiftExperienceLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // Inflates the layout with this view as its parent, so the synthetic view properties used
        // below resolve to children of this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_gift_experience, this)
    }

    /**
     * Previews the wealth a gift send would add; it does nothing when there is no user, no gift,
     * or the user is already at level 98. The gain is price times gift count, times selectUser in
     * voice rooms (a missing room counts as type 0), times the gift's multiple, with the first
     * products multiplied as Long.
     */
    fun updateExperience(selectGiftInfo: GiftInfo?, roomInfo: RoomInfo?, giftCount: Int, selectUser: Int) {
        val userInfo = AppGlobals.userInfo
        // Level 98 is the top wealth level
        if (userInfo != null && selectGiftInfo != null && userInfo.wealthlevel < 98) {
            if (selectGiftInfo.price > 0) {
                // Example: price 100, giftCount 10, selectUser 3 in a voice room and multiple 1.5
                // give 100*10*3*1.5 = 4500; outside a voice room selectUser is ignored and the
                // same gift gives 1500.
                var giftExperienceValue: Float =
                    if (RoomUtils.isVoiceRoom(roomInfo?.roomType ?: 0)) {
                        (selectGiftInfo.price.toLong() * giftCount * selectUser).toFloat() * selectGiftInfo.multiple
                    } else {
                        (selectGiftInfo.price.toLong() * giftCount).toFloat() * selectGiftInfo.multiple
                    }
                // Projected wealth after the send, taken before the diamond division so that the
                // secondary progress and the level check below use the full gain.
                val appraipow = userInfo.wealth + giftExperienceValue
                experience_progress_bar?.secondaryProgress = WealthLevelUtil.getWealthProgress(2, userInfo.wealthlevel, appraipow.toString())
                if (giftExperienceValue > 0) {
                    if (selectGiftInfo.`is_diamond` == 1) {
                        // Only the shown number is divided for diamond gifts: 4500 is displayed as
                        // +450 while the bar still uses 4500. When the gain is zero or negative,
                        // the number text keeps its previous value.
                        giftExperienceValue /= 10
                    }
                    experience_num_tv.text = "+" + giftExperienceValue.toLong()
                }
                // If the projected wealth passes the next level's threshold, the right label shows
                // the level formatted from the projected total instead of the current level plus
                // one.
                if (WealthLevelUtil.getWealthLevelThreshold(userInfo.wealthlevel + 1) < appraipow) {
                    experience_right_tv.text = WealthLevelUtil.formatWealthLevel(appraipow.toLong())
                } else {
                    experience_right_tv.text = "LV." + (userInfo.wealthlevel + 1)
                }
            } else {
                // A gift with a price of zero or below adds nothing, so the view falls back to the
                // current state: the next-level label, the amount still needed (next threshold
                // minus current wealth) and no secondary progress.
                experience_right_tv.text = "LV." + (userInfo.wealthlevel + 1)
                experience_num_tv.text = "还需" + (WealthLevelUtil.getWealthLevelThreshold(userInfo.wealthlevel + 1) - userInfo.wealth) + "升级"
                experience_progress_bar.progress = WealthLevelUtil.getWealthProgress(1, userInfo.wealthlevel, userInfo.wealth.toString())
                experience_progress_bar.secondaryProgress = 0
            }
        }
    }

    /**
     * Resets the view to the user's current wealth with no gift preview; it does nothing when
     * there is no user.
     */
    fun refreshWealthLevel() {
        val userInfo = AppGlobals.userInfo
        if (userInfo != null) {
            // At the top level there is no next level, so the labels show 97 and 98, the text says
            // the highest level is reached and the bar is full.
            if (userInfo.wealthlevel == 98) {
                experience_left_tv?.text = "LV." + (userInfo.wealthlevel - 1)
                experience_right_tv?.text = "LV." + userInfo.wealthlevel
                experience_num_tv?.text = "已达到最高等级"
                experience_progress_bar?.progress = 100
            } else {
                experience_left_tv?.text = "LV." + userInfo.wealthlevel
                experience_right_tv?.text = "LV." + (userInfo.wealthlevel + 1)
                experience_num_tv?.text = "还需" + (WealthLevelUtil.getWealthLevelThreshold(userInfo.wealthlevel + 1) - userInfo.wealth) + "升级"
                experience_progress_bar?.progress = WealthLevelUtil.getWealthProgress(1, userInfo.wealthlevel, userInfo.wealth.toString())
            }
            // Clearing the secondary progress removes any preview left by updateExperience or
            // updateWealthProgress.
            experience_progress_bar?.secondaryProgress = 0
        }
    }

    /**
     * Draws the bar from a level and wealth supplied by the caller; srcwealth must parse as a Long
     * wherever it is read. Here the secondary progress adds price times count (times selectUser in
     * voice rooms) without the gift's multiple.
     */
    fun updateWealthProgress(
        srcwealthlevel: Int,
        srcwealth: String,
        isStorage: Boolean,
        selectGiftInfo: GiftInfo?,
        roomInfo: RoomInfo?,
        giftCount: Int,
        selectUser: Int,
        weakReference: SoftReference<TextView>?
    ) {
        if (srcwealthlevel == 98) {
            experience_left_tv?.text = "LV." + (srcwealthlevel - 1)
            experience_right_tv?.text = "LV." + srcwealthlevel
            experience_num_tv?.text = "已达到最高等级"
            experience_progress_bar?.progress = 100
        } else {
            // Below the top level, a missing user stops the method before any view changes.
            val userInfo = AppGlobals.userInfo ?: return
            experience_left_tv?.text = "LV.${srcwealthlevel}"
            experience_right_tv?.text = "LV." + (srcwealthlevel + 1)
            if (isStorage && weakReference != null && weakReference.get() != null) {
                val storageTextView = weakReference.get()
                // The stored text may not be a number; parse failures are ignored
                runCatching {
                    storageTextView?.let {
                        // The text is rewritten only when the referenced TextView holds a number
                        // of zero or less. The remaining amount takes its threshold from the
                        // stored user's level but subtracts srcwealth.
                        if (it.text.toString().toLong() <= 0L) {
                            experience_num_tv?.text = "还需" + (WealthLevelUtil.getWealthLevelThreshold(userInfo.wealthlevel + 1) - srcwealth.toLong()) + "升级"
                        }
                    }
                }
            }
            // Primary progress uses the passed level, while the secondary progress below uses the
            // stored user's level. With no gift selected, the secondary progress is left as it
            // was.
            experience_progress_bar?.progress = WealthLevelUtil.getWealthProgress(3, srcwealthlevel, srcwealth)
            if (selectGiftInfo != null) {
                if (RoomUtils.isVoiceRoom(roomInfo?.roomType ?: 0)) {
                    experience_progress_bar?.secondaryProgress = WealthLevelUtil.getWealthProgress(
                        4,
                        userInfo.wealthlevel,
                        (srcwealth.toLong() + selectGiftInfo.price.toLong() * giftCount * selectUser).toString()
                    )
                } else {
                    experience_progress_bar?.secondaryProgress = WealthLevelUtil.getWealthProgress(4, userInfo.wealthlevel, (srcwealth.toLong() + selectGiftInfo.price.toLong() * giftCount).toString())
                }
            }
        }
    }
}
