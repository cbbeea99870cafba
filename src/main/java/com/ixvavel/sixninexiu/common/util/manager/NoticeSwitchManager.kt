/*
 * Reports to the server whether the system allows this app's notifications, and stores the
 * reported state in AppConfigStore so the same state is not sent twice. syncNoticeSwitch reads the
 * system setting and compares it with the stored push-notify value. A stored 1 matches enabled and
 * a stored 2 matches disabled, while any other value never matches. On a mismatch it sends
 * notice_switch as 1 or 0. NoticeStatusCallback then writes 1 or 2 to the store after an HTTP 200
 * response.
 */
package com.ixvavel.sixninexiu.common.util.manager

import androidx.core.app.NotificationManagerCompat
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.activity.DressUpActivity
import com.ixvavel.sixninexiu.bean.BaseRoomBgBean
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import okhttp3.Call

class NoticeSwitchManager {

    private var notificationManager: NotificationManagerCompat? = null

    companion object {

        private var instance: NoticeSwitchManager? = null

        private fun createInstance(): NoticeSwitchManager? {
            if (instance == null) {
                setInstance(NoticeSwitchManager())
            }
            return instance
        }

        private fun setInstance(manager: NoticeSwitchManager) {
            instance = manager
        }

        /**
         * Synchronized, so concurrent first callers still share one instance.
         */
        @Synchronized
        fun getInstance(): NoticeSwitchManager {
            return createInstance()!!
        }
    }

    fun syncNoticeSwitch() {
        // Without a logged-in user, nothing is checked or sent.
        if (AppGlobals.userInfo == null) return
        notificationManager = NotificationManagerCompat.from(AppGlobals.context)
        val noticeStatus = if (notificationManager?.areNotificationsEnabled() == true) 1 else 0

        val appConfig = AppConfigStore.getInstance()
        val pushSwitchStatus = appConfig.getPushNotify()

        // Skip the request when the stored status already matches the system setting
        if (pushSwitchStatus != 0) {
            if (noticeStatus == 1) {
                if (pushSwitchStatus == 1) return
            } else {
                if (pushSwitchStatus == 2) return
            }
        }
        // The flag is captured now, so the callback stores the value that was actually sent, even
        // if the setting changes before the response arrives.
        val handler = NoticeStatusCallback(noticeStatus != 0)
        val requestParams = NSRequestParams()
        requestParams.put("notice_switch", noticeStatus)
        val call: Call = ApiHttpClient.getInstance().getWithParams("https://api.live-service.example/user/setNoticeStatus", requestParams, handler)
        // Registers the call with HttpHelper under DressUpActivity's class.
        HttpHelper.getInstance().addCall(DressUpActivity::class.java, call)
    }

    class NoticeStatusCallback(private val enabled: Boolean) : JsonHttpResponseHandler<BaseRoomBgBean>() {

        /**
         * A failure leaves the stored value as it was, so the next sync sends the request again.
         */
        override fun onFailure(statusCode: Int, errorMsg: String?) {
        }

        override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseRoomBgBean?) {
            // Only a 200 status updates the store. This callback writes only 1 or 2, never 0.
            if (statusCode == 200) {
                val appConfig = AppConfigStore.getInstance()
                appConfig.setPushNotify(if (enabled) 1 else 2)
            }
        }


    }
}
