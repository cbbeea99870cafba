/*
 * Routes a tap on a Tencent push notification by reading the custom content from the launching
 * intent. The content is then handled in place, signalled to an open live room, or passed to
 * MainTabActivity when no activities are recorded. The activity finishes on every path, including
 * after any Throwable, so it does not stay on screen. onNewIntent repeats the same routing for
 * later pushes.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Intent

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.ZalvoTiaCustomContentBean
import com.ixvavel.sixninexiu.broadcast.EventDispatcher
import com.ixvavel.sixninexiu.common.util.GsonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.push.tpns.TPNSManager
import com.tencent.android.tpush.XGPushManager

class TransparentPushRoutingActivity : BaseActivity(){
    override fun setContentView() {
        setContentView(R.layout.activity_transparent_push_routing)
    }

    override fun initViews() {
        super.initViews()
        setPushIntent(intent)
    }

    private fun setPushIntent(intent: Intent?) {
        //腾讯云推送
      val customContent =   XGPushManager.getCustomContentFromIntent(this, intent)
        try {
            val arrayDeque = ZalvoTiaApplication.getInstance().activityNames
            LogUtil2.debugWithTag("activityNames:", "size" + arrayDeque.size)
            // An empty activityNames means no screens are recorded as open, so the content travels
            // as the customContent extra of MainTabActivity instead of being handled here.
            if (arrayDeque.size != 0) {
                // If MBPlayLiveRoomActivity is among the open screens, the content is not parsed
                // and only the action_push_open_message action is sent.
                if (!arrayDeque.contains("MBPlayLiveRoomActivity")) {
                    initData(customContent)
                }else{
                    EventDispatcher.getInstance().sendAction("action_push_open_message")
                }
                finish()
            } else {
                val intentToMain = Intent(this, MainTabActivity::class.java)
                intentToMain.putExtra("customContent", customContent)
                startActivity(intentToMain)
                finish()
            }
        } catch (e: Throwable) {
            LogUtil2.debugWithTag("pushRouting:", "error " + e)
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setPushIntent(intent)
    }


    /**
     * 处理自定义内容后跳转
     * @param customContent
     */
    fun initData(customContent: String?) {
        // Null or empty content is ignored. Otherwise the JSON is parsed into a
        // ZalvoTiaCustomContentBean and passed to TPNSManager along with this activity.
        if (customContent != null && customContent.isNotEmpty()) {
            val customContentBean = GsonUtils.fromJson2(customContent, ZalvoTiaCustomContentBean::class.java)
            TPNSManager.handleCustomContent(this, customContentBean)
        }
    }
}
