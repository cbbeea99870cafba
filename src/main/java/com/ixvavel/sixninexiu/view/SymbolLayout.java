/*
 * Spawns short-lived symbol images at the bottom of a RelativeLayout and animates each one: a
 * quick fade-and-scale-in, a swinging rotation, then a curved drift upward that fades it out. Each
 * addAndAnimateSymbol call creates an ImageView with the next of two alternating drawables, adds
 * it with one shared set of layout params, builds an AnimatorSet for it and removes the view when
 * an animation ends. The curve's points come from the size stored in onMeasure, so a symbol added
 * before the first measure pass uses a size of zero.
 */
package com.ixvavel.sixninexiu.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.lib.view.widget.BezierEvaluator;

import java.lang.ref.SoftReference;

public class SymbolLayout extends RelativeLayout {

    /**
     * Loaded once in initSymbols; the same two instances are handed to every ImageView.
     */
    private Drawable[] symbolDrawables;

    private int symbolWidth;
    private int symbolHeight;

    /**
     * Index of the drawable used last: -1 before the first symbol, then 0 or 1.
     */
    private int symbolIndex = -1;

    private int viewWidth;
    private int viewHeight;

    private LayoutParams symbolParams;

    public SymbolLayout(Context context) {
        super(context);
        initSymbols();
    }

    /**
     * The rotation is added with no ordering, so it starts together with the fade-in, while the
     * last call makes the move begin once the 200 ms fade-in has finished.
     */
    private Animator buildAnimation(View view) {

        AnimatorSet showAnim = createFadeScaleAnimator(view);
        ValueAnimator moveAnim = createMoveAnimator(view);


        AnimatorSet set = new AnimatorSet();
        set.removeAllListeners();

        set.playSequentially(showAnim);
        set.playSequentially(createRotateAnimator(view));
        set.playSequentially(showAnim, moveAnim);

        set.setTarget(view);
        return set;
    }

    // Moves the symbol along a curve from the bottom upwards while it fades out
    private ValueAnimator createMoveAnimator(View view) {
        // Example: a 300x600 layout and a 40x40 symbol start at (130, 560) and end at (86, 200),
        // with integer division rounding 260/3 down; the evaluator also gets the points from
        // createStartPoint and createEndPoint.
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(createStartPoint(2), createEndPoint(1)),
                new PointF((viewWidth - symbolWidth) / 2, viewHeight - symbolHeight),
                new PointF((viewWidth - symbolWidth) / 3, viewHeight / 3));

        animator.addUpdateListener(new PositionUpdateListener(view));
        animator.setTarget(view);
        animator.setDuration(5000);
        // The whole set in addAndAnimateSymbol carries the same kind of listener, so whichever of
        // the two ends first takes the view out.
        animator.addListener(new ViewRemoveListener(view, this));

        return animator;
    }

    private AnimatorSet createFadeScaleAnimator(View view){

        // All three properties grow from 0.2 to 1.0 together over 200 ms, so the symbol pops in
        // from a fifth of its size.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0.2f, 1.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.2f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.2f, 1.0f);

        AnimatorSet fadeScaleSet = new AnimatorSet();
        fadeScaleSet.setDuration(200);
        fadeScaleSet.playTogether(alpha, scaleX, scaleY);
        fadeScaleSet.setTarget(view);

        return fadeScaleSet;
    }

    /**
     * Divides the height above a 100 px margin by the multiplier; a height of 800 and multiplier 2
     * give (0, 350).
     */
    private PointF createStartPoint(int multiplier){
        PointF point = new PointF();

        point.x = 0;
        point.y = (viewHeight - 100) / multiplier;
        return point;
    }

    private PointF createEndPoint(int multiplier){
        PointF point = new PointF();
        // The point sits 100 px in from the right edge and 200 px above the bottom.
        point.x = viewWidth - 100 ;
        point.y = viewHeight - 200;
        return point;
    }

    /**
     * Both symbols are sized from the first drawable's intrinsic size, and one LayoutParams object
     * built here is shared by every symbol view.
     */
    private void initSymbols(){
        symbolDrawables = new Drawable[2];
        Drawable drawable1 = getResources().getDrawable(R.drawable.video_symbol_1);
        Drawable drawable2 = getResources().getDrawable(R.drawable.video_symbol_2);
        symbolDrawables[0] = drawable1;
        symbolDrawables[1] = drawable2;

        symbolWidth = drawable1.getIntrinsicWidth();
        symbolHeight = drawable1.getIntrinsicHeight();

        symbolParams = new LayoutParams(symbolWidth, symbolHeight);
        symbolParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        symbolParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        symbolParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    }

    private ObjectAnimator createRotateAnimator(View view) {
        // Swings between 0 and 40 degrees and back to 5 over each 5 s cycle, repeated 100 times
        // after the first run.
        ObjectAnimator animator=ObjectAnimator.ofFloat(view,View.ROTATION,0,10,15,20,25,30,35,40,35,30,15,5);
        animator.setRepeatCount(100);
        animator.setDuration(5000);
        return animator;
    }

    public SymbolLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSymbols();
    }

    public SymbolLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSymbols();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SymbolLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSymbols();
    }

    // Alternates between the two symbol drawables on each call
    public void addAndAnimateSymbol(){
        ImageView symbolView = new ImageView(getContext());

        // The first call (index -1) and any call following index 1 use drawable 0; a call
        // following index 0 uses drawable 1.
        if(symbolIndex == 0){
            symbolView.setImageDrawable(symbolDrawables[1]);
            symbolIndex = 1;
        }else if(symbolIndex == 1){
            symbolView.setImageDrawable(symbolDrawables[0]);
            symbolIndex = 0;
        }else{
            symbolView.setImageDrawable(symbolDrawables[0]);
            symbolIndex = 0;
        }


        symbolView.setLayoutParams(symbolParams);

        addView(symbolView);

        Animator anim = buildAnimation(symbolView);
        anim.addListener(new ViewRemoveListener(symbolView, this));
        anim.start();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * Holds the view through a SoftReference and skips updates once it has been cleared; otherwise
     * places the view at each animated PointF and sets alpha to 1 minus the fraction, e.g. 0.5
     * halfway.
     */
    private static class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private SoftReference<View> viewRef;

        public PositionUpdateListener(View viewRef) {
            this.viewRef = new SoftReference<>(viewRef);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if(viewRef != null && viewRef.get() != null){
                PointF tmpAnInnPoint = (PointF) animation.getAnimatedValue();
                viewRef.get().setX(tmpAnInnPoint.x);
                viewRef.get().setY(tmpAnInnPoint.y);
                viewRef.get().setAlpha(1 - animation.getAnimatedFraction());
            }
        }
    }

    /**
     * On end, removes the view from the layout when both are still reachable, then strips the
     * animation's listeners and cancels it.
     */
    private static class ViewRemoveListener extends AnimatorListenerAdapter {

        private SoftReference<View> viewRef;
        private SoftReference<SymbolLayout> layoutRef;

        public ViewRemoveListener(View viewRef, SymbolLayout layoutRef) {
            this.viewRef = new SoftReference<>(viewRef);
            this.layoutRef = new SoftReference<>(layoutRef);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if(layoutRef != null && viewRef != null && layoutRef.get() != null && viewRef.get() != null){
                layoutRef.get().removeView(viewRef.get());
            }
            animation.removeAllListeners();
            animation.cancel();
        }
    }

}
