package com.ixvavel.sixninexiu.view.mzbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes and fills the page view of one banner item.
 */
public interface BannerHolder<T> {
    View createView(Context context);

    void bindView(Context context, int position, T data);
}
