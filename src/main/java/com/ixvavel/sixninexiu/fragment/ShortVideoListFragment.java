/*
 * Shows a two-column grid of recommended short videos with pull-to-refresh, load-more and a
 * StateView for empty and error states. The first time the fragment is shown, it loads from offset
 * 0. Refresh, the state view's retry, and onVisible on an empty state also reload from 0 and
 * replace the list, while load-more requests offset pageNum and appends. Tapping a video opens
 * ShortVideoActivity with the whole loaded list and the tapped position.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.ShortVideoActivity;
import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.adapter.ShortVideoAdapter;
import com.ixvavel.sixninexiu.bean.MicroVideoRecommendBean;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;

public class ShortVideoListFragment extends LazyLoadFragment implements BaseRecyclerAdapter.OnItemClickListener, OnRefreshLoadMoreListener, StateView.OnRefreshListener {
    private RecyclerView videoRecyclerView;
    private ShortVideoAdapter videoAdapter;
    private GridLayoutManager layoutManager;
    private StateView stateView;
    private SmartRefreshLayout refreshLayout;
    /**
     * The next offset for load-more. A fresh load sets it to 1 and each non-empty appended page
     * adds 1. Example: a fresh load, then two non-empty pages, request offsets 0, 1 and 2 and
     * leave it at 3.
     */
    private int pageNum;
    /**
     * False while a request is in flight and true once its callback runs; onVisible passes it to
     * isEmptyState.
     */
    private boolean dataLoaded;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_discovery_short_video;
    }

    public static ShortVideoListFragment newInstance() {
        return new ShortVideoListFragment();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        videoAdapter = new ShortVideoAdapter();
        layoutManager = new GridLayoutManager(getAttachedActivity(), 2);
        videoRecyclerView.setLayoutManager(layoutManager);
        videoRecyclerView.setAdapter(videoAdapter);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // Load-more must be enabled here, or onLoadMore is never called and paging stops after the
        // first page.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        videoAdapter.setOnItemClickListener(this);
        stateView.setOnRefreshListener(this);
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        videoRecyclerView = mRootView.findViewById(R.id.recycler_view);
        refreshLayout = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
        stateView = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        loadVideos(0, true);
    }

    @Override
    public void onItemClickListner(View view, int position) {
        // Skips taps that come too quickly after the previous one, so the player is not opened
        // twice.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        // The player gets the adapter's whole current list plus the tapped index, so it can page
        // through the same items.
        ShortVideoActivity.Companion.start(getAttachedActivity(), 4, position, 0L, 1, false, (ArrayList) videoAdapter.getData(), false);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (videoAdapter != null) {
            // Reloads only when the state view counts as empty for the current data and load flag,
            // so returning to a filled list does not refetch.
            if (StateViewUtils.isEmptyState(stateView, videoAdapter.getData(), dataLoaded)) {
                loadVideos(0, true);
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadVideos(pageNum, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadVideos(0, true);
    }

    @Override
    public void onRefreshView() {
        loadVideos(0, true);
    }

    /**
     * isNew true replaces the list and resets pageNum; false appends. A null adapter means
     * initData has not run yet, so nothing is requested.
     */
    private void loadVideos(int offset, boolean isNew) {
        if (videoAdapter == null) {
            return;
        }
        dataLoaded = false;
        // Updates the state view from the current data before the request goes out.
        StateViewUtils.showNoNetworkOrEmptyList(stateView, videoAdapter.getData());
        ApiRequestManager.getInstance().getRecommendVideoList(offset, new ApiCallbacks.MicroVideoRecommendListener() {
            @Override
            public void getData(MicroVideoRecommendBean instance, int state) {
                dataLoaded = true;
                // State 2 shows the empty view only if there is no data, state 3 shows the state
                // view with a false flag, and state 1 handles the loaded page.
                if (state == 2) {
                    StateViewUtils.finishRefreshing(refreshLayout, false);
                    StateViewUtils.showEmptyIfNoDataList(stateView, videoAdapter.getData());
                } else if (state == 3) {
                    StateViewUtils.finishRefreshing(refreshLayout, false);
                    StateViewUtils.showState(stateView, videoAdapter.getData(), false);
                } else if (state == 1) {
                    if (isNew) {
                        pageNum = 1;
                        videoAdapter.setData(instance.getData());
                        StateViewUtils.finishRefreshing(refreshLayout, false);
                    } else {
                        // An empty page leaves pageNum unchanged, so a later load-more asks for
                        // the same offset again.
                        if (instance.getData().size() > 0) {
                            pageNum++;
                            videoAdapter.addData(instance.getData());
                            StateViewUtils.finishRefreshing(refreshLayout, false);
                        } else {
                            // 没有更多数据
                            StateViewUtils.finishRefreshing(refreshLayout, true);
                        }
                    }
                    // The state view is told whether this page brought any items, along with the
                    // adapter's whole list.
                    StateViewUtils.showState(stateView, videoAdapter.getData(), instance.getData().size() > 0);

                }
            }
        });
    }

    /**
     * Returns quietly until the views are bound. It scrolls to the top first, so the reload that
     * autoRefresh starts through the onRefresh listener shows from the first item.
     */
    public void refreshData() {
        if (refreshLayout == null) {
            return;
        }
        if (videoRecyclerView == null || videoRecyclerView.getLayoutManager() == null) {
            return;
        }
        videoRecyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }
}
