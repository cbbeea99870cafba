/*
 * Builds the chat settings screen: a clear-history action, plus rows that each open a settings
 * page hosted in SubPageActivity. Clearing goes through a confirmation dialog. Its confirm
 * callback fetches one page of conversations from the IM SDK, deletes each one both in the SDK and
 * in the UI kit's conversation list, then shows a toast and closes the host activity. The other
 * rows log an event and call startSettingPage, which chooses the page to open and the "type" extra
 * to pass. The push row is shown only to anchors.
 */
package com.ixvavel.sixninexiu.fragment.tencentim

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.SubPageActivity
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.fragment.LazyLoadFragment
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit

class TimSettingFragment : LazyLoadFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the shared title bar text for this screen.
        val view = requireView().findViewById<TextView>(R.id.title)
        view?.run {
            text = "设置"
        }

        val tvClean = requireView().findViewById<TextView>(R.id.tim_setting_tv_clearrecord)
        tvClean?.run {
            setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    // Nothing happens without a host activity, not even the event log. The dialog
                    // needs that activity to be created.
                    var activity = this@TimSettingFragment.getHostActivity() ?: return
                    StatisticsUtil.onEventLogged("999040")

                    var dlg = CurrencyDialog.create(activity)
                    dlg?.run {
                        var dlg = dlg.setTitleText("将删除所有你与个人、主播的聊天记录")
                        dlg?.run {
                            dlg.setOnClickCallback(object : BaseDialog.OnClickCallback {
                                override fun onClickType(type: Int) {
                                    // Only callback type 2 starts clearing, and any other type
                                    // leaves everything as it is.
                                    if (type == 2) {
                                        // Requests conversations starting at sequence 0 with a
                                        // count of 100. Only the conversations returned in this
                                        // single page are deleted.
                                        V2TIMManager.getConversationManager().getConversationList(0, 100, object : V2TIMValueCallback<V2TIMConversationResult?> {
                                            override fun onSuccess(v2TIMConversationResult: V2TIMConversationResult?) {

                                                if (v2TIMConversationResult != null) {
                                                    if (v2TIMConversationResult.conversationList != null && v2TIMConversationResult.conversationList.size > 0) {


                                                        // Each conversation is removed twice: once through
                                                        // the SDK's conversation manager and once from the
                                                        // UI kit's in-memory list. Removing it from both
                                                        // keeps the visible list consistent with the SDK.
                                                        for (conv in v2TIMConversationResult.conversationList) {

                                                            // 只删除一条会话
                                                            V2TIMManager.getConversationManager().deleteConversation(conv.conversationID, object : V2TIMCallback {
                                                                // The per-conversation callbacks are empty, so a
                                                                // failed deletion is neither reported nor retried.
                                                                override fun onSuccess() {
                                                                }

                                                                override fun onError(code: Int, desc: String?) {
                                                                }
                                                            })

                                                            // 删除视图层ui
                                                            ConversationManagerKit.getInstance().deleteConversation(conv.conversationID,false);
                                                        }
                                                    }
                                                }

                                                // The success toast appears even when the list was
                                                // null or empty. It is shown right after the
                                                // deletions are issued, without waiting for their
                                                // callbacks.
                                                ToastUtils2.showToastMessage("清空会话成功了")

                                                // Closes the host activity once clearing has been
                                                // issued, and returns quietly if it is already gone.
                                                var activity = this@TimSettingFragment.getHostActivity() ?: return
                                                activity.finish()
                                            }

                                            // If fetching the list fails, nothing is deleted and
                                            // no message is shown, and the screen stays open.
                                            override fun onError(code: Int, desc: String?) {
                                            }
                                        })
                                    }
                                }

                            })
                        }
                    }
                }
            })
        }

        val friendLayout = requireView().findViewById<RelativeLayout>(R.id.tim_setting_rv_friendset)
        friendLayout?.run {
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // This row logs its own event, and startSettingPage(1) then logs a second one.
                    StatisticsUtil.onEventLogged("999053")
                    this@TimSettingFragment.startSettingPage(1)
                }
            })
        }

        val layout = requireView().findViewById<RelativeLayout>(R.id.tim_setting_rv_greetset)
        layout?.run {
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Like the friend row, this logs one event here and startSettingPage(2) logs
                    // another.
                    StatisticsUtil.onEventLogged("999054")
                    this@TimSettingFragment.startSettingPage(2)
                }
            })
        }

        val pushlayout = requireView().findViewById<RelativeLayout>(R.id.tim_setting_rv_greet_push_set)
        pushlayout?.run {
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The push row logs nothing and opens the greeting settings page through type
                    // 4.
                    this@TimSettingFragment.startSettingPage(4)
                }
            })
        }

        var userinfo = AppGlobals.userInfo
        // The push row is visible only for anchors. A null user or a non-anchor gets View.GONE,
        // and its click listener stays attached either way.
        if(userinfo != null && userinfo!!.getIs_anchor() == 1){
            val pushlayout = requireView().findViewById<RelativeLayout>(R.id.tim_setting_rv_greet_push_set)
            pushlayout?.run {
                visibility = View.VISIBLE
            }
        }else{
            val pushlayout = requireView().findViewById<RelativeLayout>(R.id.tim_setting_rv_greet_push_set)
            pushlayout?.run {
                visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Types 1 and 2 log an extra event each. Type 4 opens TimGreetSettingFragment. Types 1, 2 and
     * any other value except 3 open PrivateSettingFragment.
     */
    private fun startSettingPage(type: Int) {
        when (type) {
            1 -> {
                StatisticsUtil.onEventLogged("999039")
            }
            2 -> {
                StatisticsUtil.onEventLogged("999043")
            }
            else -> {
            }
        }
        // type 3 opens no page
        if (type != 3) {
            val intent = Intent(this@TimSettingFragment.getHostActivity(), SubPageActivity::class.java)
            if (type == 4) {
                // SubPageActivity receives the fragment class under the "CLASSFRAMENT" key as it
                // stands.
                intent.putExtra("CLASSFRAMENT", TimGreetSettingFragment::class.java)
            } else {
                intent.putExtra("CLASSFRAMENT", PrivateSettingFragment::class.java)
            }
            val bundle = Bundle()
            // The type travels as an extra so that the opened page can tell which setting group it
            // shows. For example, startSettingPage(2) yields PrivateSettingFragment with type 2.
            bundle.putInt("type", type)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.tim_setting_layout
    }
}
