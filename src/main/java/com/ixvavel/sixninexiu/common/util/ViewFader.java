/*
 * Fades a view out to GONE or in to VISIBLE by animating alpha over 280 ms, with one animator and
 * one busy flag per direction. Starting one direction cancels a running animation of the other, so
 * a quick hide followed by show reverses the fade. The flags live on the instance, so calls for
 * different views on one instance block or cancel each other.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ViewFader {
    ObjectAnimator hideAnimator;
    ObjectAnimator showAnimator;
    public int hideState = 0;  // 0为空闲中，1为执行隐藏动画
    public int showState = 0;  // 0为空闲中，1为执行显示动画

    /**
     * 淡出视图，若参数为null或视图Gone，或视图动画正在隐藏则忽略
     * */
    public void hide(final View view) {
        if (view == null || hideState == 1 || view.getVisibility() == View.GONE) return;
        if (showState == 1) { showAnimator.cancel(); showState = 0; }
        hideAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        hideAnimator.setDuration(280);
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
            @Override public void onAnimationEnd(Animator animation) {
                // GONE is applied only here, and Animator.cancel() also triggers onAnimationEnd,
                // so a cancelled fade-out still ends with the view GONE.
                view.setVisibility(View.GONE);
                hideState = 0;
            }
        });
        hideAnimator.start();
        hideState = 1;
    }

    /**
     * 淡入视图，若参数为null或视图Visible，或视图动画正在显示则忽略
     * */
    public void show(View view) {
        // A VISIBLE view is still accepted while a hide is running, so show can interrupt a
        // fade-out.
        if (view == null || showState == 1 || (view.getVisibility() == View.VISIBLE && hideState != 1)) return;
        // Cancelling the hide fires its end callback, which sets GONE. The show animator's start
        // callback then sets VISIBLE again, and alpha restarts from 0.
        if (hideState == 1) { hideAnimator.cancel(); hideState = 0; }
        showAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        showAnimator.setDuration(280);
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) { view.setVisibility(View.VISIBLE); }
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
            @Override public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.VISIBLE);
                showState = 0;
            }
        });
        showAnimator.start();
        showState = 1;
    }
}
