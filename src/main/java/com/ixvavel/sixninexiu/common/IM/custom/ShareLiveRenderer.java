/*
 * Renders a shared live-stream card: cover image, host nickname and host avatar taken from the
 * JSON payload. When TUIKit.avoid_user is 1, the avatar instead comes from
 * Utils.getImHeadByNumber, keyed by the last two characters of the message's IM user ID, falling
 * back to headImageUrl if that ID is too short or reading it throws. Any JSON error is printed and
 * the partly filled card is still added.
 */
package com.ixvavel.sixninexiu.common.IM.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.Utils;

import org.json.JSONObject;

/**
 * 分享直播自定义消息渲染器
 */
public class ShareLiveRenderer {
    
    private static ShareLiveRenderer instance;
    
    /**
     * Returns the shared renderer, created once under the class lock.
     */
    public static ShareLiveRenderer getInstance() {
        if (instance == null) {
            synchronized (ShareLiveRenderer.class) {
                if (instance == null) {
                    instance = new ShareLiveRenderer();
                }
            }
        }
        return instance;
    }
    
    public void render(ICustomMessageViewGroup parent, String data, Context context, MessageInfo msg) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_custom_share_live_msg, null, false);
        ImageView iv_cover = contentView.findViewById(R.id.iv_cover);
        TextView tv_nickname = (TextView) contentView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_nickname);
        ImageView iv_anchor = (ImageView) contentView.findViewById(R.id.iv_anchor);
        try {
            JSONObject jsonObject = new JSONObject(data);
            String imageUrl = jsonObject.optString("imageUrl");
            String nickName = jsonObject.optString("nickName");
            String headImageUrl = jsonObject.optString("headImageUrl");

            if (TUIKit.avoid_user == 1){
                try {
                    String imUserId = msg.getTimMessage().getUserID();
                    // Requires more than two characters, so an ID of exactly two characters uses
                    // headImageUrl instead.
                    if (!TextUtils.isEmpty(imUserId) && imUserId.length() > 2){
                        // Example: an IM user ID of "u1008" gives "08", which getImHeadByNumber
                        // turns into the avatar URL.
                        String pn2 = imUserId.substring(imUserId.length() - 2);
                        String headUrl = Utils.getImHeadByNumber(pn2);
                        GlideImageLoader.loadDefaultHeadImage(context, headUrl, iv_anchor);
                    }else {
                        if (!TextUtils.isEmpty(headImageUrl)) {
                            GlideImageLoader.loadDefaultHeadImage(context, headImageUrl, iv_anchor);
                        }
                    }
                }catch (Exception e){
                    if (!TextUtils.isEmpty(headImageUrl)) {
                        GlideImageLoader.loadDefaultHeadImage(context, headImageUrl, iv_anchor);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(headImageUrl)) {
                    GlideImageLoader.loadDefaultHeadImage(context, headImageUrl, iv_anchor);
                }
            }
            // The cover loads whichever avatar path was taken, even when imageUrl is empty.
            GlideEngine.loadCornerImage(iv_cover, imageUrl, null);

            tv_nickname.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        parent.addMessageContentView(contentView);
    }
}
