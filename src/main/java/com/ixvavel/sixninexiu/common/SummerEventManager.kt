/*
 * Picks which event page to share for a room. The firing URL is used once per process, the regular
 * URL after that, and the caller's showNext runs when neither applies.
 */
package com.ixvavel.sixninexiu.common

import android.content.Context
import android.text.TextUtils
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.util.CommonUtils

object SummerEventManager {
    const val SUMMER_EVENT_TAG = "Summer2023"
    const val SUMMER_EVENT_TITLE = "夏日活动"
    /**
     * This flag is process-wide, not per room. After the first firing share for any room it stays
     * false.
     */
    var isFirstEventPending: Boolean = true

    fun showSummerEvent(context: Context?, roomInfo: RoomInfo, showNext: (() -> Unit)?) {
        if (!TextUtils.isEmpty(roomInfo.summerEvent2023UrlFiring)) {
            // Example: with both URLs set, the first call shares the firing URL and every later
            // call shares the regular one. With only the firing URL set, later calls fall through
            // to showNext.
            if (isFirstEventPending) {
                CommonUtils.shareRoom(
                    context, roomInfo,
                    roomInfo.summerEvent2023UrlFiring, SUMMER_EVENT_TITLE, 2
                )
                isFirstEventPending = false
            } else if (!TextUtils.isEmpty(roomInfo.summerEvent2023Url)) {
                CommonUtils.shareRoom(
                    context, roomInfo,
                    roomInfo.summerEvent2023Url, SUMMER_EVENT_TITLE, 2
                )
            } else {
                showNext?.invoke()
            }
        } else if (!TextUtils.isEmpty(roomInfo.summerEvent2023Url)) {
            CommonUtils.shareRoom(
                context, roomInfo,
                roomInfo.summerEvent2023Url, SUMMER_EVENT_TITLE, 2
            )
        } else {
            showNext?.invoke()
        }
    }
}
