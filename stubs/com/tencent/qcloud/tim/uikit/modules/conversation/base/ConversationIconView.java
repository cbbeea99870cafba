package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/** Stand-in for TUIKit's conversation avatar: shows the conversation's first icon url with rounded corners. */
public class ConversationIconView extends AppCompatImageView {
    private int radius;

    public ConversationIconView(Context context) {
        super(context);
    }

    public ConversationIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setConversation(ConversationInfo info) {
        List<Object> icons = info == null ? null : info.getIconUrlList();
        // Only the first icon url is drawn. For group conversations, TUIKit's avatar view combines
        // several member images into one grid.
        Object first = icons == null || icons.isEmpty() ? null : icons.get(0);
        if (first == null || TextUtils.isEmpty(first.toString())) {
            setImageDrawable(null);
            return;
        }
        RequestOptions options = radius > 0 ? RequestOptions.bitmapTransform(new RoundedCorners(radius)) : new RequestOptions();
        Glide.with(this).load(first.toString()).apply(options).into(this);
    }
}
