package com.ixvavel.sixninexiu.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Null-safe visibility helpers.
 */
public final class ViewVisibilityUtil {

    private ViewVisibilityUtil() {
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setVisible(View view) {
        show(view);
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void hideView(View view) {
        hide(view);
    }

    /**
     * A text view is shown while it has text and hidden while empty; other views are shown.
     */
    public static void update(View view) {
        if (view instanceof TextView && TextUtils.isEmpty(((TextView) view).getText())) {
            hide(view);
        } else {
            show(view);
        }
    }
}
