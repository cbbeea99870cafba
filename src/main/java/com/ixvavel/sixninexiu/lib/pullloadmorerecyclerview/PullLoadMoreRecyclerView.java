/*
 * Builds a RecyclerView as the refresh layout's content and forwards both gestures to one
 * two-method listener. The constructor adds the list with a vertical LinearLayoutManager and turns
 * load-more on. The setters pass the adapter, decorations and layout manager straight to the list.
 * Callers end each gesture with setPullLoadMoreCompleted, or end a load-more with
 * setIsLoadMore(false).
 */
package com.ixvavel.sixninexiu.lib.pullloadmorerecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;

/**
 * A RecyclerView inside a pull-to-refresh layout: pulling down refreshes, reaching the end loads
 * more, both reported to one PullLoadMoreListener.
 */
public class PullLoadMoreRecyclerView extends SmartRefreshLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RecyclerView recyclerView;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The list is added as a child so that SmartRefreshLayout's content lookup finds it, since
        // that lookup takes the first child other than the header and footer.
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setEnableLoadMore(true);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Replaces the linear layout manager with a vertical staggered grid of spanCount columns.
     */
    public void setStaggeredGridLayout(int spanCount) {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnPullLoadMoreListener(final PullLoadMoreListener listener) {
        // Both callbacks drop the RefreshLayout argument. Passing a non-null wrapper also turns
        // load-more on, through setOnLoadMoreListener.
        setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                listener.onRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                listener.onLoadMore();
            }
        });
    }

    /** Ends a running refresh or load-more. */
    public void setPullLoadMoreCompleted() {
        // Both finishers are called because either gesture may be running. Each acts only when the
        // layout's state belongs to its own gesture or is None.
        finishRefresh();
        finishLoadMore();
    }

    /** false: no page is loading any more. */
    public void setIsLoadMore(boolean isLoadMore) {
        // Passing true does nothing. False only ends a running load-more and does not set the
        // no-more-data flag.
        if (!isLoadMore) finishLoadMore();
    }
}
