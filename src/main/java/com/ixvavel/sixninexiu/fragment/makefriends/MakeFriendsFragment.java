/*
 * Shows a two-column grid of live anchors fetched from one friend endpoint, with pull-to-refresh,
 * a state view for loading, empty and no-network, and analytics hooks. requestData sends the
 * request; its callback parses the JSON through parseResponse and buildTodayList into anchorList,
 * then posts MSG_LIST_LOADED or MSG_LIST_EMPTY to MessageHandler, which switches the displayed
 * state and hands anchorList to the adapter. The refreshing and loadingMore flags are shared
 * between the refresh entry points and the callbacks, and are cleared when a request ends. Scroll
 * events and visibility changes separately drive exposure reporting through visibilityMap and
 * stay-time accumulation through stayStartTime and stayDurationMap.
 */
package com.ixvavel.sixninexiu.fragment.makefriends;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.thinkingdata.android.ScreenAutoTracker;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.CowLiveTabAdapter;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.TodayHost;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.JsonParser2;
import com.ixvavel.sixninexiu.common.ListUtils;
import com.ixvavel.sixninexiu.common.util.CountTechnology.TDEventMap;
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.VisibilityStatistics;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ViewAnimUtils;
import com.ixvavel.sixninexiu.fragment.StatisticsCallback;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.view.StateView;

import statusbar.StatusBarHelper;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交友
 */
public class MakeFriendsFragment extends BaseFragment implements OnRefreshListener, View.OnClickListener, StateView.OnRefreshListener, StatisticsCallback, ScreenAutoTracker {


    /**
     * Static nested class, so it holds no implicit reference to the fragment; the fragment is
     * reached only through a SoftReference. It is created in initData, so it is bound to the
     * looper of the thread running onCreateView.
     */
    private static class MessageHandler extends Handler {
        private SoftReference<MakeFriendsFragment> activityRef;
        public MessageHandler(MakeFriendsFragment activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (activityRef == null) {
                return;
            }
            // The referent can be cleared, so each message is dropped once the fragment is gone.
            MakeFriendsFragment listFragment = activityRef.get();
            if (listFragment == null)
                return;
            switch (msg.what) {
                case MSG_LIST_LOADED: {
                    // anchorList has already been filled by the network callback before this
                    // message is posted, so the handler only reads it. The adapter receives the
                    // fragment's own list instance, which is why onItemClick can index anchorList
                    // with the adapter position.
                    if (!ListUtils.isEmpty(listFragment.anchorList)) {
                        listFragment.switchState(STATE_CONTENT);
                        if (listFragment.adapter != null) {
                            listFragment.adapter.setNewData(listFragment.anchorList);
                        }
                    } else {
                        listFragment.switchState(STATE_EMPTY);
                    }
                   LogUtil2.logWithTag("MakeFriendsFragment", "requestHandlemList = " + listFragment.anchorList.size());
                    break;
                }
                // Wipes both lists and shows the no-network view whatever caused the failure,
                // including a 200 response that parsed to nothing.
                case MSG_LIST_EMPTY:
                    listFragment.anchorList.clear();
                    listFragment.adList.clear();
                    LogUtil2.logWithTag("MakeFriendsFragment", "adList3 = " + listFragment.adList.size());
                    listFragment.switchState(STATE_NO_NETWORK);
                    // The same flags are also reset in the callback itself, so these branches
                    // usually find them already false.
                    if (listFragment.refreshing) {
                        listFragment.refreshing = false;
                        listFragment.refreshLayout.finishRefresh();
                    }
                    if (listFragment.loadingMore) {
                        listFragment.loadingMore = false;
                    }
                    break;
            }
        }
    }
    /**
     * Display states understood by switchState; only these four values change the views.
     */
    private static final int STATE_LOADING = 0x00;
    private static final int STATE_CONTENT = 0x01;
    private static final int STATE_EMPTY = 0x02;
    private static final int STATE_NO_NETWORK = 0x03;
    private static final int MSG_STAY_CHECK = 1003;

    public static final String PAGE_POSITION_KEY = "page_position";
    private CowLiveTabAdapter adapter;

    /**
     * Message codes for MessageHandler; MSG_STAY_CHECK is posted from onResume and
     * setUserVisibleHint.
     */
    private static final int MSG_LIST_LOADED = 200;
    private static final int MSG_LIST_EMPTY = 201;
    private MessageHandler handler;
    /**
     * Backing list for the grid, shared with the adapter after MSG_LIST_LOADED and rewritten by
     * the request callback.
     */
    private ArrayList<AnchorInfo> anchorList = new ArrayList();
    private List<AdvertiseInfo> adList = new ArrayList<>();
    /**
     * True while a pull-to-refresh is running; it makes requestData keep the refresh header
     * instead of showing the loading view, and tells the callbacks to call finishRefresh.
     */
    private boolean refreshing = false;
    /**
     * Set by the state view's retry in onRefreshView; it forces the loading view even during a
     * refresh.
     */
    private boolean loadingMore = false;
    private int pagePosition = 0;
    private String argString;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout dataLayout;
    private StateView stateView;
    /**
     * Taken from the hallTagID argument; -1 means no tag, and doStatistics then reports an empty
     * tag string.
     */
    private int hallTagId = -1;
    /**
     * Zero means no stay timing is running; otherwise it holds the moment the page became visible,
     * or the last time the duration was flushed.
     */
    private long stayStartTime = 0;
    /**
     * Updated each time scrolling settles and used as the grouping key in visibilityMap.
     */
    private long lastScrollTime = System.currentTimeMillis();

    private boolean visibleToUser = false;
    private int firstVisiblePos = 0;
    private int lastVisiblePos = 0;
    private HashMap<String, Integer> stayDurationMap;
    /**
     * Anchors seen on screen, grouped by the lastScrollTime at which they were recorded;
     * doStatistics reports the groups and empties the map.
     */
    private Map<Long, List<AnchorInfo>> visibilityMap = new HashMap<>();

    /**
     * Appends to the group for the current lastScrollTime, creating it if absent, so all anchors
     * added between two scroll stops share one key and one age.
     */
    private void addVisibility(AnchorInfo anchorInfo) {
        List<AnchorInfo> infos = null;
        if (visibilityMap.containsKey(lastScrollTime)) {
            infos = visibilityMap.get(lastScrollTime);
        }
        if (infos == null) {
            infos = new ArrayList<>();
        }
        infos.add(anchorInfo);
        visibilityMap.put(lastScrollTime, infos);
    }



    /**
     * Precondition: recommonds has at least one entry, because index 0 is read without a check;
     * parseResponse only calls this when that holds. The first one or two recommended anchors
     * become the left and right slots of a single type-0 header item, which also carries the today
     * list in reverse order. Recommended anchors beyond two, minus the two slot anchors, follow
     * through toTypedListExcluding, and hots are appended last. Example: 4 recommended and 3 hot
     * give one header holding rec0 and rec1, then the entries made from rec2 and rec3, then those
     * made from the 3 hot anchors.
     */
    private ArrayList<AnchorInfo> buildTodayList(ArrayList<AnchorInfo> todays, ArrayList<AnchorInfo> recommonds, ArrayList<AnchorInfo> hots) {
        TodayHost todayHost = new TodayHost();
        if (!ListUtils.isEmpty(todays)) {
            // Reverses the caller's list in place.
            Collections.reverse(todays);
        }

        todayHost.setTodayHostList(todays);
        ArrayList<AnchorInfo> anchorInfos = new ArrayList<>();
        AnchorInfo anchorInfoLeft = recommonds.get(0);
        todayHost.setAnchorInfoLeft(anchorInfoLeft);
        if (recommonds.size() == 1) {
            AnchorInfo info = new AnchorInfo();
            info.setTodayHost(todayHost);
            info.setType(0);
            anchorInfos.add(info);
        } else if (recommonds.size() == 2) {
            AnchorInfo anchorInfoRight = recommonds.get(1);
            todayHost.setAnchorInfoRight(anchorInfoRight);
            AnchorInfo info = new AnchorInfo();
            info.setTodayHost(todayHost);
            info.setType(0);
            anchorInfos.add(info);
        } else {
            AnchorInfo anchorInfoRight = recommonds.get(1);
            todayHost.setAnchorInfoRight(anchorInfoRight);
            AnchorInfo info = new AnchorInfo();
            info.setTodayHost(todayHost);
            info.setType(0);
            anchorInfos.add(info);
            List<AnchorInfo> subAnchors = ListUtils.toTypedListExcluding(recommonds, 2, anchorInfoLeft, anchorInfoRight);
            anchorInfos.addAll(subAnchors);
        }
        List<AnchorInfo> hotAnchors = ListUtils.toTypedList(hots, 2);
        anchorInfos.addAll(hotAnchors);
        return anchorInfos;
    }
    /**
     * Returns an empty list, never null, for blank input, a missing data object, malformed JSON,
     * or when both recommended and hot lists are empty. Each section is parsed only when its key
     * has a non-empty string form and is really an array.
     */
    private ArrayList<AnchorInfo> parseResponse(String jsonString) {
        ArrayList<AnchorInfo> anchorInfos = new ArrayList<>();
        ArrayList<AnchorInfo> todays = new ArrayList<>();
        ArrayList<AnchorInfo> recommonds = new ArrayList<>();
        ArrayList<AnchorInfo> hots = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(jsonString)) {
                return anchorInfos;
            }
            JSONObject jsonObject = new JSONObject(jsonString);
            if (TextUtils.isEmpty(jsonObject.optString("data"))) {
                return anchorInfos;
            }
            jsonObject = jsonObject.optJSONObject("data");
            //今日主播
            if (!TextUtils.isEmpty(jsonObject.optString("today"))) {
                JSONArray today = jsonObject.optJSONArray("today");
                if (today != null) {
                    todays = JsonParser2.parseAnchorList(today);
                }
            }
            if (!TextUtils.isEmpty(jsonObject.optString("excelRecommend"))) {
                JSONArray excelRecommend = jsonObject.optJSONArray("excelRecommend");
                if (excelRecommend != null) {
                    recommonds = JsonParser2.parseAnchorList(excelRecommend);
                }
            }
            if (!TextUtils.isEmpty(jsonObject.optString("hot"))) {
                JSONArray hot = jsonObject.optJSONArray("hot");
                if (hot != null) {
                    hots = JsonParser2.parseAnchorList(hot);
                }
            }
            if (recommonds.size() == 0 && hots.size() == 0) {
                return anchorInfos;
            }

            // Fewer than six recommended and hot anchors combined skip the header layout entirely.
            // Example: 2 recommended plus 3 hot gives 5, so the result is a flat list of the 2
            // recommended then the 3 hot, and the today section is ignored.
            if ((recommonds.size() + hots.size()) < 6) {
                ArrayList<AnchorInfo> infos = new ArrayList<>();
                if (recommonds.size() == 0 && hots.size() > 0) {
                    infos.addAll(hots);
                } else if (recommonds.size() > 0 && hots.size() == 0) {
                    infos.addAll(recommonds);
                } else {
                    infos.addAll(recommonds);
                    infos.addAll(hots);
                }
                List<AnchorInfo> infoList = ListUtils.toTypedList(infos, 2);
                anchorInfos.addAll(infoList);
                return anchorInfos;
            }

            // With six or more in total, the header layout is used when any recommended anchor
            // exists; otherwise only the hot anchors are listed.
            if (recommonds.size() > 0) {
                return buildTodayList(todays, recommonds, hots);
            } else {
                anchorInfos.addAll(ListUtils.toTypedList(hots, 2));
                return anchorInfos;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return anchorInfos;
    }

    /**
     * The views must be found before initData, which wires them and starts the first request.
     */
    private void initViews(View view) {
        dataLayout = (LinearLayout) view.findViewById(R.id.ll_data);
        refreshLayout = (SmartRefreshLayout) view.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        stateView = (StateView) view.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        initData();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores repeated taps and taps that arrive while the list is empty or the fragment is
        // detached.
        if (AppUtils.isFastClick()) return;
        if (anchorList == null || anchorList.isEmpty()) return;
        if (getContext() == null) return;
        AnchorInfo anchorInfo = anchorList.get(position);
        CommonUtils.enterLiveRoom(getContext(), anchorInfo);
    }

    /**
     * Does nothing if the host activity is missing or finishing. With no network it only shows a
     * toast; the request is still sent and its failure path then posts MSG_LIST_EMPTY.
     */
    private void requestData() {
        if (getHostActivity() == null || getHostActivity().isFinishing()) return;
        if (!CommonUtils.isNetworkAvailable(getHostActivity())) {
            CommonUtils.showToast(getResources().getString(R.string.net_fail));
        }
        // The loading view is shown unless only a pull-to-refresh is running. A retry from the
        // state view sets both flags, so it still shows loading.
        if (loadingMore) {
            switchState(STATE_LOADING);
        } else if (!refreshing) {
            switchState(STATE_LOADING);
        }
        ApiHttpClient.getInstance().request("https://api.liveshow.example/v2/friend", null, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // The flags are reset here, before the handler message is processed, so
                // MessageHandler's own reset usually finds nothing to do.
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.finishRefresh();
                }
                if (loadingMore) {
                    loadingMore = false;
                }
                ToastUtils2.show("请求失败！请重试");
                handler.sendEmptyMessage(MSG_LIST_EMPTY);
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String jsonString, BaseResultInfo bean) {
               LogUtil2.logWithTag("MakeFriendsFragment", "rawJsonResponse = " + rawJsonResponse);
                if (bean != null) {
                    // Only code 200 with a non-empty body is parsed; every other outcome posts
                    // MSG_LIST_EMPTY. The server message, if any, is shown as a toast in every
                    // case where bean is non-null.
                    if (bean.getCode() == 200) {
                        if (!TextUtils.isEmpty(rawJsonResponse)) {
                            ArrayList<AnchorInfo> infos = parseResponse(rawJsonResponse);
                            // The old entries are cleared only when the new parse yields items.
                            // Example: with 10 entries shown and a response that parses to
                            // nothing, anchorList keeps those 10 and MSG_LIST_LOADED is posted.
                            if (infos != null && infos.size() > 0) {
                                anchorList.clear();
                            }
                            if (infos != null) {
                                anchorList.addAll(infos);
                            }
                           LogUtil2.logWithTag("MakeFriendsFragment", "mList = " + anchorList.size());

                            if (anchorList != null && anchorList.size() > 0) {
                                handler.sendEmptyMessage(MSG_LIST_LOADED);
                            } else {
                                handler.sendEmptyMessage(MSG_LIST_EMPTY);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_LIST_EMPTY);
                        }
                    } else {
                        handler.sendEmptyMessage(MSG_LIST_EMPTY);
                    }


                    if (!TextUtils.isEmpty(bean.getMessage())) {
                        ToastUtils2.show(bean.getMessage());
                    }
                }
                // Runs after any success callback, including a null bean, so the refresh header
                // never stays open.
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.finishRefresh();
                }
                if (loadingMore) {
                    loadingMore = false;

                }
            }
        });
    }

    /**
     * Loading, empty and no-network hide the data layout and show the matching state view; content
     * shows the data layout instead. Any other value leaves the views unchanged.
     */
    private void switchState(int state) {
        if (state == STATE_LOADING) {
            ViewAnimUtils.hide(dataLayout);
            stateView.showLoadingDefault();
        } else if (state == STATE_CONTENT) {
            ViewAnimUtils.show(dataLayout);
            stateView.showContent();
        } else if (state == STATE_EMPTY) {
            ViewAnimUtils.hide(dataLayout);
            stateView.showDefaultEmpty();
        } else if (state == STATE_NO_NETWORK) {
            ViewAnimUtils.hide(dataLayout);
            stateView.showNoSignal(AppGlobals.context.getResources().getString(R.string.empty_no_network));
        }
    }

    /**
     * The handler is created before requestData, because the request callbacks post to it.
     * Load-more is disabled, so pull-to-refresh and the state view's retry are the only ways to
     * reload.
     */
    private void initData() {
        handler = new MessageHandler(MakeFriendsFragment.this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        stateView.setOnRefreshListener(this);
        if (ZalvoTiaApplication.isSkinLoaded) {
            refreshLayout.setHeadTitleTextColor(-1);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getHostActivity(), 2);
        // Item types 0, 1 and 3 take both columns, for example the type-0 header built by
        // buildTodayList; every other type takes one of the two columns.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                if (type == 0 || type == 1 || type == 3) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new CowLiveTabAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // A large view cache and a pool owned by this list keep bound item views around instead of
        // rebinding them during scrolling.
        recyclerView.setItemViewCacheSize(200);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On idle (state 0) the time and the visible range are recorded, marking the start
                // of a new visibility group; when a drag begins (state 1) the groups gathered so
                // far are reported.
                if (newState == 0) {
                    lastScrollTime = System.currentTimeMillis();
                    RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
                    if (mLayoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManager;
                        firstVisiblePos = gridLayoutManager.findFirstVisibleItemPosition();
                        lastVisiblePos = gridLayoutManager.findLastVisibleItemPosition();
                    }
                } else if (newState == 1) {
                    doStatistics();
                }
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // The fragment later writes accumulated seconds under live_friend_stay_duration in this
        // map.
        stayDurationMap = TDEventMap.INSTANCE.getLabelStayDurations();
        requestData();
    }

    /**
     * Called by the refresh layout, by onRefreshView, and through autoRefresh in scrollToTop; it
     * marks the refresh so the callbacks close the header.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        refreshing = true;
        requestData();
    }

    /**
     * Only groups at least 2000 ms old are reported, one record per anchor; the whole map is then
     * cleared, so younger groups are dropped rather than kept. Example: a group keyed 1,500 ms ago
     * is discarded without a record. The null check covers calls after onDestroy.
     */
    @Override
    public void doStatistics() {
        if (visibilityMap != null) {
           LogUtil2.log("MakeFriendsFragment-->doStatistics-->visibilityMap.size" + visibilityMap.size());

            for (Long lValue : visibilityMap.keySet()) {
                if ((System.currentTimeMillis() - lValue) >= 2000) {
                    List<AnchorInfo> infos = visibilityMap.get(lValue);
                    if (infos != null) {
                       LogUtil2.log("MakeFriendsFragment-->doStatistics-->大于两秒-->" + infos.size());
                        for (AnchorInfo anchorInfo : infos) {
                            if (anchorInfo != null) {
                                VisibilityStatistics.Companion.getInstance().recordVisibility(String.valueOf(anchorInfo.getFlowcardId()), hallTagId != -1 ? String.valueOf(hallTagId) : "", anchorInfo.getUid(), anchorInfo.getRid(), anchorInfo.isShowPosterVideo() ? 1 : 0);
                            }
                        }
                    }
                }
            }
            visibilityMap.clear();
        }

    }

    //滚动到顶部
    public void scrollToTop() {
        // Jumps to the first item and then starts a refresh, used when the tab for this page is
        // tapped twice.
        if (refreshLayout != null && recyclerView != null) {
            if (recyclerView.getLayoutManager() != null) {
                recyclerView.scrollToPosition(0);
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public JSONObject getTrackProperties() {
        // Analytics entrance properties for this screen; returns null if building the object
        // throws.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("entrance_page_id", "page_live_20");
            jsonObject.put("entrance_page_name", "直播_派对");
        } catch (Exception e) {
            return null;
        }
        return jsonObject;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
    }

    /**
     * Rebinds every item so the layouts pick up the new configuration.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates its own layout instead of using createContentView, reads the page position and hall
     * tag from the arguments, and builds the views, which also sends the first request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_common_refresh_list_fragment, parent, false);
        if (getArguments() != null) {
            pagePosition = getArguments().getInt(PAGE_POSITION_KEY, 0);
            hallTagId = getArguments().getInt("hallTagID", -1);
            argString = getArguments().getString("", "");
        }
        initViews(root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the map to null, so doStatistics and other later users must null-check it.
        if (visibilityMap != null) {
            visibilityMap.clear();
            visibilityMap = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
        }
        // Drops queued list messages so none can reach the views after they are destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onReceive(String action, int requectId, Bundle bundle) {
        super.onReceive(action, requectId, bundle);
        try {
            // Reacts only when the double-tap index matches this fragment's page position. Any
            // exception, such as from a null bundle, is swallowed by the catch below.
            if ("action_main_page_double_click".equals(action)) {
                int index = bundle.getInt("current_index");
                if (index == pagePosition) {
                    scrollToTop();
                }
            } else if (TextUtils.equals(action, "action_tdup_makefriendduation") && stayStartTime != 0) {
                // While the page is visible, stayStartTime holds the moment it became visible.
                // After this line it holds the elapsed milliseconds, until timing restarts below.
                stayStartTime = System.currentTimeMillis() - stayStartTime;
                // The elapsed time is converted with (int) applied before the division, then
                // truncated to whole seconds. Example: 15,500 ms adds 15; a stored value of 0 or
                // less is replaced rather than added to.
                if (stayDurationMap != null) {
                    int duration = stayDurationMap.get("live_friend_stay_duration");
                    if (duration > 0) {
                        duration += (int) stayStartTime / 1000;
                    } else {
                        duration = (int) stayStartTime / 1000;
                    }
                    stayDurationMap.put("live_friend_stay_duration", duration);
                }
                // Restarts timing from now so the next flush counts only new time.
                stayStartTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRefreshView() {
        // Called by the state view's retry; setting loadingMore before onRefresh makes requestData
        // show the loading view even though a refresh is also marked.
        loadingMore = true;
        if (refreshLayout != null) {
            onRefresh(refreshLayout);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing before sending keeps at most one pending stay check.
        if (handler != null) {
            handler.removeMessages(MSG_STAY_CHECK);
            handler.sendEmptyMessageDelayed(MSG_STAY_CHECK, 300);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handler != null) {
            handler.removeMessages(MSG_STAY_CHECK);
        }
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getHostActivity() != null) {
            // Pushes the content below the status bar and a further 48dp converted by
            // AppUtils.dip2px, added to the existing top padding.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop()+ StatusBarHelper.getStatusBarHeight(getHostActivity()) + AppUtils.dip2px(getHostActivity(),48.0F),view.getPaddingRight(),view.getPaddingBottom());
        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        // These two actions are the ones onReceive handles; registerReceiver returning true opts
        // this fragment into receiving them.
        filter.addAction("action_main_page_double_click");
        filter.addAction("action_tdup_makefriendduation");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // Becoming visible schedules the stay check and starts stay timing; becoming hidden
            // reports exposure through doStatistics and, if timing was running, adds the elapsed
            // seconds.
            visibleToUser = isVisibleToUser;
            if (isVisibleToUser) {
                if (handler != null) {
                    handler.removeMessages(MSG_STAY_CHECK);
                    handler.sendEmptyMessageDelayed(MSG_STAY_CHECK, 300);
                }
            } else {
                doStatistics();
            }
            if (isVisibleToUser) {
                // Tracks the screen view with the analytics SDK, using this fragment's
                // getTrackProperties and getScreenUrl.
                ThinkingAnalyticsSDK.sharedInstance(getContext(), ThinkingTracker.Companion.getAppKey()).trackViewScreen(this);
                stayStartTime = System.currentTimeMillis();
            } else if (stayStartTime != 0) {
                // This repeats the stay-duration accumulation done for the broadcast in onReceive.
                // Both paths reuse stayStartTime as the elapsed time; here it is set back to 0
                // once recorded, so a second hide adds nothing.
                stayStartTime = System.currentTimeMillis() - stayStartTime;
                // Same whole-second arithmetic as in onReceive. Example: visible at 10,000 ms and
                // hidden at 42,900 ms adds 32 seconds.
                if (stayDurationMap != null) {
                    int duration = stayDurationMap.get("live_friend_stay_duration");
                    if (duration > 0) {
                        duration += (int) stayStartTime / 1000;
                    } else {
                        duration = (int) stayStartTime / 1000;
                    }
                    stayDurationMap.put("live_friend_stay_duration", duration);
                }
                stayStartTime = 0;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns null because onCreateView builds the view itself.
     */
    @Override
    protected View createContentView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    /**
     * No screen URL is supplied to the analytics tracker.
     */
    @Override
    public String getScreenUrl() {
        return null;
    }
}
