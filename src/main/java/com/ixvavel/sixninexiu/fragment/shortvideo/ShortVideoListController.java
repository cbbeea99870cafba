/*
 * Runs the home page strip of recommended short videos. The constructor puts the strip layout into
 * the container at alpha 0 and registers two broadcast actions. initViews must run before the
 * first page arrives; otherwise setupAdapter returns early because recyclerView is still null.
 * initViews sets up the snapping list and embeds the player in infoView, then loadRecommendations
 * fetches pages. When the list goes idle, the last completely visible row is chosen for playback.
 * Player callbacks carry the sequence on: prepared starts playback and shows the container,
 * rendering start refreshes the preloads and shows the player, and completion scrolls to the next
 * row. release sets the released flag, which turns the later callbacks into no-ops.
 */
package com.ixvavel.sixninexiu.fragment.shortvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.activity.ShortVideoActivity;
import com.ixvavel.sixninexiu.bean.MicroVideoRecommendBean;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ViewAnimUtils;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.fragment.HomeHotFragment;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView;

import java.util.ArrayList;

/**
 * Drives the home page short video strip. It loads pages of recommendations into a snapping
 * vertical RecyclerView and plays the fully visible row in one shared ZalvoTiaVideoView, with the
 * adapter in source type 7.
 */
public class ShortVideoListController implements BroadcastManager.BroadcastListener, IPlayer.OnPreparedListener, IPlayer.OnRenderingStartListener, IPlayer.OnInfoListener, IPlayer.OnCompletionListener, View.OnClickListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ShortVideoListAdapter adapter;
    /**
     * Only the first adapter setup posts playFirstVideo. After that, playback is chosen by scroll
     * idle events.
     */
    private volatile boolean firstLoad = true;
    /**
     * Holds -1 until a row is chosen. updateCurrentVideo skips an unchanged row, and the value is
     * passed to ShortVideoActivity and used as the completion step base.
     */
    private int currentPosition = -1;
    private ArrayList<VideoRoomBean.VideoInfo> videoList;

    private HomeHotFragment fragment;
    private FrameLayout container;
    private View rootView;
    private BroadcastReceiver receiver;
    private ZalvoTiaVideoView videoView;
    private Context context;
    private FrameLayout textureHolder;
    private View infoView;
    /**
     * The next page to request. It rises by one for each non-empty result and can be overwritten
     * by setPage.
     */
    private int page = 1;
    /**
     * Set by release and never cleared. Callbacks, setupAdapter and onClick check it.
     */
    private boolean released = false;

    public ShortVideoListController(Context mcontext,FrameLayout container, ZalvoTiaVideoView videoView, HomeHotFragment fragment) {
        // Without a player the controller releases itself at once with fields still null.
        // initViews and loadRecommendations then return early because they check videoView.
        if(videoView == null){
            release(Boolean.FALSE);
            return;
        }
        context = mcontext;
        this.container = container;
        this.videoView = videoView;
        this.fragment = fragment;

        rootView = View.inflate(mcontext,R.layout.fragment_home_short_video_list,null);
        container.removeAllViews();
        container.addView(rootView);
        // The container stays transparent until onPrepared sets its alpha to 1.
        container.setAlpha(0.0f);

        receiver = EventBus.getInstance().getBroadcastManager().createReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_attention_to_short_video_position");
        filter.addAction("action_refresh_home_short_video_position");
        EventBus.getInstance().getBroadcastManager().registerReceiver(receiver,filter);
    }

    private void updatePlayback(boolean resume) {
        // Before the first page builds the adapter, pause, resume and stop have no effect.
        if (adapter == null) {
            return;
        }
        if (resume) {
            adapter.resumePlayback();
        } else {
            adapter.pausePlayback();
        }
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Acting only on the idle state means the row is picked after the snap helper settles,
            // not on every scroll frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 0 停止滚动
                updateCurrentVideo();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };


    private void setupAdapter() {
        // The adapter is created only once. Later pages reach it through notifyItemRangeInserted
        // on the shared list.
        if (adapter != null || context == null || recyclerView == null || released) return; // 如果已经初始化，防止重复初始化
        ViewAnimUtils.animateView(rootView);
        // The adapter is muted and runs in source type 7. infoView, which holds the player, is the
        // placeholder moved between rows.
        adapter = new ShortVideoListAdapter(videoList, videoView, Boolean.TRUE,context,infoView,7);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        if (firstLoad) {
            // Posting waits for the RecyclerView to lay out, so
            // findLastCompletelyVisibleItemPosition can return a row.
            recyclerView.post(this::playFirstVideo);
        }
        if(videoView!=null){
            // Looping is set only when the adapter is created. With one video the player loops;
            // otherwise onCompletion scrolls to the next row.
            videoView.setLoop(videoList.size()==1?true:false);
        }
    }

    private void playFirstVideo() {
        updateCurrentVideo();
        firstLoad = false;
    }

    private void onRecommendLoaded(MicroVideoRecommendBean microVideoRecommendBean,int dataTypes){
        // On result type 3 the strip is torn down only if no list was ever loaded, and an existing
        // list is kept.
        if(dataTypes==3){// 首次无视频列表情况直接销毁
            if(videoList==null){
                release(Boolean.FALSE);
            }
        }else{
            try {
                if(microVideoRecommendBean==null || microVideoRecommendBean.getData()==null){
                    if(videoList==null){
                        release(Boolean.FALSE);
                    }
                    return;
                }
                // A first page with no items also tears the strip down.
                if(microVideoRecommendBean.getData().size()<1 && videoList==null){
                    release(Boolean.FALSE);
                    return;
                }
                if(microVideoRecommendBean!=null && microVideoRecommendBean.getData()!=null && microVideoRecommendBean.getData().size()>0){
                    page++;
                    if(videoList==null){
                        // The first page's list becomes the shared list that the adapter and
                        // ShortVideoActivity receive.
                        videoList = (ArrayList<VideoRoomBean.VideoInfo>) microVideoRecommendBean.getData();
                    }else{
                        // Example: a list of 10 items plus a page of 10 notifies the inserted
                        // range 10 to 19.
                        int insertStart = videoList.size();
                        videoList.addAll(microVideoRecommendBean.getData());
                        if(adapter != null){
                            adapter.notifyItemRangeInserted(insertStart, microVideoRecommendBean.getData().size());
                        }
                    }
                    setupAdapter();
                }
            }catch (Exception ex){
                LogUtil2.debug(ex.toString());
            }

        }
    }

    private void updateCurrentVideo() {
        if (layoutManager == null) return;
        // Example: if rows 3 and 4 are both completely visible, row 4 is played.
        int position = layoutManager.findLastCompletelyVisibleItemPosition();
        if (position < 0 || currentPosition == position || context == null || released) {
            return;
        }
        // The previous video is stopped before currentHolder moves. The adapter is assumed to
        // exist once the layout manager reports a row.
        adapter.pauseIfPlaying();
        currentPosition = position;
        // Looks the row up by the tag set in onBindViewHolder. If no view is found,
        // currentPosition still changes and nothing plays until a different row is chosen.
        View view = recyclerView.findViewWithTag(position);
        if (view != null) {
            ShortVideoListAdapter.ShortVideoViewHolder holder = (ShortVideoListAdapter.ShortVideoViewHolder) recyclerView.getChildViewHolder(view);
            adapter.setCurrentHolder(holder);
            adapter.startCurrentVideo();
        }
    }

    public void loadRecommendations(){
        if(videoView!=null){
            // The container is made visible before the request, while it is still at alpha 0.
            ViewFitterUtilKt.setVisibleOrGone(container,true);
            ApiRequestManager.getInstance().getBrillVideoList(page,(microVideoRecommendBean, type) -> {
                onRecommendLoaded(microVideoRecommendBean,type);
            });
        }
    }

    public void initViews(){
        if(videoView==null) return;
        recyclerView = rootView.findViewById(R.id.home_short_video_rv);
        // Clicking the close icon calls release(true), which tears the strip down and marks the
        // main tab as closed.
        ImageView video_close = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.home_video_prompt_close_iv);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // 添加居中吸附
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        videoView.setOnPreparedListener(this);
        videoView.setOnRenderingStartListener(this);
        videoView.setOnCompletionListener(this);
        // infoView is inflated once and holds the player for the whole session. The adapter moves
        // it between rows.
        infoView = LayoutInflater.from(context).inflate(R.layout.layout_short_video_info, null);
        textureHolder = infoView.findViewById(R.id.video_texture_view);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        videoView.setSurfaceZOrder(true);
        textureHolder.addView(videoView, params);

        video_close.setOnClickListener(this);
        // infoView opens the full screen list only when the clicked view's id is
        // short_video_layout, as checked in onClick.
        infoView.setOnClickListener(this);
    }

    public void release(Boolean isBackToMain) {
        // Serialises teardown, because the controller can release itself from the constructor, a
        // request callback and a click.
        synchronized(this) {
            released = true;
            if(isBackToMain){
                if(fragment!=null){
                    FragmentActivity activity = fragment.getActivity();
                    if(activity instanceof MainTabActivity){
                        MainTabActivity mMainTabActivity = (MainTabActivity) activity;
                        mMainTabActivity.setIsCloseShortVideo(Boolean.TRUE);
                    }
                }
            }

            // Unregisters the receiver before the views are cleared, so no later broadcast reaches
            // a torn-down strip.
            EventBus.getInstance().getBroadcastManager().unregisterReceiver(receiver);
            if(textureHolder != null){
                // Pulls the player out of infoView, so it no longer sits inside this strip.
                textureHolder.removeAllViews();
                textureHolder = null;
            }
            if(container != null){
                ViewFitterUtilKt.setVisibleOrGone(container,false);
                container.removeAllViews();
                container = null;
            }
            if(videoView != null){
                videoView.setOnInfoListener(null);
                videoView.setOnPreparedListener(null);
                videoView.setOnRenderingStartListener(null);
                videoView.setOnCompletionListener(null);
                if(fragment!=null){
                    // The fragment reference is cleared before releaseVideoHelper runs, so that
                    // call happens at most once per controller.
                    HomeHotFragment hotFragment = fragment;
                    fragment = null;
                    hotFragment.releaseVideoHelper(isBackToMain);
                }
            }
            if (adapter != null) {
                adapter.pauseIfPlaying();
            }
            // A null context makes updateCurrentVideo, onClick, onPrepared, onCompletion and
            // onRenderingStart return early.
            context = null;
        }
    }

    public void pause() {
        updatePlayback(false);
    }

    public void resume() {
        updatePlayback(true);
    }

    public void stop() {
        // Uses the same pause as pause(); the player is not stopped.
        updatePlayback(false);
    }

    public void setPage(int mCurrentPage) {
        page = mCurrentPage;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            if (v.getId() == cn.sixninexiu.tomatojy.R.id.home_video_prompt_close_iv) {
                release(Boolean.TRUE);
            }else if(v.getId() == R.id.short_video_layout){
                if(context == null || released) return;
                StatisticsUtil.onEventLogged("999216");//进入短视频
                // Passes the list, current row and next page, so the full screen screen can
                // continue from here.
                ShortVideoActivity.Companion.start(context, 7, currentPosition,0, page, false, videoList,true);
            }
        }
    }

    @Override
    public void onCompletion() {
        try {
            if (context == null || released) return;
            if (videoList != null && videoList.size() > 0) {
                int mVideoListNextPosition = currentPosition;
                // Wraps to the first row. Example: with 5 videos, completion at row 4 scrolls to
                // row 0 and at row 2 to row 3. The scroll's idle event then plays the new row.
                if (currentPosition == videoList.size()-1) {
                    mVideoListNextPosition=0;
                } else {
                    mVideoListNextPosition=mVideoListNextPosition+1;
                }
                if(recyclerView != null){
                    recyclerView.smoothScrollToPosition(mVideoListNextPosition);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        if (infoBean != null && infoBean.getCode() == InfoCode.LoopingStart) {
            if (context == null || !released) return;
            if (videoView != null) {
                videoView.stop();
            }
        }
    }

    @Override
    public void onPrepared() {
        if (context == null || released) return;
        if (videoView != null) {
            // Starts playback as soon as the source is prepared. The first prepare also reveals
            // the strip.
            videoView.start();
            if(container!=null){
                container.setAlpha(1.0f);
            }
        }
    }

    @Override
    public void onReceive(String action, int eCode, Bundle data) {
        switch (action){
            case "action_attention_to_short_video_position":
                boolean attentionStatus = data.getBoolean("is_attention", false);
                int tempPosition = data.getInt("position", -1);
                int isAttention = attentionStatus ? 1 : 0;
                // Updates the follow flag on the shared list item, so the adapter and a later
                // ShortVideoActivity launch see it.
                if(tempPosition > -1 && videoList != null && videoList.size() > tempPosition){
                    videoList.get(tempPosition).setIsfollow(isAttention);
                }
                break;
            case "action_refresh_home_short_video_position":
                if(data == null){
                    return;
                }
                try {
                    int curPos = data.getInt("current_position", -1);
                    // Nothing happens when the broadcast names the row already playing.
                    if(curPos==-1 || currentPosition == curPos){
                        return;
                    }
                    ArrayList<VideoRoomBean.VideoInfo> newVideoList = (ArrayList<VideoRoomBean.VideoInfo>) data.getSerializable("short_video_list");
                    if(newVideoList!=null && newVideoList.size()>0){
                        if(videoList == null){
                            videoList = new ArrayList<>();
                        }
                        // Clearing and refilling keeps the same list instance that the adapter
                        // holds. setVideoList then resets the preload record and rebinds.
                        videoList.clear();
                        videoList.addAll(newVideoList);
                        adapter.setVideoList(videoList);//视频刷新
                    }
                    if(recyclerView!=null){
                        // The scroll ends in an idle event, which plays the requested row through
                        // updateCurrentVideo.
                        recyclerView.smoothScrollToPosition(curPos);
                    }
                }catch (Exception ex){

                }
                break;
        }
    }

    @Override
    public void onRenderingStart() {
        if (context == null || released) return;
        if (adapter != null) {
            adapter.release();
            // Once the first frame renders, the preload window is recomputed around the current
            // row and the player hidden by startCurrentVideo is shown again.
            adapter.preloadVideos();
        }
        if (videoView != null) {
            videoView.setAlpha(1.0f);
        }
    }
}
