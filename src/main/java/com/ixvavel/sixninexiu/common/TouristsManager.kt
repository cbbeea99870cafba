/*
 * Visitor and teenager-mode helpers kept as process-wide state. Two POST requests send and verify
 * an SMS code, a GET reports visitor state, and a guide popup is shown to logged-out users. A
 * single notification dialog is held in notificationDialog, so a new one replaces the old.
 * Entering teenager mode stores the password, enables the mode, notifies listeners and leaves only
 * the teenager list screen open. lastCheckTime and timeoutMillis together decide isVerifyExpired.
 */
package com.ixvavel.sixninexiu.common

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.TeenagersListActivity
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.floatroom.FloatManager
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.ForegroundActivityManager
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.TeensModeManager
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.view.AnchoredPopup
import com.ixvavel.sixninexiu.view.dialog.TeenagersDialog
import com.ixvavel.sixninexiu.view.dialog.TeenagersModeDialog

object TouristsManager {

    const val LOG_TAG = "TouristsAndTeenagers"
    const val VISITOR_APP_ID = "66771"
    const val VISITOR_SECRET_ID = "80523559"
    /**
     * Read once when the object is first initialized. Later changes to the stored config are not
     * reflected here.
     */
    val surpriseGiftBagUrl: String = AppCnfSpHelper.getInstance().surpriseGiftBagUrl
    var verifyCode: String = ""
    var isGuideEnabled = true
    var isTeenagerModeShown = false // 青少年模式弹框是否已显示
    /**
     * Milliseconds, compared against the elapsed time since lastCheckTime in isVerifyExpired.
     */
    var timeoutMillis = 200
    var lastCheckTime = 0L
    /**
     * The only dialog this object tracks. showNotificationDialog replaces it, and
     * dismissNotificationDialog clears it.
     */
    private var notificationDialog: TeenagersDialog? = null

    /**
     * 发送短信验证码API请求
     */
    fun sendSmsCode(uid: Long, phone: String?, validate: String, onSuccess: () -> Unit) {
        val params = NSRequestParams()
        params.put("phone", phone)
        params.put("uid", uid)
        params.put("validate", validate)

        // The stored device id is sent alongside phone, uid and the validate token.
        params.put("shuMeiDeviceId", AppCnfSpHelper.getInstance().smDeviceId)
        ApiHttpClient.getInstance().postWithParams(
            "https://api.liveshow.example/useryoungsters/offsiteSendMessage",
            params,
            object : JsonHttpResponseHandler<BaseResultInfo>() {

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    LogUtil2.errorWithTag(LOG_TAG, "errorMsg$errorMsg")
                }

                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: BaseResultInfo?
                ) {
                    // onSuccess runs only for status 200. The toast below shows the server message
                    // for any status that reaches this callback.
                    if (statusCode == 200) {
                        onSuccess.invoke()
                        LogUtil2.errorWithTag(
                            LOG_TAG,
                            "responseString$responseString--------message$message"
                        )
                    }
                    // Shown even when the status is not 200, so the user still sees the server's
                    // message.
                    ToastUtils2.showShortToast(message)
                }

            })
    }

    /**
     * 验证短信验证码API
     */
    fun verifySmsCode(
        uid: Long,
        phone: String?,
        loginBefore: String?,
        mobileCode: String,
        onSuccess: () -> Unit
    ) {
        // Same handler pattern as sendSmsCode: failures are only logged and never call onSuccess.
        val params = NSRequestParams()
        params.put("phone", phone)
        params.put("uid", uid)
        params.put("mobileCode", mobileCode)
        params.put("shumeiId", AppCnfSpHelper.getInstance().smDeviceId)
        // type is always sent as 1 from this method, whatever the caller passes.
        params.put("type", 1)
        // AppGlobals.tag is sent under the imei key, as reportVisitorState also does.
        params.put("imei", AppGlobals.tag)
        params.put("loginBefore", loginBefore)
        ApiHttpClient.getInstance().postWithParams(
            "https://api.liveshow.example/useryoungsters/checkCode",
            params,
            object : JsonHttpResponseHandler<BaseResultInfo>() {

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    LogUtil2.errorWithTag(LOG_TAG, "errorMsg$errorMsg")
                }

                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: BaseResultInfo?
                ) {
                    if (statusCode == 200) {
                        onSuccess.invoke()
                        LogUtil2.errorWithTag(
                            LOG_TAG,
                            "responseString$responseString--------message$message"
                        )
                    }
                    ToastUtils2.showShortToast(message)
                }

            })
    }

    /**
     * 上报游客状态
     */
    fun reportVisitorState(type: Int) {
        val params = NSRequestParams()
        // A token is added only for a logged-in user. Visitors send just type and imei.
        if (AppGlobals.userInfo != null) {
            params.put("token", AppGlobals.userInfo?.token)
        }
        params.put("type", type)
        params.put("imei", AppGlobals.tag)
        // A GET rather than a POST. The result is only logged, and the caller gets no callback.
        ApiHttpClient.getInstance().getWithParams(
            "https://www.liveshow.example/useryoungsters/setVisitorReport",
            params,
            object : JsonHttpResponseHandler<BaseResultInfo>() {

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    LogUtil2.errorWithTag(LOG_TAG, "errorMsg$errorMsg")
                }

                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: BaseResultInfo?
                ) {
                    if (statusCode == 200) {
                        LogUtil2.errorWithTag(
                            LOG_TAG,
                            "responseString$responseString--------message$message"
                        )
                    }
                }

            })
    }

    /**
     * 显示对话指引气泡
     */
    fun showChatGuidePopup(context: Activity?, showView: View): AnchoredPopup? {
        // Returns null only for a null activity. Otherwise the popup is returned even when it was
        // never shown, and dismissPopup copes with that through its isShowing check.
        if (context != null) {
            val layout =
                LayoutInflater.from(context).inflate(R.layout.popup_chat_guide, null)
            val popup = AnchoredPopup.Builder(context)
                .setContentView(layout)
                .setTouchable(false)
                .setFocusable(false)
                .build()
            // Shown only while no user is logged in and the activity is still alive.
            if (AppGlobals.userInfo == null && !context.isFinishing && !context.isDestroyed) {
                popup.showAboveAnchor(showView)
                // Auto-dismiss after 10000 ms. The activity state is checked again because it may
                // have finished during the wait.
                layout.postDelayed({
                    if (!context.isFinishing && !context.isDestroyed) popup.dismiss()
                }, 10000)
            }
            return popup
        }

        return null
    }

    /**
     * 隐藏对话指引气泡
     */
    fun dismissPopup(commonPopupWindow: AnchoredPopup? = null) {
        // With the default null, or a popup that is not showing, this does nothing.
        if (commonPopupWindow != null && commonPopupWindow.isShowing) {
            commonPopupWindow.dismiss()
        }
    }

    fun showNotificationDialog(
        title: String?,
        content: String?,
        isShowCountDown: Boolean,
        dismiss: (() -> Unit)?
    ) {
        // With no tracked top activity, nothing is shown and the foreground check is skipped.
        val activity = ForegroundActivityManager.sharedInstance?.topActivity ?: return
        // A dialog is created only while the app is in the foreground and the top activity is not
        // finishing. Otherwise the call does nothing.
        if (ForegroundActivityManager.sharedInstance
                ?.isForeground == true && !activity.isFinishing
        ) {
            // Any dialog still showing is dismissed first, so at most one notification dialog is
            // on screen.
            if (notificationDialog != null && notificationDialog != null && notificationDialog!!.isShowing) {
                notificationDialog?.dismiss()
                notificationDialog = null
            }
            notificationDialog = TeenagersDialog(activity, isShowCountDown) {
                dismiss?.invoke()
            }
            // 非主线程时切到主线程显示
            if (Thread.currentThread() != Looper.getMainLooper().thread) {
                activity.runOnUiThread {
                    notificationDialog?.show()
                    notificationDialog?.setMsg(title, content)
                }
            } else {
                notificationDialog?.show()
                notificationDialog?.setMsg(title, content)
            }
        }
    }

    /**
     * 关闭通知弹窗
     */
    fun dismissNotificationDialog() {
        // Works when nothing is showing, because the null field makes both calls no-ops.
        LogUtil2.errorWithTag(LOG_TAG, "dismissDialogWithLifecycle")
        notificationDialog?.dismiss()
        notificationDialog = null
    }

    /**
     * 进入青少年模式
     */
    fun enterTeenagersMode(password: String, activity: Context) {
        // Order: reset the start time, schedule the timer, store the password and mode flag,
        // broadcast the state change, release the floating room, close the other activities, then
        // open the list screen.
        ZalvoTiaApplication.getInstance().lifecycleCallbacks?.appStartTime =
            System.currentTimeMillis()
        TeensModeManager.scheduleTeensTimer(activity)
        TeensModeManager.setTeensPassword(password)
        TeensModeManager.setChildrenModeEnabled(true)
        EventBus.getInstance().sendBroadcast("action_teenagers_state")
        FloatManager.releaseFloat("live_room_flat_tag", true)
        // Every activity except the teenager list type is finished before the list screen starts,
        // so the user cannot navigate back into normal screens.
        ZalvoTiaApplication.getInstance().finishActivitiesExcept(TeenagersListActivity::class.java)
        TeenagersListActivity.start(activity, false)
    }

    /**
     * 弹出青少年模式弹框
     */
    fun showTeenagersModeDialog() {
        val activity = ForegroundActivityManager.sharedInstance?.topActivity
        if (ForegroundActivityManager.sharedInstance?.isForeground == true && activity != null && !activity.isFinishing) {
            val dialog = TeenagersModeDialog(activity)
            dialog.show()
            // Set only when the dialog was actually shown. Nothing here resets it.
            isTeenagerModeShown = true
        }
    }


    /**
     * Checks length only, so "12ab56" also returns true. Because it is declared inside the object,
     * it is callable only within TouristsManager scope.
     */
    fun String.isSixDigitCode() = this.length == 6

    /**
     * Example: with lastCheckTime 1000 and current time 1250, 250 > 200 gives true. While
     * lastCheckTime is still 0, any real clock reading counts as expired.
     */
    fun isVerifyExpired() = System.currentTimeMillis() - lastCheckTime > timeoutMillis

}
