/*
 * Builds a dialog's view in code, where each call appends a child to one vertical card, so the
 * order of title, text and button calls is the order on screen. The button row is made on the
 * first button call and stays where it was added, so text added afterwards lands below it. All
 * sizes go through dp. A button either runs a given listener or, in its dialog form, closes the
 * dialog and then reports a click type.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the plain content of the dialogs made in code: a rounded card with a title, text lines
 * and a row of buttons.
 */
final class DialogContent {

    private final Context context;
    /**
     * Pixels per dp of this context's screen, read once and used by every dp conversion.
     */
    private final float density;
    final LinearLayout root;
    /**
     * Null until the first button call; from then on every button goes into this one row.
     */
    private LinearLayout buttons;

    DialogContent(Context context) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(18);
        // 18 dp on the sides and top but only 10 dp at the bottom; the button row adds its own 10
        // dp of top padding above the buttons.
        root.setPadding(pad, pad, pad, dp(10));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        root.setBackground(bg);
    }

    int dp(float value) {
        // The cast truncates toward zero, so 18 dp at density 2.75 is 49.5, which gives 49 px.
        return (int) (value * density);
    }

    TextView title(CharSequence text) {
        TextView view = text(text, 17, "#333333");
        view.getPaint().setFakeBoldText(true);
        return view;
    }

    TextView text(CharSequence text, float sizeSp, String color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.parseColor(color));
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(6), 0, dp(6));
        root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    TextView button(CharSequence text, boolean primary, View.OnClickListener listener) {
        if (buttons == null) {
            buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setPadding(0, dp(10), 0, 0);
            root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(15);
        button.setPadding(0, dp(10), 0, dp(10));
        button.setTextColor(primary ? Color.WHITE : Color.parseColor("#666666"));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(primary ? Color.parseColor("#FF567B") : Color.parseColor("#F2F2F2"));
        bg.setCornerRadius(dp(20));
        button.setBackground(bg);
        button.setOnClickListener(listener);
        // Zero width with weight 1 splits the row equally, so two buttons each get half the row
        // minus their 6 dp side margins.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        lp.setMargins(dp(6), 0, dp(6), 0);
        buttons.addView(button, lp);
        return button;
    }

    /**
     * A button that closes the dialog and reports type to its click callback.
     */
    TextView button(CharSequence text, boolean primary, final BaseDialog dialog, final int type) {
        return button(text, primary, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog first, then reports type only when a callback is set; with no
                // callback the tap just closes.
                dialog.dismiss();
                if (dialog.onClickCallback != null) {
                    dialog.onClickCallback.onClickType(type);
                }
            }
        });
    }
}
