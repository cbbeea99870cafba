/*
 * Renders a follow prompt and lets the user follow the sender named in the payload. render wires
 * the button, shows the follow state stored on the MessageInfo, then parses user.id into the
 * button's tag. A click reads that tag and calls followUser, whose success sets the message's
 * custom int to 1 and redraws through updateFollowState. Because the state lives on the
 * MessageInfo, a later render of the same message shows it as already followed.
 */
package com.ixvavel.sixninexiu.common.IM.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.json.JSONObject;

/**
 * 关注主播提示消息渲染器
 */
public class AttentionTipsRenderer {
    
    private static AttentionTipsRenderer instance;
    /**
     * Written by every render from the payload's isAnchor (0 when absent), so it holds the value
     * from the most recently rendered message.
     */
    private int isAnchor;
    
    private AttentionTipsRenderer() {}
    
    public static AttentionTipsRenderer getInstance() {
        if (instance == null) {
            synchronized (AttentionTipsRenderer.class) {
                if (instance == null) {
                    instance = new AttentionTipsRenderer();
                }
            }
        }
        return instance;
    }

    // The views and the user id are this message's own, so a later render cannot redirect the follow.
    private void followUser(MessageInfo msg, String targetUserId, TextView tv_chat_attention, TextView tvChatAttention) {
        ApiRequestManager.getInstance().followUser(targetUserId, 1, new ApiCallbacks.IntStringListener() {
            @Override
            public void onIntString(int errorNo, String errorMsg) {
                // Only code 200 marks the message as followed; any non-empty errorMsg is toasted
                // whatever the code, including on success.
                if (errorNo == 200) {
                    msg.setCustomInt(1);
                    updateFollowState(msg, tv_chat_attention, tvChatAttention);
                }

                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils2.showToastMessage(errorMsg);
                }
            }
        });
    }

    private void updateFollowState(MessageInfo msg, TextView tv_chat_attention, TextView tvChatAttention) {
        if (msg != null && tv_chat_attention != null && tvChatAttention != null) {
            // Custom int 0 means not yet followed; any other value counts as followed and hides
            // the button.
            if (msg.getCustomInt() == 0) {
                // 未关注状态
                tv_chat_attention.setText("互相关注后继续畅聊");
                tvChatAttention.setVisibility(View.VISIBLE);
            } else {
                // 已关注状态
                tv_chat_attention.setText("已关注对方");
                tvChatAttention.setVisibility(View.GONE);
            }
            tvChatAttention.requestLayout();
            tvChatAttention.invalidate();
            tv_chat_attention.requestLayout();
            tv_chat_attention.invalidate();
        }
    }

    public void render(ICustomMessageViewGroup parent, String data, Context context, MessageInfo msg) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.message_adapter_attention_tips, null, false);
        TextView tv_chat_attention = contentView.findViewById(R.id.chat_attention_content);
        TextView tvChatAttention = contentView.findViewById(R.id.btn_chat_attention); // 保存按钮引用
        tvChatAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read at click time, so it holds the id set at the end of render, not
                // the empty value present when this listener is attached.
                followUser(msg, (String) v.getTag(), tv_chat_attention, tvChatAttention);
            }
        });
        updateFollowState(msg, tv_chat_attention, tvChatAttention);
        String targetUserId = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The value is discarded, but a missing content key throws here and skips the id
            // lookup, leaving targetUserId empty.
            jsonObject.getString("content");
            // A missing user object makes optJSONObject return null, and the resulting exception
            // is caught below.
            targetUserId = jsonObject.optJSONObject("user").getString("id");
            isAnchor = jsonObject.optInt("isAnchor");
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvChatAttention.setTag(targetUserId);
        parent.addMessageItemView(contentView);
    }
}
