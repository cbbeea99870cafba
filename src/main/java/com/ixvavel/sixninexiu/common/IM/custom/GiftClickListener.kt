/*
 * Handles a tap on the gift tip. It reports the action, then either asks the live screen to open
 * its gift panel on a named tab or enters room rid with that tab passed along.
 */
package com.ixvavel.sixninexiu.common.IM.custom

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.ixvavel.sixninexiu.broadcast.BroadcastDispatcher
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.RoomUtils
import com.ixvavel.sixninexiu.manager.PrivateChatManager
import org.json.JSONObject

internal class GiftClickListener(
    private val rid: String,
    private val context: Context, private val roomType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        PrivateChatManager.instance.reportAct(5)
        val tabObject = JSONObject()
        tabObject.put("tabName", "热门")
        // When sEnabled, the tab JSON travels in a bundle after the back event. Otherwise it
        // becomes the last argument to enterRoom.
        if (RoomUtils.sEnabled) {
            BroadcastDispatcher.getInstance().sendEvent("action_mblive_back", 0x100005, null)
            val bundle = Bundle()
            bundle.putString("gift_tab_selected", tabObject.toString())
            BroadcastDispatcher.getInstance().sendBundleEvent("action_show_gift_and_selected_tab", bundle)
        } else {
            // A rid of "0" or an empty rid means there is no room, so the tap does nothing beyond
            // the report.
            if (!TextUtils.equals(rid, "0") && !TextUtils.isEmpty(rid)) {
                CommonUtils.enterRoom(
                    context,
                    null,
                    roomType,
                    rid,
                    1,
                    "",
                    0,
                    false,
                    tabObject.toString()
                )
            }
        }
    }
}
