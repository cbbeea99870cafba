/*
 * Builds a four-column grid in the given container at construction and starts a load at once, so a
 * room id given later through setRoomId applies only to later loads. Each successful answer
 * rewrites the adapter's eight guest seats, stores the user's request status in ConnectVoiceInfo
 * and then tells the listener. release() detaches the grid and nulls the adapter, after which late
 * answers change nothing.
 */
package com.ixvavel.sixninexiu.common.floatroom

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.adapter.MoreVoiceAdapter
import com.ixvavel.sixninexiu.bean.ChatMessage
import com.ixvavel.sixninexiu.bean.ConnectVoiceInfo
import com.ixvavel.sixninexiu.bean.MicBean
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.bean.VoiceMicListBean
import com.ixvavel.sixninexiu.common.MoreVoiceCompereManager
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams

/**
 * 语音房悬浮窗里的麦位列表：加载连麦数据，把 8 个麦位画进悬浮窗，连麦消息到达时重新加载。
 * Seats keep the room's order: mic0 (compere) first, then mic1, mic2, mic5, mic6, mic3, mic4, mic7, mic8.
 */
class MicListManager(private val context: Context, container: ViewGroup?, private val roomInfo: RoomInfo) {

    interface MicListListener {
        /**
         * datas and micList both receive the same nine-seat list; isInitData is true only on the
         * first successful load.
         */
        fun <T> onMicListUpdated(datas: ArrayList<MicBean?>, micList: ArrayList<MicBean?>?, myRequsetStatus: Int, isInitData: Boolean)
    }

    var adapter: MoreVoiceAdapter? = MoreVoiceAdapter(context, true)
    var compereManager: MoreVoiceCompereManager? = MoreVoiceCompereManager(context)
    private var listener: MicListListener? = null
    private var recyclerView: RecyclerView? = null
    private var roomType = 0
    private var roomId: String? = null
    /**
     * Set on the first successful answer; failures leave it false.
     */
    private var loaded = false

    init {
        recyclerView = RecyclerView(context).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = this@MicListManager.adapter
        }
        container?.addView(recyclerView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Runs inside the constructor, before setRoomId can be called, so this first request
        // always uses roomInfo.rid.
        loadMicList()
    }

    fun setListener(listener: MicListListener?) {
        this.listener = listener
    }

    fun setRoomType(roomType: Int) {
        this.roomType = roomType
    }

    fun setRoomId(roomId: String?) {
        this.roomId = roomId
    }

    /**
     * A connect message changes the seats, so the list is loaded again from the server.
     */
    fun onChatMessage(chatMessage: ChatMessage) {
        // Only messages carrying voiceLianMaiInfo reload, and none after release() has cleared the
        // adapter.
        if (chatMessage.voiceLianMaiInfo != null && adapter != null) loadMicList()
    }

    fun release() {
        listener = null
        compereManager?.stopFrameAnimation()
        compereManager = null
        (recyclerView?.parent as? ViewGroup)?.removeView(recyclerView)
        recyclerView = null
        adapter = null
    }

    private fun loadMicList() {
        val params = NSRequestParams()
        // An empty or unset roomId falls back to roomInfo.rid.
        params.put("rid", if (TextUtils.isEmpty(roomId)) roomInfo.rid.toString() else roomId)
        ApiHttpClient.getInstance().getWithParams("https://api.voicelive.example/live/audoconnectV2/getConnectData", params,
            object : JsonHttpResponseHandler<VoiceMicListBean>() {
                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: VoiceMicListBean?) {
                    // An answer without code 200 or without data is dropped, just as failures are
                    // below.
                    val data = response?.takeIf { it.code == 200 }?.data ?: return
                    // A reply that lands after release() finds no adapter and changes nothing.
                    if (adapter == null) return
                    ConnectVoiceInfo.myRequsetStatus = data.myRequsetStatus
                    // Index 0, the compere, is not put into the adapter; entries 1 to 8 become
                    // adapter positions 0 to 7, e.g. data.mic5 sits at index 3 and lands at
                    // position 2.
                    val seats = arrayListOf<MicBean?>(data.mic0, data.mic1, data.mic2, data.mic5, data.mic6, data.mic3, data.mic4, data.mic7, data.mic8)
                    for (position in 1 until seats.size) {
                        // toUser turns an empty seat into a blank user, so each of the eight
                        // positions is rewritten on every load.
                        adapter?.setUser(toUser(seats[position]), position - 1)
                    }
                    adapter?.notifyDataSetChanged()
                    val isInit = !loaded
                    loaded = true
                    // Called after notifyDataSetChanged, so the listener runs with the grid
                    // already updated.
                    listener?.onMicListUpdated<Any>(seats, seats, data.myRequsetStatus, isInit)
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {}
            })
    }

    private fun toUser(micBean: MicBean?): MoreVoiceUserInfo {
        // The blank default that empty seats, null or with no uid, receive.
        val user = MoreVoiceUserInfo(0)
        if (micBean == null || TextUtils.isEmpty(micBean.uid)) return user
        user.userId = micBean.uid
        user.headImage = micBean.headimage
        user.setHeadimage(micBean.headimage)
        user.setMicNum(micBean.micNum.toString())
        // An isQuiet that is null or not a number counts as 0.
        user.isVoice = micBean.isQuiet?.toIntOrNull() ?: 0
        return user
    }
}
