package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.AppGlobals;

public class GiftViewPager extends ViewPager {
	/**
	 * Static, so the flag is shared by every instance and outlives any single pager.
	 */
	public static boolean enableda = true;
	int isTouchEvent = 1;
	int screenWidth = AppGlobals.context.getResources().getDisplayMetrics().widthPixels;
	public GiftViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GiftViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (enableda) {
			return super.onInterceptTouchEvent(event);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// paging is disabled when the first move starts near a screen edge
			if (isTouchEvent == 1) {
				isTouchEvent++;
				// A first move within 50 px of either side of the screen width turns paging off for
				// this gesture.
				if (event.getX() >= screenWidth - 50 || event.getX() <=50) {
					enableda = false;
				} else {
					enableda = true;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			isTouchEvent = 1;
			enableda = true;
			break;
		case MotionEvent.ACTION_UP:
			isTouchEvent = 1;
			// Every lift jumps back to page 1. Paging comes back on 500 ms later, on the thread's
			// looper.
			setCurrentItem(1);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					enableda = true;
				}
			}, 500);
			break;
		}
		if (enableda) {
			return super.onTouchEvent(event);
		}
		return false;
	}
}
