package com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore;

/** Called when a PtrFrameLayout with load-more on reaches the end of its content. */
public interface OnLoadMoreListener {
    void loadMore();
}
