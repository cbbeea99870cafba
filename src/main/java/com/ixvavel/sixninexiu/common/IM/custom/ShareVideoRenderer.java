/*
 * Renders a shared video card with cover, title, author nickname and avatar from the JSON payload.
 * Title and nickname are set before the avatar, which follows the same rule as the live share
 * card: with TUIKit.avoid_user equal to 1 it comes from Utils.getImHeadByNumber using the last two
 * characters of the message's IM user ID, otherwise from authorHeadUrl. Payload errors are printed
 * and the card is still added as message content.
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
 * 视频分享自定义消息渲染器
 */
public class ShareVideoRenderer {
    
    private static ShareVideoRenderer instance;
    
    /**
     * Returns the shared renderer, created once under the class lock.
     */
    public static ShareVideoRenderer getInstance() {
        if (instance == null) {
            synchronized (ShareVideoRenderer.class) {
                if (instance == null) {
                    instance = new ShareVideoRenderer();
                }
            }
        }
        return instance;
    }
    
    public void render(ICustomMessageViewGroup parent, String data, Context context, MessageInfo msg) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_custom_share_video_msg, null, false);
        ImageView iv_cover = (ImageView) contentView.findViewById(R.id.iv_cover);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        ImageView iv_head = (ImageView) contentView.findViewById(R.id.iv_head);
        TextView tv_nickname = (TextView) contentView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_nickname);
        try {
            JSONObject jsonObject = new JSONObject(data);
            String imageUrl = jsonObject.optString("imageUrl");
            String videoTitle = jsonObject.optString("videoTitle");
            String authorHeadUrl = jsonObject.optString("authorHeadUrl");
            String nickName = jsonObject.optString("nickName");
            GlideEngine.loadCornerImage(iv_cover, imageUrl, null);

            // A missing title or nickname clears the view's text.
            tv_title.setText(TextUtils.isEmpty(videoTitle) ? "" : videoTitle);
            tv_nickname.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
            if (TUIKit.avoid_user == 1){
                try {
                    String imUserId = msg.getTimMessage().getUserID();
                    // Example: an ID of "abc42" yields "42"; an ID of two or fewer characters
                    // falls to authorHeadUrl.
                    if (!TextUtils.isEmpty(imUserId) && imUserId.length() > 2){
                        String pn2 = imUserId.substring(imUserId.length() - 2);
                        String headUrl = Utils.getImHeadByNumber(pn2);
                        GlideImageLoader.loadDefaultHeadImage(context, headUrl, iv_head);
                    }else {
                        // Unlike the live card, authorHeadUrl is passed without an emptiness
                        // check, so an empty URL still reaches loadDefaultHeadImage.
                        GlideImageLoader.loadDefaultHeadImage(context, authorHeadUrl, iv_head);
                    }
                }catch (Exception e){
                    GlideImageLoader.loadDefaultHeadImage(context, authorHeadUrl, iv_head);
                }
            }else{
                GlideImageLoader.loadDefaultHeadImage(context, authorHeadUrl, iv_head);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        parent.addMessageContentView(contentView);
    }
}
