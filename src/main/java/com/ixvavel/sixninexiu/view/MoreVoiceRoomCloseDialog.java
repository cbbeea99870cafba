/*
 * getContentView returns 0 and initView builds the content in code instead: a white rounded card
 * with the message and one tappable text, then setContentView. The dialog returns false from both
 * the background-dismiss hook and the key hook.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.view.dialog.BaseDialog;

/**
 * Tells a guest that the host has closed the voice room; "知道了" reports click type 1 and closes
 * it (the page then leaves the room).
 */
public class MoreVoiceRoomCloseDialog extends BaseDialog {

    public MoreVoiceRoomCloseDialog(Context context) {
        super(context);
    }

    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected boolean setOnBackgroundDismiss() {
        return false;
    }

    @Override
    protected boolean setOnKeyDown() {
        return false;
    }

    @Override
    protected void initView() {
        // BaseDialog's own setup runs before the content is built here.
        super.initView();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        float density = getContext().getResources().getDisplayMetrics().density;
        // 18dp padding, also used as the gap above the button.
        int pad = (int) (18 * density);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * density);
        root.setBackground(bg);
        TextView message = new TextView(getContext());
        message.setText("房间已关闭");
        message.setTextSize(16);
        message.setGravity(Gravity.CENTER);
        root.addView(message);
        TextView ok = new TextView(getContext());
        ok.setText("知道了");
        ok.setTextColor(Color.parseColor("#FF567B"));
        ok.setGravity(Gravity.CENTER);
        ok.setPadding(0, pad, 0, 0);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the page gets type 1 with the dialog already
                // closed; nothing is reported if onClickCallback is null.
                dismiss();
                if (onClickCallback != null) {
                    onClickCallback.onClickType(1);
                }
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
