/*
 * Renders an incoming friend request with ignore and agree buttons and sends the user's choice to
 * the server. render parses user.id into the shared userId field, then updateButtonState either
 * arms both buttons, when the message's custom int is 0, or dims and disables them. Accepting goes
 * through ApiRequestManager and, on success, marks a fixed C2C conversation read and broadcasts an
 * update; refusing posts srcuid through ApiHttpClient. Each outcome is stored on the MessageInfo
 * as custom int 1 (accepted) or 2 (refused), so re-rendering keeps the buttons disabled.
 */
package com.ixvavel.sixninexiu.common.IM.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.broadcast.EventDispatcher;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.NSHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.NoticeEvent;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.json.JSONObject;

/**
 * 好友申请提示消息渲染器
 */
public class FriendRequestTipsRenderer {
    
    private static FriendRequestTipsRenderer instance;
    /**
     * One field shared by every message this singleton renders; render overwrites it, and each
     * button click restores its own message's id before a request reads it.
     */
    private String userId="";
    private String tempUid;
    
    private FriendRequestTipsRenderer() {}
    
    /**
     * Lazily creates the shared renderer; the inner null check under the class lock keeps a second
     * thread from building another.
     */
    public static FriendRequestTipsRenderer getInstance() {
        if (instance == null) {
            synchronized (FriendRequestTipsRenderer.class) {
                if (instance == null) {
                    instance = new FriendRequestTipsRenderer();
                }
            }
        }
        return instance;
    }

    private void acceptFriendRequest(MessageInfo msg, TextView tv_chat_add_friend_ignore, TextView tv_chat_add_friend_agree) {
        ApiRequestManager.getInstance().acceptFriendRequest(userId, new ApiCallbacks.IntStringListener() {
            @Override
            public void onIntString(int errorNo, String errorMsg) {
                // Codes 200 and 403, or a message saying the two are already friends, all count as
                // accepted.
                if (errorNo == 200 || errorNo == 403 || errorMsg.contains("双方已经是好友了")){
                    msg.setCustomInt(1);
                    updateButtonState(msg, tv_chat_add_friend_ignore, tv_chat_add_friend_agree);
                    // Only after acceptance are the C2C messages with the fixed user ID "200000"
                    // marked read; the stored notice and the event follow only if that call
                    // succeeds, and a failure is ignored.
                    V2TIMManager.getMessageManager().markC2CMessageAsRead("200000", new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            NoticeEvent event = new NoticeEvent(2, "", ",", "", 0L, true);
                            AppPreferences.getInstance().setTencentFriendApply(new Gson().toJson(event));
                            EventDispatcher.getInstance().sendEvent("action_upload_friendread", 1048581, null);

                        }

                        @Override
                        public void onError(int code, String desc) {

                        }
                    });
                }

                // The server message is toasted on every reply, accepted or not.
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils2.showToastMessage(errorMsg);
                }
            }
        });
    }

    private void refuseFriendRequest(MessageInfo msg, TextView tv_chat_add_friend_ignore, TextView tv_chat_add_friend_agree) {
        NSRequestParams params = new NSRequestParams();
        params.put("srcuid", userId);
        ApiHttpClient.getInstance().postWithParams("https://api.liveapp.example/tcmsg/tim/refuseFriendRequest", params, new NSHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String statusMsg, String errMsg, BaseResultInfo data) {
                if (statusCode == 200) {
                    // Refusal stores 2; unlike acceptance, no conversation is marked read.
                    msg.setCustomInt(2);
                    updateButtonState(msg, tv_chat_add_friend_ignore, tv_chat_add_friend_agree);
                    EventDispatcher.getInstance().sendEvent("action_upload_friendread", 1048581, null);
                } else {
                    if (!TextUtils.isEmpty(errMsg)) {
                        // An already-friends reply is handled the same as a successful refusal;
                        // any other message is toasted.
                        if (errMsg.contains("双方已经是好友了")){
                            msg.setCustomInt(2);
                            updateButtonState(msg, tv_chat_add_friend_ignore, tv_chat_add_friend_agree);
                            EventDispatcher.getInstance().sendEvent("action_upload_friendread", 1048581, null);
                        }else {
                            ToastUtils2.showToastMessage(errMsg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Network failures only toast; the message state and buttons stay as they were.
                if (!TextUtils.isEmpty(strMsg)) {
                    ToastUtils2.showToastMessage(strMsg);
                }
            }

        });
    }

    private void updateButtonState(MessageInfo msg, TextView tv_chat_add_friend_ignore, TextView tv_chat_add_friend_agree) {
        if (msg != null && tv_chat_add_friend_ignore != null && tv_chat_add_friend_agree != null) {
            if (msg.getCustomInt() == 0) {
                // Captures this message's id now, because the shared userId is overwritten when
                // other messages render; each click copies it back before the request, which reads
                // the field.
                final String uid = userId;
                tv_chat_add_friend_ignore.setTextColor(Color.parseColor("#6C87B7"));
                tv_chat_add_friend_agree.setTextColor(Color.parseColor("#FF648A"));
                tv_chat_add_friend_ignore.setEnabled(true);
                tv_chat_add_friend_agree.setEnabled(true);
                tv_chat_add_friend_ignore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userId = uid;
                        if (!TextUtils.isEmpty(userId)){
                            refuseFriendRequest(msg, tv_chat_add_friend_ignore, tv_chat_add_friend_agree);
                        }
                    }
                });

                tv_chat_add_friend_agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userId = uid;
                        if (!TextUtils.isEmpty(userId)){
                            acceptFriendRequest(msg, tv_chat_add_friend_ignore, tv_chat_add_friend_agree);
                        }                    }
                });
            }else {
                // The 4D alpha prefix is 77 of 255, about 30 percent, so disabled buttons show the
                // same hues faded.
                tv_chat_add_friend_ignore.setTextColor(Color.parseColor("#4D6C87B7"));
                tv_chat_add_friend_agree.setTextColor(Color.parseColor("#4DFF648A"));
                tv_chat_add_friend_ignore.setEnabled(false);
                tv_chat_add_friend_agree.setEnabled(false);
            }
        }
    }

    public void render(ICustomMessageViewGroup parent, String data, Context context, MessageInfo msg) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.message_adapter_add_friend_tips, null, false);
        TextView tv_chat_content = contentView.findViewById(R.id.chat_add_friend_content);
        TextView tv_chat_add_friend_ignore = contentView.findViewById(R.id.tv_chat_add_friend_ignore);
        TextView tv_chat_add_friend_agree = contentView.findViewById(R.id.tv_chat_add_friend_agree);
        try {
            JSONObject jsonObject = new JSONObject(data);
            String content = jsonObject.getString("content");
            // Must run before updateButtonState below, which captures userId into the click
            // handlers.
            userId = jsonObject.optJSONObject("user").getString("id");

            // An empty content leaves the layout's default text.
            if (!TextUtils.isEmpty(content)){
                tv_chat_content.setText(content);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        updateButtonState(msg, tv_chat_add_friend_ignore, tv_chat_add_friend_agree);
        parent.addMessageContentView(contentView);
    }
}
