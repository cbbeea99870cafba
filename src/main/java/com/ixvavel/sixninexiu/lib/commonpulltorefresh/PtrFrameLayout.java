package com.ixvavel.sixninexiu.lib.commonpulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;

/**
 * Pull-to-refresh frame with load-more, driven through a PtrHandler. The pulling, header,
 * footer and auto load-more are those of SmartRefreshLayout; this class speaks the
 * PtrHandler / loadMoreComplete(hasMore) dialect its callers use.
 */
public class PtrFrameLayout extends SmartRefreshLayout {

    private PtrHandler ptrHandler;
    private boolean pullEnable = true;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setEnableLoadMore(false);
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
        setOnRefreshListener(layout -> {
            if (ptrHandler != null) ptrHandler.onRefreshBegin(this);
        });
    }

    @Override
    protected boolean canPullDown() {
        return pullEnable && ptrHandler != null && super.canPullDown()
                && ptrHandler.checkCanDoRefresh(this, getContentView(), getHeaderView());
    }

    /** Whether pulling down can start a refresh at all. */
    public void setPullToRefresh(boolean enable) {
        pullEnable = enable;
    }

    public boolean getPullEnable() {
        return pullEnable;
    }

    public void setPullEnable(boolean enable) {
        pullEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        setEnableLoadMore(enable);
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        setEnableAutoLoadMore(enable);
    }

    public void setAutoLoadMore(boolean enable) {
        setEnableAutoLoadMore(enable);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        setOnLoadMoreListener(listener == null ? null
                : (com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnLoadMoreListener) layout -> listener.loadMore());
    }

    public void refreshComplete() {
        finishRefresh();
    }

    /** Ends a load-more; with hasMore false, no further page is asked for until a refresh. */
    public void loadMoreComplete(boolean hasMore) {
        if (hasMore) {
            finishLoadMore();
        } else {
            finishLoadMoreWithNoMoreData();
        }
    }
}
