/*
 * Drives the in-room celebration party features. It turns server dress-up data and pushed chat
 * messages into border changes, welcome and gift dialogs, fly-screen animations, progress and
 * countdown views, toasts and video playback. Network calls sit in the companion object as static
 * helpers. Each builds request parameters, adds the current user's token when one is logged in,
 * and passes a parsed result to its callback. The instance methods build on them: getRoomDressUp
 * applies the room's initial state, and setPartyChatMsg dispatches each chat message by its type
 * string. Dialogs go through PartyDialogManager, and every dialog here is enqueued before show is
 * called.
 */
package com.ixvavel.sixninexiu.common.party

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity
import com.ixvavel.sixninexiu.bean.AdvanceShowBaseData
import com.ixvavel.sixninexiu.bean.AdvanceShowData
import com.ixvavel.sixninexiu.bean.BaseLastInfo
import com.ixvavel.sixninexiu.bean.BasePartyDressUpData
import com.ixvavel.sixninexiu.bean.BasePartyDynamic
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.BaseRoomWishScoreBean
import com.ixvavel.sixninexiu.bean.CelebrationBean
import com.ixvavel.sixninexiu.bean.ChatMessage
import com.ixvavel.sixninexiu.bean.PartyDressUpData
import com.ixvavel.sixninexiu.bean.PartyDynamic
import com.ixvavel.sixninexiu.bean.PartyLastMsg
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.bean.StreamRes
import com.ixvavel.sixninexiu.bean.SuperFlyScreen
import com.ixvavel.sixninexiu.bean.SvgUpdateModel
import com.ixvavel.sixninexiu.bean.SvgUpdateTextModel
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LiveMsgHelper
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.PartyDialogManager
import com.ixvavel.sixninexiu.common.util.RunwayBroadcastController
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.common.util.ViewUtils2
import com.ixvavel.sixninexiu.view.FrameImageView

/**
 * Holds no state of its own; callers reach it through the lazily created instance in the companion
 * object, and every view or callback it touches is passed in.
 */
class CelebrationPartyManager {

    /**
     * Fetches the room's dress-up state once and applies it: the border, an optional welcome
     * dialog, an optional card message in chat, and optional stream playback. Nothing happens when
     * the request fails or returns no data, because the companion helper only calls back with
     * non-null data.
     */
    fun getRoomDressUp(
        roomInfo: RoomInfo?,
        activity: FragmentActivity?,
        playVideo: (List<StreamRes>) -> Unit,
        addMsgChat: (ChatMessage) -> Unit
    ) {
        // A missing room info falls back to rid 0, so the request is still sent.
        getRoomDressUp(roomInfo?.rid ?: 0) { bean ->
            if (bean != null && bean.party_show) {
                // Passes the party type, not a border type; showBorder maps it, so party type 4
                // ends up as border type 3.
                showBorder(bean.party_type_int)

                bean.welcome_info?.let { welcomeInfo ->
                    if (welcomeInfo.welcome_show && !TextUtils.isEmpty(welcomeInfo.url)) {
                        // The dialog is queued as a lambda, so the log and page open run only when
                        // PartyDialogManager reaches it, not here.
                        PartyDialogManager.enqueue {
                            LogUtil2.errorWithTag(TAG, "庆典欢迎函" + welcomeInfo.url)
                            CommonUtils.openGameActivity(
                                activity,
                                roomInfo,
                                welcomeInfo.url,
                                "庆典欢迎函",
                                2,
                                1,
                                false
                            )
                        }
                        // Without this call the queued welcome page would wait until something
                        // else triggers the queue.
                        PartyDialogManager.show()
                    }
                }
                if (bean.pub_card_show) {
                    // Builds a synthetic chat entry carrying the party type, topic and url;
                    // addMsgChat decides where it goes.
                    val m = ChatMessage().apply {
                        party_type = bean.party_type
                        party_topic = bean.party_topic
                        url = bean.url
                        msgId = -535
                    }
                    addMsgChat(m)
                }
                // The stream list must be non-empty, and the activity must still be alive, before
                // playback is handed to the caller.
                if (!bean.streamRes.isNullOrEmpty()) {
                    if (activity != null && !activity.isFinishing) {
                        playVideo(bean.streamRes)
                    }
                }
            }
        }
    }

    /**
     * Loads the border clip that matches a border type, the values produced by showBorder (1, 2 or
     * 3). A value of -1 stops playback, and any other value leaves the view unchanged.
     */
    fun updateBorder(partyType: Int, borderView: FrameImageView?) {
        when (partyType) {
            1 -> loadBorderVideo(
                borderView,
                "https://ocx.img.live-app.example/year_update_border.zip",
                "year_update_border"
            )
            2 -> loadBorderVideo(
                borderView,
                "https://ocx.img.live-app.example/live_party_border.zip",
                "live_party_border"
            )
            3 -> loadBorderVideo(
                borderView,
                "https://ocx.img.live-app.example/live_update_border.zip",
                "live_update_border"
            )
            -1 -> {
                // The null-safe call makes a missing view a no-op.
                borderView?.stopPlayback()
            }
        }

    }

    /**
     * Dispatches a pushed chat message to the matching party effect by its type string. Every view
     * and callback is nullable or supplied by the caller, so each branch touches only what it
     * needs, and unknown types fall through without effect.
     */
    fun setPartyChatMsg(
        chatMsg: ChatMessage,
        roomInfo: RoomInfo?,
        svg_cele_update: CelebrationPartySvg?,
        roomId: String?,
        newPartyProgressView: NewPartyProgressView?,
        getActivity: FragmentActivity?,
        partyTrailer: PartyTrailerView?,
        notifyGameRedPoint: (Boolean) -> Unit,
        mBroadcastAnimManager: RunwayBroadcastController?,
        countdownView: PartyCountdownView?,
        playVideo: (List<StreamRes>) -> Unit

    ) {
        val mType = chatMsg.type
        // Messages are ignored unless the room is known and its is_celebrate_party_status is
        // exactly 1.
        if (roomInfo == null || roomInfo.is_celebrate_party_status != 1) return
        chatMsg.type = mType

        when (mType) {
            "8" -> {
                // Any non-zero notice value turns the game red point on; this branch never turns
                // it off.
                if (chatMsg.celebration_party_notice != 0) {
                    notifyGameRedPoint(true)
                }
            }

            "1000" -> {
                //庆典升级消息
                chatMsg.upgradeEffectsData?.takeIf {
                    // Both the image and the type description must be present, otherwise the
                    // upgrade animation is skipped entirely.
                    it.celebration_party_image != null && it.celebration_type_desc != null
                }?.let {
                    // Supplies one image entry and two text entries, keyed by name, to the
                    // fly-screen animation.
                    val listImg: MutableList<SvgUpdateModel> = ArrayList()
                    listImg.add(SvgUpdateModel("img_1", it.celebration_party_image, 0))
                    val listText: MutableList<SvgUpdateTextModel> = ArrayList()
                    listText.add(SvgUpdateTextModel("img_29", it.levelDesc, 22, "#ECB968"))
                    listText.add(SvgUpdateTextModel("img_30", it.wordDesc, 22, "#FCF2B8"))
                    val bean = SuperFlyScreen(
                        it.rid,
                        it.dstuid,
                        it.srcuid,
                        "celebration_party_update5.4.2.svga",
                        listText,
                        listImg,
                        0
                    )
                    // Queued on the celebration SVG view rather than played at once, so upgrades
                    // that arrive close together play in turn.
                    svg_cele_update?.enqueue(roomId ?: "", bean)
                }
            }

            "2000" -> {

                // The progress view is shown only when the bean carries a wish score.
                chatMsg.celebrationBean?.takeIf { it.wish_score != null }?.let {
                    ViewUtils2.show(newPartyProgressView)
                    newPartyProgressView?.setData(it)
                }
            }


            "3000", "20" ->  {
                // Types "3000" and "20" share this branch and build the same animation, with three
                // images and four text entries.
                var partyKingData = chatMsg.partyKingData
                if (partyKingData != null) {
                  var listImg: MutableList<SvgUpdateModel> = ArrayList()
                    var listText: MutableList<SvgUpdateTextModel> = ArrayList()

                    listImg.add(SvgUpdateModel("img_15", partyKingData.user_head_image, 0))
                    listImg.add(SvgUpdateModel("img_16", partyKingData.anchor_head_image, 0))
                    listImg.add(SvgUpdateModel("img_31", partyKingData.party_pic_url, 0))
                    listText.add(SvgUpdateTextModel("img_27", partyKingData.anchor_nick_name, 24, "#4E3928"))
                    listText.add(SvgUpdateTextModel("img_29", partyKingData.user_nick_name, 24, "#4E3928"))
                    listText.add(SvgUpdateTextModel("img_25", partyKingData.desc, 22, "#FCF2B8"))
                    listText.add(SvgUpdateTextModel("img_33", partyKingData.celebration_topic, 22, "#FCF2B8"))

                    var bean = SuperFlyScreen(
                        partyKingData.rid,
                        partyKingData.anchor_uid,
                        partyKingData.user_id,
                       "celebration_party_king5.4.2.svga",
                       listText, listImg, 0
                    )
                    // The cast sits inside the try, so a host activity of another class only
                    // prints a stack trace instead of crashing.
                    if(getActivity != null){
                        try {
                            (getActivity as MBLiveRoomActivity).startTopSvg(bean)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            }


            "5000" -> {
                // Reloads the wish score from the server. notifyGameRedPoint is passed as
                // onRefresh, so it fires with true only when the reply's notice equals 1.
                loadPartyData(
                    roomInfo,
                    newPartyProgressView,
                    getActivity,
                    notifyGameRedPoint
                )
                // The trailer is hidden before the border changes; after this message it is no
                // longer shown.
                ViewUtils2.hide(partyTrailer)
                // openFlag chooses between the party's border and -1, which showBorder maps to -1
                // and so turns the border off.
                if (chatMsg.openFlag) {
                    showBorder(chatMsg.partyType)
                } else {
                    showBorder(-1)
                }
            }

            "6000" -> {
                // Hides the progress view and clears the border, the reverse of what "5000" shows.
                ViewUtils2.hide(newPartyProgressView)
                showBorder(-1)
            }

            "21" -> {
                // An empty url skips the dialog and also leaves the cached names untouched.
                if (!TextUtils.isEmpty(chatMsg.url)) {
                     PartyDialogManager.enqueue {
                        LogUtil2.errorWithTag(
                            TAG,
                            "庆典伴手礼" + chatMsg.url
                        )
                        CommonUtils.openGameActivity(
                            getActivity,
                            roomInfo,
                            chatMsg.url,
                            "庆典伴手礼",
                            2,
                            1,
                            false
                        )
                    }
                    PartyDialogManager.show()
                    // The cache is overwritten only with a non-empty path, so an empty chat_path
                    // keeps the previous value.
                    if (chatMsg.chat_path != null && !chatMsg.chat_path.isEmpty()) {
                        LiveMsgHelper.cachedNames = chatMsg.chat_path
                    }
                }
            }

            "22" -> mBroadcastAnimManager?.addMessage(chatMsg)
            "23" -> {
                // Shows the view before starting it, so the countdown is visible from its first
                // tick.
                ViewUtils2.show(countdownView)
                countdownView?.startCountdown()
            }

            "24" -> {
                    //庆典结束后，跳转到消息中的url
                if (!TextUtils.isEmpty(chatMsg.url)) {
                    // Runs at once rather than through the dialog queue, and only when the message
                    // carries a url.
                    CommonUtils.shareRoom(getActivity, roomInfo, chatMsg.url, "庆典结束", 2)
                    LogUtil2.errorWithTag(TAG, "庆典结束")
                }
            }

            "31", "33", "34", "35" , "36" -> {
               // Five message types share this branch; a null toast shows nothing.
               var toast = chatMsg.toast
                if (toast != null) {
                    ToastUtils2.showShortToast(toast)
                }
            }
            "32" -> {
                val partyLiveData = chatMsg.partyLiveData
                // Playback needs both a stream list and an activity that is neither finishing nor
                // destroyed.
                if (partyLiveData?.streamRes != null && getActivity != null && !getActivity.isFinishing && !getActivity.isDestroyed) {
                    playVideo(partyLiveData.streamRes)
                }
            }
        }
    }

    //将庆典类型转换为边框类型后广播
    private fun showBorder(party_type: Int) {
        // Maps a party type to a border type and broadcasts it under "action_show_border" with key
        // "party_type". For example, party type 5 becomes 3 and party type 3 becomes 2; anything
        // outside 1 to 5, including -1, becomes -1.
        var party_type = party_type
        party_type = when (party_type) {
            1, 2 -> 1
            3 -> 2
            4, 5 -> 3
            else -> -1
        }
        // Listeners receive the border type in a Bundle, never the original party type.
        val bundle = Bundle()
        bundle.putInt("party_type", party_type)
        EventBus.getInstance().post("action_show_border", bundle)
    }

    /**
     * Loads a border clip into the view. The name is passed as both the first and third argument
     * of loadFromUrlWithPath.
     */
    private fun loadBorderVideo(
        mAlphaVideoView: FrameImageView?,
        url: String,
        name: String
    ) {
        if (mAlphaVideoView != null) {
            mAlphaVideoView.loadFromUrlWithPath(name, url, name)
        }
    }

    /**
     * Holds the shared instance and the network helpers, which can be called without an instance.
     */
    companion object {
        const val TAG = "CelebrationParty"
        /**
         * SYNCHRONIZED mode ensures that concurrent first calls still create only one manager.
         */
        val instance: CelebrationPartyManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CelebrationPartyManager()
        }

        /**
         * Reports a click for the given party id; the result is only logged, and no callback is
         * invoked.
         */
        fun addClickNum(partyId: String) {
            val params = NSRequestParams()
            params.put("party_id", partyId)
            ApiHttpClient.getInstance().getWithParams(
                "https://www.live-app.example/activity/activity_2022CelebrateParty/addClickNum", params,
                object :
                    JsonHttpResponseHandler<BaseResultInfo?>() {
                    override fun onSuccess(
                        statusCode: Int,
                        responseString: String?,
                        message: String?,
                        response: BaseResultInfo?
                    ) {
                        LogUtil2.errorWithTag(
                            TAG,
                            "--------message$message"
                        )
                    }

                    override fun onFailure(statusCode: Int, errorMsg: String?) {
                        LogUtil2.errorWithTag(TAG, "errorMsg$errorMsg")
                    }
                })
        }

        /**
         * Sends the token when a user is logged in; success is called only when the response
         * contains data, and failures are only logged.
         */
        fun getLastOtherMsg(success: (PartyLastMsg) -> Unit) {
            val params = NSRequestParams()
            val userInfo = AppGlobals.userInfo
            if (userInfo != null) {
                params.put("token", userInfo.token)
            }
            ApiHttpClient.getInstance().getWithParams(
                "https://www.live-app.example/activity/activity_2022CelebrateParty/getLastOtherMsgInfo", params,
                object :
                    JsonHttpResponseHandler<BaseLastInfo?>() {
                    override fun onSuccess(
                        statusCode: Int,
                        responseString: String?,
                        message: String?,
                        response: BaseLastInfo?
                    ) {
                        response?.data?.let {
                            success(it)
                        }

                        LogUtil2.errorWithTag(
                            TAG,
                            "responseString" + responseString + "--------message" + message
                        )
                    }

                    override fun onFailure(statusCode: Int, errorMsg: String?) {
                        LogUtil2.errorWithTag(TAG, "errorMsg$errorMsg")
                    }
                })
        }

        /**
         * Looks up the advance-show state for a room; the callback receives only a non-null data
         * object.
         */
        fun fetchPartyAdvanceShow(rid: Int, success: (AdvanceShowData) -> Unit) {
            val params = NSRequestParams()
            params.put("rid", rid)
            ApiHttpClient.getInstance().getWithParams(
                "https://www.live-app.example/activity/activity_2022CelebrateParty/getPartyAdvanceShow", params,
                object :
                    JsonHttpResponseHandler<AdvanceShowBaseData?>() {
                    override fun onSuccess(
                        statusCode: Int,
                        responseString: String?,
                        message: String?,
                        response: AdvanceShowBaseData?
                    ) {
                        response?.data?.let {
                            success(it)
                        }

                        LogUtil2.errorWithTag(
                            TAG,
                            "responseString" + responseString + "--------message" + message
                        )
                    }

                    override fun onFailure(statusCode: Int, errorMsg: String?) {
                        LogUtil2.errorWithTag(TAG, "errorMsg$errorMsg")
                    }
                })
        }

        /**
         * Shows the party trailer when the advance-show flag is true; otherwise the trailer's
         * visibility is left as it is.
         */
        fun showPartyAdvance(
            roomInfo: RoomInfo?,
            partyTrailer: PartyTrailerView?,
            context: Context?,
        ) {
            // Destructures the reply by position: the first component is the show flag and the
            // third is the banner url.
            fetchPartyAdvanceShow(roomInfo?.rid ?: 0) { (bool, _, bannerUrl) ->
                if (bool ) {
                    ViewUtils2.show(partyTrailer)
                    partyTrailer?.initAnim()
                    // Each click first records the visit through setUvPv, then opens the banner
                    // url.
                    partyTrailer?.click = {
                        setUvPv()
                        CommonUtils.shareRoom(context, roomInfo, bannerUrl, "庆典", 1)
                    }
                }
            }
        }

        /**
         * Used by the instance method of the same name. success is declared nullable-typed, but it
         * is called only with non-null data, so an empty response produces no callback.
         */
        fun getRoomDressUp(rid: Int, success: ((PartyDressUpData?) -> Unit)) {
            val params = NSRequestParams()
            params.put("rid", rid)
            val userInfo = AppGlobals.userInfo
            if (userInfo != null) {
                params.put("token", userInfo.token)
            }
            ApiHttpClient.getInstance().getWithParams(
                "https://www.live-app.example/activity/activity_2022CelebrateParty/getRoomDressUp", params,
                object :
                    JsonHttpResponseHandler<BasePartyDressUpData?>() {
                    override fun onSuccess(
                        statusCode: Int,
                        responseString: String?,
                        message: String?,
                        response: BasePartyDressUpData?
                    ) {
                        response?.data?.let {
                            success(it)
                        }
                        LogUtil2.errorWithTag(
                            TAG,
                            "responseString" + responseString + "--------message" + message
                        )
                    }

                    override fun onFailure(statusCode: Int, errorMsg: String?) {
                        LogUtil2.errorWithTag(TAG, "errorMsg$errorMsg")
                    }
                })
        }

        /**
         * Returns the room's wish-score bean; loadPartyData and the "5000" branch depend on it.
         */
        fun getRoomWishScore(rid: Int, success: (CelebrationBean) -> Unit) {
            val params = NSRequestParams()
            params.put("rid", rid)
            ApiHttpClient.getInstance().getWithParams(
                "https://www.live-app.example/activity/activity_2022CelebrateParty/getRoomWishScore", params,
                object :
                    JsonHttpResponseHandler<BaseRoomWishScoreBean?>() {
                    override fun onSuccess(
                        statusCode: Int,
                        responseString: String?,
                        message: String?,
                        response: BaseRoomWishScoreBean?
                    ) {
                        response?.data?.let {
                            success(it)
                        }
                        LogUtil2.errorWithTag(
                            TAG,
                            "responseString" + responseString + "--------message" + message
                        )
                    }


                    override fun onFailure(statusCode: Int, errorMsg: String?) {
                        LogUtil2.errorWithTag(TAG, "errorMsg$errorMsg")
                    }
                })
        }

        /**
         * Unlike the other helpers, it reports failure through onError. That covers a failed
         * request, a status other than 200, and a reply without data, so each call ends in exactly
         * one callback.
         */
        fun getUserZanList(
            type: String,
            success: ((PartyDynamic) -> Unit),
            onError: () -> Unit
        ) {

            val params = NSRequestParams()
            params.put("type", type)
            val userInfo = AppGlobals.userInfo
            if (userInfo != null) {
                params.put("token", userInfo.token)
            }
            ApiHttpClient.getInstance().getWithParams(
                "https://www.live-app.example/activity/activity_2022CelebrateParty/getUserZanList", params,
                object : JsonHttpResponseHandler<BasePartyDynamic?>() {


                    override fun onSuccess(
                        statusCode: Int,
                        responseString: String?,
                        message: String?,
                        response: BasePartyDynamic?
                    ) {
                        if (statusCode == 200 && response?.data != null) {
                            success(response.data)
                        } else {
                            onError()
                        }
                        LogUtil2.errorWithTag(
                            TAG,
                            "responseString" + responseString + "--------message" + message
                        )
                    }

                    override fun onFailure(statusCode: Int, errorMsg: String?) {
                        LogUtil2.errorWithTag(TAG, "errorMsg$errorMsg")
                        onError()
                    }


                })
        }

        /**
         * success runs only for status 200; it does not look at the response body.
         */
        fun readMsg(success: () -> Unit) {
            val params = NSRequestParams()
            val userInfo = AppGlobals.userInfo
            if (userInfo != null) {
                params.put("token", userInfo.token)
            }
            ApiHttpClient.getInstance().getWithParams(
                "https://www.live-app.example/activity/activity_2022CelebrateParty/isReadMsg", params,
                object :
                    JsonHttpResponseHandler<BaseResultInfo?>() {
                    override fun onSuccess(
                        statusCode: Int,
                        responseString: String?,
                        message: String?,
                        response: BaseResultInfo?
                    ) {
                        // The status is checked even though the parsed response is not read.
                        if (statusCode == 200) {
                            success()
                        }
                        LogUtil2.errorWithTag(
                            TAG,
                            "responseString" + responseString + "--------message" + message
                        )
                    }

                    override fun onFailure(statusCode: Int, errorMsg: String?) {
                        LogUtil2.errorWithTag(TAG, "errorMsg$errorMsg")
                    }
                })
        }

        /**
         * Records a visit with the fixed type 7 and the user's token. Both results are ignored.
         */
        fun setUvPv() {
            val params = NSRequestParams()
            params.put("type", 7)
            val userInfo = AppGlobals.userInfo
            if (userInfo != null) {
                params.put("token", userInfo.token)
            }
            ApiHttpClient.getInstance().getWithParams(
                "https://www.live-app.example/activity/activity_2022CelebrateParty/setUvPv", params,
                object :
                    JsonHttpResponseHandler<BaseResultInfo?>() {

                    override fun onSuccess(
                        statusCode: Int,
                        responseString: String?,
                        message: String?,
                        response: BaseResultInfo?
                    ) {
                    }

                    override fun onFailure(statusCode: Int, errorMsg: String?) {
                    }
                })
        }

        /**
         * Loads the wish score, and shows and wires the progress view when there is an active
         * celebration type. It also reports a pending notice through onRefresh.
         */
        fun loadPartyData(
            roomInfo: RoomInfo?,
            newPartyProgressView: NewPartyProgressView?,
            context: Context?,
           onRefresh: (Boolean) -> Unit) {
            getRoomWishScore(roomInfo?.rid?: 0) {
                 // A null or non-positive celebration_type leaves the progress view untouched; it
                 // is neither shown nor hidden here.
                 if (it.celebration_type != null && it.celebration_type!! > 0
                ) {
                    ViewUtils2.show(newPartyProgressView)
                    newPartyProgressView?.setData(it)
                    // Inside this click lambda, it still refers to the wish-score bean, so the
                    // bean's own url is opened.
                    newPartyProgressView?.click={
                        CommonUtils.shareRoom(context, roomInfo, it.url, "庆典", 1)

                    }
                }
                // Here it shadows the bean and means the notice value; only 1 triggers
                // onRefresh(true), and onRefresh is never called with false.
                it.celebration_party_notice?.let {
                    if(it==1){
                        onRefresh(true)
                    }
                }

            }
        }

    }





}
