package com.ixvavel.sixninexiu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvavel.sixninexiu.activity.ConversationActivity;
import com.ixvavel.sixninexiu.bean.NoticeInfo;
import com.ixvavel.sixninexiu.common.chat.IntentKeys;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * Prompt at the top of the screen for a new private message: the sender's head, name and the
 * message. A tap opens the chat with the sender; it closes by itself after the notice's duration
 * (seconds) when that is above 0.
 */
public class CommonPrivateChatPop extends PopupWindow {

    private final Context context;
    private final ImageView headView;
    private final TextView nameView;
    private final TextView contentView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };
    private NoticeInfo notice;

    public CommonPrivateChatPop(Context context, NoticeInfo notice) {
        super(context);
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        root.setBackground(bg);
        headView = new ImageView(context);
        int head = (int) (40 * density);
        root.addView(headView, new LinearLayout.LayoutParams(head, head));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        nameView = new TextView(context);
        nameView.setTextColor(Color.parseColor("#333333"));
        nameView.setTextSize(15);
        contentView = new TextView(context);
        contentView.setTextColor(Color.parseColor("#999999"));
        contentView.setTextSize(13);
        contentView.setSingleLine(true);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(nameView);
        texts.addView(contentView);
        root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat();
            }
        });
        setContentView(root);
        setWidth(context.getResources().getDisplayMetrics().widthPixels - 2 * pad);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setOutsideTouchable(false);
        setPrivateChatData(notice);
    }

    public void setPrivateChatData(NoticeInfo notice) {
        this.notice = notice;
        if (notice == null) {
            return;
        }
        nameView.setText(notice.getNickname());
        String content = "1".equals(notice.isSound()) ? "[语音]" : notice.getContent();
        if (notice.getNewMsgNum() > 1) {
            content = "[" + notice.getNewMsgNum() + "条] " + (content == null ? "" : content);
        }
        contentView.setText(content);
        if (!TextUtils.isEmpty(notice.getHeadImg())) {
            Glide.with(context.getApplicationContext()).load(notice.getHeadImg()).circleCrop().into(headView);
        }
    }

    /**
     * Shows the prompt at the top of the activity's window; does nothing for a finishing activity
     * or a context that is no activity.
     */
    public void show() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || isShowing()) {
            return;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        if (decor.getWindowToken() == null) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        showAtLocation(decor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) (40 * density));
        handler.removeCallbacks(autoDismiss);
        if (notice != null && notice.getDuration() > 0) {
            handler.postDelayed(autoDismiss, notice.getDuration() * 1000L);
        }
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(autoDismiss);
        super.dismiss();
    }

    private void openChat() {
        dismiss();
        if (notice == null || TextUtils.isEmpty(notice.getUid())) {
            return;
        }
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setId(notice.getUid());
        chatInfo.setChatName(notice.getNickname());
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(IntentKeys.INSTANCE.getChatInfoKey(), chatInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
