/*
 * Shows video cards of two kinds, chosen per item by getIsAct. A value of 1 builds a hall
 * (activity) card and any other value an anchor card; binding then switches on the holder's class.
 * Anchor cards show avatar, nickname, cover and viewer count, and report clicks through
 * onVideoItemClick. Hall cards show an image, title and viewer count, and report onTopicClick with
 * the item's topic id. Image views keep the last loaded URL in their plain tag, so a rebind with
 * the same URL skips the load, and a random background color in a keyed tag. appendVideos and
 * clearVideos change the list in place and rebind everything.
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
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VideoListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor's list, so appends and clears act on the list the caller passed
     * in; if that is null, appendVideos or clearVideos create a new one.
     */
    List<VideoRoomBean.VideoInfo> videos = new ArrayList<>();
    private int imageWidth;
    private OnVideoItemClickListener clickListener;
    private static final int TYPE_HALL = 1;
    private static final int TYPE_ANCHOR = 0;

    /** 主播卡片点击事件 & hall入口点击事件 */
    public interface OnVideoItemClickListener {

        void onVideoItemClick(int position, VideoRoomBean.VideoInfo video);

        void onTopicClick(int topicId);
    }

    /**
     * context must be an Activity, since applyRandomBackground casts it whenever a view has no
     * stored color.
     */
    public VideoListAdapter2(List<VideoRoomBean.VideoInfo> videos, OnVideoItemClickListener listener, Context context) {
        this.videos = videos;
        this.clickListener = listener;
        int screenWidth = AppGlobals.getScreenMinSide(AppGlobals.context);
        imageWidth = screenWidth / 2;
        this.context = context;
    }

    private Context context;

    //活动的view
    class HallViewHolder extends RecyclerView.ViewHolder {

        private View itemView;

        public View getRootView() {
            return itemView;
        }


        private TextView titleView, audienceCountView;
        public ImageView headView;

        public HallViewHolder(View view) {
            super(view);
            itemView = view;
            headView = (ImageView) view.findViewById(R.id.iv_anchor_head);
            audienceCountView = (TextView) view.findViewById(R.id.people_count);
            titleView = (TextView) view.findViewById(R.id.actvity_title);
        }
    }

    class AnchorViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        public View getRootView() {
            return itemView;
        }

        private TextView nicknameView, audienceCountView;
        private ImageView headView;//主播头像
        public ImageView coverView;// 封面图

        public AnchorViewHolder(View view) {
            super(view);
            itemView = view;
            headView = (ImageView) view.findViewById(R.id.iv_anchor_head);
            nicknameView = (TextView) view.findViewById(cn.sixninexiu.tomatojy.R.id.tv_nickname);
            audienceCountView = (TextView) view.findViewById(R.id.audienceCount_tv);
            coverView = (ImageView) view.findViewById(R.id.anchor_cover);
        }
    }

    @Override
    public long getItemId(int position) {
        // Derives the id from the item's hashCode, widened from int to long; RecyclerView uses it
        // only when stable ids are enabled.
        return videos.get(position).hashCode();
    }

    /**
     * Picks a uniformly random entry from the customizedColors array; the array must be non-empty,
     * because Random.nextInt(0) throws.
     */
    private int pickRandomColor(Activity context){
        final int[] colors = context.getResources().getIntArray(R.array.customizedColors);
        final Random random = new Random();
        int colorId = random.nextInt(colors.length);
        return colors[colorId];
    }

    private void applyRandomBackground(ImageView imageView){
        // The keyed tag_mico_video slot is separate from the plain setTag slot used for URLs, so
        // the color and URL caches do not overwrite each other. Once set, a view keeps the same
        // color across rebinds.
        Object tag = imageView.getTag(R.id.tag_mico_video);
        int color;
        if (tag == null){
            color = pickRandomColor((Activity)context);
            imageView.setTag(R.id.tag_mico_video,color);
        }else {
            color = (int)tag;
        }
        imageView.setBackgroundColor(color);
    }

    @Override
    public int getItemViewType(int position) {
        // getIsAct is returned directly as the view type; onCreateViewHolder treats only 1
        // (TYPE_HALL) specially, so 0 and 2 both create an anchor card.
        if (videos != null && videos.size() > 0) {
            return videos.get(position).getIsAct();
        }
        return TYPE_ANCHOR;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AnchorViewHolder) {

            final VideoRoomBean.VideoInfo video = videos.get(position);
            AnchorViewHolder vholder = (AnchorViewHolder) holder;
            vholder.nicknameView.setText(video.getNickname());
            // The avatar loads on the first bind (no tag) or when the URL differs from the tagged
            // one; TextUtils.equals treats two nulls as equal.
            if (vholder.headView.getTag() == null || !TextUtils.equals(video.getHeadimage(), vholder.headView.getTag().toString())) {
                ZalvoTiaApplication.loadAnchorAvatar(context, vholder.headView, video.getHeadimage());
                vholder.headView.setTag(video.getHeadimage());
            }
            applyRandomBackground(vholder.coverView);
            if (vholder.coverView.getTag() == null || !TextUtils.equals(video.getImageurl(), vholder.coverView.getTag().toString())) {
                BitmapLoader.loadDefaultHeadImage(context,video.getImageurl(), vholder.coverView);
                // Setting the cover's own layout params back on it requests a new layout after the
                // image load starts.
                ViewGroup.LayoutParams layoutParams = vholder.coverView.getLayoutParams();
                vholder.coverView.setLayoutParams(layoutParams);
                vholder.coverView.setTag(video.getImageurl());
            }
            // The short-formatted view count is followed by "人围观" (people watching).
            vholder.audienceCountView.setText(CommonUtils.formatCountShort(video.getViewnum()) + "人围观");
            vholder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time; clickListener must be non-null
                    // by the time a card is clicked.
                    clickListener.onVideoItemClick(position, video);
                }
            });
        } else {
            HallViewHolder vholder = (HallViewHolder) holder;
            final VideoRoomBean.VideoInfo video = videos.get(position);
            applyRandomBackground(vholder.headView);
            // Uses the same URL check as the anchor cover, with mb_phonelive_bg passed as the
            // placeholder.
            if (vholder.headView.getTag() == null || !TextUtils.equals(video.getImageurl(), vholder.headView.getTag().toString())) {
                BitmapLoader.loadWithPlaceholder(context, video.getImageurl(), vholder.headView, R.drawable.mb_phonelive_bg);
                vholder.headView.setTag(video.getImageurl());
                ViewGroup.LayoutParams layoutParams = vholder.headView.getLayoutParams();
                vholder.headView.setLayoutParams(layoutParams);
            }
            vholder.audienceCountView.setText("已有" + CommonUtils.formatCountShort(video.getViewnum()) + "人围观");
            vholder.titleView.setText("" + video.getActitle());
            vholder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hall clicks report only the topic id, not the position.
                    clickListener.onTopicClick(video.getTopicid());
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HALL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_microvideo_hall_activity_item, null, false);
            return new HallViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_video_new_list_anchor_item, null, false);
            return new AnchorViewHolder(view);
        }
    }

    /**
     * datas must be non-null because addAll is called on it; the whole list is rebound, not only
     * the appended range.
     */
    public void appendVideos(List<VideoRoomBean.VideoInfo> datas) {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        this.videos.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place, which also empties the caller's list if that list was
     * passed to the constructor.
     */
    public void clearVideos() {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        videos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }
}
