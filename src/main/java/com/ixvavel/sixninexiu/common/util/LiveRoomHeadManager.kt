/*
 * Coordinates the three header views of a live room. bindRoomInfo looks each view up in rootView
 * and hands it this manager, the chat callbacks, the room data and the orientation and room-type
 * flags. Almost every other method forwards to one of those views through a safe call, so before
 * bindRoomInfo, or after release, such calls do nothing. setUserCountText writes the viewer count
 * into the TextView also captured during binding.
 */
package com.ixvavel.sixninexiu.common.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.ContributionTopUserList
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.view.liveroom.LiveRoomHeadFirstView
import com.ixvavel.sixninexiu.view.liveroom.LiveRoomHeadSecondView
import com.ixvavel.sixninexiu.view.liveroom.LiveRoomHeadThirdView

class LiveRoomHeadManager {
    private var context: Context? = null
    private var rootView: View? = null
    private var anchorInfoView: TextView? = null
    private var secondAnchorInfoView: TextView? = null
    private var isVideoRoom: Boolean = true
    private var isLand: Boolean = false
    private var chatFragment: LiveRoomCallbacks? = null

    var firstHeadView: LiveRoomHeadFirstView? = null
    var secondHeadView: LiveRoomHeadSecondView? = null
    var thirdHeadView: LiveRoomHeadThirdView? = null


    /**
     * Read from the second view on every access, so it is null until binding and after release.
     */
    val runwayManager: RunwayManager? get() = secondHeadView?.runwayManager
    fun onActivityDestroy(activity: Activity?, rotation: Boolean) {
        firstHeadView?.playLoveFansOut(activity,rotation)

    }

    /**
     * isVideoRoom defaults to true and isLand to false, and both are only passed on to the views
     * inside bindRoomInfo.
     */
    constructor(
        chatFragment: LiveRoomCallbacks?, context: Context?, rootView: View?, isVideoRoom: Boolean = true, isLand: Boolean = false
    ) {
        this.chatFragment = chatFragment
        this.context = context
        this.rootView = rootView
        this.isVideoRoom = isVideoRoom
        this.isLand = isLand

    }

    fun setRoomId(roomId: Long) {
        firstHeadView?.setContributionRoomId(roomId)
    }

    fun setThirdHeadType(type:Int) {
        thirdHeadView?.updateBannerType(type)
    }

    fun refreshThirdHead(){
        thirdHeadView?.stopBanner()
    }

    fun setContributionTopUsers(topUserList: ContributionTopUserList) {
        firstHeadView?.updateContributionUsers(topUserList)
    }

    /**
     * A null roomInfo leaves any earlier views untouched. Each non-null call looks the views up
     * again and rebinds them. Both count fields end up referring to the same TextView.
     */
    fun bindRoomInfo(roomInfo: RoomInfo?) {
        roomInfo?.let {
            firstHeadView = rootView?.findViewById(R.id.lrh_head_first)
            firstHeadView?.setManagers(this,chatFragment)
            firstHeadView?.bindRoomInfo(it,isLand)
            secondHeadView = rootView?.findViewById(R.id.lrh_head_second)
            secondHeadView?.setupManagers(this , chatFragment)
            secondHeadView?.bindRoomInfo(it,isLand)
            thirdHeadView = rootView?.findViewById(R.id.lrh_head_third)
            thirdHeadView?.bindManagers(this,chatFragment,rootView,isVideoRoom,isLand)
            thirdHeadView?.setRoomData(it)
            anchorInfoView = rootView?.findViewById(R.id.tv_contribution_user_count)
            secondAnchorInfoView = anchorInfoView
        }
    }

    fun updateRoomInfo(roomInfo: RoomInfo?) {
        roomInfo?.let {
            firstHeadView?.updateFollowState(it)
        }
    }


    fun setFollowStatus(isFollow: Boolean) {
        firstHeadView?.setFollowChange(isFollow)
    }

    fun pauseFirstHead() {
        firstHeadView?.stopLoveFansAnimation()
    }

    fun resumeFirstHead() {
        firstHeadView?.startLoveFansAnimation()
    }

    fun showUserCard(uid: String, uName: String?) {
        firstHeadView?.updateContributionUserName(uid, uName)
    }

    /**
     * Returns false when the first view is not bound, otherwise whatever the love-fans-in
     * animation call reports.
     */
    fun consumeBackPress(rotation: Boolean):Boolean {
       val state =  firstHeadView?.playLoveFansIn(rotation)

       return state ?:false
    }

    fun refreshFirstHead() {
        firstHeadView?.setBannerLongInterval()
    }

    /**
     * Goes to updateNewHotPrice, while setCoins below goes to updateHotPrice on the same view.
     */
    fun setPopularity(coins:Long) {
        firstHeadView?.updateNewHotPrice(coins)
    }
    fun setCoins(coins:Long) {
        firstHeadView?.updateHotPrice(coins)
    }

    /**
     * Live types 8 and 10 use the second count field and all others use the first. Because binding
     * points both at the same TextView, the result is identical. A count of 1234 is passed to the
     * format string as "1234". Nothing is written once context is null.
     */
    fun setUserCountText(userCount:Int, liveType:Int) {
        if (liveType == 8 || liveType == 10) {
            if (secondAnchorInfoView != null && context != null
                && secondAnchorInfoView != null
            ) {
                secondAnchorInfoView?.setText(
                    context?.getResources()?.getString(
                        R.string.mb_liveroom_anchorinfo,
                        StringBuilder().append(userCount).toString()
                    )
                )
            }
        } else {
            if (anchorInfoView != null && context != null && anchorInfoView != null) {
                anchorInfoView?.setText(
                    context?.getResources()?.getString(
                        R.string.mb_liveroom_anchorinfo,
                        StringBuilder().append(userCount).toString()
                    )
                )
            }
        }
    }

    /**
     * Context and root view are cleared before the views are stopped and released. The count
     * TextView references are not cleared, but setUserCountText still skips because context is
     * null.
     */
    fun release() {
        chatFragment = null
        context = null
        rootView = null
        firstHeadView?.cancelAnimations()
        firstHeadView = null
        secondHeadView?.release()
        secondHeadView = null
        thirdHeadView?.release()
        thirdHeadView = null

    }
}
