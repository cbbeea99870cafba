/*
 * Shows the user's watch history in a refreshable RecyclerView and lets the user delete one row or
 * all rows on the server. It also records which rows stay on screen after scrolling stops.
 * loadHistory downloads the whole list into historyList and copies the first 15 rows into
 * pageList. Each load-more appends the next 15-row slice from historyList, so paging happens
 * entirely on the client. showHistory hands the chosen list to the adapter or shows the empty
 * state. Each scroll stop files the visible rows in visibilityMap under a time key; doStatistics
 * walks entries at least two seconds old and then clears the map. Follow-change broadcasts reload
 * the list, and a main-tab change finishes the host activity.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.HistoryListAdapter;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ReadAnchorInfo;
import com.ixvavel.sixninexiu.bean.ReadResultInfo;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ApiHttpHelper;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.NetworkUtils;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.VisibilityStatistics;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * desc    : 主播历史列表
 */
public class HistoryFragment extends BaseBroadcastFragment implements StateView.OnRefreshListener, StatisticsCallback {
    public static final String HISTORY_TYPE_CODE = "152";
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;
    private View emptyView;
    private TextView emptyText;
    private SpannableStringBuilder emptyHint;
    private RecyclerView recyclerView;
    private HistoryListAdapter adapter;
    private HistoryListAdapter.SubscribeChangeListener itemClickListener;
    private RoundTextView clearButton;
    /**
     * Cleared after the first response of either kind, success or failure.
     */
    private boolean firstLoad = true;
    /**
     * One-based count of 15-row pages copied into pageList so far. It is reset to 1 on refresh and
     * on every non-empty load.
     */
    private int page = 1;
    /**
     * historyList holds the whole server list. pageList holds the prefix shown so far, used only
     * when the list has more than 15 rows.
     */
    private List<ReadAnchorInfo> historyList = new ArrayList<>();
    private List<ReadAnchorInfo> pageList = new ArrayList<>();
    /**
     * Key under which recordVisibleItem files rows; it is updated each time scrolling goes idle.
     * It starts at the creation time, so a pass before any scroll still has a key.
     */
    private long lastScrollTime = System.currentTimeMillis();
    /**
     * Both positions are reset to 0 on every scroll stop, which findCurrentVisibleItem reads as
     * "range not measured yet".
     */
    private int firstVisiblePos = 0;
    private int lastVisiblePos = 0;
    /**
     * 可见性map，按滑动停止的时间记录当时可见的条目
     */
    private Map<Long, List<ReadAnchorInfo>> visibilityMap = new HashMap<>();

    /**
     * 每次滑动，都会根据时间作为key,然后记录当前屏幕可见的item
     *
     * @param readAnchorInfo info
     */
    private void recordVisibleItem(ReadAnchorInfo readAnchorInfo) {
        // Rows seen during one scroll stop collect in one list. A row still on screen after the
        // next stop is filed again under the newer key.
        List<ReadAnchorInfo> infoList = null;
        if (visibilityMap.containsKey(lastScrollTime)) {
            infoList = visibilityMap.get(lastScrollTime);
        }
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        infoList.add(readAnchorInfo);
        visibilityMap.put(lastScrollTime, infoList);
    }

    /**
     * 查找当前可见的条目并记录
     */
    private void findCurrentVisibleItem() {
        try {
            LogUtil2.error("HistoryFragment-->findCurrentVisibleItem");
            // Runs only when scrolling is idle (state 0) and the adapter holds more than one item.
            // Exceptions are swallowed, so a failed layout lookup only skips recording.
            if (recyclerView != null && adapter != null && adapter.getItemCount() > 1 && recyclerView.getScrollState() == 0) {
                // The first call after a stop sees both positions at 0 and drops to the else
                // branch. That branch measures the real range and calls this method again, and the
                // second call takes this branch when the range spans more than one position.
                if (firstVisiblePos != lastVisiblePos) {
                    List<Integer> visibilityItems = new ArrayList<>();
                    for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
                        // Position 0 is never a candidate here. Example: a range of 0..4 with 6
                        // items gives candidates 1, 2, 3 and 4. filterVisibleItems then keeps only
                        // the rows whose swipe-menu view is mostly visible.
                        if (i > 0 && i < adapter.getItemCount()) {
                            visibilityItems.add(i);
                        }
                    }
                    if (!visibilityItems.isEmpty()) {
                        List<Integer> finalList = filterVisibleItems(visibilityItems, R.id.swipeMenuLayout);
                        LogUtil2.error("HistoryFragment-->findCurrentVisibleItem-->visibilityItems" + visibilityItems + "  finalList-->" + finalList);
                        if (!finalList.isEmpty()) {
                            for (int j = 0; j < finalList.size(); j++) {
                                recordVisibleItem(adapter.getItem(finalList.get(j)));
                            }
                        }
                    }
                } else if (firstVisiblePos == 0 && lastVisiblePos == 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        firstVisiblePos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        lastVisiblePos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        // If the measured range is still 0..0, a single row fills the view and is
                        // recorded directly, without the visibility filter. Any other measured
                        // range goes through one recursive call, which no longer sees 0..0.
                        if (firstVisiblePos == 0 && lastVisiblePos == 0) {
                            if (firstVisiblePos < adapter.getItemCount()) {
                                recordVisibleItem(adapter.getItem(firstVisiblePos));
                            }
                        } else {
                            findCurrentVisibleItem();
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 加载主播历史信息
     */
    private void loadHistory() {
        // Updates the state view from the current historyList before the request, so an empty or
        // offline screen shows its state at once.
        StateViewUtils.showNoNetworkOrEmptyList(stateView, historyList);
        NSRequestParams params = new NSRequestParams();
        // The request sends no paging parameters: the whole history arrives in one response and is
        // split into pages locally.
        Call requestCall = ApiHttpClient.getInstance().getWithParams("https://api.liveapp.example/channel/mobileuser/getHistoryList", params,
                new JsonHttpResponseHandler<ReadResultInfo>() {
                    @Override
                    public void onSuccess(int code, String successMsg, String msg, ReadResultInfo info) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore(true);
                        }
                        if (firstLoad) {
                            firstLoad = false;
                        }
                        if (info != null && info.getData() != null && info.getData().size() > 0) {
                            StateViewUtils.showStateWithMessage(stateView, historyList, true, "没有记录，先去主播房间转转吧！");
                            // Both lists are rebuilt from scratch on every non-empty success, and
                            // page is reset to 1 to match.
                            historyList.clear();
                            pageList.clear();
                            page = 1;
                            historyList.addAll(info.getData());
                            // Example: 40 rows puts rows 0–14 into pageList and leaves load-more
                            // open. With 15 rows or fewer, historyList is shown directly and
                            // load-more is closed with finishLoadMore(false).
                            if (historyList.size() > 15) {
                                for (int i = 0; i < 15; i++) {
                                    pageList.add(historyList.get(i));
                                }
                                showHistory(pageList);
                            } else {
                                StateViewUtils.showStateWithMessage(stateView, historyList, false, "没有记录，先去主播房间转转吧！");
                                showHistory(historyList);
                                if (refreshLayout != null)
                                    refreshLayout.finishLoadMore(false);
                            }
                        } else {
                            // Only an empty history empties the lists. A non-200 code (info null)
                            // leaves the rows shown.
                            if (info != null) {
                                historyList.clear();
                                pageList.clear();
                                if (adapter != null) {
                                    adapter.setNewData(pageList);
                                }
                            }
                            StateViewUtils.showStateWithMessage(stateView, historyList, false, "没有记录，先去主播房间转转吧！");
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMore(false);
                            }
                            // After an empty history both lists are empty, so showHistory shows
                            // the empty state. When info is null, the old pageList rows are passed
                            // in again.
                            showHistory(pageList);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String responseString) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore(true);
                        }
                        // What is shown depends on connectivity. With a network, the usual
                        // empty-list message appears. Without one, a no-network toast appears,
                        // plus the empty state if historyList holds nothing.
                        if (NetworkUtils.isNetworkAvailable()) {
                            StateViewUtils.showStateWithMessage(stateView, historyList, false, "没有记录，先去主播房间转转吧！");
                        } else {
                            ToastUtil2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                            StateViewUtils.showEmptyIfNoDataList(stateView, historyList);
                        }
                        if (firstLoad) {
                            firstLoad = false;
                        }
                        // Passing null always takes showHistory's empty branch. The clear button
                        // is disabled even if older rows are still in the adapter, and the login
                        // hint appears only for a signed-out user.
                        showHistory(null);
                    }
                });
        ApiHttpHelper.Companion.getInstance().addCall(HistoryFragment.class, requestCall);
    }

    /**
     * 初始化控件
     *
     * @param rootView 根布局
     */
    private void initViews(View rootView) {
        // Called only from onCreateView, and only when rootView is first inflated, so listeners
        // are never attached twice to the same views.
        emptyView = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.no_data);
        emptyText = emptyView.findViewById(R.id.no_data_text);
        stateView = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        View titleBar = rootView.findViewById(R.id.title_bar);
        TextView title = rootView.findViewById(com.lib.agora.R.id.title);
        titleBar.setVisibility(View.VISIBLE);
        title.setText("观看历史");
        clearButton = rootView.findViewById(com.velvato.crash.R.id.right_tv);
        clearButton.setTextColor(getResources().getColor(R.color.color_333333));
        clearButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        clearButton.setText("清空");
        rootView.findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
        refreshLayout = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.smartRefreshLayout);
        recyclerView = rootView.findViewById(R.id.subscribe_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        stateView.setOnRefreshListener(this);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Resets paging; loadHistory then rebuilds both lists from the server.
                page = 1;
                loadHistory();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Example with 40 rows: page 2 appends rows 15–29 because 40 > 30. Page 3 fails 40
                // > 45, so it appends rows 30–39 and closes load-more. With exactly 30 rows, page
                // 2 already takes the else branch, appends rows 15–29 and closes.
                page++;
                if (pageList != null) {
                    if (historyList.size() > page * 15) {
                        for (int i = (page - 1) * 15; i < page * 15; i++) {
                            pageList.add(historyList.get(i));
                        }
                    } else {
                        for (int i = (page - 1) * 15; i < historyList.size(); i++) {
                            pageList.add(historyList.get(i));
                        }
                        refreshLayout.finishLoadMore(false);
                    }
                    // With 15 rows or fewer, pageList was never filled, so the full list is shown
                    // instead.
                    showHistory(historyList.size() > 15 ? pageList : historyList);
                }
            }
        });

        rootView.findViewById(cn.sixninexiu.tomatojy.R.id.left_btn).setOnClickListener(v -> onBackClick(v));
        clearButton.setOnClickListener(v -> onClearClick(v));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each stop stamps a new time key and resets both positions so the range is
                // measured afresh. The start of each drag flushes the entries recorded by earlier
                // stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastScrollTime = System.currentTimeMillis();
                    firstVisiblePos = 0;
                    lastVisiblePos = 0;
                    findCurrentVisibleItem();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    doStatistics();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 返回按钮点击事件
     *
     * @param v 返回按钮控件
     */
    private void onBackClick(View v) {
        // Rapid repeat taps are ignored here and in the other click handlers.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 清空对话框回调
     *
     * @param which 为2时清空全部记录
     */
    private void onClearConfirm(int which) {
        if (2 == which) {
            deleteHistory(null);
        }
    }

    /**
     * 清空按钮
     *
     * @param v 文字按钮
     */
    private void onClearClick(View v) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        CommonUtils.showCurrencyDialog(getActivity(), "您确认要清空历史观看吗", "确认", "取消",
                R.color.color_ff567b, R.color.color_999999, which -> onClearConfirm(which));
    }

    private void onEmptyClick(View v) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The empty view only gets this listener for a signed-out user. It opens the login
            // dialog with argument 0, unless the activity is already finishing.
            CommonUtils.showLoginDialog(getActivity(), 0);
        }
    }

    private void initData() {
        // Runs on every onCreateView, so coming back to the fragment reloads the history even when
        // the view is cached.
        loadHistory();
    }

    /**
     * 筛选出目标控件在屏幕上可见的条目位置
     */
    private List<Integer> filterVisibleItems(List<Integer> visibleItems, int targetViewId) {
        List<Integer> visibilityItems = new ArrayList<>();
        try {
            if (recyclerView != null) {
                for (int index : visibleItems) {
                    // Positions without a bound view holder, such as off-screen or not yet laid
                    // out, are skipped. If an exception occurs, the positions collected before it
                    // are returned.
                    RecyclerView.ViewHolder childViewHolder = recyclerView.findViewHolderForAdapterPosition(index);
                    if (childViewHolder != null) {
                        ViewGroup targetView = childViewHolder.itemView.findViewById(targetViewId);
                        if (targetView != null && getContext() != null && CommonUtils.isMostlyVisible(getContext(), targetView)) {
                            visibilityItems.add(index);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return visibilityItems;
    }

    /**
     * 显示历史记录
     *
     * @param list 主播记录数据
     */
    private void showHistory(List<ReadAnchorInfo> list) {
        // Returns early once detached, because colours and the hint span are read through the
        // activity and its resources.
        if (getActivity() == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            clearButton.setTextColor(getResources().getColor(R.color.color_999999));
            clearButton.setEnabled(false);
            // For a signed-in user with no rows, emptyView is left untouched; the state view shows
            // the empty message instead.
            if (AppGlobals.userInfo == null) {
                emptyView.setVisibility(View.VISIBLE);
                emptyHint = new SpannableStringBuilder("暂无浏览信息，请登录");
                // Span 7–10 colours the last three characters of the ten-character hint, the part
                // that asks the user to log in.
                emptyHint.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.public_selece_textcolor)),
                        7, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                emptyText.setText(emptyHint);
                emptyView.setOnClickListener(v -> onEmptyClick(v));
            }
        } else {
            emptyView.setVisibility(View.GONE);
            clearButton.setTextColor(getResources().getColor(R.color.color_333333));
            clearButton.setEnabled(true);
            // The adapter is created for the first non-empty list and wired to the item and delete
            // listeners. Later calls only swap in the new data.
            if (adapter == null) {
                adapter = new HistoryListAdapter(list);
                recyclerView.setAdapter(adapter);
                adapter.setSubscribeListener(itemClickListener);
                adapter.setDeleteListener(readAnchorInfo -> deleteHistory(readAnchorInfo));
            } else {
                LogUtil2.log("RRRRRR", " setData list = " + list.size() + "   page" + page);
                adapter.setNewData(list);
            }
        }
    }

    /**
     * 删除主播的历史记录
     *
     * @param anchor 主播信息，为空时清空全部
     */
    public void deleteHistory(ReadAnchorInfo anchor) {
        NSRequestParams params = new NSRequestParams();
        if (anchor != null) {
            // Without rid the request clears the whole history; with rid it removes only that
            // anchor's row.
            params.put("rid", anchor.getRid());
        }
        Call requestCall = ApiHttpClient.getInstance().getWithParams("https://api.liveapp.example/channel/mobileuser/deleteHistoryList", params,
                new JsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onFailure(int statusCode, String responseString) {
                        // The raw response text is shown as the toast.
                        ToastUtils.showShort(responseString);
                    }

                    @Override
                    public void onSuccess(int code, String successMsg, String msg, BaseResultInfo info) {
                        // Rows are removed locally only after the server reports success, and only
                        // if the adapter still holds rows. Removing one anchor relies on equals
                        // matching the listed object.
                        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
                            if (anchor != null) {
                                adapter.getData().remove(anchor);
                            } else {
                                adapter.getData().clear();
                            }
                            adapter.notifyDataSetChanged();
                            // When the last row is gone, both backing lists are cleared so paging
                            // starts from empty, and the clear button is greyed out and disabled.
                            if (adapter.getData().size() == 0) {
                                historyList.clear();
                                pageList.clear();
                                StateViewUtils.showStateWithMessage(stateView, historyList, false, "没有记录，先去主播房间转转吧！");
                                clearButton.setTextColor(getResources().getColor(R.color.color_999999));
                                clearButton.setEnabled(false);
                            }
                        }
                    }
                });
        ApiHttpHelper.Companion.getInstance().addCall(HistoryFragment.class, requestCall);
    }

    /**
     * 遍历停留超过两秒的可见条目记录，然后清空记录
     */
    @Override
    public void doStatistics() {
        // Example: a stop stamped at t=10000 and a drag at t=13000 gives an entry 3000 ms old, so
        // its rows are walked; a drag at t=11000 skips them. Either way the whole map is cleared,
        // so entries under two seconds old are dropped, not kept.
        if (visibilityMap != null) {
            LogUtil2.error("HistoryFragment-->doStatistics-->visibilityMap.size" + visibilityMap.size());
            Set<Long> timeStamps = visibilityMap.keySet();
            for (Long dateTime : timeStamps) {
                if (System.currentTimeMillis() - dateTime >= 2000) {
                    List<ReadAnchorInfo> imageBeanList = visibilityMap.get(dateTime);
                    if (imageBeanList != null) {
                        LogUtil2.error("HistoryFragment-->doStatistics-->大于两秒-->" + imageBeanList.size());
                        for (ReadAnchorInfo readAnchorInfo : imageBeanList) {
                        }
                    }
                }
            }
            visibilityMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and built only once; the same view is returned after later
        // view recreations.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ns_subscribe_layout, null);
            initViews(rootView);
        }
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching rootView from its old container lets onCreateView hand the same view to a new
        // one, since a view can have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing, or becoming hidden through setUserVisibleHint, reports through
        // VisibilityStatistics. Resuming, or becoming visible, flushes visibilityMap through
        // doStatistics.
        VisibilityStatistics.companion.getInstance().reportVisibility();
    }

    /**
     * 1、关注或取消关注后刷新列表
     * 2、收到切换主页tab的广播时关闭页面
     */
    @Override
    public void onReceive(String action, int requestCode, Bundle param) {
        if ("act_set_main_tab_position".equals(action)) {
            // Any position other than the default −1 finishes the host activity. A bundle without
            // the key leaves it open.
            int temPosition = param.getInt("position", -1);
            if (temPosition != -1 && getActivity() != null) {
                getActivity().finish();
            }
        } else if ("action_attention_success".equals(action)) {
            loadHistory();
        } else if ("action_attention_cancel".equals(action)) {
            loadHistory();
        }
    }

    @Override
    public void onRefreshView() {
        // A retry from the state view behaves like pull-to-refresh.
        page = 1;
        loadHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
        doStatistics();
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        // These actions must match the ones onReceive checks; any other action is ignored there.
        filter.addAction("act_set_main_tab_position");
        filter.addAction("action_attention_success");
        filter.addAction("action_attention_cancel");
    }

    /**
     * 监听Fragment是否可见
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            doStatistics();
        } else {
            VisibilityStatistics.companion.getInstance().reportVisibility();
        }
    }

    @Override
    public String getFragmentTag() {
        return "个人中心历史";
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }
}
