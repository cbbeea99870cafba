/*
 * Sends follow and unfollow requests to the subscribe-follow endpoint and reacts to the reply with
 * toasts, event-bus actions and callbacks. Both request methods send the same two parameters: the
 * target uid as followuid, and identify derived from the current state, so the flag passed in is
 * the state before the call, not the wanted one. toggleFollow reports back through the callback
 * field set by setFollowStateCallback. toggleFollowWithUi takes its callback, views and tab index
 * as arguments, and it also updates the given TextView and sends a local broadcast. onFailure is
 * empty in both methods, so a failed request changes nothing on screen.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;

public class AttentionHelper {

    /**
     * Listener used only by toggleFollow. It stays null until setFollowStateCallback is called,
     * and while it is null the success path skips it.
     */
    private FollowStateCallback followStateCallback;

    public void setFollowStateCallback(FollowStateCallback followStateCallback) {
        this.followStateCallback = followStateCallback;
    }

    /**
     * 关注或取消关注（identify: 2 取消关注，1 关注）
     */
    public void toggleFollow(final Context context,String followuid, final boolean is_attention) {
        ApiHttpClient cilent = ApiHttpClient.getInstance();
        NSRequestParams reqParams = new NSRequestParams();
        reqParams.put("followuid", followuid);
        // The flag describes the current state, so the same call toggles it. For example,
        // is_attention true sends 2 and removes the follow, while false sends 1 and adds it.
        reqParams.put("identify", is_attention ? 2 : 1);
        cilent.getWithParams("https://api.videoshow.example/user/subscribeFollow", reqParams, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String result, String msg, BaseResultInfo response) {
                // Only 200 counts as success. The codes 4404 and 4405 each get their own
                // blocked-user toast, and any other code shows the msg returned with the reply.
                if (statusCode == 200) {
                    if (is_attention) {
                        // The action name tells listeners whether the follow was removed or added.
                        // The numeric code and the null payload are the same in both branches.
                        EventBus.getInstance().sendAction("action_attention_cancel", 1048581, null);
                        LogUtil2.errorWithTag("attention", "取消订阅接口=1：is_attention=" + is_attention);
                        ToastUtil2.showLongToast(context, "已取消关注");
                    } else {
                        EventBus.getInstance().sendAction("action_attention_success", 1048581, null);
                        LogUtil2.errorWithTag("attention", "取消订阅接口=0：is_attention=" + is_attention);
                        ToastUtil2.showLongToast(context, "关注成功");
                    }
                    // The callback receives the new state, which is the inverse of the flag passed
                    // in, so a caller can store it and pass it straight back on the next call.
                    if (followStateCallback != null) {
                        followStateCallback.onFollowChanged(!is_attention);
                    }
                } else if (statusCode == 4404) {
                    ToastUtil2.showLongToast(context, "用户在您的黑名单列表，无法关注");
                } else if (statusCode == 4405) {
                    ToastUtil2.showLongToast(context, "您被拉黑了，无法关注");
                } else {
                    ToastUtil2.showLongToast(context, msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });
    }

    /**
     * Sends the same request as toggleFollow but handles success differently: either it delegates
     * the display to mediaManager, or it sets the label, notifies callback and posts
     * action_follow_change itself. After either branch it broadcasts receiver_anchor_filter.
     * txt_state supplies the Context for every toast and for the broadcast, so it must not be
     * null.
     */
    public void toggleFollowWithUi(String uid, TextView txt_state, Boolean is_attention,
                                   LinearLayout layFans, TextView txt_fans,
                                   final GiftEffectHelper mediaManager,
                                   final FollowStateCallback callback, final int whichTab) {
        ApiHttpClient cilent = ApiHttpClient.getInstance();
        NSRequestParams reqParams = new NSRequestParams();
        reqParams.put("followuid", uid);
        reqParams.put("identify", is_attention ? 2 : 1);
        cilent.getWithParams("https://api.videoshow.example/user/subscribeFollow", reqParams, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String result, String msg, BaseResultInfo response) {
                if (statusCode == 200) {
                    // If any fans view or the manager is passed, layFans loses its click listener
                    // and setFansCount fills txt_state and txt_fans. In this branch callback is
                    // not called and no follow-change action is posted.
                    if (layFans != null || txt_fans != null || mediaManager != null) {
                        layFans.setOnClickListener(null);
                        mediaManager.setFansCount(txt_state, txt_fans);
                    } else {
                        if (is_attention) {
                            txt_state.setText("未关注");
                            callback.onFollowChanged(false);
                            Bundle data = new Bundle();
                            data.putBoolean("attention_status", false);
                            // attention_status carries the new state, false after an unfollow and
                            // true after a follow, matching the value given to the callback.
                            EventBus.getInstance().sendBundleAction("action_follow_change", data);
                            ToastUtil2.showLongToast(txt_state.getContext(), "已取消关注");
                        } else {
                            txt_state.setText("已关注");
                            callback.onFollowChanged(true);
                            Bundle data = new Bundle();
                            data.putBoolean("attention_status", true);
                            EventBus.getInstance().sendBundleAction("action_follow_change", data);
                            ToastUtil2.showLongToast(txt_state.getContext(), "关注成功");
                        }
                    }
                    // The broadcast goes through LocalBroadcastManager, so it stays inside the app
                    // process. which_tab passes the whichTab argument on to the receivers.
                    Intent intent = new Intent("receiver_anchor_filter");
                    Bundle date = new Bundle();
                    date.putInt("which_tab", whichTab);
                    intent.putExtras(date);
                    // 发送 Broadcast Action
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(txt_state.getContext()).sendBroadcast(intent);
                } else if (statusCode == 4404) {
                    // This method has no separate case for 4405, so that code falls through to the
                    // generic msg toast.
                    ToastUtil2.showLongToast(txt_state.getContext(), "用户在您的黑名单列表，无法关注");
                } else {
                    ToastUtil2.showLongToast(txt_state.getContext(), msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });
    }

    /**
     * Receives the follow state after a successful request: true when the user is now following.
     */
    public interface FollowStateCallback {
        void onFollowChanged(boolean isFollow);
    }
}
