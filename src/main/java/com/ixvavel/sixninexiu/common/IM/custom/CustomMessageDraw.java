/*
 * Draws the body of custom instant-messaging messages into a chat row by picking a renderer from
 * the message's JSON payload. onDraw first checks the raw data string for known msgType markers
 * and hands off to a matching renderer. When no marker matches, it falls back to the element's
 * description, whose msgType dispatchCustomMessage maps to a tip, notice or link renderer. Room
 * and task data set through setLimitData, plus the adapter of the MessageLayout given at
 * construction, decide how the quick-upgrade notice is shown.
 */
package com.ixvavel.sixninexiu.common.IM.custom;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixvavel.sixninexiu.bean.LimitData;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnPersonalDynamicClick;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.json.JSONObject;

public class CustomMessageDraw implements IOnCustomMessageDrawListener {

    private Context context;

    /**
     * Read only when an InfoNtf notice is drawn; when null, the notice gets rid "0" and room type
     * 0, and its entry flag is not gated on the grade-task state.
     */
    private LimitData limitData;

    private static final String TAG = "CustomMessageDraw";

    /**
     * Used only to read the adapter's item count for InfoNtf notices; when it or its adapter is
     * null, both quick-upgrade flags stay false.
     */
    private MessageLayout messageLayout;

    public CustomMessageDraw(Context context, MessageLayout messageLayout) {
        this.context = context;
        this.messageLayout = messageLayout;
    }
    @Override
    public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo, IOnPersonalDynamicClick onPersonalDynamicClick, int listPosition,int itemPosition,int count) {
        // Only messages of element type 2 go further, since only their custom element is read
        // next.
        if (messageInfo == null || messageInfo.getTimMessage() == null || messageInfo.getTimMessage().getElemType() != 2) {
            return;
        }
        V2TIMCustomElem timCustomElem = messageInfo.getTimMessage().getCustomElem();

        if(timCustomElem == null){
            return;
        }
        // Any exception below, such as malformed JSON or a missing msgType, is swallowed, so the
        // row is left without a custom view.
        try {
            String data = new String(timCustomElem.getData());
            String description = timCustomElem.getDescription();
            LogUtil2.errorWithTag(TAG, "CustomMessageDraw: " + new String(timCustomElem.getData()));

            LogUtil2.debugWithTag("CustomDynamicChatMsgDrawTest : ",data);
            // The substring test is a cheap filter and the parsed msgType confirms it; if the
            // substring appears but msgType differs, control falls through to the second chain
            // instead of returning.
            if (!TextUtils.isEmpty(data) && data.contains("msgType") && data.contains("jximCustomFace")){
                JSONObject jsonTypeObj = new JSONObject(data);
                if (!TextUtils.isEmpty(jsonTypeObj.optString("msgType")) && TextUtils.equals(jsonTypeObj.optString("msgType"), "jximCustomFace")) {
                    CustomFaceRenderer.getInstance().render(parent, data, context, messageInfo);
                    return;
                }
            } else if (!TextUtils.isEmpty(data) && data.contains("msgType") && data.contains("shortVideoShare")) {
                JSONObject jsonTypeObj = new JSONObject(data);
                if (!TextUtils.isEmpty(jsonTypeObj.optString("msgType")) && TextUtils.equals(jsonTypeObj.optString("msgType"),"shortVideoShare")) {
                    ShareVideoRenderer.getInstance().render(parent,data,context,messageInfo);
                    return;
                }
            }else if(!TextUtils.isEmpty(data) && data.contains("msgType") && data.contains("livingRoomShare")){
                JSONObject jsonTypeObj = new JSONObject(data);
                if (!TextUtils.isEmpty(jsonTypeObj.optString("msgType")) && TextUtils.equals(jsonTypeObj.optString("msgType"),"livingRoomShare")) {
                    ShareLiveRenderer.getInstance().render(parent,data,context,messageInfo);
                    return;
                }
            }else if(!TextUtils.isEmpty(data) && data.contains("msgType") && data.contains("jximCustomTopic")){//话题文本消息
                JSONObject jsonTypeObj = new JSONObject(data);
                if (!TextUtils.isEmpty(jsonTypeObj.optString("msgType")) && TextUtils.equals(jsonTypeObj.optString("msgType"),"jximCustomTopic")) {
                    TextMessageRenderer.getInstance().render(parent,data,context,messageInfo);
                    return;
                }
            }
            // The jiHu test comes first, so a payload containing both msgType and jiHu draws
            // nothing here, even if it also mentions a later type.
            if (!TextUtils.isEmpty(data) && data.contains("msgType") && data.contains("jiHu")){//jiHu消息不在此绘制
            }else if(!TextUtils.isEmpty(data) && data.contains("msgType") && data.contains("dynamicShare")){//动态转发消息
                JSONObject json = new JSONObject(data);
                String msgType = json.optString("msgType");
                // If the substring matched but msgType is something else, nothing is drawn and the
                // description is not tried.
                if (!TextUtils.isEmpty(msgType) && TextUtils.equals(msgType,"dynamicShare")) {
                    CustomDynamicChatMsgDraw.Companion.getInstance().drawMessage(context,parent,data,messageInfo);
                }
            }else if(!TextUtils.isEmpty(data) && data.contains("msgType") && data.contains("loc_dynamic")){
                // The parse only makes invalid JSON throw; msgType is not compared, so any payload
                // mentioning loc_dynamic goes to this drawer.
                JSONObject jsonObject = new JSONObject(data);
                CustomLocDynamicChatMsgDraw.Companion.getInstance().draw(context,parent,data,messageInfo,onPersonalDynamicClick);
            }else if(!TextUtils.isEmpty(data) && data.contains("msgType") && data.contains("loc_personalinfo")){//用户信息分享
                JSONObject jsonObject = new JSONObject(data);
                CustomLocPersonalInfoChatMsgDraw.Companion.getINSTANCE().buildView(context,parent,data,messageInfo,listPosition,itemPosition);
            }else if (!TextUtils.isEmpty(description)) {
                // Reached only when the data matched no branch; getString throws when msgType is
                // absent, which ends drawing silently.
                JSONObject json = new JSONObject(description);
                String msg_type = json.getString("msgType");
                dispatchCustomMessage(parent, msg_type, description, messageInfo,count);
                Log.e(TAG,description);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Dispatches on msgType taken from the description. Types that match no branch add nothing to
     * the row.
     */
    private void dispatchCustomMessage(ICustomMessageViewGroup parent, String msgType, String description, MessageInfo messageInfo, int count) {
        if (TextUtils.isEmpty(description)) {
            return;
        }
        if (TextUtils.equals(msgType, "CardMsg")) {
            FriendRequestTipsRenderer.getInstance().render(parent, description, context, messageInfo);
        } else if (TextUtils.equals(msgType, "BtnMsg")) {
            AttentionTipsRenderer.getInstance().render(parent, description, context, messageInfo);
        } else if (TextUtils.equals(msgType, "InfoNtf")) {
            try {
                JSONObject json = new JSONObject(description);
                // getString throws when content is missing, so the catch below skips the notice
                // entirely.
                String content = json.getString("content");
                // A missing msgLimit reads as -1, so it behaves like any value other than 1.
                int msgLimit = json.optInt("msgLimit",-1);
                // The flags depend on whether this row is the adapter's last item. With 10 items
                // and count 9: msgLimit 1 gives showQuickUp and showQuickUpEntry both true; any
                // other msgLimit gives showQuickUp true and no entry. On an earlier row,
                // showQuickUp is true unless msgLimit is 1.
                boolean showQuickUp = false;
                boolean showQuickUpEntry = false;
                if(messageLayout!=null){
                    MessageListAdapter adapter = (MessageListAdapter) messageLayout.getAdapter();
                    if(adapter!=null){
                        int itemCount = adapter.getItemCount();
                        if(count == itemCount-1){
                            showQuickUp = true;
                            if(msgLimit == 1){
                                showQuickUpEntry = true;
                            }
                        }else{
                            if(msgLimit != 1){
                                showQuickUp = true;
                            }
                        }
                    }
                }
                // A new view is built on every draw, not reused across rows.
                CustomQuickUpgradeMsgDraw customQuickUpgradeMsgDraw = new CustomQuickUpgradeMsgDraw(context);
                if(limitData!=null){
                    // With limit data present, the entry also requires a grade-task state of 1.
                    customQuickUpgradeMsgDraw.bindMessage(context, TextUtils.isEmpty(content)?"":content,limitData.getRid(),limitData.getRoomType(),showQuickUp
                            ,limitData.getGradeTaskState() == 1 && showQuickUpEntry);
                }else{
                    customQuickUpgradeMsgDraw.bindMessage(context, TextUtils.isEmpty(content)?"":content,"0",0,showQuickUp,showQuickUpEntry);
                }
                parent.addMessageItemView(customQuickUpgradeMsgDraw);
            }catch (Exception e){

            }
        } else if (TextUtils.equals(msgType, "AddMsg")) {
            // The row is rendered first, then the same message is posted on the event bus under
            // this action name for other listeners.
            NullMessageRenderer.getInstance().render(parent, description, context, messageInfo);
            Bundle arguments = new Bundle();
            arguments.putSerializable("messageInfo",messageInfo);
            EventBus.getInstance().sendEvent("action_addmsg_messageaddfriends", 1048581,arguments);
        }else if(TextUtils.equals(msgType,"ActionMsg")){//特定自定义消息
            Log.e(TAG,"ActionMsg: "+messageInfo.toString());
             AddFriendLinkRenderer.getInstance().render(parent,description,context,messageInfo);
        }
    }

    public LimitData getLimitData() {
        return limitData;
    }

    /**
     * Must be set before rows are drawn, because onDraw reads it at draw time and does not redraw
     * when it changes.
     */
    public void setLimitData(LimitData limitData) {
        this.limitData = limitData;
    }
}
