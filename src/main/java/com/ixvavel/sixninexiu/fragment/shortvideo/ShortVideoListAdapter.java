/*
 * Binds the rows of a video list to RecyclerView holders and shows video in just one of them. Each
 * other row shows its cover image. The source type picks the row layout, the URL getter and the
 * player scale mode. A caller marks a holder as current, through onViewAttachedToWindow or
 * setCurrentHolder. startCurrentVideo then moves the placeholder view into that row and prepares
 * its URL on the shared player. preloadVideos keeps a window of URLs around the current row queued
 * on the player and records them in preloadedPositions. setVideoList resets that record, so the
 * next preload starts a fresh window.
 */
package com.ixvavel.sixninexiu.fragment.shortvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Shares one ZalvoTiaVideoView across all rows. Only the holder in currentHolder gets the player
 * view attached; the others show their cover image.
 */
public class ShortVideoListAdapter extends RecyclerView.Adapter<ShortVideoListAdapter.ShortVideoViewHolder> {
    /**
     * Held by reference, so items the caller appends to this same list are seen by getItemCount
     * and onBindViewHolder.
     */
    private ArrayList<VideoRoomBean.VideoInfo> videoList;
    private ZalvoTiaVideoView videoView;
    private Context context;
    private View placeholderView;
    /**
     * Points at the most recently attached holder or the one passed to setCurrentHolder.
     * startCurrentVideo, pausePlayback, resumePlayback and pauseIfPlaying do nothing while it is
     * null.
     */
    private ShortVideoViewHolder currentHolder;

    /**
     * Serves as the first-run marker for preloadVideos. It stays -1 until the first preload and is
     * set back to -1 by setVideoList.
     */
    private int preloadIndex = -1; // 已经预加载到的位置
    private int lastAttachedPosition = -1;
    /**
     * Row indexes whose URLs are currently registered with the player's preload, so that no URL is
     * added twice.
     */
    private HashSet<Integer> preloadedPositions = new HashSet<Integer>(); // 已预加载的位置集合

    /**
     * Types 2 and 7 use item_home_short_video and getVideo_url. Every other value uses
     * item_short_video and getVideourl.
     */
    private int sourceType = 0;

    /**
     * Sets the preload count to 1 and picks a scale mode by source type. Type 2 always fills. Type
     * 7 uses fit only for an Activity context on API M or later with a large screen, and fills
     * otherwise. Other types keep the player's current mode.
     */
    public ShortVideoListAdapter(ArrayList<VideoRoomBean.VideoInfo> Video_list, ZalvoTiaVideoView videoView, Boolean video_muted, Context mcontext, View palcehonder, int mSourceType) {
        this.videoList = Video_list;
        this.videoView = videoView;
        if(videoView != null){
            videoView.setPreloadCount(1);
            if(mSourceType==2){
                videoView.setScaleModel(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
            }else if(mSourceType==7){
                if(mcontext instanceof Activity)  {
                    Activity mActivity = (Activity) mcontext;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if(CommonUtils.isLargeScreen(mActivity)) {
                            videoView.setScaleModel(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                        }else {
                            videoView.setScaleModel(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                        }
                    }else{
                        videoView.setScaleModel(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                    }
                }else{
                    videoView.setScaleModel(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                }
            }

            // Muting sets the volume to 0. When the flag is false the volume is left untouched.
            if (video_muted) {
                videoView.setVolume(0);
            }
        }
        this.context = mcontext;
        this.placeholderView = palcehonder;
        this.sourceType = mSourceType;
    }

    /**
     * currentHolder must be non-null here, because its position is read without a check. The
     * window is rows position-1 through position+3, clipped to the list bounds.
     */
    public void preloadVideos(){
        if(videoView == null){
            return;
        }
        // 第一次预加载
        if (preloadIndex == -1 && lastAttachedPosition == -1) {
            // 分别预加载第-1到第3个视频
            for (int i = currentHolder.position - 1; i <= currentHolder.position + 3; i++) {
                if (i >= 0 && i < videoList.size() && !preloadedPositions.contains(i)) {
                    if(sourceType==2 || sourceType==7){
                        videoView.addPreload(videoList.get(i).getVideo_url());
                    }else{
                        videoView.addPreload(videoList.get(i).getVideourl()); // 调用预加载方法
                    }
                    preloadedPositions.add(i); // 标记为已预加载
                }
            }
            // Any value other than -1 sends every later call to the sliding branch below.
            preloadIndex = 0; // 更新预加载到的位置为第一个视频
        }else{
            // 从已预加载集合中删除前一个视频
            int previousIndex = currentHolder.position - 2;
            if (previousIndex >= 0 && previousIndex < videoList.size() && preloadedPositions.contains(previousIndex)) {
                if(sourceType==2 || sourceType==7){
                    videoView.removePreload(videoList.get(previousIndex).getVideo_url());
                }else{
                    videoView.removePreload(videoList.get(previousIndex).getVideourl()); // 取消预加载方法
                }
                preloadedPositions.remove(previousIndex); // 从集合中移除
            }

            // 从已预加载集合中删除后一个视频
            int nextIndex = currentHolder.position + 4;
            if (nextIndex >= 0 && nextIndex < videoList.size() && preloadedPositions.contains(nextIndex)) {
                if(sourceType==2 || sourceType==7){
                    videoView.removePreload(videoList.get(nextIndex).getVideo_url());
                }else{
                    videoView.removePreload(videoList.get(nextIndex).getVideourl()); // 取消预加载方法
                }
                preloadedPositions.remove(nextIndex); // 从集合中移除
            }

            // 分别预加载第当前视频前一个到后三个视频
            for (int i = currentHolder.position - 1; i <= currentHolder.position + 3; i++) {
                if (i >= 0 && i < videoList.size() && !preloadedPositions.contains(i)) {
                    if(sourceType==2 || sourceType==7){
                        videoView.addPreload(videoList.get(i).getVideo_url());
                    }else{
                        videoView.addPreload(videoList.get(i).getVideourl()); // 调用预加载方法
                    }
                    preloadedPositions.add(i); // 标记为已预加载
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(ShortVideoViewHolder holder, int position) {
        // Returns without binding when the list is null or empty.
        if (holder == null || videoList == null || videoList.isEmpty() || position > videoList.size()) {
            return;
        }
        VideoRoomBean.VideoInfo info = videoList.get(position);
        if (info == null) return;
        // Uses the same URL getter choice as preloadVideos, so a preloaded URL matches the one
        // startCurrentVideo later plays.
        if(sourceType==2 || sourceType==7){
            holder.videoUrl = info.getVideo_url();
        }else{
            holder.videoUrl = info.getVideourl();
        }
        holder.coverUrl = info.getImageurl();

        // The cover is loaded on every bind, so a row without the player always shows its image.
        GlideImageLoader.loadImageDefaultCache(context,holder.coverUrl,holder.coverImage);

        // The tag lets the controller's findViewWithTag(position) find this row again after
        // scrolling.
        holder.position = position;
        holder.itemView.setTag(position);
    }

    /**
     * Holds one row's URLs and cover view. It also holds the frame that receives the shared
     * placeholder view while this row is current.
     */
    public class ShortVideoViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        int position;
        View container;
        String videoUrl;
        String coverUrl;
        ZalvoTiaVideoView videoView;
        ImageView coverImage;
        FrameLayout textureContainer;

        public ShortVideoViewHolder(View view) {
            super(view);
            this.itemView = view;
            textureContainer = (FrameLayout) itemView.findViewById(R.id.video_texture_view);
            coverImage = (ImageView) itemView.findViewById(R.id.cover_image);
        }

        /**
         * 将视图添加到该布局
         */
        public void attachVideoView(ZalvoTiaVideoView videoContext, View container) {
            // The placeholder is added only when it has no parent. If it still sits inside another
            // row's frame, nothing is added here, so it must first be removed from the other row
            // by detachVideoView.
            this.videoView = videoContext;
            this.container = container;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            if(this.container.getParent() == null) {
                textureContainer.addView(this.container, params);
            }
        }

        /**
         * 将视图从布局移除
         */
        public void detachVideoView() {
            // Removes whatever placeholder this holder last received. Its fields keep the
            // reference afterwards.
            textureContainer.removeView(container);
        }
    }

    /**
     * Repeats the constructor's type 7 choice between fit and fill. Every other source type is
     * left unchanged.
     */
    public void applyScaleMode() {
        if (videoView != null){
            if(context != null){
                if(sourceType==7){
                    if(context instanceof Activity)  {
                        Activity mActivity = (Activity) context;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if(CommonUtils.isLargeScreen(mActivity)) {
                                videoView.setScaleModel(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                            }else {
                                videoView.setScaleModel(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                            }
                        }else{
                            videoView.setScaleModel(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                        }
                    }else{
                        videoView.setScaleModel(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                    }
                }
            }
        }
    }

    @Override
    public ShortVideoListAdapter.ShortVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Uses the same type split as the URL getter choice.
        if (sourceType == 2 || sourceType==7) {
            view = layoutInflater.inflate(R.layout.item_home_short_video, parent, false);
        } else {
            view = layoutInflater.inflate(R.layout.item_short_video, parent, false);
        }
        return new ShortVideoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so the list must not be null once the adapter is attached.
        return videoList.size();
    }

    @Override
    public void onViewAttachedToWindow(ShortVideoViewHolder holder) {
        LogUtil2.errorWithTag("HomeShortVideoListAdapter","onViewAttachedToWindow"+holder.toString());
        // Every newly attached row becomes current. During a scroll this can be an incoming row
        // rather than the playing one, until the controller calls setCurrentHolder.
        this.currentHolder = holder;
    }

    @Override
    public void onViewDetachedFromWindow(ShortVideoViewHolder holder) {
        LogUtil2.errorWithTag("HomeShortVideoListAdapter","onViewDetachedFromWindow"+holder.toString());
        // The current holder keeps the placeholder when it scrolls off, so the player is not
        // pulled out of the row that owns it.
        if (holder != currentHolder) {
            holder.detachVideoView();
        }
    }

    public void pausePlayback() {
        // Pauses the shared player only when some holder is current.
        if (currentHolder == null) return;
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void setCurrentHolder(ShortVideoViewHolder holder) {
        currentHolder = holder;
    }

    /**
     * Clears only the local preload record. URLs already given to addPreload stay registered with
     * the player.
     */
    public void setVideoList(ArrayList<VideoRoomBean.VideoInfo> mVideoList) {
        preloadedPositions.clear();
        preloadIndex = -1;
        videoList = mVideoList;
        notifyDataSetChanged();
    }

    public void startCurrentVideo() {
        if (currentHolder == null) return;
        if (videoView != null) {
            // The order matters. The player is attached, stopped, given the new URL, hidden at
            // alpha 0 and then prepared. The controller starts it in onPrepared and restores alpha
            // in onRenderingStart, so it stays invisible until its first frame renders.
            currentHolder.attachVideoView(videoView, placeholderView);
            if (videoView != null) {
                LogUtil2.errorWithTag("ZalvoTiaVideoView","startCurVideoView"+"   " +"stop video");
                videoView.stop();
            }

            UrlSource urlSource = new UrlSource();
            urlSource.setUri(currentHolder.videoUrl);
            videoView.setDataSource(urlSource);
            LogUtil2.errorWithTag("HomeShortVideoListAdapter","视频隐藏");
            videoView.setAlpha(0.0f);
            videoView.prepare();
        }
    }

    public void release() {
    }

    /**
     * 用于回到activity继续播放
     */
    public void resumePlayback() {
        if (currentHolder == null) return;
        if (videoView != null) {
            // Calls start without preparing again, so it relies on the source already set by
            // startCurrentVideo.
            videoView.start();
        }
    }

    /**
     * Stops rather than pauses, and only while playing. A paused or merely prepared player is left
     * as it is.
     */
    public void pauseIfPlaying() {
        if (currentHolder  == null) return;
        if (videoView != null && videoView.isPlaying()) {
            videoView.stop();
        }
    }
}
