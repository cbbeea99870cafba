/*
 * Shows a custom sticker message by loading the payload's faceUrl into a rounded image view and
 * adding it as the message content view. Parsing errors are printed and the layout is still added.
 */
package com.ixvavel.sixninexiu.common.IM.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.json.JSONObject;

/**
 * 自定义表情消息渲染器
 */
public class CustomFaceRenderer {
    
    private static CustomFaceRenderer instance;
    
    /**
     * Returns the single shared renderer, built under the class lock on first use.
     */
    public static CustomFaceRenderer getInstance() {
        if (instance == null) {
            synchronized (CustomFaceRenderer.class) {
                if (instance == null) {
                    instance = new CustomFaceRenderer();
                }
            }
        }
        return instance;
    }
    
    public void render(ICustomMessageViewGroup parent, String data, Context context, MessageInfo msg) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_custom_face_msg, null, false);
        ImageView iv_face = (ImageView) contentView.findViewById(R.id.iv_face);
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optString yields an empty string for a missing key, so an absent faceUrl reaches the
            // else branch, which still calls loadCornerImage for this view with an empty path.
            if (!TextUtils.isEmpty(jsonObject.optString("faceUrl"))) {
                GlideEngine.loadCornerImage(iv_face, jsonObject.optString("faceUrl"), null);
            } else {
                GlideEngine.loadCornerImage(iv_face, "", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        parent.addMessageContentView(contentView);
    }
}
