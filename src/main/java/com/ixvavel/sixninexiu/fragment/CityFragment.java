/*
 * Shows a paged two-column grid of live anchors for one region, with a slide-down city picker, and
 * drives muted cover-video autoplay and exposure reporting from what is on screen. Loading page 0
 * clears the shared anchor list and fills it with region anchors. A second request then appends a
 * title row and a tag section, and later pages are inserted ahead of that block at
 * nearbyStartIndex. After each load, resume or scroll stop, delayed handler messages find mostly
 * visible cells, start videos in their cover containers and queue exposures keyed by the last
 * scroll-stop time. Exposures at least two seconds old are reported on drag, pause or hide, and
 * visible time is added to a shared stay-duration map.
 */
package com.ixvavel.sixninexiu.fragment;

import android.animation.ObjectAnimator;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.thinkingdata.android.ScreenAutoTracker;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.aliyun.player.IPlayer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.adapter.AnchorListAdapter3;
import com.ixvavel.sixninexiu.adapter.CitySelectAdapter;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.AnchorPositionInfo;
import com.ixvavel.sixninexiu.bean.CitySelect;
import com.ixvavel.sixninexiu.bean.SingleTypeResultInfo;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.CountTechnology.TDEventMap;
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker;
import com.ixvavel.sixninexiu.common.util.DensityUtil;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.VisibilityStatistics;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.view.ScrollGridLayoutManager;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.random.Random;

import org.json.JSONObject;

import statusbar.StatusBarHelper;
/**
 * Implements the state-view retry, the random-mode reload callback, the statistics flush callback
 * and screen-tracking properties. Per-instance state lives in fields, while the two anchor lists
 * are static and so are shared by every instance of the class.
 */
public class CityFragment extends BaseFragment implements StateView.OnRefreshListener, VideoPageCallback, StatisticsCallback, ScreenAutoTracker {

    /**
     * Argument key whose value is compared with the "current_index" extra of a double-click
     * broadcast to decide whether this page scrolls to top.
     */
    public static final String PAGE_POSITION_KEY = "page_position";
    //当前页
    private int pageIndex = 0;
    //城市id
    private int cityId = 0;
    //当前页码大小
    private int pageSize = 20;
    //当前页码位置
    private int pagePosition;
    //他标签类型id
    private int hallTagId;

    /**
     * Passed unchanged to the anchor adapter; it is read from the argument whose key is the empty
     * string and defaults to an empty string.
     */
    private String extraText;
    //停顿时长
    private HashMap<String, Integer> stayDurationMap;

    /**
     * Switches between content and the empty state; its retry action calls onRefreshView, which
     * was registered in initEvents.
     */
    private StateView stateView;
    private RecyclerView recyclerView;
    /**
     * Holds a reference to the static nearbyAnchors list, so in-place edits to that list show
     * after each notifyDataSetChanged. Throughout this class, adapter position i is read as list
     * entry i - 1.
     */
    private AnchorListAdapter3 adapter;
    //刷新类
    private SmartRefreshLayout refreshLayout;
    /**
     * Two columns; kept in a field so the span lookup can read the span count and onDestroy can
     * detach that lookup.
     */
    private ScrollGridLayoutManager gridLayoutManager;
    // 头部选择所有城市布局
    private ConstraintLayout citySelectPanel;
    // 真实城市选择布局
    private ConstraintLayout citySelectContent;
    //展示当前城市内容
    private TextView selectCityText;
    //归属地区
    private RoundTextView myCityText;
    //所有城市选择
    private RecyclerView allCityRecycler;
    // 首次加载
    private boolean firstLoad = true;
    //城市适配器
    private CitySelectAdapter citySelectAdapter;

    /**
     * Copied from the isRandom value of the last qualifying cell in checkVisibleArea; a value of 1
     * lets a check sometimes start every candidate video instead of one.
     */
    private int randomMode;
    //消息处理器
    private CityFragmentHandler handler = new CityFragmentHandler(this);
    //最新曝光值
    private long lastExposureTime = System.currentTimeMillis();
    //最后的滑动时间
    private long lastScrollTime = System.currentTimeMillis();
    //view是否已生成
    private boolean viewCreated = false;

    /**
     * Mirrors the last setUserVisibleHint value. Exposure counting is skipped while it is false,
     * and notifyParentVisible uses it to choose between notifying the parent and scheduling an
     * auto refresh.
     */
    private boolean visibleToUser = false;
    //上报打点
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // On scroll stop the parent is notified, the stop time becomes the key for new exposures
        // and exposures are counted. checkVisibleItems runs before the range below is refreshed,
        // so it works on the range stored by the previous check. The two cells starting at the
        // first fully visible one then become the video candidates. Any other state cancels a
        // pending scroll check, and the start of a drag flushes exposures that are already two
        // seconds old.
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                notifyParentVisible(); // 统一通知父容器
                lastScrollTime = System.currentTimeMillis();
                checkVisibleItems();
                // 滚动停止后，计算可见区域的第一个和最后一个item的位置
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (layoutManager instanceof ScrollGridLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (ScrollGridLayoutManager) layoutManager;
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();


                    visibleAreaFirst = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    // Only two neighbouring cells are considered for video: if the first fully
                    // visible position is 3, positions 3 and 4 are checked.
                    visibleAreaLast = visibleAreaFirst + 1;


                    // A new search is queued 800 ms later only when nothing is tracked or no
                    // tracked video is playing, so a video that is already playing is not
                    // restarted by each stop.
                    if (videoContainers.size() == 0 || !isAnyVideoPlaying()) {
                        // 移除当前的视频检测消息
                        handler.removeMessages(MSG_SCROLL_CHECK);
                        // 延迟一小段时间再检测可见视频（给滚动一点缓冲时间）
                        handler.sendEmptyMessageDelayed(MSG_SCROLL_CHECK, 800);
                    }
                }
            } else {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //拖动事件
                    doStatistics();
                }
                // The handler is null after onDestroy, so late scroll events skip the cancel.
                if (handler != null) {
                    handler.removeMessages(MSG_SCROLL_CHECK);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs on every scroll callback once containers exist. If the first container is no
            // longer at least 99.9% visible by CommonUtils' measure, every tracked video is
            // released and every container emptied, even when other cells are still fully on
            // screen.
            if (videoContainers != null) {
                if (videoContainers.size() > 0 && getContext() != null) {
                    FrameLayout frameLayout = videoContainers.get(0);
                    boolean videoViewOffsetY = CommonUtils.isViewVisibleRatio(getContext(), frameLayout, 0.999f);
                    LogUtil2.debug("CityFragment videoViewOffsetY-->" + videoViewOffsetY);
                    if (!videoViewOffsetY) {
                        for (ZalvoTiaVideoView video : videoViews) {
                            if (video != null) {
                                video.setInUse(false);
                                video.setAlpha(0);
                                video.release();
                            }
                        }
                        for (FrameLayout container : videoContainers) {
                            if (container != null) {
                                container.setVisibility(View.INVISIBLE);
                                container.removeAllViews(); // 清空容器中的所有视图
                            }
                        }
                        // Clearing playedVideoPaths here means exposures flushed afterwards report
                        // no video for these anchors.
                        videoViews.clear();
                        videoContainers.clear();
                        playedVideoPaths.clear();
                    }
                }
            }
        }
    };
    //页首活动位置，可以理解为当前可见的第一个 Item位置
    private int visibleAreaFirst = 0;
    //当前屏幕显示的最后一个 Item 的位置
    private int visibleAreaLast = -1;

    //页首活动位置，可以理解为当前可见的第一个 Item位置
    private int firstVisibleItem = 0;
    //当前屏幕显示的最后一个 Item 的位置
    private int lastVisibleItem = 0;

    private List<ZalvoTiaVideoView> videoViews = new ArrayList<>();
    private List<FrameLayout> videoContainers = new ArrayList<>();

    private List<String> playedVideoPaths = new ArrayList<>();
    //当前附近固定值
    private int nearbyStartIndex = 0;

    private Map<Long, List<AnchorInfo>> exposureMap = new HashMap<>();

    /**
     * Holds the fragment through a SoftReference, so queued messages do not keep it strongly
     * reachable; a message that arrives after the referent is gone is dropped. It runs the three
     * delayed checks: the initial video search, the post-scroll video search and the exposure
     * count.
     */
    private static class CityFragmentHandler extends Handler {
        private SoftReference<CityFragment> fragmentRef;

        public CityFragmentHandler(CityFragment fragment) {
            this.fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null) {
                final CityFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    switch (msg.what) {
                        // The initial check recomputes the candidate pair before searching,
                        // because after a load or resume the stored pair can be stale. The scroll
                        // check reuses the pair computed when scrolling stopped.
                        case MSG_INITIAL_CHECK:
                            if (fragment.recyclerView != null) {
                                RecyclerView.LayoutManager layoutManager = fragment.recyclerView.getLayoutManager();
                                if (layoutManager instanceof ScrollGridLayoutManager) {
                                    fragment.visibleAreaFirst = ((ScrollGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                                    fragment.visibleAreaLast = fragment.visibleAreaFirst + 1;

                                    fragment.checkVisibleArea();
                                }
                            }
                            break;
                        case MSG_SCROLL_CHECK:
                            fragment.checkVisibleArea();
                            break;
                        // Refreshes the visible range and the exposure key, then records exposures
                        // for the cells now on screen.
                        case MSG_VISIBILITY_CHECK:
                            if (fragment.recyclerView != null) {
                                RecyclerView.LayoutManager layoutManager = fragment.recyclerView.getLayoutManager();
                                if (layoutManager instanceof ScrollGridLayoutManager) {
                                    LinearLayoutManager linearLayoutManager = (ScrollGridLayoutManager) layoutManager;
                                    fragment.firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                                    fragment.lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                                    fragment.lastScrollTime = System.currentTimeMillis();
                                    fragment.checkVisibleItems();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }

            }
        }
    }

    //曝光数据添加
    private void recordExposure(AnchorInfo item) {
        // Groups exposures by lastScrollTime, so every cell recorded after one scroll stop shares
        // a key and ages as one group. An existing list for the key is appended to; otherwise a
        // new list is stored.
        List<AnchorInfo> exposureList = null;
        if (exposureMap.containsKey(lastScrollTime)) {
            exposureList = exposureMap.get(lastScrollTime);
        }
        if (exposureList == null) {
            exposureList = new ArrayList<>();
        }
        exposureList.add(item);
        exposureMap.put(lastScrollTime, exposureList);
    }

    private static final int MSG_INITIAL_CHECK = 1001;
    private static final int MSG_SCROLL_CHECK = 1002;
    private static final int MSG_VISIBILITY_CHECK = 1003;

    //判断是否存在播放的视频
    private boolean isAnyVideoPlaying() {
        // True if any tracked view reports playing. Null entries are skipped, and an empty list
        // gives false.
        for (ZalvoTiaVideoView view : videoViews) {
            if (view != null && view.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    //释放视频
    private void releaseVideos() {
        // Flushes exposures first, so the video flag is computed while playedVideoPaths still
        // lists the started paths. It then stops and detaches every video and cancels pending
        // initial and exposure checks; a pending scroll check stays queued.
        doStatistics();
        //移除
        playedVideoPaths.clear();
        if (videoViews != null) {
            for (ZalvoTiaVideoView view : videoViews) {
                if (view != null) {
                    view.setInUse(false);
                    view.setAlpha(0);
                    view.release();
                }
            }
            videoViews.clear();
        }
        if (videoContainers != null) {
            for (FrameLayout container : videoContainers) {
                if (container != null) {
                    container.setVisibility(View.INVISIBLE);
                    container.removeAllViews(); // 清空容器中的所有视图
                }
            }
            videoContainers.clear();
        }
        if (handler != null) {
            handler.removeMessages(MSG_INITIAL_CHECK);
            handler.removeMessages(MSG_VISIBILITY_CHECK);
        }
    }

    //停留计时
    private long stayStartTime = 0L;

    @Nullable
    @Override
    protected View createContentView(@NonNull LayoutInflater inflater) {
        return inflater.inflate(R.layout.ns_livehall_typepage_list, null);
    }

    /***
     * 移动到第一条目
     */
    public void scrollToTop() {
        if (refreshLayout != null && recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Read from the "needRandom" argument; when it is false, pull-to-refresh never shuffles.
     */
    private boolean needRandom = true;

    @Override
    public void applyRandomMode(boolean isRefresh) {
        pageIndex = 0;
        refreshLayout.setEnableLoadMore(true);
        loadCityAnchors(isRefresh && needRandom);
    }

    @Override
    public void doStatistics() {
        // Reports every group whose key is at least 2000 ms old, so a group keyed at 10,000 is
        // reported at 12,000 or later. It then clears the whole map, and younger groups are
        // discarded without being reported. Each report carries the hall tag id, which is an empty
        // string for -2. It also carries 1 when the anchor shows a poster video whose dynamic or
        // stream path was started here.
        if (exposureMap != null) {
            LogUtil2.error("CityFragment-->doStatistics-->visibilityMap.size" + exposureMap.size());
            for (Long key : exposureMap.keySet()) {
                if (System.currentTimeMillis() - key >= 2000) {
                    List<AnchorInfo> visibilitieList = exposureMap.get(key);
                    if (visibilitieList != null) {
                        LogUtil2.error("CityFragment-->doStatistics-->大于两秒-->" + visibilitieList.size());
                        for (AnchorInfo visibilitieItem : visibilitieList) {
                            if (visibilitieItem != null) {
                                VisibilityStatistics.Companion.getInstance().recordVisibility(
                                        String.valueOf(visibilitieItem.getFlowcardId()),
                                        hallTagId != -2 ? String.valueOf(hallTagId) : "",
                                        visibilitieItem.getUid(),
                                        visibilitieItem.getRid(),
                                        visibilitieItem.isShowPosterVideo() && (playedVideoPaths.contains(visibilitieItem.getDynamicVideo())
                                                || playedVideoPaths.contains(visibilitieItem.getVideo_stream())) ? 1 : 0
                                );
                            }
                        }
                    }
                }
            }
            exposureMap.clear();
        }
    }

    @Override
    public JSONObject getTrackProperties() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("entrance_page_id", "page_live_1");
            properties.put("entrance_page_name", "直播_附近");
            return properties;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // A non-empty chosen region label wins over the build label, and CommonUtils turns either
        // into a province code. Anchor loading does not start here; it starts from applyRandomMode
        // once the page is both created and visible.
        refreshLayout.setEnableLoadMore(true);
        if (TextUtils.isEmpty(ZalvoTiaApplication.appDataTag)) {//是否选择的他城市
            cityId = CommonUtils.getProvinceCode(ZalvoTiaApplication.appBuildTag);
        } else {
            cityId = CommonUtils.getProvinceCode(ZalvoTiaApplication.appDataTag);
        }
        stayDurationMap = TDEventMap.INSTANCE.getLabelStayDurations();
        loadCityList();
    }

    public void loadCityList() {
        // The Unit returned by showCityList satisfies the Kotlin callback type, and each call
        // installs a new picker adapter.
        HttpHelper.Companion.getInstance().getCityList(CityFragment.class, it -> {
            return showCityList(it);
        });
    }
    //更新视图
    private void checkVisibleArea() {
        // Searches for video candidates only when the list has more than one item and is idle.
        // Each candidate position that is not a group header is kept if its entry at position - 1
        // shows a poster video. The survivors are narrowed to those whose cover container is
        // mostly visible. Exceptions are swallowed, so a failure just means no video starts.
        try {
            if (recyclerView != null && adapter != null && adapter.getItemCount() > 1 && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                // 获取中间区域
                LogUtil2.debug("CityFragment findCurrentVisibleAreaItem mFirstVisiblePosition-->" + visibleAreaFirst + " mLastVisiblePosition-->" + visibleAreaLast);
                if (visibleAreaFirst != visibleAreaLast) {
                    List<Integer> visibilityList = new ArrayList<>();
                    for (int i = visibleAreaFirst; i <= visibleAreaLast; i++) {
                        if (adapter.getItemCount() > i) {
                            if (adapter.getItemViewType(i) == AnchorListAdapter3.TYPE_GROUP_HEADER) {
                                continue;
                            }
                            // Position 0 maps to index -1, so it can never be a video candidate;
                            // positions past the item count were skipped above.
                            int mVisiblePosition = i - 1;
                            if (mVisiblePosition >= 0 && adapter.getItemCount() > mVisiblePosition) {
                                AnchorInfo item = adapter.getAnchor(mVisiblePosition);
                                if (item != null && item.isShowPosterVideo()) {
                                    //先过滤，再循环下面的事项
                                    randomMode = item.getIsRandom();
                                    visibilityList.add(i);
                                }
                            }
                        }
                    }
                    if (!visibilityList.isEmpty()) {
                        List<Integer> finalList = filterVisibleItems(visibilityList, cn.sixninexiu.tomatojy.R.id.coverContainerLayout);
                        LogUtil2.debug("CityFragment findCurrentVisibleAreaItem visibleAreaList-->" + visibilityList + " finalList-->" + finalList);
                        // The argument decides how many videos start. If the last qualifying cell
                        // has isRandom 1, nextInt(1, 3) yields 1 or 2 because its upper bound is
                        // excluded: 1 plays one random cell and 2 plays them all. Any other
                        // isRandom value passes 1, so one random cell plays unless a special tag
                        // forces all.
                        if (!finalList.isEmpty()) {
                            // 逻辑处理,传参int
                            playVisibleVideos(finalList, randomMode == 1 ? Random.Default.nextInt(1, 3) : 1);
                        }
                    }
                } else {
                    //开始设为这个0-1防止这个中断导致else
                    if (visibleAreaFirst == 0 && visibleAreaLast == -1) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof ScrollGridLayoutManager) {
                            visibleAreaFirst = ((ScrollGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                            visibleAreaLast = visibleAreaFirst + 1;
                            //仍旧判定若没有变化，则表示这个还是不可用则取消
                            if (visibleAreaFirst == 0 && visibleAreaLast == -1 && adapter.getItemCount() > visibleAreaFirst + 1) {
                                AnchorInfo item = adapter.getAnchor(visibleAreaFirst + 1);
                                if (item != null && item.isShowPosterVideo()) {
                                    List<Integer> visibilityList = new ArrayList<Integer>() {{
                                        add(0);
                                    }};
                                    playVisibleVideos(visibilityList, 1);
                                }
                                return;
                            } else {
                                checkVisibleArea();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {

        }

    }

    //统计可见条目的曝光
    private void checkVisibleItems() {
        // Counts exposures only when the list is idle, the tab is visible and there is more than
        // one item. Every non-header position in the stored range that has a list entry is kept if
        // its icon container is mostly visible. Each kept position records the entry at position -
        // 1.
        try {
            LogUtil2.error("CityFragment-->findCurrentVisibleItem-->isVisibleToUser" + visibleToUser);
            if (recyclerView != null && adapter != null && adapter.getItemCount() > 1) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                if (!visibleToUser) {
                    return;
                }
                if (firstVisibleItem != lastVisibleItem) {
                    List<Integer> visibilityList = new ArrayList<>();
                    for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                        if (adapter.getItemViewType(i) != AnchorListAdapter3.TYPE_GROUP_HEADER) {
                            int mVisiblePosition = i - 1;
                            if (mVisiblePosition >= 0 && adapter.getItemCount() > mVisiblePosition) {
                                visibilityList.add(i);
                            }
                        }
                    }
                    if (!visibilityList.isEmpty()) {
                        List<Integer> finalList = filterVisibleItems(visibilityList, R.id.fl_icon);
                        LogUtil2.error("CityFragment-->findCurrentVisibleItem-->visibilityItems" + visibilityList + "  finalList-->" + finalList);
                        if (!finalList.isEmpty()) {
                            for (int i = 0; i < finalList.size(); i++) {
                                Integer index = finalList.get(i);
                                recordExposure(adapter.getAnchor(index - 1));
                            }
                        }
                    }
                } else if (firstVisibleItem == 0 && lastVisibleItem == 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof ScrollGridLayoutManager) {
                        firstVisibleItem = ((ScrollGridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        lastVisibleItem = ((ScrollGridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        if (firstVisibleItem == 0 && lastVisibleItem == 0) {
                            if (adapter.getItemCount() > firstVisibleItem + 1) {
                                recordExposure(adapter.getAnchor(firstVisibleItem));
                                return;
                            }
                        }
                        checkVisibleItems();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    //过滤出能视频播放
    private void playVisibleVideos(List<Integer> visibilitieList, int randomMode) {
        // Clears previously used containers first, so only cells chosen in this call keep one. A
        // candidate list of exactly [1] gets 2 added, changing the caller's list, so the
        // neighbouring cell is also tried. If any candidate's entry has tag id 10 or 11, all
        // candidates play whatever randomMode is; otherwise randomMode 1 picks one at random. A
        // show_poster_video of 1 plays the dynamic video and 2 plays the video stream. Other
        // values or empty paths start nothing.
        try {
            LogUtil2.debug("CityFragment getCurrentVideoData positions-->" + visibilitieList + " randomMode-->" + randomMode);
            //清空
            if (videoContainers != null) {
                for (FrameLayout container : videoContainers) {
                    if (container != null) {
                        container.setVisibility(View.INVISIBLE);
                        container.removeAllViews(); // 清空容器中的所有视图
                    }
                }
                videoContainers.clear();
            }
            //播放逻辑
            boolean isSpecialTag = false;
            if (visibilitieList.size() == 1 && visibilitieList.get(0) == 1) {
                visibilitieList.add(2);
            }
            for (Integer mVisiblePosition : visibilitieList) {
                AnchorInfo item = adapter.getAnchor(mVisiblePosition - 1);
                if (item != null && (item.getTagId() == 10 || item.getTagId() == 11)) {
                    isSpecialTag = true;
                    break;
                }
            }
            // 是否是随机分类
            if (randomMode == 1 && !isSpecialTag) {
                Integer index = visibilitieList.get(Random.Default.nextInt(visibilitieList.size()));
                AnchorInfo item = adapter.getAnchor(index - 1);
                if (item != null) {
                    if (item.getShow_poster_video() == 1) {
                        if (!TextUtils.isEmpty(item.getDynamicVideo())) {
                            showVideoAt(index, item.getDynamicVideo());
                        }
                    } else if (item.getShow_poster_video() == 2) {
                        if (!TextUtils.isEmpty(item.getVideo_stream())) {
                            showVideoAt(index, item.getVideo_stream());
                        }
                    }
                }
            } else {
                //循环标签
                for (Integer index : visibilitieList) {
                    AnchorInfo item = adapter.getAnchor(index - 1);
                    if (item != null) {
                        if (item.getShow_poster_video() == 1) {
                            if (!TextUtils.isEmpty(item.getDynamicVideo())) {
                                showVideoAt(index, item.getDynamicVideo());
                            }
                        } else if (item.getShow_poster_video() == 2) {
                            if (!TextUtils.isEmpty(item.getVideo_stream())) {
                                showVideoAt(index, item.getVideo_stream());
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    //是否在这个范围内进行更新
    private List<Integer> filterVisibleItems(List<Integer> visibilitieList, int res) {
        // Keeps positions whose holder is bound and whose view with the given id is mostly visible
        // by CommonUtils' measure. Unbound positions and holders without that view are dropped,
        // and an exception returns whatever was collected so far.
        List<Integer> finalList = new ArrayList<>();
        try {
            if (recyclerView != null) {
                for (Integer i : visibilitieList) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (holder != null) {
                        FrameLayout coverContainer = holder.itemView.findViewById(res);
                        if (coverContainer != null) {
                            if (getContext() != null && CommonUtils.isMostlyVisible(getContext(), coverContainer)) {
                                finalList.add(i);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return finalList;
    }

    //在指定位置的封面中播放视频
    private void showVideoAt(int position, String videoStream) {
        // Plays one path in the cover container of the holder bound at position. The video view
        // comes from MainTabActivity and is muted, looped, aspect-fill scaled and started at alpha
        // 0. It is removed from any current parent before being added, because Android lets a view
        // have only one parent. The path and container are recorded even when no video view is
        // available, so they still count for statistics and cleanup.
        try {
            LogUtil2.debug("CityFragment getCurrentVideo position-->" + position + " videoPath-->" + videoStream);
            if (recyclerView != null) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    FrameLayout container = holder.itemView.findViewById(cn.sixninexiu.tomatojy.R.id.coverContainerLayout);
                    if (container != null && !TextUtils.isEmpty(videoStream)) {
                        playedVideoPaths.add(videoStream);
                        ZalvoTiaVideoView video = null;
                        if (getHostActivity() != null && getHostActivity() instanceof MainTabActivity) {
                            video = ((MainTabActivity) getHostActivity()).getVideoCoverView();
                        }
                        if (video != null) {
                            video.setMute(true);
                            video.setLoop(true);
                            video.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                            video.setVideoPath(videoStream);// 设置视频路径
                            video.setAlpha(0);
                            video.start();
                            container.removeAllViews();
                            if (video.getParent() != null) {
                                ((ViewGroup) video.getParent()).removeView(video);
                            }
                            container.addView(video);
                            videoViews.add(video);
                        }
                        videoContainers.add(container);
                    }
                }
            }

        } catch (Exception ignored) {

        }
    }

    /**
     * 加载城市主播
     *
     * @param needShuffle 是否需要刷新重新的洗牌
     */
    private void loadCityAnchors(boolean needShuffle) {
        NSRequestParams requestParams = new NSRequestParams();
        // Requests one page of region anchors for cityId. A cityId of -1 is the nationwide
        // fallback set below.
        requestParams.put("id", cityId);
        requestParams.put("page", pageIndex);
        ApiHttpClient.getInstance().getWithParams("https://api.liveapp.example/channel/main/city", requestParams, new JsonHttpResponseHandler<AnchorPositionInfo>() {
            @Override
            public void onSuccess(int code, String msg, String jsonData, AnchorPositionInfo result) {
                // Page 0 empties both static lists and resets the insertion point before anything
                // is added.
                if (pageIndex == 0) {
                    nearbyAnchors.clear();
                    nearbyStartIndex = 0;
                    tagAnchors.clear();
                }
                boolean hasNextPage = true;
                // Having data also requires a host activity; without one, the response is handled
                // like an empty page.
                if (result != null && result.getData() != null && result.getData().size() > 0 && getHostActivity() != null) {
                    for (AnchorInfo item : result.getData()) {
                        // Region rows are typed TYPE_EXTRA, tag-section rows TYPE_ANCHOR and the
                        // title TYPE_TITLE.
                        item.setType(AnchorListAdapter3.TYPE_EXTRA);
                    }
                    // A short page ends paging: 20 or more items keep load more on, while 12 items
                    // turn it off.
                    hasNextPage = result.getData().size() < pageSize ? false : true;
                    // Inserting at nearbyStartIndex keeps region anchors before any title and tag
                    // block. needShuffle is true only through applyRandomMode, which resets to
                    // page 0, so the shuffle sees only this page's region anchors.
                    nearbyAnchors.addAll(nearbyStartIndex, result.getData());
                    if (needShuffle) {
                        Collections.shuffle(nearbyAnchors);
                    }
                    //手动调用通知
                    notifyParentVisible();
                    // Page 0 finishes only when the tag request returns, which ends the refresh
                    // and shows content; later pages finish here.
                    if (pageIndex == 0) {
                        //加载数据
                        loadTagAnchors();
                    } else {
                        if (!tagAnchors.isEmpty()) {
                            // Keeps later pages inside the region block, ahead of the title and
                            // tag section. With 20 region anchors, one title and 5 tag anchors (26
                            // in total), this gives 26 - 5 - 1 = 20. The same value becomes
                            // the adapter's highlightIndex.
                            nearbyStartIndex = nearbyAnchors.size() - tagAnchors.size() - 1;
                        } else {
                            nearbyStartIndex = nearbyAnchors.size();
                        }
                        adapter.highlightIndex = nearbyStartIndex;
                        finishRefresh();
                        stateView.showContent();
                    }
                } else {
                    // A null result skips both branches, which leaves load more enabled and the
                    // refresh indicators running.
                    if (result != null) {
                        // On the first load only, an empty region falls back to nationwide: cityId
                        // becomes -1, the stored label changes and page 0 is requested again. The
                        // header, picker text and chip colours are updated too. firstLoad is set
                        // false at the end of this callback, before the fallback response arrives,
                        // so the fallback happens at most once per instance.
                        if (firstLoad) {
                            cityId = -1;
                            ZalvoTiaApplication.appDataTag = "全国";
                            pageIndex = 0;
                            loadCityAnchors(false);
                            EventBus.getInstance().post("action_update_hall_title", new Bundle());

                            if (adapter != null) {
                                adapter.notifyItemChanged(0);
                            }

                            selectCityText.setText("全国");
                            if (getContext() != null) {
                                if (ZalvoTiaApplication.appDataTag.contains(ZalvoTiaApplication.appBuildTag)) {
                                    myCityText.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_1aff567b));
                                    myCityText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff567b));
                                } else {
                                    myCityText.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f8f8f8));
                                    myCityText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
                                }
                            }
                            if (citySelectAdapter != null) {
                                citySelectAdapter.notifyDataSetChanged();
                            }
                        } else {
                            finishRefresh();
                            // The empty state appears for an empty first page, or for an empty
                            // later page when nothing is loaded; load more is turned off either
                            // way.
                            if (pageIndex == 0 || nearbyAnchors.size() == 0) {
                                stateView.showEmpty("当前没有开播的主播");
                            }
                            hasNextPage = false;
                        }
                    }

                }
                // After every handled response the list is redrawn, the stale container list is
                // dropped and both checks are queued again: the video search after 1000 ms and the
                // exposure count after 300 ms. Remove-then-send means rapid loads leave only one
                // pending message of each kind.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();

                    if (handler != null) {
                        if (videoContainers != null) {
                            videoContainers.clear();
                        }
                        handler.removeMessages(MSG_INITIAL_CHECK);
                        handler.sendEmptyMessageDelayed(MSG_INITIAL_CHECK, 1000);

                        //开始曝光打点
                        handler.removeMessages(MSG_VISIBILITY_CHECK);
                        handler.sendEmptyMessageDelayed(MSG_VISIBILITY_CHECK, 300); // 300ms防抖
                    }
                }
                refreshLayout.setEnableLoadMore(hasNextPage);
                firstLoad = false;
            }

            @Override
            public void onFailure(int code, String msg) {
                // Stepping back means the next load more asks for the page that failed; a failed
                // page 0 stays at 0.
                if (pageIndex > 0) {
                    pageIndex--;
                }
                finishRefresh();
            }
        });
    }

    /**
     * Static, so the list outlives the fragment and is shared by all instances. It holds the
     * tag-section entries appended after the title row, and its size is used to place later region
     * pages.
     */
    private static final ArrayList<AnchorInfo> tagAnchors = new ArrayList<AnchorInfo>();

    /**
     * Static list that the adapter displays directly. It holds region anchors, then an optional
     * title row and tag anchors.
     */
    private static final ArrayList<AnchorInfo> nearbyAnchors = new ArrayList<AnchorInfo>();

    private void loadTagAnchors() {
        // Requests page 0 of a fixed tag for the current city. When data returns and region
        // anchors exist, a title row and the tag anchors are appended, and the insertion point
        // becomes the region count. For example, 8 region anchors, a title and 3 tag anchors give
        // 12 - 3 - 1 = 8.
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("tag", 120);
        requestParams.put("page", 0);
        requestParams.put("city_id", cityId);
        ApiHttpClient.getInstance().getWithParams("https://api.liveapp.example/channel/main/channelTag", requestParams, new JsonHttpResponseHandler<SingleTypeResultInfo>() {
            @Override
            public void onSuccess(int code, String msg, String jsonData, SingleTypeResultInfo result) {
                if (code == 200 && result != null && result.getData() != null && !result.getData().isEmpty()) {
                    if (!nearbyAnchors.isEmpty()) {
                        for (AnchorInfo anchorInfo : result.getData()) {
                            anchorInfo.setType(AnchorListAdapter3.TYPE_ANCHOR);
                        }
                        AnchorInfo title = new AnchorInfo();
                        title.setType(AnchorListAdapter3.TYPE_TITLE);
                        nearbyAnchors.add(title);
                        nearbyAnchors.addAll(result.getData());
                        tagAnchors.addAll(result.getData());
                        //设置值
                        nearbyStartIndex = nearbyAnchors.size() - tagAnchors.size() - 1;
                    }
                } else {
                    // Without tag data, later pages append at the end of the list.
                    nearbyStartIndex = nearbyAnchors.size();
                }
                adapter.highlightIndex = nearbyStartIndex;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                finishRefresh();
                stateView.showContent();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure, later pages append at the end and the page shows region anchors
                // only.
                nearbyStartIndex = nearbyAnchors.size();
                finishRefresh();
                stateView.showContent();
            }
        });
    }

    public void initView() {
        // Arguments are optional. Without them, pagePosition stays 0 and hallTagId keeps its field
        // default of 0 rather than the -2 used when only that argument is absent.
        if (getArguments() != null) {
            pagePosition = getArguments().getInt(PAGE_POSITION_KEY, 0);
            hallTagId = getArguments().getInt("hallTagID", -2);
            extraText = getArguments().getString("", "");
            needRandom = getArguments().getBoolean("needRandom", true);
        }

        citySelectPanel = rootView.findViewById(R.id.selectCityView);
        citySelectContent = rootView.findViewById(R.id.selectCityCl);
        selectCityText = rootView.findViewById(R.id.selectCityTv);
        selectCityText.setText(ZalvoTiaApplication.appBuildTag);
        myCityText = rootView.findViewById(R.id.myCitySelected);

        if (getContext() != null) {
            // The my-city chip is highlighted when the chosen region label contains the build
            // label, so a label equal to or extending the build label counts as the user's own
            // region.
            if (!TextUtils.isEmpty(ZalvoTiaApplication.appBuildTag) && ZalvoTiaApplication.appDataTag.contains(ZalvoTiaApplication.appBuildTag)) {
                myCityText.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_1aff567b));
                myCityText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff567b));
            } else {
                myCityText.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f8f8f8));
                myCityText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
            }
        }
        myCityText.setText(ZalvoTiaApplication.appBuildTag);

        myCityText.setOnClickListener(it -> onMyCityClick(it));
        citySelectPanel.setOnClickListener(it -> hideSelectPanel(it));
        allCityRecycler = rootView.findViewById(R.id.allCityRcy);
        // The picker grid has three columns; its adapter is set later, when the city list arrives.
        allCityRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));

        // 所有view初始化
        stateView = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        recyclerView = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.recy);
        refreshLayout = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshListener(refreshLayout -> onPullRefresh(refreshLayout));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));

        if (ZalvoTiaApplication.isSkinLoaded) {
            refreshLayout.setHeadTitleTextColor(Color.WHITE);
        }


        gridLayoutManager = new ScrollGridLayoutManager(getContext(), 2);
        adapter = new AnchorListAdapter3(getHostActivity(), nearbyAnchors, "首页-附近", hallTagId, extraText);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // With no item animator, the frequent notifyDataSetChanged and notifyItemChanged(0) calls
        // redraw without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(scrollListener);
        // The header action opens the city picker.
        adapter.setAnchorActionListener(() -> {
            showSelectPanel();
        });


        gridLayoutManager.setAutoMeasureEnabled(true);
        // Header and title rows span both columns, and each anchor takes one column, which gives
        // two per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 头部和标题占据所有列数
                if (adapter.isHeaderPosition(position) || adapter.isTitleItem(position)) {
                    return gridLayoutManager != null ? gridLayoutManager.getSpanCount() : 1;
                }
                return 1;
            }
        });
        adapter.setItemClickListener(data -> reportExposure(data));
    }

    private void reportExposure(AnchorInfo data) {
        // A click within 2000 ms of the last scroll stop is reported at once, because that stop's
        // exposure group is not yet old enough for doStatistics. An event is then logged only if
        // any tracked video is playing and this anchor's path was started here. The event id is
        // chosen by show_poster_video, and values other than 1 or 2 log nothing.
        if (data == null) {
            return;
        }
        if ((System.currentTimeMillis() - lastScrollTime) < 2000) {
            VisibilityStatistics.Companion.getInstance().recordVisibility(
                    String.valueOf(data.getFlowcardId()),
                    hallTagId != -2 ? String.valueOf(hallTagId) : "",
                    data.getUid(),
                    data.getRid(),
                    data.isShowPosterVideo() && (playedVideoPaths.contains(data.getDynamicVideo()) || playedVideoPaths.contains(data.getVideo_stream())) ? 1 : 0
            );
        }

        //数据埋点上报
        boolean isPlay = isAnyVideoPlaying();
        isPlay = isPlay && data.isShowPosterVideo() && (playedVideoPaths.contains(data.getDynamicVideo()) || playedVideoPaths.contains(data.getVideo_stream())) ? true : false;
        if (isPlay) {
            if (data.getShow_poster_video() == 1) {
                StatisticsUtil.onEventLogged("999235");
            } else if (data.getShow_poster_video() == 2) {
                StatisticsUtil.onEventLogged("999332");
            }
        }
    }

    public void initEvents() {
        stateView.setOnRefreshListener(this);
    }

    /**
     * Pull-to-refresh reloads page 0 and may shuffle.
     */
    private void onPullRefresh(RefreshLayout refreshLayout) {
        applyRandomMode(true);
    }

    /**
     * Advances the page before the request; onFailure steps it back.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex++;
        loadCityAnchors(false);
    }

    /**
     * State-view retry reloads the current pageIndex without resetting it and without shuffling.
     */
    @Override
    public void onRefreshView() {
        loadCityAnchors(false);
    }

    /**
     * Ends both indicators, whichever one is running.
     */
    private void finishRefresh() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * Replaces the picker adapter. The click listener captures this list, so click positions index
     * into it.
     */
    private Unit showCityList(List<CitySelect> list) {
        citySelectAdapter = new CitySelectAdapter(list);
        allCityRecycler.setAdapter(citySelectAdapter);
        citySelectAdapter.setOnItemClickListener((adapter, view, position) -> onCitySelected(list, adapter, view, position));
        return null;
    }

    // 城市
    private void onCitySelected(List<CitySelect> list, @NonNull BaseQuickAdapter adapter, View view, int position) {
        // Hides the picker, stores the city's id and name as the chosen region, reloads page 0 and
        // posts a title update. The header item and picker are then redrawn, and the chip is
        // highlighted when the new name contains the build label.
        citySelectPanel.setVisibility(View.GONE);
        cityId = list.get(position).getId();
        ZalvoTiaApplication.appDataTag = list.get(position).getName();
        pageIndex = 0;
        loadCityAnchors(false);
        EventBus.getInstance().post("action_update_hall_title", new Bundle());

        if (this.adapter != null) {
            this.adapter.notifyItemChanged(0);
        }

        selectCityText.setText(list.get(position).getName());
        if (getContext() != null) {
            if (ZalvoTiaApplication.appDataTag.contains(ZalvoTiaApplication.appBuildTag)) {
                myCityText.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_1aff567b));
                myCityText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff567b));
            } else {
                myCityText.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f8f8f8));
                myCityText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
            }
        }
        if (citySelectAdapter != null) {
            citySelectAdapter.notifyDataSetChanged();
        }
    }

    private void onMyCityClick(View it) {
        // Returns to the build region: the id and label both come from the build label, and the
        // chip is always highlighted.
        cityId = CommonUtils.getProvinceCode(ZalvoTiaApplication.appBuildTag);
        citySelectPanel.setVisibility(View.GONE);
        ZalvoTiaApplication.appDataTag = ZalvoTiaApplication.appBuildTag;
        myCityText.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_1aff567b));
        myCityText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff567b));
        pageIndex = 0;
        loadCityAnchors(false);
        EventBus.getInstance().post("action_update_hall_title", new Bundle());
        if (adapter != null) {
            adapter.notifyItemChanged(0);
        }
        if (citySelectAdapter != null) {
            citySelectAdapter.notifyDataSetChanged();
        }
        selectCityText.setText(ZalvoTiaApplication.appBuildTag);
    }

    private void hideSelectPanel(View it) {
        citySelectPanel.setVisibility(View.GONE);
    }

    private void showSelectPanel() {
        // Opening is ignored while the picker is already visible. The content slides from 326 dp
        // above its place to 0 over 200 ms, empty labels fall back to the build label and the list
        // jumps to the top.
        if (citySelectPanel.getVisibility() != View.VISIBLE) {
            citySelectPanel.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(citySelectContent, "translationY",
                    -DensityUtil.dpToPx(getContext(), 326.0F), 0.0F);
            animator.setDuration(200).start();
            if (TextUtils.isEmpty(selectCityText.getText())) {
                selectCityText.setText(ZalvoTiaApplication.appBuildTag);
            }
            if (TextUtils.isEmpty(myCityText.getText())) {
                myCityText.setText(ZalvoTiaApplication.appBuildTag);
            }
            recyclerView.scrollToPosition(0);
        }
    }

    private void notifyParentVisible() {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof ScrollGridLayoutManager) {
                // findFirstCompletelyVisibleItemPosition gives -1 when no item is fully visible,
                // which also takes the notify branch.
                int pos = ((ScrollGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                if (getParentFragment() != null && getParentFragment() instanceof LiveHallFragment) {
                    // When the tab is hidden or the first item is not fully shown, the parent is
                    // notified at once. When the tab is visible at the top, lastExposureTime is
                    // stamped and the parent schedules an auto refresh after 120000 ms, which is
                    // two minutes.
                    if (!visibleToUser || pos != 0) {
                        ((LiveHallFragment) getParentFragment()).onHallShown(); // 直接调用通知
                    } else {
                        lastExposureTime = System.currentTimeMillis();
                        ((LiveHallFragment) getParentFragment()).scheduleAutoRefresh(120000);
                    }
                }
            }
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (adapter != null) {
                // Recomputes the adapter's column width and redraws every row after a
                // configuration change; failures are ignored.
                adapter.updateColumnWidth();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil2.error("CityFragment  onDestroy");
        if (playedVideoPaths != null) {
            playedVideoPaths.clear();
        }
        if (exposureMap != null) {
            exposureMap.clear();
            // doStatistics checks exposureMap for null, so a flush after this point does nothing.
            exposureMap = null;
        }
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if (handler != null) {
            // Clearing all messages and nulling the handler stops queued checks, and the null
            // checks elsewhere then skip scheduling. The static anchor lists are not cleared here.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (gridLayoutManager != null) {
            // Detaching the span lookup drops the manager's reference to the anonymous lookup,
            // which holds this fragment and its adapter.
            gridLayoutManager.setSpanSizeLookup(null);
            gridLayoutManager = null;
        }
        if (videoContainers != null) {
            for (FrameLayout container : videoContainers) {
                if (container != null) {
                    container.setVisibility(View.INVISIBLE);
                    container.removeAllViews(); // 清空容器中的所有视图
                }
            }
            videoContainers.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil2.error("CityFragment  onPause");
        // Leaving the foreground flushes old exposures and stops every video.
        releaseVideos();
    }

    @Override
    public void onReceive(String action, int code, Bundle info) {
        super.onReceive(action, code, info);
        if ("action_main_page_double_click".equals(action)) {

            // The double-click broadcast carries a tab index, and only the page whose argument
            // position matches scrolls to top and refreshes.
            int currentIndex = info.getInt("current_index");

            if (currentIndex == pagePosition) {
                scrollToTop();
            }
        } else if (TextUtils.equals(action, "action_tdup_cityduation") && stayStartTime != 0L) {
            //累计停留时长
            try {
                // Runs only while a visit is being timed, that is, while stayStartTime is
                // non-zero. It adds the whole seconds since the timer started to
                // live_nearby_stay_duration, so 90,500 ms adds 90; the cast applies before the
                // division. A missing entry unboxes null and throws, and the catch skips the
                // addition. The timer restarts below either way, so the next flush counts only new
                // time.
                stayStartTime = System.currentTimeMillis() - stayStartTime;
                if (stayDurationMap != null) {
                    int duration = stayDurationMap.get("live_nearby_stay_duration");
                    if (duration > 0) {
                        //累计
                        duration = duration + (int) stayStartTime / 1000;
                    } else {
                        duration = (int) stayStartTime / 1000;
                    }
                    stayDurationMap.put("live_nearby_stay_duration", duration);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            stayStartTime = System.currentTimeMillis();
        } else if (TextUtils.equals(action, "action_change_region")) {
            // Redraws the header. When the broadcast has extras, cityId is re-derived from the
            // stored label; without extras, the previous cityId is reused. Page 0 is reloaded, and
            // the same extras are forwarded in the title update.
            if (this.adapter != null) {
                this.adapter.notifyItemChanged(0);
            }
            if (info != null) {
                cityId = CommonUtils.getProvinceCode(ZalvoTiaApplication.appDataTag);
            }
            pageIndex = 0;
            loadCityAnchors(false);
            EventBus.getInstance().post("action_update_hall_title", info);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil2.error("CityFragment  onResume");

        // Resume queues video and exposure checks again, because onPause released the videos.
        scheduleVideoCheck();
    }

    //检测视频播放
    private void scheduleVideoCheck() {
        // A video search is queued only when no tracked video is playing, so a resume while one
        // plays keeps it. The exposure check is always queued again. Remove-then-send leaves at
        // most one pending message of each kind.
        if (handler != null) {
            if (videoContainers == null || videoContainers.size() == 0 || !isAnyVideoPlaying()) {
                // 移除当前的视频检测消息
                handler.removeMessages(MSG_INITIAL_CHECK);
                // 延迟一小段时间再检测可见视频（给滚动一点缓冲时间）
                handler.sendEmptyMessageDelayed(MSG_INITIAL_CHECK, 1000);
            }

            // 移除当前的曝光检测消息
            handler.removeMessages(MSG_VISIBILITY_CHECK);
            // 延迟一小段时间再检测曝光
            handler.sendEmptyMessageDelayed(MSG_VISIBILITY_CHECK, 300);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil2.error("CityFragment  onStop");

        // Stops and releases the video views and cancels queued initial and exposure checks.
        // Unlike releaseVideos, it leaves containers, played paths and pending exposures as they
        // are.
        if (videoViews != null) {
            for (ZalvoTiaVideoView view : videoViews) {
                if (view != null) {
                    view.setInUse(false);
                    view.setAlpha(0);
                    view.release();
                }
            }
            videoViews.clear();
        }
        if (handler != null) {
            handler.removeMessages(MSG_INITIAL_CHECK);
            handler.removeMessages(MSG_VISIBILITY_CHECK);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getHostActivity() != null) {
            // Adds the status bar height plus 48 dp to the existing top padding; this is skipped
            // when there is no host activity.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + StatusBarHelper.getStatusBarHeight(getHostActivity()) + AppUtils.dpToPxOrDefault(getHostActivity(), 48f),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
        // viewCreated is set before loading so later visibility hints know they may reload.
        // initView runs first because initData and initEvents use its views. If the tab was
        // already visible, page 0 loads here, since the earlier hint found no view to load into.
        viewCreated = true;
        initView();
        initData();
        initEvents();
        if (visibleToUser) {
            applyRandomMode(false);
        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        // These three actions are the ones onReceive handles.
        filter.addAction("action_main_page_double_click");
        filter.addAction("action_tdup_cityduation");
        filter.addAction("action_change_region");
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            LogUtil2.error("CityFragment  isVisibleToUser-->$isVisibleToUser");
            // Stored before branching, so the checks queued below see the new visibility.
            visibleToUser = isVisibleToUser;
            if (isVisibleToUser) {
                //确认是刷新
                if (viewCreated) {
                    // On show, page 0 reloads without shuffling if the view exists, checks are
                    // queued, the stay timer starts and a screen view is tracked with
                    // getTrackProperties.
                    applyRandomMode(false);
                }
                scheduleVideoCheck();
                stayStartTime = System.currentTimeMillis();
                ThinkingAnalyticsSDK instance = ThinkingAnalyticsSDK.sharedInstance(getContext(), ThinkingTracker.Companion.getAppKey());
                instance.trackViewScreen(this);
            } else {
                // On hide, old exposures are flushed and videos stop before the stay time is
                // added.
                releaseVideos();
                // On hide, stayStartTime is turned from a start timestamp into the elapsed
                // milliseconds, then cleared until the tab is shown again.
                stayStartTime = stayStartTime == 0L ? 0L : System.currentTimeMillis() - stayStartTime;
                // Only positive elapsed time is added, so a hide without a prior show adds
                // nothing. A missing map entry throws here and the catch skips the rest, including
                // the reset of stayStartTime below.
                if (stayDurationMap != null && stayStartTime > 0L) {
                    int duration = stayDurationMap.get("live_nearby_stay_duration");
                    if (duration > 0) {
                        //累计
                        duration = duration + (int) stayStartTime / 1000;
                    } else {
                        duration = (int) stayStartTime / 1000;
                    }
                    stayDurationMap.put("live_nearby_stay_duration", duration);
                }
                stayStartTime = 0L;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public long getRandomKey() {
        // The time the list was last seen at its top while visible, as stamped by
        // notifyParentVisible; it starts as the time the fragment was constructed.
        return lastExposureTime;
    }

    @Override
    public String getFragmentTag() {
        return "首页同城";
    }

    @Override
    public String getScreenUrl() {
        // No screen URL is given for tracking.
        return null;
    }

}
