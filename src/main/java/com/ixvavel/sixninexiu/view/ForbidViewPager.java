/*
 * ViewPager whose swiping can be switched off with setPagingEnabled. While off, it neither
 * intercepts nor handles touches, so events reach its pages, and setCurrentItem still works.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ForbidViewPager extends ViewPager {
 
    private boolean isPagingEnabled = true;
 
    public ForbidViewPager(Context context) {
        super(context);
    }
 
    public ForbidViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    @Override
    public boolean onTouchEvent(MotionEvent event) {
 
    	try{
	        // The && short-circuits, so ViewPager never sees the event while paging is off; an
	        // IllegalArgumentException from it is logged and treated as not handled.
	        return this.isPagingEnabled && super.onTouchEvent(event);
    	}catch (IllegalArgumentException e) {
    		e.printStackTrace();
    		return false;
      	 }
    }
 
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
 
    	try{
	        return this.isPagingEnabled && super.onInterceptTouchEvent(event);
    	}catch (IllegalArgumentException e) {
    		e.printStackTrace();
           return false;
      	 }
    }
 
    public void setPagingEnabled(boolean enabled) {
        this.isPagingEnabled = enabled;
    }
}
