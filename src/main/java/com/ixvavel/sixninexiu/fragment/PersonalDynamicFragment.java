/*
 * Shows one user's dynamics in a paged RecyclerView with pull-to-refresh, load-more and a state
 * view for empty or error results, and auto-plays one short video at a time in the item that is
 * mostly on screen. loadDynamics fetches pages through ApiRequestManager and either rebuilds the
 * adapter or appends to it. Scroll, resume and visibility events post delayed MSG_PLAY_VIDEO
 * messages to handler, which moves a video view supplied by a PersonalInforActivity host into the
 * chosen item. onReceive handles broadcasts that patch counters on the adapter's current dynamic
 * or trigger reloads, and item clicks toggle pinning, open the delete dialog or open the comment
 * dialog.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.IPlayer;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.adapter.DynamicDataAdapter;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.audio.SharedAudioPlayer;
import com.ixvavel.sixninexiu.bean.BaseBean;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.DynamicResultInfo;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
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
import com.ixvavel.sixninexiu.view.dialog.CommentDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/***
 * 个人动态
 */
public class PersonalDynamicFragment extends LazyLoadFragment implements OnRefreshLoadMoreListener, StateView.OnRefreshListener {

    /**
     * newInstance writes these keys into the arguments and initData reads them back, so both sides
     * must use the same keys.
     */
    private static final String UID_KEY = "uid";
    private static final String TYPE_KEY = "type";
    /**
     * Owner of the listed dynamics; 0 when the fragment has no arguments.
     */
    private long userId;
    private RecyclerView recyclerView;
    private StateView stateView;
    /**
     * Package-visible so DeleteResultCallback can remove rows from its list; a new adapter
     * replaces it on every successful refresh.
     */
    DynamicDataAdapter adapter;
    private boolean isSelf;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page index for load-more: a refresh sets it to 1 and each non-empty load-more adds 1,
     * so successive startPos values are 0, 1, 2 and so on.
     */
    private int page;
    private NestedScrollView scrollView;
    /**
     * List handed to each new adapter; handler and findPlayableVideo index it by data position.
     */
    private ArrayList<Dynamic> dynamics;
    private LinearLayoutManager layoutManager;
    /**
     * Item container that currently hosts videoView, or null when nothing is playing; stopPlayback
     * clears it.
     */
    private FrameLayout playerContainer;
    /**
     * Taken from a PersonalInforActivity host on the first play, then reused and moved between
     * item containers.
     */
    private ZalvoTiaVideoView videoView;
    /**
     * Data position of the current video; stopPlayback resets it to -1.
     */
    private int playingPosition;
    /**
     * The only message type handler acts on; every scroll state change removes pending ones, so a
     * new scroll cancels a scheduled play.
     */
    static final int MSG_PLAY_VIDEO = 0;
    /**
     * Set by the action_intercept_press_back broadcast; while it is false, handleBackPress
     * consumes the back press.
     */
    private boolean canBack = true;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_personal_dynamic;
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // Null checks cover the case where initView did not find these views.
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnRefreshLoadMoreListener(this);
        }
        if (stateView != null) {
            stateView.setOnRefreshListener(this);
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Missing arguments give userId 0 and type 0; with userId 0, isMine in initAdapter stays
        // false because it also requires a uid above 0.
        userId = getArguments() != null ? getArguments().getLong(UID_KEY) : 0;
        int type = getArguments() != null ? getArguments().getInt(TYPE_KEY) : 0;
        View rlRoot = mRootView.findViewById(R.id.rl_root);
        // The type is kept only as the tag of rl_root; no field holds it.
        rlRoot.setTag(type);//设置当前fragment类型
        dynamics = new ArrayList<>();
        // initAdapter needs the recyclerView set in initView; if that is still null, adapter stays
        // null and loadDynamics returns without sending a request.
        initAdapter();
        // isSelf differs from isMine in initAdapter: here a logged-in uid of 0 still matches a
        // userId of 0.
        if (AppGlobals.userInfo != null && AppGlobals.userInfo.getUid() == userId) {
            isSelf = true;
        } else {
            isSelf = false;
        }
    }

    /**
     * Builds a new adapter and layout manager over dynamics and installs them. It runs at setup
     * and again on every successful refresh, so the click listener is attached to each new
     * adapter.
     */
    private void initAdapter() {
        if (recyclerView == null) {
            return;
        }
        boolean isMine = false;
        if (AppGlobals.userInfo != null) {
            if (AppGlobals.userInfo.getUid() > 0 && AppGlobals.userInfo.getUid() == userId) {
                isMine = true;
            }
        }
        adapter = new DynamicDataAdapter(getContext(), null, dynamics, false, false, 3, isMine);
        layoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Content click toggles pinning, comment click opens the delete confirmation, and like
        // click opens the comment dialog.
        adapter.setClickListener(new DynamicDataAdapter.DynamicClickListener() {
            @Override
            public void onContentClick(int pos, @Nullable Dynamic dynamic) {
                toggleTopDynamic(pos, dynamic);
            }

            @Override
            public void onCommentClick(final int pos, final Dynamic dynamic) {
                showDeleteDialog(pos, dynamic);
            }

            @Override
            public void onLikeClick(int pos, Dynamic dynamic) {
                // The dialog needs the host's fragment manager, so nothing happens once the
                // fragment is detached.
                if (getHostActivity() == null)
                    return;
                CommentDialog.newInstance(dynamic).show(getHostActivity().getSupportFragmentManager(), "CommentListFragmentDialog");
            }
        });
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        recyclerView = mRootView.findViewById(R.id.recycler_view);
        // initScrollListener dereferences recyclerView with no check, so R.id.recycler_view must
        // exist in the layout.
        refreshLayout = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
        stateView = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        scrollView = mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.scroll_view);
        initScrollListener();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The first fetch waits until the fragment is first shown, and it asks for page 0 as a
        // refresh.
        loadDynamics(0, true);
    }

    @Override

    public void onPause() {
        super.onPause();
        // Stops the video and cancels any pending play while the fragment is paused.
        stopPlayback();
    }

    /**
     * Requests page startPos for userId and applies the result: a refresh recreates the adapter
     * and replaces its list, while a load-more appends to it. The state view and empty layout are
     * updated before the request and again when the result arrives.
     */
    private void loadDynamics(int startPos, final boolean isRefresh) {
        if (adapter == null)
            return;
        // Runs before the request, so the state view reflects the list as it is now, for example
        // empty on the first load.
        StateViewUtils.showNoNetworkOrEmpty(stateView, adapter.getDynamicList());
        StateViewUtils.updateEmptyVisibility(scrollView, adapter.getDynamicList(), false);
        ApiRequestManager.getInstance().getArtistDynamicsPage(true, userId, startPos, new ApiCallbacks.DynamicResultPagedListener() {
            @Override
            public void onDynamicResultPage(DynamicResultInfo result, int result_code) {
                // Codes 2 and 3 both end the refresh and keep the current list; only code 3 shows
                // the dynamic icon and the no-posts message.
                if (result_code == 2) {
                    StateViewUtils.finishRefreshing(refreshLayout, false);
                    StateViewUtils.showEmptyIfNoData(stateView, adapter.getDynamicList());
                    StateViewUtils.updateEmptyVisibility(scrollView, adapter.getDynamicList(), false);
                } else if (result_code == 3) {
                    StateViewUtils.finishRefreshing(refreshLayout, false);
                    StateViewUtils.showStateWithError(stateView, adapter.getDynamicList(), false, R.drawable.icon_personal_dynamic, "还没有发布过作品");
                    StateViewUtils.updateEmptyVisibility(scrollView, adapter.getDynamicList(), false);
                } else if (result_code == 1) {
                    // Resetting page to 1 makes the next load-more ask for startPos 1.
                    if (isRefresh) {
                        page = 1;
                        // The adapter is rebuilt only while the fragment is attached; otherwise
                        // the data is dropped, but the state views below still update from the old
                        // list.
                        if (PersonalDynamicFragment.this.getHostActivity() != null && PersonalDynamicFragment.this.getContext() != null) {
                            initAdapter();
                            adapter.replaceDynamics(result.getData());
                            StateViewUtils.finishRefreshing(refreshLayout, false);
                        }
                    } else {
                        // An empty page leaves page unchanged and passes true to finishRefreshing,
                        // the only call in this class that does so.
                        if (result.getData().size() > 0) {
                            page++;
                            adapter.appendDynamics(result.getData());
                            StateViewUtils.finishRefreshing(refreshLayout, false);
                        } else {
                            StateViewUtils.finishRefreshing(refreshLayout, true);
                        }
                    }
                    // The boolean tells both helpers whether this response brought any items.
                    StateViewUtils.showStateWithError(stateView, adapter.getDynamicList(), result.getData().size() > 0, R.drawable.icon_personal_dynamic, "还没有发布过作品");
                    StateViewUtils.updateEmptyVisibility(scrollView, adapter.getDynamicList(), result.getData().size() > 0);
                }
            }
        });
    }

    /**
     * The fragment reads userId and type only from these arguments, so instances must be created
     * through this factory to get a userId.
     */
    public static PersonalDynamicFragment newInstance(int type, long userId) {
        PersonalDynamicFragment fragment = new PersonalDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        bundle.putLong(UID_KEY, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        // Each action is handled in onReceive; vd_delete_ok, dynamic_publish and vd_publish_ok
        // reload page 0, and vd_delete_ok is also sent by DeleteResultCallback after a row is
        // removed.
        filter.addAction("android.dynamic.square.refersh");
        filter.addAction("com.zalvotia.dynamic.comment");
        filter.addAction("com.zalvotia.dynamic.praise");
        filter.addAction("com.zalvotia.logout");
        filter.addAction("com.zalvotia.login");
        filter.addAction("photo_share_activity");
        filter.addAction("action_intercept_press_back");
        filter.addAction("action_hide_photo_view");
        filter.addAction("action_video_volume_update");//更新静音状态
        filter.addAction("vd_delete_ok");
        filter.addAction("dynamic_publish");
        filter.addAction("vd_publish_ok");
    }

    /**
     * Plays the video of the dynamic at data position msg.arg1 inside the FrameLayout carried in
     * msg.obj; findPlayableVideo is the only sender, and it sends one second after scrolling
     * stops.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_PLAY_VIDEO && dynamics != null) {
                // The list may have changed during the delay, so the position is checked again,
                // and items without a short video are ignored.
                if (msg.arg1 < dynamics.size()) {
                    int position = msg.arg1;
                    if (dynamics.get(position) != null && dynamics.get(position).getShortvideo() != null) {
                        // Any audio from the shared audio player is stopped before the video
                        // starts.
                        SharedAudioPlayer.INSTANCE.stop();
                        playerContainer = (FrameLayout) msg.obj;
                        playingPosition = position;

                        if (videoView == null) {
                            // Only a PersonalInforActivity host can supply the view; under any
                            // other host videoView stays null and nothing plays, although
                            // playerContainer and playingPosition are already set.
                            if (getHostActivity() != null && !getHostActivity().isFinishing() && getHostActivity() instanceof PersonalInforActivity) {
                                videoView = ((PersonalInforActivity) getHostActivity()).getVideoCoverView();
                            }
                        }

                        if (videoView != null) {
                            videoView.setLoop(true);
                            // The mute state follows ZalvoTiaApplication.isMaintenance, using the
                            // same rule as the other playback paths and the volume-update
                            // broadcast.
                            videoView.setMute(!ZalvoTiaApplication.isMaintenance);
                            videoView.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                            videoView.setVideoPath(dynamics.get(position).getShortvideo().getVideoUrl());
                            // The video starts transparent; autoPlayVisibleVideo treats the
                            // current video as working only when it is playing and its alpha is 1.
                            videoView.setAlpha(0f);
                            videoView.startPlay();

                            if (playerContainer != null) {
                                playerContainer.setVisibility(View.VISIBLE);
                                // A view can have only one parent, so videoView is detached from
                                // its previous item before it is added to the new container.
                                ViewGroup viewCoverParent = (ViewGroup) videoView.getParent();
                                if (viewCoverParent != null) {
                                    viewCoverParent.removeView(videoView);
                                }
                                playerContainer.removeAllViews();
                                playerContainer.addView(videoView);
                            }
                        }
                    }
                }
            }
            // Returning true marks every message as handled, including messages with other what
            // values.
            return true;
        }
    });

    /**
     * Sets minVisibleHeight to 245 dp in pixels (735 px at density 3) and listens to scrolling.
     * Movement stops playback once the container is no longer mostly visible, and the idle state
     * starts a search for a video to play.
     */
    public void initScrollListener() {
        int handler_dex = (int) (245 * getContext().getResources().getDisplayMetrics().density);
        minVisibleHeight = handler_dex;
        if (minVisibleHeight <= 0)
            return;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //取消待播放的消息，停止滚动后再查找可播放的视频
                if (handler == null)
                    return;
                // Because every state change removes the pending play, a video starts only if the
                // list stays idle for the full one-second delay.
                handler.removeMessages(MSG_PLAY_VIDEO);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVisibleVideo();
                }
            }

            //滑动时，视频不再显著可见则停止播放
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (playerContainer != null) {
                    try {
                        if (!isMostlyVisible(playerContainer)) {
                            stopPlayback();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * 停止视频播放。
     */
    private void stopPlayback() {
        // videoView and playerContainer are null-checked, and any exception, such as from a null
        // handler after onDestroyView, is caught. The method mutes the view, makes it transparent
        // and sets playingPosition to -1.
        try {
            handler.removeMessages(MSG_PLAY_VIDEO);
            playingPosition = -1;
            if (videoView != null) {
                videoView.stopPlay();
                videoView.setMute(true);
                videoView.setAlpha(0f);
            }
            if (playerContainer != null) {
                playerContainer.removeAllViews();
                // A null playerContainer tells onScrolled and autoPlayVisibleVideo that nothing is
                // playing.
                playerContainer = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * 用于recycler view滑动时自动播放视频。
     */
    private void autoPlayVisibleVideo() {
        // Chooses what to play after scrolling stops or the fragment becomes visible. If no
        // container is set, or the current item has left the visible range or is no longer mostly
        // visible, it searches for a new video; otherwise it keeps or restarts the current one.
        handler.removeMessages(MSG_PLAY_VIDEO);
        if (layoutManager == null || adapter == null || dynamics == null || dynamics.isEmpty())
            return;

        // These are adapter positions; findPlayableVideo shifts them by one when position 0 has
        // view type 11.
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        if (playerContainer != null) {
            //不在可见范围内
            if (playingPosition < firstVisiblePosition || playingPosition > lastVisiblePosition) {
                //查找并播放可以播放的
                findPlayableVideo(firstVisiblePosition,lastVisiblePosition, 3);
            } else {
                //原来的视频不够可见时，重新查找
                if (!isMostlyVisible(playerContainer)) {
                    //查找并播放可以播放的
                    findPlayableVideo(firstVisiblePosition, lastVisiblePosition, 2);
                } else {
                    //原来的可以正常使用
                    if (videoView != null) {
                        // A video that is playing with alpha 1 is already showing, so only the
                        // shared audio is stopped.
                        if (videoView.isPlaying() && videoView.getAlpha() == 1f) {
                            SharedAudioPlayer.INSTANCE.stop();
                            LogUtil2.debugWithTag("theStateChanged : result : ", "原来的视频还可以正常播放");
                            return;
                        }
                    }
                    //原来的可以正常使用
                    if (playingPosition >= 0 && playingPosition < dynamics.size()) {
                        LogUtil2.debugWithTag("theStateChanged : result : ", "原来的视频还可以正常播放 , stop");
                        SharedAudioPlayer.INSTANCE.stop();
                        playerContainer.setVisibility(View.VISIBLE);
                        if (videoView != null) {
                            videoView.setMute(!ZalvoTiaApplication.isMaintenance);
                            if (dynamics.get(playingPosition) != null && dynamics.get(playingPosition).getShortvideo() != null) {
                                videoView.setVideoPath(dynamics.get(playingPosition).getShortvideo().getVideoUrl());
                            }
                            videoView.setAlpha(0f);
                            videoView.startPlay();
                        }
                        return;
                    }
                    // Reached when playingPosition no longer indexes the list, for example after
                    // the list shrank.
                    stopPlayback();
                    findPlayableVideo(firstVisiblePosition, lastVisiblePosition, 1);
                }
            }
        } else {
            //查找并播放可以播放的视频
            findPlayableVideo(firstVisiblePosition, lastVisiblePosition, 3);
        }
    }

    /**
     * Scans adapter positions from first to last for the first video item whose container is
     * mostly visible, and schedules MSG_PLAY_VIDEO for it after 1000 ms; theStateChanged is only
     * logged.
     */
    private void findPlayableVideo(int firstVisiblePosition, int lastVisiblePosition, int theStateChanged) {
        LogUtil2.debugWithTag("theStateChanged : result : ", "寻找可以播放的视频 , number -> " + theStateChanged);
        // The layout manager reports -1 (RecyclerView.NO_POSITION) when nothing is laid out, and
        // any out-of-range position ends the search.
        if (firstVisiblePosition < 0 ||
                firstVisiblePosition >= adapter.getItemCount()
                || lastVisiblePosition < 0
                || lastVisiblePosition >= adapter.getItemCount()) {
            return;
        }
        if (firstVisiblePosition > lastVisiblePosition) {
            return;
        }
        //解析第一个和最后一个中间的所有item
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            int pos;
            //第一个item类型为11时，数据位置为 i-1。
            if (i > 0 && adapter.getItemViewType(0) == 11) {
                pos = i - 1;
            } else {
                pos = i;
            }
            //过滤不是视频的item
            if (dynamics.get(pos).getType() != 10) {
                continue;
            }
            View v = layoutManager.findViewByPosition(i);

            // A visible position without a view ends the whole search instead of moving on to the
            // next item.
            if (v == null) {
                return;
            }
            FrameLayout flVideoContainer = (FrameLayout) v.findViewById(R.id.rlVideo);
            if (flVideoContainer == null) {
                continue;
            }
            if (!isMostlyVisible(flVideoContainer)) {
                continue;
            }
            Message message = Message.obtain();
            message.what = MSG_PLAY_VIDEO;
            message.obj = flVideoContainer;
            message.arg1 = pos;
            // The delay lets a new scroll cancel the play in onScrollStateChanged; only the first
            // match is scheduled.
            handler.sendMessageDelayed(message, 1000);
            LogUtil2.debugWithTag("theStateChanged : result : ", "找到可以播放的 video ... pos -> " + pos + " ... number -> " + theStateChanged);
            return;
        }
    }

    /**
     * Pixel threshold set in initScrollListener; while it is 0 or less, no scroll listener is
     * added.
     */
    private int minVisibleHeight = 0;

    /**
     * True when the container's visible bottom lies within 0..minVisibleHeight and its visible
     * height is more than two thirds of minVisibleHeight. With 735, a visible rect from 0 to 600
     * gives 600/735 ≈ 0.82 and returns true; 0 to 400 gives 0.54 and returns false; a bottom of
     * 800 returns false regardless.
     */
    private boolean isMostlyVisible(FrameLayout frameLayout) {
        //获取视图在自身坐标中的可见区域
        Rect rectView = new Rect();
        frameLayout.getLocalVisibleRect(rectView);
        int height = rectView.bottom - rectView.top;
        float percent = height * 1f;
        LogUtil2.debugWithTag("theStateChanged : rectView : ", "height : " + minVisibleHeight + " , bot : " + rectView.bottom + " , top : " + rectView.top);
        if (rectView.bottom < 0 || rectView.bottom > minVisibleHeight) {
            return false;
        } else {
            return percent / minVisibleHeight > 0.6666667F;
        }
    }

    /**
     * 弹出确认是否要删除的弹框
     */
    private void showDeleteDialog(final int pos, final Dynamic dynamic) {
        // Builds a bottom dialog whose red first option is "删除" and whose callback is a
        // DeleteClickListener carrying this fragment, the item and its position.
        CurrencyBottomDialog.create(getContext())
                .setFirstText("删除")
                .setFirstTextColor("#E82929")
                .setSecondHideView()
                .setOnClickCallback(new DeleteClickListener(this, dynamic, pos));
    }

    /***
     * 置顶
     */
    private void toggleTopDynamic(final int pos, Dynamic dynamic) {
        // Flips the pin flag: user_top 1 sends istop 0, and any other value sends istop 1.
        NSRequestParams params = new NSRequestParams();
        params.put("id", dynamic.getDynamicid());
        if (dynamic.getUser_top() == 1)
            params.put("istop", 0);
        else
            params.put("istop", 1);
        ApiHttpClient.getInstance().getWithParams("https://api.showapp.example/dynamic/dynamic/editTop", params, new JsonHttpResponseHandler<BaseBean>() {
            @Override
            public void onSuccess(int code, String status, String msg, BaseBean data) {
                // Results that arrive after the host is gone or finishing are ignored.
                if (PersonalDynamicFragment.this.getHostActivity() == null || PersonalDynamicFragment.this.getHostActivity().isFinishing())
                    return;
                // Only code 200 stops playback and reloads page 0; the server message is toasted
                // in both cases.
                if (code == 200) {
                    stopPlayback();
                    loadDynamics(0, true);
                }
                ToastUtil2.showShort(msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PersonalDynamicFragment.this.getHostActivity() == null || PersonalDynamicFragment.this.getHostActivity().isFinishing())
                    return;
                ToastUtil2.showShort("置顶失败" + msg);
            }
        });
    }

    /**
     * 下拉刷新回调
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Playback stops before the reload because a refresh replaces the adapter whose item holds
        // the current playerContainer.
        stopPlayback();
        loadDynamics(0, true);
    }

    /**
     * Called for action_hide_photo_view; asks the adapter to dismiss its photo album.
     */
    public void releaseAdapterVideos() {
        if (adapter != null) {
            adapter.dismissPhotoAlbum();
        }
    }

    /**
     * The counter and removal updates apply only when the bundle's uid equals the owner uid of the
     * adapter's current dynamic; the type checks further down run whether or not there is a
     * bundle.
     */
    @Override
    public void onReceive(String type, int result, Bundle bundle) {
        if (bundle != null) {
            if (adapter != null) {
                String uid = bundle.getString("uid");
                if (uid != null && adapter.getCurrentDynamic() != null && uid.equals(adapter.getCurrentDynamic().getInfo().getUid())) {
                    if (type.equals("com.zalvotia.dynamic.comment")) {
                        boolean isComment = bundle.getBoolean("isComment");
                        Log.e("onReceive", "onReceive isComment : " + isComment);
                        // A comment adds 1 to the reply count and a removed comment takes 1 away,
                        // so 5 becomes 6 or 4.
                        long count = adapter.getCurrentDynamic().getReplynum();
                        if (isComment)
                            count++;
                        else
                            count--;
                        adapter.getCurrentDynamic().setReplynum(count);
                        adapter.notifyDataSetChanged();
                    } else if (type.equals("com.zalvotia.dynamic.praise")) {
                        LogUtil2.errorWithTag("onReceive","点赞刷新数据");
                        adapter.getCurrentDynamic().setUpnum(adapter.getCurrentDynamic().getUpnum() + 1L);
                        adapter.getCurrentDynamic().setIspraise(1);
                        adapter.notifyDataSetChanged();
                    } else if (type.equals("android.dynamic.square.refersh")) {//删除动态
                        if (adapter != null) {
                            adapter.getDynamicList().remove(adapter.getCurrentDynamic());
                            adapter.notifyDataSetChanged();
                            StateViewUtils.showStateWithError(stateView, adapter.getDynamicList(), false, R.drawable.icon_personal_dynamic, "还没有发布过作品");
                            StateViewUtils.updateEmptyVisibility(scrollView, adapter.getDynamicList(), false);
                        }
                    }
                }
            }
        }
        // Login and logout reload only when the bundle sets isFresh and the login state matches
        // the action; the reload waits 800 ms.
        if (type.equals("com.zalvotia.login")) {
            if (bundle != null && bundle.getBoolean("isFresh") && AppGlobals.userInfo != null) {
                delayedRefresh();
            }
        } else if (type.equals("com.zalvotia.logout")) {
            if (bundle != null && bundle.getBoolean("isFresh") && AppGlobals.userInfo == null) {
                delayedRefresh();
            }
        } else if (TextUtils.equals(type, "photo_share_activity")) {
            delayedRefresh();
        } else if ("action_intercept_press_back".equals(type)) {
            // Without a bundle, canBack keeps its value; a bundle without the key sets it to true.
            if (bundle != null) {
                canBack = bundle.getBoolean("canBack", true);
            }
        } else if ("action_hide_photo_view".equals(type)) {
            releaseAdapterVideos();
        } else if ("action_video_volume_update".equals(type)) {
            if (videoView != null) {
                videoView.setMute(!ZalvoTiaApplication.isMaintenance);
            }

            if (adapter != null && dynamics != null) {
                adapter.notifyItemRangeChanged(0, dynamics.size(), dynamics);
            }
        } else if ("vd_delete_ok".equals(type) ||
                "dynamic_publish".equals(type) ||
                "vd_publish_ok".equals(type)) {
            // Reloads page 0 and asks a PersonalInfoFragment parent to reload the profile;
            // exceptions from that call are ignored.
            loadDynamics(0, true);
            try {
                if (getParentFragment() instanceof PersonalInfoFragment) {
                    ((PersonalInfoFragment) getParentFragment()).reloadPersonalInfo();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 状态视图点击刷新回调
     */
    @Override
    public void onRefreshView() {
        loadDynamics(0, true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page holds the next index to fetch; loadDynamics advances it only when a page is not
        // empty.
        loadDynamics(page, false);
    }

    /**
     * Reloads page 0 after 800 ms through handler; after onDestroyView handler is null and nothing
     * is posted.
     */
    private void delayedRefresh() {
        if (handler == null)
            return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDynamics(0, true);
            }
        }, 800);
    }

    /**
     * 触发处理返回事件
     *
     * @return true : 处理返回事件，false : 不处理
     */
    public boolean handleBackPress() {
        // While canBack is false, the back press is consumed and action_hide_photo_view is
        // broadcast; this fragment also receives that action and dismisses the adapter's photo
        // album. canBack changes only through action_intercept_press_back.
        if (!canBack) {
            EventBus.getInstance().sendAction("action_hide_photo_view");
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (handler == null)
            return;
        // If the view is destroyed first, removeCallbacksAndMessages in onDestroyView drops this
        // runnable.
        handler.postDelayed(() -> autoPlayVisibleVideo(), 500);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When visible, autoplay is retried after 500 ms; when hidden, playback stops at once.
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil2.debugWithTag("Discover : ", "" + isVisibleToUser);
        if (isVisibleToUser) {
            if (handler != null) {
                handler.postDelayed(() -> autoPlayVisibleVideo(), 500);
            }
        } else {
            stopPlayback();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull @NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            // Only the adapter is refreshed; the playback state is left as it is.
            adapter.refreshData();

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Drops pending plays and delayed refreshes. handler is set to null so the null checks
            // elsewhere skip posting, and scroll listeners are cleared so they stop calling into
            // the destroyed view.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
    }
}
