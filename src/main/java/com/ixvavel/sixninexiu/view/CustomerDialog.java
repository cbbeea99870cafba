package com.ixvavel.sixninexiu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small progress box: a spinner, a message and the percentage done. init builds it, so the
 * setters can be used before it is shown.
 */
public class CustomerDialog extends Dialog {

    private TextView contentView;
    private TextView progressView;

    public CustomerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = getContext().getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(10 * density);
        root.setBackground(bg);
        root.addView(new ProgressBar(getContext()));
        contentView = new TextView(getContext());
        contentView.setTextColor(Color.WHITE);
        progressView = new TextView(getContext());
        progressView.setTextColor(Color.WHITE);
        root.addView(contentView);
        root.addView(progressView);
        setContentView(root);
    }

    /**
     * @param cancelOnTouchOutside whether a touch outside the box closes it
     */
    public void setContent(String content, boolean cancelOnTouchOutside) {
        if (contentView != null) {
            contentView.setText(content);
        }
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    /**
     * @param progress the percentage done, e.g. "42"
     */
    public void setProgress(String progress) {
        if (progressView != null) {
            progressView.setText(progress + "%");
        }
    }
}
