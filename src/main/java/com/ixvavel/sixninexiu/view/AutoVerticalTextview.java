/*
 * Rotates a list of strings through a TextSwitcher one at a time, sliding each new line up from
 * below every three seconds. A main-thread Handler drives the rotation: startScrolling queues
 * MSG_SCROLL, each MSG_SCROLL shows the next string and queues itself again, and stopScrolling
 * sends MSG_STOP to drop the pending tick. The state field records which of those two was called
 * last. A tap on the shown line reports its list index to OnItemClickListener.
 */
package com.ixvavel.sixninexiu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

public class AutoVerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private static final int MSG_SCROLL = 0;
    private static final int MSG_STOP = 1;
    private static final int MSG_RESUME = 2;
    private static final int MSG_RESTART = 3;
    
    private float textSize = 11;
    private int maxLines = 5;
    private int textColor = 0xffffffff;
    /**
     * Holds MSG_RESUME at start and after stopScrolling, and MSG_RESTART after startScrolling;
     * only the two query methods read it.
     */
    private int state = MSG_RESUME;
    /**
     * Grows by one on every tick and is reduced modulo the list size when used; -1 means nothing
     * has been shown since the list was last set.
     */
    private int currentIndex = -1;
    private ArrayList<String> textList;
    private Context context;
    private OnItemClickListener itemClickListener;
    
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCROLL:
                    // With an empty list nothing is shown, but the tick is still scheduled again
                    // below.
                    if (textList.size() > 0) {
                        currentIndex++;
                        // For a three-item list, indices 0, 1, 2, 3 show items 0, 1, 2 and then 0
                        // again.
                        setText(textList.get(currentIndex % textList.size()));
                    }
                    handler.sendEmptyMessageDelayed(MSG_SCROLL, 3000);
                    break;
                case MSG_STOP:
                    handler.removeMessages(MSG_SCROLL);
                    break;
            }
        }
    };

    /**
     * 判断文本轮播是否停止
     * @return boolean true 停止 false 没有停止
     */
    public boolean isStopped() {
        // True while state is MSG_RESUME, which is the initial value and the value set by
        // stopScrolling.
        return (state == MSG_RESUME);
    }
    
    /**
     * 判断文本轮播是否正常滚动
     * @return boolean true 滚动中 false 已停止
     */
    public boolean isScrolling() {
        return (state == MSG_RESTART);
    }

    public AutoVerticalTextview(Context context) {
        // Chains to the two-argument constructor with null attrs, so the list and animations are
        // set up there.
        this(context, null);
        this.context = context;
    }

    public AutoVerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textList = new ArrayList<>();
        setupAnimations();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setupAnimations() {
        float offset = ViewFitterUtilKt.dpToPxInt(getContext(), 28);
        // setFactory has the switcher call makeView for its child views, so the current textSize
        // and textColor are baked into them here.
        setFactory(this);
        
        // 进入动画：从下到上
        Animation inAnimation = new TranslateAnimation(0, 0, offset, 0);
        inAnimation.setDuration(300);
        inAnimation.setInterpolator(new LinearInterpolator());
        
        // 退出动画：向上移出
        Animation outAnimation = new TranslateAnimation(0, 0, 0, -offset);
        outAnimation.setDuration(300);
        outAnimation.setInterpolator(new LinearInterpolator());
        
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    public void setTextList(ArrayList<String> titles) {
        textList.clear();
        textList.addAll(titles);
        // Resetting to -1 makes the next tick show the first item; clicks are ignored until that
        // tick.
        currentIndex = -1;
    }

    public void setTextStyle(float textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
        // Existing views are updated directly, because makeView only reads the fields when views
        // are created.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(textSize);
            ((TextView) getChildAt(i)).setTextColor(textColor);
        }
    }

    public void startScrolling() {
        state = MSG_RESTART;
        // Removing any pending tick first keeps a repeated start from running two rotations at
        // once.
        handler.removeMessages(MSG_SCROLL);
        handler.sendEmptyMessage(MSG_SCROLL);
    }

    public void stopScrolling() {
        state = MSG_RESUME;
        // The pending tick is removed only when the handler processes MSG_STOP, not during this
        // call.
        handler.sendEmptyMessage(MSG_STOP);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(1);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setClickable(true);
        
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reported index is the one currently shown, reduced modulo the list size.
                if (itemClickListener != null && textList.size() > 0 && currentIndex != -1) {
                    itemClickListener.onItemClick(currentIndex % textList.size());
                }
            }
        });
        
        return textView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears every pending tick, so rotation does not continue after detach and startScrolling
        // is needed again.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
