package com.ixvavel.sixninexiu.lib.smartrefresh.listener;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;

/** Called when the list is pulled up at its end, or scrolled to its end with auto load-more. */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
