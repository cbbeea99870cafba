/*
 * Scrolls a NestedScrollView by itself, one pixel every 30 ms, moving back and forth between the
 * top and the point where the view's bottom meets the bottom of the given image. startAutoScroll
 * reads both heights, jumps halfway down and starts the cycle. Message 0 steps down and message 1
 * steps up, and each hands off to the other at its end. Detaching clears and drops the handler, so
 * later startAutoScroll calls do nothing.
 */
package com.ixvavel.sixninexiu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class AutomaticScrollView extends NestedScrollView {
	private int viewHeight =0;//NestedScrollView的高度
	private int contentHeight =0;//NestedScrollView嵌套控件的内容距离，如NestedScrollView里放了一张图片
	 @SuppressLint("HandlerLeak")
	private Handler scrollHandler =new  Handler(){
         @Override
         public void handleMessage(@NonNull Message msg) {
             super.handleMessage(msg);
             switch(msg.what){
                 case 0:
                     // The downward step continues while the bottom of the visible area is above
                     // contentHeight.
                     if(getScrollY()+viewHeight<contentHeight){
                         scrollBy(0, 1);
                         removeCallbacksAndMessages(0);//清除以0为token的消息
                         sendEmptyMessageDelayed(0, 30);//30ms后继续向下滚动
                     }else{
                         if(getScrollY()+viewHeight==contentHeight){
                             removeCallbacksAndMessages(0);//清除以0为token的消息
                             sendEmptyMessageDelayed(1, 30);//30ms后开始向上滚动
                         }
                     }
                     break;
                 case 1:
                     scrollBy(0, -1);
                     // Reaching scroll position 0 hands control back to downward scrolling.
                     if(getScrollY()==0){
                         removeCallbacksAndMessages(1);//清除以1为token的消息
                         sendEmptyMessageDelayed(0, 30);//30ms后开始向下滚动
                     }else{
                         removeCallbacksAndMessages(1);//清除以1为token的消息
                         sendEmptyMessageDelayed(1, 30);//30ms后继续向上滚动
                     }
                     break;
                 default:
                     break;
             }
         }};
         /**
          * 开启NestedScrollView自动滚动
          * @param imageView
          */
	public void startAutoScroll(ImageView imageView){
		// After detach the handler is null, so this returns without scrolling.
		if(scrollHandler==null) {
            return;
        }
		// Posting defers reading the heights until queued work such as layout has run, so the
		// measured values are available.
		scrollHandler.post(new Runnable() {
			public void run() {
				viewHeight =AutomaticScrollView.this.getMeasuredHeight();//NestedScrollView的高度
				contentHeight = imageView.getMeasuredHeight();//NestedScrollView嵌套控件的内容距离，如NestedScrollView里放了一张图片
				// The scroll starts halfway down the content. With a 2000px image, the first step
				// scrolls by 1000px before the one-pixel steps begin.
				scrollBy(0, contentHeight/2);
                scrollHandler.sendEmptyMessageDelayed(0, 30);//30ms后开始向下滚动
			}
		});
		
	} 

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
            // Setting the handler to null makes any later startAutoScroll return immediately.
            scrollHandler = null;
        }
    }

    public AutomaticScrollView(@NonNull Context context) {
        super(context);
    }

    public AutomaticScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutomaticScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
