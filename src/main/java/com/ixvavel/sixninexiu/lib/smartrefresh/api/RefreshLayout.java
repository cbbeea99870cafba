package com.ixvavel.sixninexiu.lib.smartrefresh.api;

import com.ixvavel.sixninexiu.lib.smartrefresh.constant.RefreshState;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnLoadMoreListener;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;

/** A pull-to-refresh / pull-up-to-load container, as the listeners see it. */
public interface RefreshLayout {

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    void setEnableOverScrollDrag(boolean enabled);

    void setEnableOverScrollBounce(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /** Shows the header and starts a refresh as if the user had pulled. */
    boolean autoRefresh();

    void finishRefresh();

    void finishLoadMore();

    void finishLoadMore(boolean success);

    /** Ends the refresh; load-more stays off until resetNoMoreData() or the next refresh. */
    void finishRefreshWithNoMoreData();

    /** Ends the load; load-more stays off until resetNoMoreData() or the next refresh. */
    void finishLoadMoreWithNoMoreData();

    void resetNoMoreData();

    /** True keeps load-more off (the footer says so); false allows it again. */
    void setNoMoreData(boolean noMoreData);

    void notifyStateChanged(RefreshState state);

    RefreshState getState();
}
