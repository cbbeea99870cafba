/*
 * Shows a paged feed of dynamics in a recommended tab or a followed tab, with a top part of topics
 * and ads, and plays one short video at a time among the visible items. Data flows through
 * loadDynamicList into onDynamicListLoaded, which replaces the adapter's list on refresh and
 * appends to it on load more, while loadTopics and loadAdvertise fill the shared topBean and ask
 * the adapter to redraw its top part. Scroll, resume and visibility events lead to
 * checkVideoPlayback, which queues delayed messages on playHandler: one starts a video in a
 * visible panel and one records the visible dynamics as viewed. The single video view is borrowed
 * from the host MainTabActivity and moved between item panels, and stopVideo detaches it again.
 * Broadcasts update counts, insert a new post or trigger a delayed reload.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.IPlayer;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.adapter.DynamicDataAdapter;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.audio.DynamicHelper;
import com.ixvavel.sixninexiu.audio.SharedAudioPlayer;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.DynamicResultInfo;
import com.ixvavel.sixninexiu.bean.DynamicTopBean;
import com.ixvavel.sixninexiu.bean.TopicTopListBean;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.httphelp.TopicHttpHelper;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.CountTechnology.TDEventMap;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CommentDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class DynamicFragment extends LazyLoadFragment implements OnRefreshLoadMoreListener, StateView.OnRefreshListener {
    /**
     * Request code for opening a dynamic's detail; onActivityResult only applies changes when it
     * comes back with RESULT_DYNAMIC_CHANGED.
     */
    public static final int REQUEST_DYNAMIC_DETAIL = 19;
    public static final int RESULT_DYNAMIC_CHANGED = 20;
    private static final String SHOW_TYPE_KEY = "show_type";

    /**
     * Value stored under SHOW_TYPE_KEY by newInstance; anything other than TYPE_RECOMMEND is
     * treated as the followed feed when choosing the endpoint and tag.
     */
    static final int TYPE_RECOMMEND = 0;
    static final int TYPE_FOLLOW = 1;

    private int showType;
    /**
     * Next page to request on load more; a refresh sets it to 1, and each non-empty appended page
     * adds one.
     */
    private int pageIndex;
    /**
     * False while a list request is in flight and true once any result arrives; onVisible passes
     * it to StateViewUtils to decide whether to reload.
     */
    private boolean dataLoaded;

    private ArrayList<Dynamic> dynamicList;
    private DynamicDataAdapter adapter;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;

    private LinearLayoutManager layoutManager;
    /**
     * Used only by refreshDelayed; onDestroy clears and nulls it, and refreshDelayed recreates it
     * when needed.
     */
    private Handler handler = new Handler();

    /**
     * Item panel that currently hosts videoView, or null when nothing is attached.
     */
    private FrameLayout currentVideoLayout;
    private ZalvoTiaVideoView videoView;
    /**
     * Index into dynamicList of the video being played, or -1 after stopVideo.
     */
    private int playingPosition;

    /**
     * Height in pixels a video panel is measured against, set in initScrollListener to 245 dp.
     */
    private int visibleHeightLimit = 0;

    /**
     * Timestamp of the last onResume in milliseconds, or -1 before the first resume; onPause
     * measures stay time from it.
     */
    private long lastResumeTime = -1L;
    /**
     * Shared by reference with the adapter: topics and ads are written into it and the adapter is
     * then told to redraw its top part.
     */
    private DynamicTopBean topBean = new DynamicTopBean();
    /**
     * Set and cleared within one loadDynamicList call; it only holds the cursor dynamic while its
     * fields are copied into the request.
     */
    private Dynamic pendingDynamic;


    /**
     * Scans layout positions from..to and queues a start for the first type-10 item whose panel
     * passes isLayoutPlayable. Both ends must be valid adapter positions. A range where from
     * equals to searches that single item.
     */
    private void findPlayableVideo(int from, int to, int number) {
        LogUtil2.debugWithTag("theStateChanged : result : ", "寻找可以播放的视频 , number -> " + number);
        // Either end outside the adapter's item count, or a reversed range, ends the search
        // without queuing anything.
        if (from < 0 || from >= adapter.getItemCount() || to < 0 || to >= adapter.getItemCount()) {
            return;
        }
        if (from > to) {
            return;
        }
        for (int i = from; i <= to; i++) {
            int pos = i;
            // a top info row at position 0 shifts adapter positions by one
            if (i > 0 && adapter.getItemViewType(0) == 11) {
                pos -= 1;
            }
            if (dynamicList.get(pos).getType() != 10) {
                continue;
            }
            // The first type-10 item without a laid-out view stops the whole search, not just this
            // item.
            View itemView = layoutManager.findViewByPosition(i);
            if (itemView == null) {
                return;
            }

            FrameLayout videoPanel = itemView.findViewById(com.ixvavel.sixninexiu.R.id.rlVideo);
            // A start is queued only for the first panel more than two thirds visible, and only
            // after one second, so quick scrolls cancel it through removeMessages(0).
            if (videoPanel != null && isLayoutPlayable(videoPanel)) {
                Message message = Message.obtain();
                message.what = 0;
                message.obj = videoPanel;
                // arg1 carries the dynamicList index, after the header shift, not the layout
                // position.
                message.arg1 = pos;
                playHandler.sendMessageDelayed(message, 1000);
                LogUtil2.debugWithTag("theStateChanged : result : ", "找到可以播放的 video ... pos -> " + pos + " ... number -> " + number);
                break;
            }
        }
    }


    private boolean isLayoutPlayable(FrameLayout layout) {
        Rect visibleRect = new Rect();
        // The rect is in the panel's own coordinates, so top and bottom give the shown slice of
        // its height.
        layout.getLocalVisibleRect(visibleRect);

        float visibleHeight = (visibleRect.bottom - visibleRect.top) * 1.0f;
        LogUtil2.debugWithTag("theStateChanged : rectView : ", "height : " + visibleHeightLimit + " , " + "bot : " + visibleRect.bottom + " , top : " + visibleRect.top);
        // A bottom below zero or beyond the limit counts as not playable, whatever the ratio.
        if (visibleRect.bottom < 0 || visibleRect.bottom > visibleHeightLimit) {
            return false;
        }
        // With density 3 the limit is 3 * 49 * 5 = 735 px, so the visible slice must exceed 490 px
        // to pass.
        float ratio = visibleHeight / visibleHeightLimit;
        return ratio > 0.666666666666666666666666666666f;
    }


    /**
     * Set on the first onResume; setUserVisibleHint only starts the stay timer once this is true.
     */
    private boolean resumed = false;

    /**
     * A single instance, so removeCallbacks in stopVideo can cancel a check posted by onResume or
     * setUserVisibleHint.
     */
    private final Runnable checkPlaybackRunnable = () -> checkVideoPlayback();

    @Override
    public void onResume() {
        super.onResume();
        LogUtil2.debugWithTag("Discover : ", "onResume");
        resumed = true;
        // Runs checkVideoPlayback 500 ms later on the main looper, so a video can start again
        // after returning to the screen.
        playHandler.postDelayed(checkPlaybackRunnable, 500);

        StatisticsUtil.onEventLogged("999104");
        lastResumeTime = System.currentTimeMillis();
    }


    /**
     * Start time of the visible period in milliseconds, or 0 when no period is being timed; on
     * hide it briefly holds the elapsed time.
     */
    private long userVisibleStartTime = 0L;

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        LogUtil2.debugWithTag("Discover : ", "" + isVisible);
        // Becoming visible starts timing, logs the view event and schedules a playback check after
        // 500 ms.
        if (isVisible == true) {
            if (resumed == true) {
                userVisibleStartTime = System.currentTimeMillis();
            }
            StatisticsUtil.onEventLogged("999104");
            playHandler.postDelayed(checkPlaybackRunnable, 500);
        } else {
            try {
                if (userVisibleStartTime != 0L) {
                    // Elapsed milliseconds become whole seconds added to the stored total; 125,400
                    // ms on top of a total of 30 gives 155.
                    userVisibleStartTime = System.currentTimeMillis() - userVisibleStartTime;
                    HashMap<String, Integer> map = TDEventMap.INSTANCE.getSquareStayDurations();
                    int curr = map.get("square_square_stay_duration");
                    map.put("square_square_stay_duration", curr > 0 ? curr + (int) userVisibleStartTime / 1000 : (int) userVisibleStartTime / 1000);
                }
            } catch (Exception e) {

            }
            // Resetting to 0 keeps a second hide without a show from adding time again.
            userVisibleStartTime = 0L;
            stopVideo();
            SharedAudioPlayer.INSTANCE.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil2.debugWithTag("Discover : ", "onPause");
        stopVideo();
        DynamicHelper.INSTANCE.uploadViewedIds();

        SharedAudioPlayer.INSTANCE.stop();
        if (lastResumeTime > 0) {
            // Both timestamps are cut to whole seconds before subtracting: a resume at 10,900 ms
            // and a pause at 12,100 ms log 12 - 10 = 2.
            long offset = System.currentTimeMillis() / 1000 - lastResumeTime / 1000;
            HashMap<String, Object> map = new HashMap<>();
            map.put("发现-推荐停留时长", offset);
            StatisticsUtil.onEventObject("999138", map);
        }
        // Restarting the clock here means a later onPause without an onResume measures from this
        // pause.
        lastResumeTime = System.currentTimeMillis();
    }


    /**
     * Cancels a queued start (what 0) and a pending playback check; a pending viewed-record (what 1) stays.
     * playingPosition -1 makes the range test in checkVideoPlayback fail. The shared video view is
     * kept, but it is muted, hidden by alpha 0 and detached from its panel.
     */
    private void stopVideo() {
        try {
            // Only queued video starts are removed; the queued viewed-record keeps its delay.
            playHandler.removeMessages(0);
            playHandler.removeCallbacks(checkPlaybackRunnable);
            playingPosition = -1;
            if (videoView != null) {
                videoView.stopPlay();
                videoView.setMute(true);
                videoView.setAlpha(0.0f);
            }
            // Removing all views takes videoView out of the old panel so the next start can add it
            // elsewhere.
            if (this.currentVideoLayout != null) {
                this.currentVideoLayout.removeAllViews();
                this.currentVideoLayout = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Factory that stores the show type in the arguments, where initData reads it back.
     */
    public static DynamicFragment newInstance(int showType) {
        DynamicFragment fragment = new DynamicFragment();
        Bundle args = new Bundle();
        args.putInt(SHOW_TYPE_KEY, showType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        // Recommended feed gets one label and every other type the followed-feed label.
        return showType == TYPE_RECOMMEND ? "发现-推荐" : "关注主播动态";
    }

    @Override
    public int setLayoutId() {
        return com.ixvavel.sixninexiu.R.layout.fragment_discovery_dynamic;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without arguments the fragment falls back to the recommended feed.
        showType = getArguments() != null ? getArguments().getInt(SHOW_TYPE_KEY) : TYPE_RECOMMEND;
        dynamicList = new ArrayList<>();

        initAdapter();
    }

    private void initAdapter() {
        // Needs initView to have found the RecyclerView first; otherwise no adapter exists and
        // loadDynamicList returns at once.
        if (recyclerView == null) {
            return;
        }
        // The adapter shares dynamicList and topBean with this fragment, so handlers here read the
        // same list the adapter shows.
        adapter = new DynamicDataAdapter(getHostActivity(), topBean, dynamicList, true, showType == TYPE_RECOMMEND, 1, false);
        layoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new DynamicDataAdapter.DynamicClickListener() {
            @Override
            public void onContentClick(int position, @Nullable Dynamic data) {
            }

            // The adapter's comment callback opens the delete menu for that item.
            @Override
            public void onCommentClick(int position, Dynamic dynamic) {
                showDeleteDialog(position, dynamic);
            }

            // The adapter's like callback opens the comment list dialog, and only while a host
            // activity exists.
            @Override
            public void onLikeClick(int position, Dynamic dynamic) {
                if (getHostActivity() == null) {
                    return;
                }
                CommentDialog.newInstance(dynamic).show(getHostActivity().getSupportFragmentManager(), "CommentListFragmentDialog");
            }
        });
        // When the adapter signals playback of its own, the feed video is stopped so two do not
        // play at once.
        adapter.setPlayCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                stopVideo();
                return null;
            }
        });
    }

    /**
     * Pull to refresh stops all playback and reloads page 0, topics and ads together.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        stopVideo();
        SharedAudioPlayer.INSTANCE.stop();
        loadDynamicList(0, true);
        loadTopics();
        loadAdvertise();
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests pageIndex; loadDynamicList then adds the last dynamic's id and report time as
        // the cursor.
        loadDynamicList(pageIndex, false);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Reloads everything only when StateViewUtils reports the list as empty after a finished
        // load.
        if (StateViewUtils.isEmptyState(stateView, adapter.getDynamicList(), dataLoaded)) {
            loadDynamicList(0, true);
            loadTopics();
            loadAdvertise();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // First time the tab is shown triggers the initial load of list, topics and ads.
        loadDynamicList(0, true);
        loadTopics();
        loadAdvertise();
    }

    /**
     * Retry from the state view repeats the full initial load.
     */
    @Override
    public void onRefreshView() {
        loadDynamicList(0, true);
        loadTopics();
        loadAdvertise();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        stateView.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void showDeleteDialog(int pos, Dynamic dynamic) {
        // Bottom menu with one delete item; type 1 in the callback is that item.
        CurrencyBottomDialog.create(getContext()).setFirstText("删除").setFirstTextColor("#E82929").setSecondHideView().setOnClickCallback(new BaseDialog.OnClickCallback() {
            @Override
            public void onClickType(int type) {
                if (type == 1) {
                    // The entry leaves the list only after the server call reports back, using the
                    // position captured when the menu was opened.
                    ApiRequestManager.getInstance().deleteDynamic(dynamic.getDynamicid(), new ApiCallbacks.IntValueListener() {
                        @Override
                        public void getData(int data) {
                            adapter.getDynamicList().remove(pos);
                            adapter.notifyItemRemoved(pos);
                            ToastUtil2.showShort("删除成功");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        recyclerView = mRootView.findViewById(com.ixvavel.sixninexiu.R.id.recycler_view);
        // These two ids come from a different R class than the recycler view id.
        refreshLayout = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
        stateView = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        initScrollListener();
    }

    public void initScrollListener() {
        // 49 dp times 5 at the screen density; on a density of 2 this gives 490 px.
        float v = getContext().getResources().getDisplayMetrics().density * 49 * 5;
        visibleHeightLimit = (int) v;
        // Without a positive limit no scroll listener is added, so scrolling never starts or stops
        // videos.
        if (visibleHeightLimit <= 0) return;

        TDEventMap.INSTANCE.getSquareStayDurations();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state cancels the pending start and viewed-record, so both
                // only run after scrolling stays idle long enough.
                playHandler.removeMessages(0);
                playHandler.removeMessages(1);
                LogUtil2.debugWithTag("theStateChanged : state : ", "" + newState);
                // State 0 is RecyclerView's idle state; only then is a video chosen.
                if (newState == 0) {
                    checkVideoPlayback();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While scrolling, the playing video is stopped as soon as its panel drops to two
                // thirds or less of the limit.
                if (currentVideoLayout != null) {
                    try {
                        if (isLayoutPlayable(currentVideoLayout) == false) {
                            stopVideo();
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    private void checkVideoPlayback() {
        // Drops earlier queued starts and viewed-records before queuing new ones for the current
        // visible range.
        playHandler.removeMessages(0);
        playHandler.removeMessages(1);
        if (layoutManager == null || adapter == null) {
            return;
        }
        if (dynamicList == null || dynamicList.isEmpty()) {
            return;
        }
        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = firstVisiblePos;
        message.arg2 = lastVisiblePos;
        // The visible range is recorded as viewed only if no scroll change or new check cancels it
        // within two seconds.
        playHandler.sendMessageDelayed(message, 2000);

        if (this.currentVideoLayout != null) {
            // The current panel is kept only while playingPosition lies inside the visible range
            // and the panel passes isLayoutPlayable.
            if (playingPosition >= firstVisiblePos && playingPosition <= lastVisiblePos) {
                if (isLayoutPlayable(this.currentVideoLayout)) {
                    // A video that is playing and fully opaque is left alone; only the shared
                    // audio is stopped.
                    if (videoView != null && videoView.isPlaying() && videoView.getAlpha() == 1.0f) {
                        SharedAudioPlayer.INSTANCE.stop();
                        LogUtil2.debugWithTag("theStateChanged : result : ", "原来的视频还可以正常播放");
                        return;
                    } else {
                        // A panel still in place but not playing restarts the same dynamic's video
                        // at alpha 0 instead of searching again.
                        if (playingPosition >= 0 && playingPosition < dynamicList.size()) {
                            LogUtil2.debugWithTag("theStateChanged : result : ", "原来的视频还可以正常播放 , stop");
                            SharedAudioPlayer.INSTANCE.stop();
                            currentVideoLayout.setVisibility(View.VISIBLE);
                            if (videoView != null) {
                                // Muted whenever ZalvoTiaApplication.isMaintenance is false.
                                videoView.setMute(!ZalvoTiaApplication.isMaintenance);
                                if (dynamicList.get(playingPosition) != null && dynamicList.get(playingPosition).getShortvideo() != null) {
                                    videoView.setVideoPath(dynamicList.get(playingPosition).getShortvideo().getVideoUrl());
                                }
                                videoView.setAlpha(0.0f);
                                videoView.startPlay();
                            }
                            return;
                        }
                        // Reached when playingPosition is outside dynamicList, so the visible
                        // range is searched again.
                        findPlayableVideo(firstVisiblePos, lastVisiblePos, 1);
                        return;
                    }
                } else {
                    // The current panel is no longer visible enough, so another visible video is
                    // searched for.
                    findPlayableVideo(firstVisiblePos, lastVisiblePos, 2);
                    return;
                }
            }
        }
        // Reached with no current panel, or one whose position has left the visible range.
        findPlayableVideo(firstVisiblePos, lastVisiblePos, 3);
    }

    private void refreshDelayed() {
        if (handler == null) {
            handler = new Handler();
        }
        // Reloads list, topics and ads after 800 ms; onDestroy removes the pending runnable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDynamicList(0, true);
                loadTopics();
                loadAdvertise();
            }
        }, 800);
    }

    private void loadTopics() {
        // The request is tagged with this class, so onDestroyView cancels it through HttpHelper.
        TopicHttpHelper.INSTANCE.getWeightList(DynamicFragment.class, new Function1<TopicTopListBean, Unit>() {
            @Override
            public Unit invoke(TopicTopListBean topicTopListBean) {
                // Topics go into topBean and refreshTop(true) redraws the top part for them;
                // errors are ignored and keep the old topics.
                topBean.setTopics(topicTopListBean.getData());
                if (adapter != null) {
                    adapter.refreshTop(true);
                }
                return null;
            }
        }, new Function2<Integer, String, Unit>() {
            @Override
            public Unit invoke(Integer code, String pos) {
                return null;
            }
        });
    }

    private void loadAdvertise() {
        // Ads for slot "106" go into topBean, and refreshTop(false) redraws the top part for them.
        ApiRequestManager.getInstance().getAds("106", new ApiCallbacks.AdvertiseListListener() {
            @Override
            public void onAdvertiseList(List<AdvertiseInfo> data) {
                topBean.setAdvertiseInfos(data);
                if (adapter != null) {
                    adapter.refreshTop(false);
                }
            }
        });
    }

    private void loadDynamicList(int page, final boolean isRefresh) {
        // A local copy is read once; before initAdapter has run there is nothing to load into.
        DynamicDataAdapter adapter = this.adapter;
        if (adapter == null) {
            return;
        }
        dataLoaded = false;
        // The state view is updated from the current list before the request is sent.
        StateViewUtils.showNoNetworkOrEmpty(stateView, adapter.getDynamicList());
        NSRequestParams params = new NSRequestParams();
        params.put("page", String.valueOf(page));
        if (AppGlobals.userInfo != null) {
            params.put("token", AppGlobals.userInfo.getToken());
        }
        // Only load more past page 0 sends a cursor; a refresh or page 0 sends just the page and
        // token.
        if (!isRefresh && page > 0) {
            if (adapter != null) {
                pendingDynamic = adapter.getLastDynamic();
                if (pendingDynamic != null) {
                    params.put("dynamicId", pendingDynamic.getDynamicid());
                    params.put("report_time", pendingDynamic.getReportTime());
                    pendingDynamic = null;
                }
            }
        }

        String url;
        // The show type picks between the recommended and the followed list endpoints.
        if (showType == TYPE_RECOMMEND) {
            url = "https://api.service.example/dynamic/dynamic/getHallList";
        } else {
            url = "https://api.service.example/dynamic/dynamic/getFollowDynamicList";
        }
        // The callback always goes through onDynamicListLoaded with the refresh flag captured
        // here.
        ApiRequestManager.getInstance().requestDynamicInfo(params, url, (info, status) -> onDynamicListLoaded(isRefresh, info, status));
    }

    // status: 1 success, 2 request failed, 3 server error
    private void onDynamicListLoaded(boolean isRefresh, DynamicResultInfo resultInfo, int status) {
        dataLoaded = true;
        // Failed requests end the refresh spinner and show the empty state only when the list has
        // no data.
        if (status == 2) {
            StateViewUtils.finishRefreshing(refreshLayout, false);
            StateViewUtils.showEmptyIfNoData(stateView, adapter.getDynamicList());
        } else if (status == 3) {
            StateViewUtils.finishRefreshing(refreshLayout, false);
            StateViewUtils.showStateWithError(stateView, adapter.getDynamicList(), false, com.ixvavel.sixninexiu.R.drawable.icon_empty_box, AppGlobals.context.getResources().getString(com.ixvavel.sixninexiu.R.string.sv_empty));
        } else if (status == 1) {

            if (isRefresh) {
                // A refresh replaces the list and sets the next page to 1, since page 0 was just
                // loaded.
                pageIndex = 1;
                adapter.replaceDynamics(resultInfo.getData());
                StateViewUtils.finishRefreshing(refreshLayout, false);
            } else {
                // Load more appends and moves to the next page only when the page has items; an
                // empty page passes true to finishRefreshing and leaves pageIndex as it is.
                if (resultInfo.getData().size() > 0) {
                    pageIndex++;
                    adapter.appendDynamics(resultInfo.getData());
                    StateViewUtils.finishRefreshing(refreshLayout, false);
                } else {
                    StateViewUtils.finishRefreshing(refreshLayout, true);
                }
            }

            // Both state updates use whether this response had items, not the size of the whole
            // list.
            StateViewUtils.showStateWithError(stateView, adapter.getDynamicList(), resultInfo.getData().size() > 0, com.ixvavel.sixninexiu.R.drawable.icon_empty_box, AppGlobals.context.getResources().getString(com.ixvavel.sixninexiu.R.string.sv_empty));
            StateViewUtils.showStateByData(stateView, adapter.getDynamicList(), resultInfo.getData().size() > 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DYNAMIC_DETAIL && resultCode == RESULT_DYNAMIC_CHANGED && data != null) {
            // Missing extras fall back to -1 for the position, which skips the update, and to 0
            // for the counts.
            int position = data.getIntExtra("position", -1);
            int likeNum = data.getIntExtra("like_num", 0);
            int isPraise = data.getIntExtra("is_praise", 0);
            int commentCount = data.getIntExtra("comment_count", 0);
            if (position >= 0) {
                // The position must index into the adapter's list; larger values are ignored.
                if (adapter != null && adapter.getDynamicList() != null && adapter.getDynamicList().size() > position) {
                    LogUtil2.debug("onActivityResult test ======================= position" + position);
                    Dynamic dynamic = adapter.getDynamicList().get(position);
                    dynamic.setReplynum(commentCount);
                    dynamic.setUpnum(likeNum);
                    dynamic.setIspraise(isPraise);
                    adapter.getDynamicList().set(position, dynamic);
                    // header items shift the adapter position by one
                    if (adapter.getHeaderList() != null && adapter.getHeaderList().size() > 0) {
                        adapter.notifyItemChanged(position + 1);
                    } else {
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            // Rebinds every item so layouts sized for the old configuration are redrawn.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes only the delayed refresh on this handler; playHandler is a separate handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels HTTP calls tagged with this class before the view goes away.
        HttpHelper.Companion.getInstance().cancelCalls(DynamicFragment.class);
        super.onDestroyView();
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        // Each action added here is handled by name in onReceive.
        filter.addAction("android.dynamic.square.refersh");
        filter.addAction("com.zalvotia.dynamic.comment");
        filter.addAction("com.zalvotia.dynamic.praise");
        filter.addAction("com.zalvotia.logout");
        filter.addAction("com.zalvotia.login");
        filter.addAction("action_hide_photo_view");
        filter.addAction("dynamic_publish");
        filter.addAction("action_video_volume_update");
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        // Every action needs a bundle; without one nothing is done.
        if (bundle == null) {
            return;
        }

        if (adapter != null) {
            String userId = bundle.getString("uid");
            if (adapter.getCurrentDynamic() != null && adapter.getCurrentDynamic().getInfo() != null) {
                // Comment, praise and square-refresh events apply only when the bundle's uid
                // matches the uid of the adapter's current dynamic.
                if (TextUtils.equals(userId, adapter.getCurrentDynamic().getInfo().getUid())) {

                    if ("com.zalvotia.dynamic.comment".equals(action)) {
                        boolean isComment = bundle.getBoolean("isComment");
                        // Adds one reply when isComment is true and removes one otherwise.
                        adapter.getCurrentDynamic().setReplynum(isComment ? adapter.getCurrentDynamic().getReplynum() + 1 : adapter.getCurrentDynamic().getReplynum() - 1);
                        adapter.notifyDataSetChanged();
                    } else if ("com.zalvotia.dynamic.praise".equals(action)) {
                        LogUtil2.errorWithTag("onReceive", "点赞刷新数据");
                        adapter.getCurrentDynamic().setUpnum(adapter.getCurrentDynamic().getUpnum() + 1);
                        adapter.getCurrentDynamic().setIspraise(1);
                        adapter.notifyDataSetChanged();
                    } else if ("android.dynamic.square.refersh".equals(action)) {

                        if (adapter != null) {
                            // Removes the current dynamic object from the list and redraws
                            // everything.
                            adapter.getDynamicList().remove(adapter.getCurrentDynamic());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
        // Login and logout reload after 800 ms only when the bundle asks for it and the login
        // state already matches the event.
        if ("com.zalvotia.login".equals(action)) {
            if (bundle != null && bundle.getBoolean("isFresh")) {
                if (AppGlobals.userInfo != null) {
                    refreshDelayed();
                }
            }
        } else if ("com.zalvotia.logout".equals(action)) {
            if (bundle != null && bundle.getBoolean("isFresh")) {
                if (AppGlobals.userInfo == null) {
                    refreshDelayed();
                }
            }
        } else if ("action_hide_photo_view".equals(action)) {
            onPhotoViewHidden();
        } else if (action.equals("dynamic_publish")) {
            // A new post is put at the top of the recommended feed only, then the list scrolls to
            // it.
            if (showType == TYPE_RECOMMEND) {
                if (adapter != null) {
                    if (adapter.getDynamicList() == null) {
                        return;
                    }
                    if (recyclerView != null) {
                        Dynamic dynamic = (Dynamic) bundle.getSerializable("dynamic");
                        adapter.getDynamicList().add(0, dynamic);
                        adapter.notifyDataSetChanged();
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
            }
        } else if (action.equals("action_video_volume_update")) {
            if (videoView != null) {
                // Uses the same maintenance-based mute rule as starting a video.
                videoView.setMute(!ZalvoTiaApplication.isMaintenance);
            }
            if (dynamicList != null && adapter != null) {
                int topicSize = 0;
                if (topBean.getTopics() != null) {
                    topicSize = topBean.getTopics().size();
                }
                // Counts dynamics plus topics, with the list as payload, so visible items can
                // update their volume state.
                adapter.notifyItemRangeChanged(0, dynamicList.size() + topicSize, dynamicList);
            }
        }
    }


    public void onPhotoViewHidden() {
        if (adapter != null) {
            // Lets the adapter close its photo album after the hide-photo broadcast.
            adapter.dismissPhotoAlbum();
        }
    }

    public void refreshData() {
        if (refreshLayout != null) {
            // Scrolls to the top and starts an automatic refresh, only when the views and layout
            // manager exist.
            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                recyclerView.scrollToPosition(0);
                refreshLayout.autoRefresh();
            }
        }
    }

    public DynamicDataAdapter getAdapter() {
        return adapter;
    }

    // what 0: start the video at arg1; what 1: record the dynamics from arg1 to arg2 as viewed
    private Handler playHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Starting needs arg1 below the list size and a dynamic with a short video; otherwise
            // the message is dropped.
            if (msg.what == 0) {
                if (dynamicList != null && msg.arg1 < dynamicList.size()) {
                    int pos = msg.arg1;
                    if (dynamicList.get(pos) == null) {
                        return true;
                    }
                    if (dynamicList.get(pos).getShortvideo() == null) {
                        return true;
                    }
                    SharedAudioPlayer.INSTANCE.stop();
                    currentVideoLayout = (FrameLayout) msg.obj;
                    playingPosition = pos;
                    // The video view is borrowed from MainTabActivity once and reused; other hosts
                    // leave it null and nothing plays.
                    if (videoView == null && getHostActivity() != null && getHostActivity().isFinishing() == false) {
                        if (getHostActivity() instanceof MainTabActivity) {
                            videoView = ((MainTabActivity) getHostActivity()).getVideoCoverView();
                        }
                    }
                    if (videoView != null) {
                        videoView.setMute(!ZalvoTiaApplication.isMaintenance);
                        videoView.setLoop(true);
                        videoView.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                        videoView.setVideoPath(dynamicList.get(pos).getShortvideo().getVideoUrl());
                        // Playback starts at alpha 0; this handler never raises the alpha.
                        videoView.setAlpha(0.0f);
                        videoView.startPlay();
                        if (currentVideoLayout != null) {
                            currentVideoLayout.setVisibility(View.VISIBLE);
                            ViewGroup parent = (ViewGroup) videoView.getParent();
                            // A view can have only one parent, so it is detached from the old
                            // panel before being added to the new one.
                            if (parent != null) {
                                parent.removeView(videoView);
                            }
                            currentVideoLayout.removeAllViews();
                            currentVideoLayout.addView(videoView);
                        }
                    }
                }
            }

            if (msg.what == 1) {
                if (dynamicList != null) {
                    int min = msg.arg1;
                    int max = msg.arg2;
                    // a top info row at position 0 shifts adapter positions by one
                    if (adapter.getItemCount() > 0 && adapter.getItemViewType(0) == 11) {
                        // Example: visible layout rows 0 to 4 with a top row become list indices 0
                        // to 3.
                        min = Math.max(min - 1, 0);
                        max -= 1;
                    }
                    // If either end falls outside dynamicList, no dynamic in the range is
                    // recorded.
                    if (min < 0 || min >= dynamicList.size()) {
                        return true;
                    }
                    if (max < 0 || max >= dynamicList.size()) {
                        return true;
                    }
                    for (int i = min; i <= max; i++) {
                        DynamicHelper.INSTANCE.recordViewedId(dynamicList.get(i).getDynamicid());
                    }
                }
            }
            return true;
        }
    });

}
