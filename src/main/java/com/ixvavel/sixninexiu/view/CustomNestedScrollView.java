/*
 * A NestedScrollView that passes every scroll change on to one optional ScrollListener after the
 * base class has handled it.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class CustomNestedScrollView extends NestedScrollView {

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
            scrollListener.onScrolled(l, t, oldl, oldt);
    }

    /**
     * Only one listener is held: setting another replaces it, and null turns reporting off.
     */
    private ScrollListener scrollListener;

    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface ScrollListener {
        /**
         * Receives the new horizontal and vertical positions, then the previous ones.
         */
        void onScrolled(int l, int t, int old, int oldt);
    }

}
