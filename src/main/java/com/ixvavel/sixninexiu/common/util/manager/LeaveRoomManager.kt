/*
 * Decides, when the user leaves a live room, whether to close it at once or first show one of two
 * retention dialogs, and keeps the process-wide state those decisions read.
 * checkAndShowLeaveDialog first runs a chain of early exits based on the user and the room. It
 * then uses two timers: an in-memory popup time paired with a list of shown anchor ids for
 * LeaveRoomDialog, and a persisted last-show time for LeaveRoomNormalDialog. LeaveRoomNormalDialog
 * also needs a list that requestShuffleRecommend must have fetched before the call.
 * clearShownRooms resets the list and the persisted time, and dismissDialogs drops the cached
 * dialogs.
 */
package com.ixvavel.sixninexiu.common.util.manager

import android.annotation.SuppressLint
import android.content.Context
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.bean.AdviseAnchorListResult
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.JumpUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ScreenUtil3
import com.ixvavel.sixninexiu.thirdfunc.voiceconnect.VoiceConnectManager
import com.ixvavel.sixninexiu.view.dialog.LeaveRoomDialog
import com.ixvavel.sixninexiu.view.dialog.LeaveRoomNormalDialog

/**
 * 退出直播间弹窗管理
 */
object LeaveRoomManager {

    /**
     * Filled asynchronously by requestShuffleRecommend and the only data source for
     * LeaveRoomNormalDialog; it stays null until a response arrives.
     */
    private var adviseAnchorResult: AdviseAnchorListResult? = null
    /**
     * Epoch milliseconds, changed only through setLastPopupTime; while it is 0 the five-minute
     * window always counts as elapsed.
     */
    private var lastPopupTime = 0L//五分钟之内
    /**
     * Stores roomInfo.artistuid values, so the once-only rule is keyed by anchor; with three
     * entries the first dialog is no longer shown until clearShownRooms empties it.
     */
    private val shownRoomIds = ArrayList<Int>()//每个房间只能展示一次
    /**
     * Built on the first time-window path and reused until dismissDialogs sets it back to null.
     */
    private var leaveRoomDialog: LeaveRoomDialog? = null
    private var leaveNormalDialog: LeaveRoomNormalDialog? = null

    /**
     * Returns true when closeLiveRoom was called here. Returns false when the room is left open:
     * after a dialog path.
     */
    fun checkAndShowLeaveDialog(context: Context, roomInfo: RoomInfo, isToast: Boolean): Boolean {

        val appConfigStore = AppConfigStore.getInstance()
        val userInfo = AppGlobals.userInfo
        if (appConfigStore.isChildrenMode) {
            //直接关闭
            JumpUtils.closeLiveRoom(isToast)
            return true
        } else {
            if ((userInfo?.wealthlevel ?: 0) >= 5) {//财富等级大于等于5 不做弹窗
                //直接关闭
                JumpUtils.closeLiveRoom(isToast)
                return true
            }
            if ((userInfo?.is_anchor ?: 0) == 1) {
                //直接关闭
                JumpUtils.closeLiveRoom(isToast)
                return true
            }
        }

        if (roomInfo.isfollow()) {
            //直接关闭
            JumpUtils.closeLiveRoom(isToast)
            LogUtil2.debug("LeaveRoomManager：关注的主播不弹出")
            return true
        }

        if (roomInfo.is_energy == 1) {
            //直接关闭
            JumpUtils.closeLiveRoom(isToast)
            LogUtil2.debug("LeaveRoomManager：正能量不弹出")
            return true
        }

        if (roomInfo.status == 0) {
            //直接关闭
            JumpUtils.closeLiveRoom(isToast)
            LogUtil2.debug("LeaveRoomManager：未开播的不弹出")
            return true
        }

        // For room type 18 only, a mic index other than 0 from VoiceConnectManager closes without
        // a dialog.
        if (roomInfo.roomType == 18) {
            var voiceInstance = VoiceConnectManager.getInstance()
            if (voiceInstance.getMicIndex() != 0) {
                //直接关闭
                JumpUtils.closeLiveRoom(isToast)
                LogUtil2.debug("LeaveRoomManager：语音房主持未上麦不展示")
                return true
            }
        }
        val lastShowTime = AppConfigStore.getInstance().getLastShowTime()
        // Example: lastPopupTime 0 gives now minus 0, far above 300000 ms, so this is true.
        val shouldShowTimeInRoom = isElapsed(lastPopupTime, 5f)
        val shouldShowDay = isElapsed(lastShowTime, 30f)

        // When this window has elapsed, LeaveRoomNormalDialog is not considered in this call.
        if (shouldShowTimeInRoom) {
            // Checked before the per-anchor check, so once three anchors are stored even a new
            // anchor closes directly.
            if (shownRoomIds.size == 3) {
                //已经弹出过三次，直接关闭
                LogUtil2.debug("LeaveRoomManager:该弹窗已经弹出过三次")
                JumpUtils.closeLiveRoom(isToast)
                return true
            }
            if (shownRoomIds.contains(roomInfo.artistuid)) {
                //当前房间已经展示过
                LogUtil2.debug("LeaveRoomManager:该弹窗已经在该直播间展示过")
                JumpUtils.closeLiveRoom(isToast)
                return true
            } else {
                if (leaveRoomDialog == null) {
                    leaveRoomDialog = LeaveRoomDialog(context, roomInfo.artistuid)
                }
                StatisticsUtil.onEventLogged("999144")
                // Shown only when width/height < 0.8, e.g. 1080/2400 = 0.45. When skipped, the
                // event is still logged and the room is closed.
                if ((ScreenUtil3.getScreenWidth(context) * 1.0 / (ScreenUtil3.getScreenHeight(context) * 1.0)).toFloat() < 0.8) {
                    leaveRoomDialog?.show()
                } else {
                    JumpUtils.closeLiveRoom(isToast)
                    return true
                }
                // Recorded only after show(); the aspect-ratio branch above returns without adding
                // the id.
                shownRoomIds.add(roomInfo.artistuid)
            }
        } else {
            if (!shouldShowDay) {
                LogUtil2.debug("LeaveRoomManager:距离上次弹窗小于30分钟")
                JumpUtils.closeLiveRoom(isToast)
                return true
            } else {
                // The local copy lets the smart cast hold, since the field is a var that the
                // response callback can reassign.
                val adviseList = adviseAnchorResult
                if (adviseList == null) {
                    //如果没数据，则直接关闭
                    JumpUtils.closeLiveRoom(isToast)
                    return true
                } else {
                    if (adviseList.code == 200) {
                        val result = adviseList.data
                        // The request asks for num 4, so a shorter list closes directly.
                        if (result.size < 4) {
                            //数量小于4的弹窗不展示
                            LogUtil2.debugWithTag("LeaveRoomManager", "数量小于4的弹窗不展示")
                            JumpUtils.closeLiveRoom(isToast)
                            return true
                        } else {
                            leaveNormalDialog = LeaveRoomNormalDialog(context, result)
                            // Same width/height < 0.8 rule as the first dialog, but here the event
                            // and the persisted time are written only after the dialog is shown.
                            if ((ScreenUtil3.getScreenWidth(context) * 1.0 / (ScreenUtil3.getScreenHeight(context) * 1.0)).toFloat() < 0.8) {
                                leaveNormalDialog?.show()
                            } else {
                                JumpUtils.closeLiveRoom(isToast)
                                return true
                            }
                            StatisticsUtil.onEventLogged("999140")
                            AppConfigStore.getInstance().setLastShowTime(System.currentTimeMillis())
                        }
                    } else {
                        JumpUtils.closeLiveRoom(isToast)
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * min is in minutes, 30 gives 1800000 ms; the comparison is strict, so exactly min minutes
     * later is not yet elapsed.
     */
    private fun isElapsed(lastTime: Long, min: Float): Boolean {
        return (System.currentTimeMillis() - lastTime > (60 * 1000) * min)
    }


    fun clearShownRooms() {
        shownRoomIds.clear()
        // Writing 0 makes the 30-minute check pass on the next call.
        AppConfigStore.getInstance().setLastShowTime(0)
    }

    /**
     * Nulls both fields so the next call builds fresh dialogs.
     */
    fun dismissDialogs() {
        leaveRoomDialog?.dismiss()
        leaveRoomDialog = null
        leaveNormalDialog?.dismiss()
        leaveNormalDialog = null
    }


    fun getLastPopupTime(): Long {
        return lastPopupTime
    }

    fun setLastPopupTime(time: Long) {
        this.lastPopupTime = time
    }

    /**
     * 随机推荐可能喜欢的主播
     */
    fun requestShuffleRecommend(roomType: Int?, rid: String?) {
        // Asks for four recommendations; the result is stored, not returned, and read later by
        // checkAndShowLeaveDialog.
        var nsParams = NSRequestParams()
        nsParams.put("roomType", roomType)
        nsParams.put("rid", rid)
        nsParams.put("num", 4)
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/v2/main/shuffleRecommendCloseRoom",
            nsParams,
            object : JsonHttpResponseHandler<AdviseAnchorListResult>() {
                @SuppressLint("LongLogTag")
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: AdviseAnchorListResult?
                ) {
                    // Stores the response as given, including null, replacing any earlier list; a
                    // failure leaves the earlier list in place.
                    adviseAnchorResult = response
                }

                @SuppressLint("LongLogTag")
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                }
            })
    }

}
