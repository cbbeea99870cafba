/*
 * Shows a prompt when the user leaves a live room. It loads the profile of the anchor with this
 * uid into the dialog and offers close and follow buttons, and the follow button pulses shortly
 * after opening. Closing posts a close-room event and dismisses. Following calls the follow API.
 * On success it posts an attention event, turns the follow button into a full-width success button
 * with a transition, and then closes the live room and dismisses one second later. A failed or
 * unparseable profile response closes the live room at once.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.sixninexiu.tomatojy.R
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.LeaveRoomDialogUserInfo
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.net.NsOkHttpClient
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.GsonUtil
import com.ixvavel.sixninexiu.common.util.JumpUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.view.beginTransition
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.getScreenWidth
import org.json.JSONObject

/**
 * Description: 离开直播间时的关注提醒弹窗
 */
class LeaveRoomDialog(context: Context, var uid: Int) : BaseDialog(context) {

    /**
     * Assigned in initFollowAnim from initView. Because onDismiss cancels it, initView must run
     * before any dismissal, or the access throws UninitializedPropertyAccessException.
     */
    lateinit var anim: ScaleAnimation

    companion object {
        /**
         * Fraction of the screen width used for the container: a 1080 px screen gives 1080 * 0.72
         * = 777.6, truncated to 777 px.
         */
        const val DIALOG_WIDTH_PERCENT = 0.72
    }

    override fun getContentView(): Int {
        return R.layout.dialog_leave_room_more_five_min
    }

    override fun setOnBackgroundDismiss(): Boolean = false

    override fun initView() {
        super.initView()
        val width = (getScreenWidth(context) * DIALOG_WIDTH_PERCENT).toInt()
        // Runs in a posted runnable, once the view is attached. layoutParams is reassigned rather
        // than only mutated, because the setter is what requests a new layout with the new width.
        findViewById<ConstraintLayout>(R.id.cons_leave_room_dialog).post {
            findViewById<ConstraintLayout>(R.id.cons_leave_room_dialog).let {
                it.layoutParams = it.layoutParams.apply {
                    this.width = width
                }
            }
        }
        findViewById<TextView>(R.id.txt_leave_room_close).setOnClickListener(leaveRoomListener)
        findViewById<TextView>(R.id.txt_leave_room_follow).setOnClickListener(leaveRoomListener)
        initFollowAnim()
    }

    /**
     * One listener serves both buttons and dispatches on the clicked view's id.
     */
    val leaveRoomListener: View.OnClickListener = View.OnClickListener {
        when (it.id) {
            R.id.txt_leave_room_close ->
                {
                    val bundle = Bundle()
                    bundle.putInt("status", 1)
                    // Uses status 1 and the same event code 1048581 as the follow-success event
                    // below, but a different action name.
                    EventBus.getInstance().sendEvent("action_new_toclose_liveroom", 1048581, bundle)
                    dismiss()
                    StatisticsUtil.onEventLogged("999146")
                }
            R.id.txt_leave_room_follow ->
                {
                    followAnchor()
                }
        }
    }

    override fun initDatas() {
        super.initDatas()
        val client = NsOkHttpClient.getNsOkHttpClient()
        val params = NSRequestParams()
        params.put("uid", uid)
        // The typed BaseResultInfo argument is not used. The body is parsed again by hand from
        // responseString.
        client.getWithParams("https://api.liveshow.example/v2/main/getAnchorInfoCloseRoom",
                params, object : JsonHttpResponseHandler<BaseResultInfo>() {
            @SuppressLint("LongLogTag")
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {
                if (statusCode == 200) {
                    try {
                        LogUtil2.debug("leaveRoomDialog$responseString")
                        val jsonObj = JSONObject(responseString)
                        // Without a data object the views stay unfilled and the room is not
                        // closed.
                        if (jsonObj.optJSONObject("data") == null) return
                        val leaveinfo = GsonUtil.jsonTobean(jsonObj.optString("data"), LeaveRoomDialogUserInfo::class.java)
                        findViewById<TextView>(R.id.txt_leave_room_dialog_nickname).text = leaveinfo.nickname
                        findViewById<TextView>(R.id.txt_liave_room_dialog_address).text = leaveinfo.city
                        findViewById<TextView>(R.id.txt_liave_room_dialog_age).text = leaveinfo.age.toInt().toString()
                        GlideImageLoader.loadDefaultHeadImage(context, leaveinfo.headimage, findViewById<ImageView>(R.id.img_leave_room_head))
                        // The age label's background must be a GradientDrawable. Otherwise this
                        // cast throws, the catch below handles it, and the live room is closed.
                        val leaveRoomSex = findViewById<TextView>(R.id.txt_liave_room_dialog_age).background as GradientDrawable
                        // Only the string "1" selects the blue colour and male icon. Any other
                        // value, including null, gets the pink colour and female icon.
                        if (TextUtils.equals(leaveinfo.sex, "1")) {
                            leaveRoomSex.setColor(Color.parseColor("#7CA8FF"))
                            findViewById<ImageView>(R.id.img_sex).setImageResource(R.drawable.ic_person_center_man)
                        } else {
                            findViewById<ImageView>(R.id.img_sex).setImageResource(R.drawable.ic_person_center_woman)
                            leaveRoomSex.setColor(Color.parseColor("#FF6C99"))
                        }
                    } catch (e: Exception) {
                        // Any exception while parsing or binding, such as invalid JSON or a
                        // missing view, closes the live room with closeLiveRoom(false) and is only
                        // logged.
                        com.ixvavel.sixninexiu.common.util.JumpUtils.closeLiveRoom(false)
                        LogUtil2.debug("list.size=" + e.toString())
                    }

                }
            }

            @SuppressLint("LongLogTag")
            override fun onFailure(statusCode: Int, errorMsg: String?) {
                // Network failures take the same path as parse errors and close the live room.
                com.ixvavel.sixninexiu.common.util.JumpUtils.closeLiveRoom(false)
            }
        })
    }

    private fun initFollowAnim() {
        // Scales from 1.0 to 1.05 about the view's centre. repeatCount 1 plays the 350 ms run
        // twice, about 700 ms in all, and RESTART begins each run at 1.0.
        anim = ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 350
            repeatCount = 1
            repeatMode = Animation.RESTART
        }
        val handler = NsOkHttpClient.getNsOkHttpClient().mainHandler
        // Starts the pulse 500 ms after initView, posted to the HTTP client's main handler rather
        // than to the view.
        handler.postDelayed(object : Runnable {
            override fun run() {
                findViewById<TextView>(R.id.txt_leave_room_follow).startAnimation(anim)
            }
        }, 500)
    }

    /**
     * 关注主播
     */
    fun followAnchor() {
        // Follow type 1. Only errorCode 200 counts as success; any other code leaves both buttons
        // as they are and shows nothing.
        ApiRequestManager().followUser(uid.toString(), 1, object : ApiCallbacks.IntStringListener {
            override fun onIntString(errorCode: Int, resultMsg: String?) {
                if (errorCode == 200) {
                    StatisticsUtil.onEventLogged("999145")
                    followAnchorAnim()
                    val bundle = Bundle()
                    bundle.putString("followuid", uid.toString())
                    EventBus.getInstance().sendEvent("action_attention_success", 1048581, bundle)
                }
            }
        })
    }

    /**
     * Turns the dialog into its success state: it hides close, relabels follow, and stretches the
     * follow button across the container.
     */
    fun followAnchorAnim() {
        val txtFollow: TextView = findViewById(R.id.txt_leave_room_follow)
        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.txt_leave_room_close).visibility = View.GONE
        findViewById<TextView>(R.id.txt_leave_room_follow).apply {
            text = "关注成功"
        }
        txtFollow.let {
            layoutParams.endToEnd = R.id.cons_leave_room_dialog
            layoutParams.startToStart = R.id.cons_leave_room_dialog
            layoutParams.bottomMargin = context.dpToPxInt(24)
            layoutParams.marginEnd = context.dpToPxInt(16)
            layoutParams.height = context.dpToPxInt(40)
            // Container width minus 32 dp, which leaves 16 dp on each side. For example, 777 px at
            // density 3 gives 777 - 96 = 681 px.
            layoutParams.width = (findViewById<ConstraintLayout>(R.id.cons_leave_room_dialog).width - context.dpToPxInt(32))
            it.layoutParams = layoutParams
        }
        // Animates the layout change of the container, with a 500 ms duration argument.
        beginTransition(findViewById<ConstraintLayout>(R.id.cons_leave_room_dialog), 500L)
        // Leaves the success state visible for about one second, then closes the live room and
        // dismisses.
        NsOkHttpClient.getNsOkHttpClient().mainHandler.postDelayed({
            JumpUtils.closeLiveRoom(false)
            dismiss()
        }, 1000)

    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Stops the follow pulse if it is still running.
        anim.cancel()
    }
}
