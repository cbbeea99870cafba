/*
 * Shows a paged list of activities in a RecyclerView with pull-to-refresh and load-more,
 * optionally under a title bar whose back button closes the host activity. Pull-to-refresh, the
 * state view's retry, the first time the fragment becomes visible and a later visit that finds an
 * empty state all reload from page 0, while load-more asks for the next page; every path goes
 * through loadActivities. Each answer is merged into the activities field, and a state-sorted copy
 * is handed to the adapter, so item positions refer to the adapter's list rather than to
 * activities. The page and loaded fields are shared between these paths.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.adapter.ActivityAdapter;
import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.bean.ActivitiesResult;
import com.ixvavel.sixninexiu.bean.ActivityInfo;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;

public class ActivityListFragment extends LazyLoadFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener, OnRefreshLoadMoreListener, StateView.OnRefreshListener {


    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;

    private ActivityAdapter adapter;

    /**
     * Raw results of every page loaded since the last refresh, in server order; the adapter gets a
     * re-sorted copy built by sortActivitiesByState.
     */
    private List<ActivityInfo> activities;
    /**
     * Next page number for load-more: set to 1 when a page-0 load succeeds and raised by one for
     * each non-empty load-more answer.
     */
    private int page;
    /**
     * False while a request is pending and true once its callback runs; onVisible passes it to
     * StateViewUtils.isEmptyState.
     */
    private boolean loaded;

    private RelativeLayout titleLayout;
    /**
     * Argument key read in initData; when true the title bar is shown.
     */
    public final static String SHOW_TITLE = "show_title";
    private ImageView leftButton;

    public static ActivityListFragment newInstance() {
        ActivityListFragment fragment = new ActivityListFragment();
        return fragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_discovery_activities;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadActivities(0, true);

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the stored page number; right after a refresh that is 1, so the page following
        // page 0 comes next.
        loadActivities(page, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Missing arguments count as false, so the title bar stays hidden unless SHOW_TITLE was
        // set to true.
        boolean show = getArguments() != null && getArguments().getBoolean(SHOW_TITLE);
        ViewFitterUtilKt.setVisibleOrGoneNonNull(titleLayout, show);
        if (show) {

            // With the title shown, the IM conversation with this peer id is marked read; both
            // callbacks are empty, so a failure is ignored.
            V2TIMManager.getMessageManager().markC2CMessageAsRead("300000", new V2TIMCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int code, String desc) {

                }
            });
        }
        activities = new ArrayList<>();
        adapter = new ActivityAdapter();
        // Uses recyclerView assigned in initView, so initView must have run before this.
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        recyclerView.setAdapter(adapter);

    }


    @Override
    public void initEvents() {
        super.initEvents();
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnRefreshLoadMoreListener(this);

        }
        // The adapter only exists after initData, so item clicks are wired only if initData ran
        // before this.
        if (adapter != null)
            adapter.setOnItemClickListener(this);
        if (stateView != null)
            stateView.setOnRefreshListener(this);

        // The back button is bound to onBackClick, which finishes the host activity when one is
        // attached.
        leftButton.setOnClickListener(this::onBackClick);

    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        recyclerView = mRootView.findViewById(R.id.recycler_view);
        refreshLayout = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
        stateView = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        titleLayout = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.rlTitle);
        leftButton = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.left_btn);


    }

    private void onBackClick(View v) {
        Activity context = this.getHostActivity();
        if (context != null) {
            context.finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == cn.sixninexiu.tomatojy.R.id.left_btn && getHostActivity() != null) {
            getHostActivity().finish();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The initial page-0 request is sent the first time the fragment becomes visible, not when
        // it is created.
        loadActivities(0, true);
    }

    @Override
    public void onItemClickListner(View view, int position) {
        // Rapid repeated taps are dropped so only one page opens.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        StatisticsUtil.onEventLogged("91203");
        // Position indexes the adapter's sorted list, which is why link and name are read from
        // adapter.getDataList() rather than from activities.
        AdvertiseActivity.start(getHostActivity(), false, adapter.getDataList().get(position).getLink(), adapter.getDataList().get(position).getAct_name());

    }

    @Override
    public void onRefreshView() {
        loadActivities(0, true);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Reloads from page 0 when StateViewUtils.isEmptyState, given the current list and the
        // loaded flag, reports the empty state.
        if (adapter != null && StateViewUtils.isEmptyState(stateView, adapter.getDataList(), loaded)) {
            loadActivities(0, true);
        }


    }


    /**
     * The page parameter shadows the field, which is why the callback writes
     * ActivityListFragment.this.page. isFirstLoad chooses replace versus append: after a refresh
     * that stored 12 items and set page to 1, a load-more returning 8 items appends them to make
     * 20 and moves page to 2, while an empty answer leaves page at 1 and finishes refreshing with
     * true.
     */
    private void loadActivities(int page, boolean isFirstLoad) {
        if (adapter == null) {
            return;
        }
        // Marks the request as pending until its callback sets the flag back to true.
        loaded = false;
        StateViewUtils.showNoNetworkOrEmptyList(stateView, adapter.getDataList());
        ApiRequestManager.getInstance().getActivities(page, new ApiCallbacks.ActivitiesListener() {
            @Override
            public void onActivities(ActivitiesResult result, int status) {
                loaded = true;
                // Statuses 2 and 3 leave activities and the adapter untouched and only end the
                // refresh animation and update the state view.
                if (status == 2) {
                    //无数据
                    StateViewUtils.finishRefreshing(refreshLayout, false);
                    StateViewUtils.showEmptyIfNoDataList(stateView, adapter.getDataList());
                } else if (status == 3) {
                    // 失败
                    StateViewUtils.finishRefreshing(refreshLayout, false);
                    StateViewUtils.showState(stateView, adapter.getDataList(), false);
                } else if (status == 1) {
                    // activities is normally created in initData; it is re-created here if missing
                    // so addAll cannot hit null.
                    if (activities == null) {
                        activities = new ArrayList<>();
                    }
                    if (isFirstLoad) {
                        //下拉刷新
                        ActivityListFragment.this.page = 1;
                        activities.clear();
                        activities.addAll(result.getData().getList());
                        adapter.setDataList(sortActivitiesByState());
                        StateViewUtils.finishRefreshing(refreshLayout, false);
                    } else {
                        //上拉加载更多
                        if (result.getData().getList().size() > 0) {
                            ActivityListFragment.this.page++;
                            activities.addAll(result.getData().getList());
                            adapter.setDataList(sortActivitiesByState());
                            StateViewUtils.finishRefreshing(refreshLayout, false);
                        } else {
                            //加载到底
                            StateViewUtils.finishRefreshing(refreshLayout, true);
                        }
                    }
                    // Runs for both refresh and load-more; the last argument tells whether this
                    // answer carried any items.
                    StateViewUtils.showState(stateView, adapter.getDataList(), result.getData().getList().size() > 0);
                }
            }
        });
    }

    // 按状态 2、1、0 的顺序排列活动
    private List<ActivityInfo> sortActivitiesByState() {
        // Three passes keep server order within each state, so states [0, 2, 1, 2] give the two
        // state-2 items first in their original order, then the state-1 item, then the state-0
        // one; items with any other state are left out of the returned list but stay in
        // activities.
        List<ActivityInfo> mNewList = new ArrayList<>();
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).getState() == 2) {
                mNewList.add(activities.get(i));
            }
        }
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).getState() == 1) {
                mNewList.add(activities.get(i));
            }
        }
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).getState() == 0) {
                mNewList.add(activities.get(i));
            }
        }
        return mNewList;
    }

    public void refreshData() {
        // Does nothing until the views and the layout manager are set up.
        if (null == refreshLayout || null == recyclerView || null == recyclerView.getLayoutManager())
            return;
        recyclerView.scrollToPosition(0);
        // Scrolls to the top first, then autoRefresh starts a pull-to-refresh, which reaches
        // onRefresh through the listener set in initEvents and reloads page 0.
        refreshLayout.autoRefresh();
    }
}
