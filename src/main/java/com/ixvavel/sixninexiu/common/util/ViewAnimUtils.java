package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;

import java.util.List;

/**
 * Shows and hides views, some with a short fade.
 */
public class ViewAnimUtils {

    public static void show(View view) {
        ViewUtils2.show(view);
    }

    public static void showView(View view) {
        ViewUtils2.show(view);
    }

    public static void hide(View view) {
        ViewUtils2.hide(view);
    }

    public static void hideView(View view) {
        ViewUtils2.hide(view);
    }

    public static void goneView(View view) {
        ViewUtils2.gone(view);
    }

    /** Fades the view in. */
    public static void applyAnim(View view) {
        if (view == null) {
            return;
        }
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(300);
        view.startAnimation(fade);
    }

    /** A short shake, to point at a view the user has to look at. */
    public static void animateView(View view) {
        if (view == null) {
            return;
        }
        float d = view.getResources().getDisplayMetrics().density * 6;
        view.animate().translationX(d).setDuration(60).withEndAction(() ->
                view.animate().translationX(-d).setDuration(60).withEndAction(() ->
                        view.animate().translationX(0).setDuration(60).start()).start()).start();
    }

    /** Whether the page in front is one of {@code pages} (simple class names). */
    public static boolean isInLimitPages(Context context, List<String> pages) {
        Activity top = ForegroundActivityManager.getSharedInstance().getTopActivity();
        return top != null && pages != null && pages.contains(top.getClass().getSimpleName());
    }
}
