/*
 * ViewPager that stops ancestors from intercepting a gesture from its first touch. It hands the
 * gesture back only when the user drags outward past an end page by more than 5 px from the down
 * point: rightward on the first page or leftward on the last. An outer scroller can then take the
 * swipe. Up and cancel events always release the parent.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class FaceViewPager extends ViewPager {
 
    /**
     * Holds 1 while the parent is still held off in this gesture and 0 once it is released, so
     * later moves skip the checks.
     */
    private int interceptState = 1;
    /**
     * X position of the down event; distances are measured from it, not from the previous move.
     */
    private float mLastMotionX;
 
    public FaceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public FaceViewPager(Context context) {
        super(context);
    }
 
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
 
   	 try{
   		 float x = ev.getX();
	        switch (ev.getAction()) {
	        default:
	            break;
	        case MotionEvent.ACTION_DOWN:
	            requestDisallowInterceptTouchEvent(true);
	            interceptState = 1;
	            mLastMotionX = x;
	            break;
	        case MotionEvent.ACTION_MOVE:
	            // let the parent intercept once the edge page is dragged further outward
	            if (interceptState == 1) {
	                // On page 0, with the down at x = 100, a move to x = 106 gives +6 and releases
	                // the parent.
	                if ((x - mLastMotionX > 5f)
	                        && (getCurrentItem() == 0)) {
	                    interceptState = 0;
	                    requestDisallowInterceptTouchEvent(false);
	                }
	                if ((x - mLastMotionX < -5f)
	                        && (getCurrentItem() == (getAdapter().getCount() -1 ))) {
	                    interceptState = 0;
	                    requestDisallowInterceptTouchEvent(false);
	                }
	            }
	            break;
	        case MotionEvent.ACTION_CANCEL:
	        	requestDisallowInterceptTouchEvent(false);
	            break;
	        case MotionEvent.ACTION_UP:
	        	requestDisallowInterceptTouchEvent(false);
	            break;
	        }
   	 }catch (IllegalArgumentException e) {
   		 e.printStackTrace();
   	 }
  	 {
  		 // Runs after the try block, so ViewPager gets every event even when the handling above
  		 // threw.
  		 return super.dispatchTouchEvent(ev);
  	 }
         
    }
}
