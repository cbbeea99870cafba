package com.ixvavel.sixninexiu.common.util

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.bean.RoomInfo

/**
 * The room the user is in: read from the live-room fragment of the activity in front.
 */
object RoomInfoHolder {

    fun getCurrentRoomInfo(): RoomInfo? {
        val activity = ForegroundActivityManager.sharedInstance.topActivity as? FragmentActivity ?: return null
        return findRoom(activity.supportFragmentManager.fragments)
    }

    private fun findRoom(fragments: List<Fragment>): RoomInfo? {
        for (fragment in fragments) {
            if (fragment is ChatPresenter && fragment.roomInfo != null) return fragment.roomInfo
            findRoom(fragment.childFragmentManager.fragments)?.let { return it }
        }
        return null
    }

    /** Badge of a contribution tab type (icon_contribution_N); 0 when the app has none. */
    @JvmStatic
    fun getContributionIcon(tabType: Int): Int {
        val context: Context = AppGlobals.context ?: return 0
        return context.resources.getIdentifier("icon_contribution_$tabType", "drawable", context.packageName)
    }
}
