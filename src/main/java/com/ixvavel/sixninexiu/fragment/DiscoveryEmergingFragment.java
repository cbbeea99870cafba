/*
 * Shows a two-column grid of anchors, where the first item spans both columns, and loads it lazily
 * the first time the page becomes visible. Every full reload goes through loadFirstPage. It
 * fetches the ad list first, and only in that callback requests page 0 of the anchors. A refresh,
 * a pull-down, a state-view retry or a revisit that finds an empty page all lead there, while
 * load-more calls requestAnchors directly with pageIndex. The response callback writes the shared
 * fields anchors, pageIndex and dataLoaded. Those fields then decide what the next load-more asks
 * for and whether onVisible reloads.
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

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.adapter.DiscoveryEmergingAdapter;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.SingleTypeResultInfo;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryEmergingFragment extends LazyLoadFragment implements BaseRecyclerAdapter.OnItemClickListener, OnRefreshLoadMoreListener, StateView.OnRefreshListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private DiscoveryEmergingAdapter anchorAdapter;
    /**
     * Holds the ad list returned by getAds, not anchors. It reaches the adapter only when a
     * refresh page arrives with code 1, and onDestroyView clears it.
     */
    private List<AdvertiseInfo> anchors;
    private StateView stateView;
    /**
     * Next page number for load-more. A successful refresh of page 0 sets it to 1, and each
     * non-empty appended page adds one. For example, refresh gives 1, and a load-more that gets
     * rows requests page 1 and then sets 2.
     */
    private int pageIndex;
    /**
     * False from the start of loadFirstPage until any anchor response arrives, whatever its code.
     * onVisible passes it to isEmptyState.
     */
    private boolean dataLoaded;

    public static DiscoveryEmergingFragment newInstance() {
        return new DiscoveryEmergingFragment();
    }

    /**
     * 先加载广告列表，再刷新第一页主播
     */
    private void loadFirstPage() {
        // The adapter is created in initData, so a call before that has nothing to fill.
        if (anchorAdapter == null) return;
        dataLoaded = false;
        // Shows the state view for whatever the adapter already holds before the new request goes
        // out.
        StateViewUtils.showNoNetworkOrEmptyList(stateView, anchorAdapter.getData());
        // The anchor request starts only inside this callback. So the first page is always shown
        // together with the ad list just fetched.
        ApiRequestManager.getInstance().getAds("24", new ApiCallbacks.AdvertiseListListener() {
            @Override
            public void onAdvertiseList(List<AdvertiseInfo> list) {
                anchors = list;
                requestAnchors(0, true);
            }
        });
    }

    /**
     * 请求主播数据
     *
     * @param isRefresh 是否是刷新
     */
    private void requestAnchors(final int pageIdx, final boolean isRefresh) {
        // Requests channel tag "17" at page pageIdx. isRefresh decides whether the rows replace or
        // extend the adapter data.
        ApiRequestManager.getInstance().getChannelTag("17", pageIdx, new ApiCallbacks.SingleTypeListener() {
            @Override
            public void onSingleType(SingleTypeResultInfo response, int code) {
                // Set for every response code, so onVisible can tell a finished empty load from
                // one still in flight.
                dataLoaded = true;
                // Code 2 only stops the refresh animation, and shows the empty view only when the
                // adapter has no rows. Rows already shown stay.
                if (code == 2) {
                    StateViewUtils.finishRefreshing(refreshLayout, false);
                    StateViewUtils.showEmptyIfNoDataList(stateView, anchorAdapter.getData());
                } else if (code == 3) {
                    StateViewUtils.finishRefreshing(refreshLayout, false);
                    updateStateView(false, AppGlobals.context.getResources().getString(R.string.sv_show_no_anchor));
                } else if (code == 1) {
                    // A refresh replaces both the ads and the rows. pageIndex becomes 1 because
                    // page 0 has just been loaded.
                    if (isRefresh) {
                        pageIndex = 1;
                        anchorAdapter.setAdList(anchors);
                        anchorAdapter.setData(response.getData());
                        StateViewUtils.finishRefreshing(refreshLayout, false);
                    } else {
                        // On load-more, a non-empty page is appended and advances pageIndex. An
                        // empty page leaves pageIndex as it is and passes true instead of false to
                        // finishRefreshing.
                        if (response.getData().size() > 0) {
                            pageIndex++;
                            anchorAdapter.addData(response.getData());
                            StateViewUtils.finishRefreshing(refreshLayout, false);
                        } else {
                            StateViewUtils.finishRefreshing(refreshLayout, true);
                        }
                    }
                    // Judged only by the size of this response, so an empty refresh page reports
                    // no data even when ads were set.
                    updateStateView(response.getData().size() > 0 ? true : false, AppGlobals.context.getResources().getString(R.string.sv_show_no_anchor));
                }
            }
        });
    }


    private void updateStateView(boolean isHaveData, String message) {
        // The response can arrive after the fragment is detached or before its views exist. In
        // those cases the state view is left alone.
        if (!isAdded() || stateView == null || anchorAdapter == null) return;
        StateViewUtils.showStateWithMessage(stateView, anchorAdapter.getData(), isHaveData, message);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-down reloads the ads and then page 0, rather than re-requesting anchors alone.
        loadFirstPage();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        anchorAdapter = new DiscoveryEmergingAdapter();
        // Two columns. With the span lookup below, item 0 is full width and the rest sit in pairs.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getHostActivity(), 2);
        // 首项占满两列
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0)
                    return 2;
                else
                    return 1;
            }
        });
        // recyclerView is assigned in initView, so this relies on initView having run before
        // initData.
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(anchorAdapter);
    }


    @Override
    public void initEvents() {
        super.initEvents();
        if (refreshLayout != null) {
            // Load-more is enabled here, and this fragment handles both the refresh and the
            // load-more callbacks.
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnRefreshLoadMoreListener(this);
        }

        if (anchorAdapter != null)
            anchorAdapter.setOnItemClickListener(this);

        if (null != stateView)
            stateView.setOnRefreshListener(this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_discovery_emerging;
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        // mRootView is the root view inflated by the base class from setLayoutId.
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.refresh_layout);
        stateView = (StateView) mRootView.findViewById(R.id.sv_state_view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshLayout != null) {
            // After this, refreshData does nothing, because it checks this field for null.
            refreshLayout = null;
        }
        if (anchors != null) {
            // Drops the ad list. The next loadFirstPage fetches a new one.
            anchors.clear();
            anchors = null;
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The first load happens only when the page is first shown, not when the fragment is
        // created.
        loadFirstPage();
    }

    @Override
    public void onItemClickListner(View v, int position) {
        // A second tap in quick succession is ignored.
        if (AppUtils.isFastDoubleClick())
            return;
        // Position 0 is the full-width first item, not an anchor, so it opens nothing. Other
        // positions are shifted down by one.
        if (anchorAdapter == null || anchorAdapter.getData() == null || anchorAdapter.getData().size() == 0 || position == 0)
            return;

        // For example, adapter position 3 maps to data index 2.
        position = position - 1;


        // When handleActivity returns false, nothing is opened and no event is logged.
        if (!RoomUtils.handleActivity(getHostActivity())) return;

        // The cast requires the adapter's data list to be an ArrayList of AnchorInfo.
        ArrayList<AnchorInfo> anchorlist = (ArrayList<AnchorInfo>) anchorAdapter.getData();
        // Guards against a position past the end of the data, which can happen after the list has
        // shrunk.
        if (anchorlist.size() > position) {
            AnchorInfo anchorinfo = anchorlist.get(position);
            // Tags the anchor with the screen it was opened from before it is passed on.
            anchorinfo.setFromSoucre("发现-发现");
            CommonUtils.openAnchor(getHostActivity(), anchorinfo);
        }

        // Logged after the bounds check, so it is also counted when no anchor was opened.
        StatisticsUtil.onEventLogged("91136");

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Before any successful refresh, pageIndex is still 0, so this requests page 0 again.
        requestAnchors(pageIndex, false);
    }

    @Override
    public void onRefreshView() {
        // Retry from the state view does the same full reload as a pull-down.
        loadFirstPage();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Reloads on a later visit when the list is still empty. dataLoaded lets isEmptyState
        // weigh a finished empty load.
        if (anchorAdapter != null && StateViewUtils.isEmptyState(stateView, anchorAdapter.getData(), dataLoaded)) {
            loadFirstPage();
        }
    }

    //刷新数据、滚动到顶部并调用refreshLayout.autoRefresh();
    public void refreshData() {
        // Does nothing once the views are gone or before the layout manager is set in initData.
        if (refreshLayout != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

}
