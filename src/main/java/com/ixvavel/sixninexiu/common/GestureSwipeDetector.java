/*
 * Turns touch streams into left and right swipe callbacks. Touches reach an internal
 * GestureDetector either through this object installed as a view's touch listener or through
 * forwardTouchEvent. The detector then calls back into onFling here. A fling counts as a swipe
 * only when its horizontal travel exceeds minDistance, its horizontal speed exceeds minVelocity,
 * and it moves more horizontally than vertically. setListener must be called before the first such
 * fling.
 */
package com.ixvavel.sixninexiu.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手势滑动监听器
 */
public class GestureSwipeDetector extends GestureDetector.SimpleOnGestureListener implements
        View.OnTouchListener {

    /**
     * The thresholds are in pixels and in pixels per second, and the setters can change them at
     * any time.
     */
    private int minDistance = 250;// 最小距离
    private int minVelocity = 800;
    private GestureDetector detector;
    private SwipeListener listener;

    public GestureSwipeDetector(Context context) {
        super();
        detector = new GestureDetector(context, this);
    }

    public int getMinDistance() {
        return minDistance;
    }

    public GestureDetector getDetector() {
        return detector;
    }

    public int getMinVelocity() {
        return minVelocity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true consumes every event, so the view's own onTouchEvent handling never
        // receives them.
        return true;
    }

    public void forwardTouchEvent(MotionEvent e) {
        detector.onTouchEvent(e);
    }

    public void setMinDistance(int minDistance) {
        this.minDistance = minDistance;
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    public void setDetector(GestureDetector detector) {
        // A replacement detector only reaches onFling if it was built with this object as its
        // listener.
        this.detector = detector;
    }

    public void setMinVelocity(int minVelocity) {
        this.minVelocity = minVelocity;
    }

    /**
     * @param e1 第1个ACTION_DOWN MotionEvent
     * @param e2 最后一个ACTION_MOVE MotionEvent
     * @param velocityX X轴上的移动速度，像素/秒
     * @param velocityY Y轴上的移动速度，像素/秒
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        try {
            // Example: a start x of 600, an end x of 300, a y change of 50 and a velocityX of
            // -1200 give 300 > 250, 1200 > 800 and 300 > 50, so this counts as a left swipe.
            // Mirrored distances go to the right-swipe branch instead.
            if (e1.getX() - e2.getX() > minDistance
                    && Math.abs(velocityX) > minVelocity//Fling的里面的速度
                    && (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2
                    .getY()))) {
                listener.onSwipeLeft();
            }
            if (e2.getX() - e1.getX() > minDistance
                    && Math.abs(velocityX) > minVelocity
                    && (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2
                    .getY()))) {
                listener.onSwipeRight();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Returns false, so the fling is never reported as consumed.
        return false;
    }

    public boolean shouldIgnoreFling() {
        return false;
    }

    public boolean shouldIgnoreTouch() {
        return false;
    }

    //左右滑动回调
    public interface SwipeListener {
        void onSwipeRight();

        void onSwipeLeft();
    }

}
