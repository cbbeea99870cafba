/*
 * show and showView both call ViewVisibilityUtil.show, and hide and hideView both call
 * ViewVisibilityUtil.hide, so either name gives the same result.
 */
package com.ixvavel.sixninexiu.view;

import android.view.View;

/**
 * Null-safe show/hide of PK panel views (same rules as ViewVisibilityUtil).
 */
public final class PkViewUtils {

    private PkViewUtils() {
    }

    public static void show(View view) {
        ViewVisibilityUtil.show(view);
    }

    public static void showView(View view) {
        ViewVisibilityUtil.show(view);
    }

    public static void hide(View view) {
        ViewVisibilityUtil.hide(view);
    }

    public static void hideView(View view) {
        ViewVisibilityUtil.hide(view);
    }
}
