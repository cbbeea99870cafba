/*
 * A draggable entry for the ACTIVITY_NAME activity that starts hidden and becomes visible only
 * through showZodiacEntry. That method checks the activity list and the user held in AppGlobals,
 * then sets a click handler that opens the activity's web page, or a login dialog when no user is
 * present at click time.
 */
package com.ixvavel.sixninexiu.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.bean.ActivityInformation
import com.ixvavel.sixninexiu.bean.UserBase
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.JumpUtils

class AstrologyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintDragLayout(context, attrs) {
    companion object {
        const val TAG = "AstrologyView"
        const val ACTIVITY_NAME = "十二星座"
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_astrology, this)
        //初始化隐藏
        setVisibleOrGoneNonNull(false)
    }

    fun showZodiacEntry(activity: Activity, activityList: List<ActivityInformation>?) {
        val userBase: UserBase? = AppGlobals.userInfo
        // A null list, or one with no matching item, leaves visibility as it already was; nothing
        // here hides the entry again.
        if (activityList != null) {
            // 活动列表中有该活动且当前用户不是主播时才显示入口
            val isShow = activityList.any {
                // userBase is read once before the loop, so a null user means no match, and a user
                // with is_anchor == 1 is excluded.
                TextUtils.equals(it.activity_name, ACTIVITY_NAME) && userBase != null && userBase.is_anchor != 1
            }
            if (isShow) {
                setVisibleOrGoneNonNull(true)
                setOnClickListener {
                    // Taps that AppUtils.isQuickClick reports as too quick are dropped.
                    if (AppUtils.isQuickClick()) return@setOnClickListener
                    // The user is read again at click time, since login state can change after the
                    // entry was shown.
                    if (AppGlobals.userInfo == null) {//未登录
                        CommonUtils.showLoginDialog(activity, 1)
                    } else {
                        // The fixed address goes through resolveDoMainUrl before it is opened
                        // together with ACTIVITY_NAME.
                        JumpUtils.openLiveRoomWeb(
                            AppConfig.getInstance()
                                .resolveDoMainUrl("https://www.liveapp.example/activity/ac2022/zodiac/game/index.html#/?"),
                            ACTIVITY_NAME
                        )
                    }
                }
            }
        }
    }
}
