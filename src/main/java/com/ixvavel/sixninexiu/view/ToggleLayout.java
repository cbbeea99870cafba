/*
 * Checkable LinearLayout that slides its first child sideways whenever switchState flips the
 * checked flag. The start and end offsets are measured once after the first layout, and the
 * selected state follows the flag only when a slide finishes.
 */
package com.ixvavel.sixninexiu.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * 带有toggle效果的view
 */
@SuppressLint("NewApi")
public class ToggleLayout extends LinearLayout implements Checkable {

    private boolean checked = false;
    private int width;
    private int childWidth = 0;
    private int paddingLeft = 0;
    private int startTranslation = 0;
    private int endTranslation = 0;

    public ToggleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ToggleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor registers the layout listener; with the others both offsets stay 0
        // and the child does not move.
        registerLayoutListener();
    }

    public ToggleLayout(Context context) {
        super(context);
    }


    private void registerLayoutListener(){
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                width = getWidth();

                if(getChildCount() > 0) {
                    View firstChild = getChildAt(0);
                    childWidth = firstChild.getWidth();
                }

                paddingLeft = getPaddingLeft();
                startTranslation = paddingLeft;
                // Example: width 200, child 80 and left padding 10 give a start of 10 and an end
                // of 200 - 80 - 20 = 100.
                endTranslation = width - childWidth - (paddingLeft * 2);
                // Removed after the first pass, so later size changes leave the offsets as they
                // are.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }



    @Override
    public boolean isChecked() {
        return checked;
    }

    public void switchState(){
        checked = !checked;

        if(getChildCount() > 0){
            View child = getChildAt(0);
            if(checked){
                animateTranslation(child, startTranslation, endTranslation);
            }else{
                animateTranslation(child, endTranslation, 0);
            }
        }
        // toggle() is empty, so this does not flip the flag a second time.
        toggle();
    }

    @Override
    public void toggle() {

    }

    @Override
    public void setChecked(boolean checked) {
        // Changes only the flag; no slide runs and the selected state is not updated.
        this.checked = checked;
    }

    public void animateTranslation(View view, int startX, int endX){
        ObjectAnimator  translationX = ObjectAnimator.ofFloat(view, "translationX", startX, endX);
        translationX.setDuration(150);
        translationX.start();
        translationX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reads checked when the slide ends, so after quick repeated switches the selected
                // state matches the latest flag.
                setSelected(checked);
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
        });
    }
}
