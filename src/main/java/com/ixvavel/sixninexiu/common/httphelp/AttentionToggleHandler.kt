/*
 * Turns the result of a follow or unfollow request into user feedback. On status 200 it runs the
 * optional callback, then uses wasAttention to choose between a cancel broadcast and a success
 * broadcast, and it logs the event and shows a long toast. Codes 4404 and 4405 get fixed blacklist
 * toasts, any other code shows the server message, and request failures are ignored.
 */
package com.ixvavel.sixninexiu.common.httphelp

import android.content.Context
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2

/**
 * 关注接口结果回调
 */
class AttentionToggleHandler(
        private val callback: (() -> Unit)?,
        private val wasAttention: Boolean,
        private val context: Context
) : JsonHttpResponseHandler<BaseResultInfo>() {

    /**
     * Failures are dropped silently, with no toast, no callback and no broadcast.
     */
    override fun onFailure(statusCode: Int, errorMsg: String) {}

    /**
     * wasAttention holds the state before the request, so true means this call unfollowed:
     * wasAttention=true with status 200 sends action_attention_cancel and shows the cancel toast.
     */
    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {
        when (statusCode) {
            200 -> {
                // The callback runs before the broadcast, so any listener gets the event after the
                // caller's own update.
                callback?.invoke()
                if (wasAttention) {
                    EventBus.getInstance().sendBroadcast("action_attention_cancel", 1048581, null)  //发送取消订阅事件
                    LogUtil2.errorWithTag("attention", "取消订阅接口=1：is_attention=$wasAttention")
                    ToastUtil2.showLongToast(context, "已取消关注")
                } else {
                     EventBus.getInstance().sendBroadcast("action_attention_success", 1048581, null)  //发送关注成功事件
                    LogUtil2.errorWithTag("attention", "取消订阅接口=0：is_attention=$wasAttention")
                    ToastUtil2.showLongToast(context, "关注成功")
                }
            }
            4404 -> {
                ToastUtil2.showLongToast(context, "用户在您的黑名单列表，无法关注")
            }
            4405 -> {
                ToastUtil2.showLongToast(context, "您被拉黑了，无法关注")
            }
            else -> {
                ToastUtil2.showLongToast(context, message)
            }
        }
    }
}
