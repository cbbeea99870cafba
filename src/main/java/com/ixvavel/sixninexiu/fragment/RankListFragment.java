/*
 * Shows one ranking board (anchor, wealth, PK or charm, picked by the show type in the fragment
 * arguments) as a header of the top three plus a scrolling list of the rest. onFirstVisible, a
 * pull-down, the state view's retry, or onVisible finding an empty state each call loadRankData,
 * which picks the endpoint that fetchRank then requests. The callback stores the whole response in
 * rankData, and selectRank binds the day, week, month or total sub-list chosen by rankIndex.
 * Because rankIndex outlives reloads, a refresh redraws the period last chosen. Follow-state
 * broadcasts patch matching anchors in every cached sub-list and, while the fragment is not
 * visible, in the adapter too.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.RankingAdapter;
import com.ixvavel.sixninexiu.bean.AnchorBean;
import com.ixvavel.sixninexiu.bean.RankingAnchorBean;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜列表，根据 show_type 请求对应的榜单
 */
public class RankListFragment extends LazyLoadFragment implements OnRefreshListener, StateView.OnRefreshListener {
    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String SHOW_TYPE_KEY = "show_type";
    private RecyclerView recyclerView;
    private RankingAdapter adapter;
    private int showType;//0 主播榜，1 财富榜，2 PK榜，3 魅力榜
    /**
     * False while a request is in flight and true once its callback runs, whatever the outcome.
     * onVisible passes it to StateViewUtils.isEmptyState to decide whether to reload.
     */
    private boolean dataLoaded; //标记数据是否加载完成
    private StateView stateView;
    /**
     * Kept across reloads so the callback rebinds the same period. onCreate sets it to 2 for the
     * charm board and 0 otherwise, and selectRank overwrites it.
     */
    private int rankIndex = 0;//记录当前选中的榜单：0日榜，1周榜，2月榜，3总榜
    /**
     * Whole response body holding all four period lists. It is null until the first successful
     * response, and until then selectRank returns early.
     */
    private RankingAnchorBean.DataBean rankData;
    private SmartRefreshLayout refreshLayout;

    /**
     * Any show type other than 0, 1 or 2 falls through to the charm board request.
     */
    private void loadRankData() {
        if (this.showType == 0) {
            fetchRank("https://api.liveroom.example/rank/getartistrank");
        } else if (showType == 1) {
            fetchRank("https://api.liveroom.example/rank/getrichrank");
        } else if (showType == 2) {
            fetchRank("https://api.liveroom.example/rank/getPkRank");
        } else {
            fetchRank("https://api.liveroom.example/rank/getCharmRank");
        }
    }

    private void fetchRank(String api) {
        // The adapter is only created in initData, so a load triggered before that is dropped.
        if (adapter == null) {
            return;
        }
        dataLoaded = false;
        // Updates the state view from the rows currently in the adapter before the request starts.
        StateViewUtils.showNoNetworkOrEmptyList(stateView, adapter.getData());

        ApiRequestManager.getInstance().getRankingAnchors(api,
                new ApiCallbacks.RankingAnchorListener() {
                    @Override
                    public void onRankingAnchor(RankingAnchorBean rankingAnchorBean, boolean isSuccess) {
                        // Set before the outcome is checked, so a failed request also counts as
                        // loaded for onVisible.
                        dataLoaded = true;
                        // Ends the pull-down animation on both success and failure, including
                        // loads that came from onFirstVisible or the state view.
                        refreshLayout.finishRefresh();
                        if (isSuccess) {
                            if (rankingAnchorBean != null && rankingAnchorBean.getData() != null) {
                                rankData = rankingAnchorBean.getData();
                                // Redraws with the remembered period rather than resetting it. For
                                // example, after the user picked week (1), a refresh shows the new
                                // week list again.
                                selectRank(rankIndex);
                            } else {
                                StateViewUtils.showState(stateView, adapter.getData(), false);
                            }
                        } else {
                            StateViewUtils.showEmptyIfNoDataList(stateView, adapter.getData());
                        }
                    }
                });

    }

    /**
     * Stores the show type in the arguments Bundle, which the framework restores with the
     * fragment, so onCreate can read it again after recreation.
     */
    public static RankListFragment newInstance(int showType) {
        RankListFragment fragment = new RankListFragment();
        Bundle args = new Bundle();
        args.putInt(SHOW_TYPE_KEY, showType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Splits one period list: the full list goes to the adapter's header together with the show
     * type, and only entries from index 3 on go to the scrolling list. For example, 10 anchors
     * give a list of 7 (indices 3 to 9), while 3 or fewer give an empty list with all of them in
     * the header.
     */
    private void bindAnchors(List<AnchorBean> anchorBeans) {
        if (anchorBeans != null && anchorBeans.size() > 0) {
            StateViewUtils.showState(stateView, adapter.getData(), true);
            List<AnchorBean> listDatas = new ArrayList<>();
            if (anchorBeans.size() > 2) {//前三名之外的放入列表
                for (int i = 0; i < anchorBeans.size(); i++) {
                    if (i > 2) {
                        listDatas.add(anchorBeans.get(i));
                    }
                }
            }
            adapter.setData(anchorBeans, showType);
            adapter.setData(listDatas);
        } else {//没有数据
            StateViewUtils.showState(stateView, adapter.getData(), false);
        }
    }

    public int getShowType() {
        return showType;
    }

    /**
     * Called when the user changes period. Values outside 0 to 3 are still stored in rankIndex but
     * bind nothing. Before the first successful load it returns without storing the index, so the
     * default from onCreate stays in effect.
     */
    public void selectRank(int index) {
        if (adapter == null || rankData == null) {
            return;
        }
        rankIndex = index;
        switch (index) {
            case 0://日榜
                bindAnchors(rankData.getDayRank());
                break;
            case 1://周榜
                bindAnchors(rankData.getWeekRank());
                break;
            case 2://月榜
                bindAnchors(rankData.getMonthRank());
                break;
            case 3://总榜
                bindAnchors(rankData.getSuperRank());
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadRankData();
    }

    @Override
    public void initData(@Nullable Bundle args) {
        super.initData(args);
        adapter = new RankingAdapter();
        // Needs initView to have found recyclerView first.
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // Load-more is disabled, so the only gesture is pull-down refresh, which lands in
        // onRefresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setOnRefreshListener(this);
        // A retry from the state view goes to onRefreshView, which reloads the same board.
        stateView.setOnRefreshListener(this);
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        recyclerView = mRootView.findViewById(R.id.recycler_view);
        refreshLayout = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
        stateView = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments fall back to show type 0, the anchor board.
        showType = bundle != null ? bundle.getInt(SHOW_TYPE_KEY) : 0;
        if (showType == 3) {//魅力榜默认选中月榜
            rankIndex = 2;
        } else {
            rankIndex = 0;//默认选中日榜
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        loadRankData();
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        super.onReceive(action, type, bundle);
        // Keeps follow buttons in step after a follow change made elsewhere. The changed
        // AnchorBean from the bundle is matched by equals against each cached period list, and its
        // followed flag is copied onto the matching entry.
        if (action.equals("action_rank_follow_state_change")) {
            LogUtil2.error("关注状态变化了");
            // Any exception, such as from a missing bundle, is printed and
            // leaves the remaining lists unchanged.
            try {
                AnchorBean anchorBean = (AnchorBean) bundle.getSerializable("follow_state_change");
                if (rankData != null && rankData.getDayRank() != null && !rankData.getDayRank().isEmpty()) {
                    int index = rankData.getDayRank().indexOf(anchorBean);
                    if (index >= 0) {
                        rankData.getDayRank().get(index).setFollowed(anchorBean.isFollowed());
                        if (showType == 3) {//魅力榜还要同步另一个关注字段
                            rankData.getDayRank().get(index).setfollow(anchorBean.isFollowed());
                        }
                    }
                }
                if (rankData != null && rankData.getMonthRank() != null && !rankData.getMonthRank().isEmpty()) {
                    int index = rankData.getMonthRank().indexOf(anchorBean);
                    if (index >= 0) {
                        rankData.getMonthRank().get(index).setFollowed(anchorBean.isFollowed());
                        if (showType == 3) {//魅力榜还要同步另一个关注字段
                            rankData.getMonthRank().get(index).setfollow(anchorBean.isFollowed());
                        }
                    }
                }
                if (rankData != null && rankData.getWeekRank() != null && !rankData.getWeekRank().isEmpty()) {
                    int index = rankData.getWeekRank().indexOf(anchorBean);
                    if (index >= 0) {
                        rankData.getWeekRank().get(index).setFollowed(anchorBean.isFollowed());
                        if (showType == 3) {//魅力榜还要同步另一个关注字段
                            rankData.getWeekRank().get(index).setfollow(anchorBean.isFollowed());
                        }
                    }
                }
                if (rankData != null && rankData.getSuperRank() != null && !rankData.getSuperRank().isEmpty()) {
                    int index = rankData.getSuperRank().indexOf(anchorBean);
                    if (index >= 0) {
                        rankData.getSuperRank().get(index).setFollowed(anchorBean.isFollowed());
                        if (showType == 3) {//魅力榜还要同步另一个关注字段
                            rankData.getSuperRank().get(index).setfollow(anchorBean.isFollowed());
                        }
                    }
                }

                // The adapter's header anchors and list rows are patched only while the fragment
                // is not visible to the user. While it is visible, only rankData changes.
                if (!isUserVisible) {//更新头部的主播
                    if (adapter.getAnchors() != null && !adapter.getAnchors().isEmpty()) {
                        int index = adapter.getAnchors().indexOf(anchorBean);
                        if (index >= 0) {
                            adapter.getAnchors().get(index).setFollowed(anchorBean.isFollowed());
                            if (showType == 3) {//魅力榜还要同步另一个关注字段
                                adapter.getAnchors().get(index).setfollow(anchorBean.isFollowed());
                            }
                            // The header row sits at adapter position 0, so a change among the top
                            // anchors refreshes that one row.
                            adapter.notifyItemChanged(0);
                        }
                    }
                }
                if (!isUserVisible) {//更新列表中的主播
                    if (adapter.getData() != null && !adapter.getData().isEmpty()) {
                        int index = adapter.getData().indexOf(anchorBean);
                        if (index >= 0) {
                            adapter.getData().get(index).setFollowed(anchorBean.isFollowed());
                            if (showType == 3) {//魅力榜还要同步另一个关注字段
                                adapter.getData().get(index).setfollow(anchorBean.isFollowed());
                            }
                            // List rows are shifted by one for the header at position 0. For
                            // example, the list entry at index 4 is adapter item 5.
                            adapter.notifyItemChanged(index + 1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefreshView() {
        loadRankData();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Reloads on return only when the state view reports an empty state for the current rows
        // and load flag, so a populated board is not fetched again.
        if (adapter != null && StateViewUtils.isEmptyState(stateView, adapter.getData(), dataLoaded)) {
            loadRankData();
        }
    }

    /**
     * Scrolls back to the top, then starts the refresh layout's automatic refresh, which reaches
     * onRefresh and reloads the board. It does nothing before initView has found the views or
     * before a layout manager is set.
     */
    public void refreshData() {
        if (refreshLayout != null) {
            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                recyclerView.scrollToPosition(0);//直接到第一位
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        // Subscribes to the follow-change action handled in onReceive.
        filter.addAction("action_rank_follow_state_change");
    }

    @Override
    public boolean registerReceiver() {
        // Returns true, which goes with setBroadcastFilter so that onReceive gets the
        // follow-change action.
        return true;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_discovery_ranking;
    }
}
