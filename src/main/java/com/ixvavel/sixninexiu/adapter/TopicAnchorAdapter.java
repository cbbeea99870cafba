/*
 * Binds topic video entries to a RecyclerView, each row showing anchor avatar and cover and
 * forwarding taps to an OnVideoItemClickListener. appendVideos and clearVideos change the list in
 * place and refresh the whole adapter. Avatar and cover URLs are kept as view tags, so a rebind
 * with the same URL skips the image load. A random color from a resource array fills each cover's
 * background and stays fixed per ImageView through a second, keyed tag.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.VideoRoomBean.VideoInfo;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 话题主播列表
 */
public class TopicAnchorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor's list, which append and clear then change in place.
     */
    List<VideoInfo> videoList = new ArrayList<>();
    private static final int VIEW_TYPE_INACTIVE = 0;
    private static final int VIEW_TYPE_ACTIVE = 1;
    private Context context;
    private OnVideoItemClickListener itemClickListener;
    private int halfScreenWidth;

    public interface OnVideoItemClickListener {
        void onItemClick(int position, VideoInfo video);
        void onItemLongClick(int position);
    }

    public TopicAnchorAdapter(List<VideoInfo> syList, OnVideoItemClickListener itemClickListener, Context context) {
        this.videoList = syList;
        this.itemClickListener = itemClickListener;
        halfScreenWidth = AppGlobals.getScreenMinSide(AppGlobals.context) / 2;
        this.context = context;
    }

    class TopicAnchorHolder extends RecyclerView.ViewHolder {
        private ImageView anchorHead;
        private TextView nickname;
        private TextView audienceCount;
        public ImageView anchorCover;
        private View rootView;

        public TopicAnchorHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.anchorHead = itemView.findViewById(R.id.iv_anchor_head);
            this.nickname = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_nickname);
            this.audienceCount = itemView.findViewById(R.id.audienceCount_tv);
            this.anchorCover = itemView.findViewById(R.id.anchor_cover);
        }

        public View getRootView() {
            return rootView;
        }
    }

    /**
     * Picks a uniformly random entry of R.array.customizedColors, making a new Random on each
     * call.
     */
    private int randomCustomColor(Activity activity) {
        int[] customizedColors = activity.getResources().getIntArray(R.array.customizedColors);
        Random random = new Random();
        return customizedColors[random.nextInt(customizedColors.length)];
    }

    /**
     * 无封面时使用随机颜色填充背景，颜色缓存在控件的tag中
     */
    private void applyRandomBackground(ImageView coverImageView) {
        Object randomColor = coverImageView.getTag(R.id.tag_mico_video);
        int customColor = 0;
        if (randomColor == null) {
            customColor = randomCustomColor((Activity) context);
            coverImageView.setTag(R.id.tag_mico_video, customColor);
        } else {
            customColor = (int) randomColor;
        }
        coverImageView.setBackgroundColor(customColor);
    }

    public void appendVideos(List<VideoInfo> vlist) {
        // A null list is replaced first, so appending works even after a null constructor
        // argument.
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        videoList.addAll(vlist);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent; every view type shares this layout and holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_mv_topic_anchor_item, null, false);
        return new TopicAnchorHolder(view);
    }

    public void clearVideos() {
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        videoList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videoList != null ? videoList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the entry's hashCode; RecyclerView only uses them when stable ids are
        // turned on.
        return videoList.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the entry's isAct value as the type, which equals VIEW_TYPE_ACTIVE or
        // VIEW_TYPE_INACTIVE only when isAct is 1 or 0.
        return (videoList != null && videoList.size() > 0) ? videoList.get(position).getIsAct() : VIEW_TYPE_INACTIVE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoInfo videoInfo = videoList.get(position);
        TopicAnchorHolder anchorHolder = (TopicAnchorHolder) holder;

        //加载头像
        if (anchorHolder.anchorHead.getTag() == null || !TextUtils.equals(videoInfo.getHeadimage(), anchorHolder.anchorHead.getTag().toString())) {
            // Reached only when the tag is null or holds a different URL, so a recycled holder
            // already showing this avatar skips the load.
            GlideImageLoader.loadDefaultHeadImage(context, videoInfo.getHeadimage(), anchorHolder.anchorHead);
            anchorHolder.anchorHead.setTag(videoInfo.getHeadimage());
        }

        //加载封面
        applyRandomBackground(anchorHolder.anchorCover);
        // The same URL tag check applies to the cover. The random color set just above stays
        // visible as the ImageView background while Glide loads or when it shows the fallback
        // drawable.
        if (anchorHolder.anchorCover.getTag() == null || !TextUtils.equals(videoInfo.getImageurl(), anchorHolder.anchorCover.getTag().toString())) {
            GlideImageLoader.loadImageWithFallbackId(context, videoInfo.getImageurl(), anchorHolder.anchorCover, R.drawable.mb_phonelive_bg);
            anchorHolder.anchorCover.setTag(videoInfo.getImageurl());
        }
        // The listener is replaced on each bind, carrying this entry and the position it was bound
        // at.
        anchorHolder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position,videoInfo);
            }
        });

    }

}
