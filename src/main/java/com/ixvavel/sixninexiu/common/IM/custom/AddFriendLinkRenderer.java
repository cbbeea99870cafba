/*
 * Renders a chat message whose JSON payload carries display text and an optional extend object.
 * When extend.msgType is "1", a blue 添加好友 label is appended to the text as HTML, and tapping the
 * text opens SubPageActivity hosting AddFriendFragment with the extend uid passed as targetUid.
 * The inflated view is added with addMessageItemView even when parsing fails, so a bad payload
 * still shows the bare layout.
 */
package com.ixvavel.sixninexiu.common.IM.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.fragment.friend.AddFriendFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.json.JSONObject;

/**
 * 添加好友链接消息渲染器
 */
public class AddFriendLinkRenderer {
    
    private static AddFriendLinkRenderer instance;
    
    /**
     * Lazily creates the one shared renderer; the second null check inside the class lock stops
     * two threads that both saw null from each building one.
     */
    public static AddFriendLinkRenderer getInstance() {
        if (instance == null) {
            synchronized (AddFriendLinkRenderer.class) {
                if (instance == null) {
                    instance = new AddFriendLinkRenderer();
                }
            }
        }
        return instance;
    }
    
    public void render(ICustomMessageViewGroup parent, String data, Context context, MessageInfo msg) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.message_info_chat_msg, null, false);
        TextView tv_chat_content = contentView.findViewById(com.velvato.crash.R.id.tv_chat_content);
        try {
            JSONObject jsonObject = new JSONObject(data);
            String content = jsonObject.getString("content");
            JSONObject extend = jsonObject.optJSONObject("extend");
            // The text is set only inside this branch, so a payload with no extend object leaves
            // the layout's default text.
            if (extend != null){
                String msgType = extend.optString("msgType");
                String uid = extend.optString("uid");

                if (!TextUtils.isEmpty(msgType)) {
                    if (TextUtils.equals(msgType, "1")){
                        // Example: content "Hi" becomes "Hi <font color='#066fff'>添加好友</font>",
                        // which Html.fromHtml below renders as Hi followed by the label in blue.
                        content = content + " <font color='#066fff'>添加好友</font>";

                        tv_chat_content.setOnClickListener(v -> {
                            //好友申请添加页面
                            if (!TextUtils.isEmpty(uid)){
                                Intent intent = new Intent(context, SubPageActivity.class);
                                intent.putExtra("CLASSFRAMENT", AddFriendFragment.class);
                                Bundle args = new Bundle();
                                args.putString("targetUid", uid);
                                intent.putExtra("bundle",args);
                                context.startActivity(intent);
                            }
                        });
                    }
                }

                tv_chat_content.setText(Html.fromHtml(content));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        parent.addMessageItemView(contentView);
    }
}
