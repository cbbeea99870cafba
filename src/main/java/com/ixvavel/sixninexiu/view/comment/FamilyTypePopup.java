/*
 * Builds the period drop-down anew on each show: a vertical list of one centred text per entry in
 * NAMES, on a white rounded card, shown below the anchor. The activity given to attach (or
 * setActivity) supplies the context and screen density, and show does nothing without it. Each
 * item's click closes the popup first and then hands its position and name to the listener.
 */
package com.ixvavel.sixninexiu.view.comment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drop-down under a rank title to pick the period: day (0), week (1), month (2) or all time (3).
 * The current one is highlighted; a pick is reported with its position and name and closes it.
 */
public class FamilyTypePopup extends PopupWindow {

    private static final String[] NAMES = {"日榜", "周榜", "月榜", "总榜"};

    private Activity activity;
    private TabSelectListener tabSelectListener;

    public FamilyTypePopup() {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so the back key or a touch outside closes it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    /**
     * Same as attach.
     */
    public void setActivity(Activity activity) {
        attach(activity);
    }

    public void setTabSelectListener(TabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    /**
     * Same as show.
     */
    public void showAt(View anchor, int selectedPosition) {
        show(anchor, selectedPosition);
    }

    /**
     * Shows the choices below the anchor, with selectedPosition highlighted.
     */
    public void show(View anchor, int selectedPosition) {
        // Shows nothing before attach, over a finishing activity, or when the anchor is not yet in
        // a window.
        if (activity == null || activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        // dp to pixels: at density 3, the 24 and 10 give 72px and 30px of padding.
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(6 * density);
        list.setBackground(bg);
        int padH = (int) (24 * density);
        int padV = (int) (10 * density);
        for (int i = 0; i < NAMES.length; i++) {
            // A final copy of i for the click listener.
            final int position = i;
            TextView item = new TextView(activity);
            item.setText(NAMES[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padH, padV, padH, padV);
            // A selectedPosition outside 0..3, such as -1, highlights no item.
            item.setTextColor(i == selectedPosition ? Color.parseColor("#FF567B") : Color.parseColor("#333333"));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes before reporting, so the listener may show it again at once.
                    dismiss();
                    if (tabSelectListener != null) {
                        tabSelectListener.onClickType(position, NAMES[position]);
                    }
                }
            });
            list.addView(item);
        }
        // The list is made fresh each time, so the highlight follows the latest selectedPosition.
        setContentView(list);
        setBackgroundDrawable(new GradientDrawable());
        showAsDropDown(anchor);
    }

    public interface TabSelectListener {
        void onClickType(int position, String name);
    }
}
