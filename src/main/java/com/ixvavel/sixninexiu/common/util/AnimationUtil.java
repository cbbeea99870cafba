package com.ixvavel.sixninexiu.common.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * View animations used by tabs, panels and the PK bars.
 */
public class AnimationUtil {

    public static void showView(View view) {
        ViewUtils2.fadeIn(view);
    }

    public static void hideView(View view) {
        ViewUtils2.hideAnim(view);
    }

    /** Stops what runs on the view and puts it back in place. */
    public static void resetAnimation(View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        view.animate().cancel();
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    /** The selected tab grows to 1.2x (from its scale when started; the view may be null until tabs exist). */
    public static AnimatorSet selectedAnimator(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1.2f),
                ObjectAnimator.ofFloat(view, "scaleY", 1.2f));
        set.setDuration(200);
        return set;
    }

    public static AnimatorSet unselectedAnimator(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f));
        set.setDuration(200);
        return set;
    }

    /** The text rises by {@code distance} px while it fades out. */
    public static void startRiseAnimation(TextView view, int distance) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        view.setTranslationY(0f);
        view.animate().translationY(-distance).alpha(0f).setDuration(800)
                .withEndAction(() -> view.setVisibility(View.INVISIBLE)).start();
    }

    /** Turns forever, as a playing record. */
    public static ObjectAnimator startRotateAnimation(View view) {
        ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        rotate.setDuration(6000);
        rotate.setRepeatCount(ValueAnimator.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.start();
        return rotate;
    }

    /** The title bar slides up out of sight and the search box takes focus. */
    public static void startSearchAnimation(Context context, View topLayout, View title, View input) {
        title.animate().alpha(0f).setDuration(200).start();
        topLayout.animate().translationY(-title.getHeight()).setDuration(200)
                .withEndAction(() -> {
                    title.setVisibility(View.GONE);
                    topLayout.setTranslationY(0f);
                    input.requestFocus();
                }).start();
    }

    /** Flips from {@code from} to {@code to} over {@code duration} ms. */
    public static void swapViews(View from, View to, long duration) {
        from.animate().rotationX(90f).setDuration(duration).withEndAction(() -> {
            from.setVisibility(View.GONE);
            from.setRotationX(0f);
            to.setRotationX(-90f);
            to.setVisibility(View.VISIBLE);
            to.animate().rotationX(0f).setDuration(duration).start();
        }).start();
    }
}
