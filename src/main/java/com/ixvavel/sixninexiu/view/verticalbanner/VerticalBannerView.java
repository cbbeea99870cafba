package com.ixvavel.sixninexiu.view.verticalbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Items that take turns, each sliding up into view (every 3 seconds unless setFlipInterval says
 * otherwise) while there is more than one. A tap reports the shown item's position.
 */
public class VerticalBannerView extends ViewFlipper {

    private BaseVerticalBannerAdapter<?> adapter;
    private OnBulletinItemClickListener listener;

    public VerticalBannerView(Context context) {
        this(context, null);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(400);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(400);
        setInAnimation(in);
        setOutAnimation(out);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && VerticalBannerView.this.adapter != null && getChildCount() > 0) {
                    listener.onBulletinItemClick(getDisplayedChild());
                }
            }
        });
    }

    /**
     * Shows the adapter's items from the first one and starts turning when there are several.
     */
    public void setAdapter(BaseVerticalBannerAdapter<?> adapter) {
        this.adapter = adapter;
        stopFlipping();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.createItemView(i));
        }
        if (adapter.getCount() > 1) {
            startFlipping();
        }
    }

    public void setOnBulletinItemClickListener(OnBulletinItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnBulletinItemClickListener {
        default void onBulletinItemClick(int position) {
            onItemClick(position);
        }

        /** The same click under the name some listeners implement. */
        default void onItemClick(int position) {
        }
    }
}
