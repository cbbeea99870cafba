/*
 * Shows the video hall: a RecyclerView list that mixes anchor video rows and activity rows, chosen
 * per item by its getIsAct value. Each ImageView caches the URL it last loaded and a random
 * background color. A recycled view therefore reloads and resizes its image only when the URL
 * changes, and keeps its color. Anchor rows report taps with the position and item; activity rows
 * report the item's topic id. The adapter stores the caller's list, and addVideos and clearVideos
 * change it and redraw.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VideoHallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ANCHOR = 0;
    private static final int VIEW_TYPE_ACTIVITY = 1;

    /**
     * The constructor replaces this with the caller's list. Null is allowed and counts as empty
     * until addVideos or clearVideos creates a list.
     */
    List<VideoRoomBean.VideoInfo> videos = new ArrayList<>();
    private VideoHallListener listener;
    /**
     * Half of the screen's shorter side in pixels; for example, a 720x1280 screen gives 360.
     */
    private int itemWidth;
    /**
     * Must be an Activity, because applyRandomBackground casts it to read the color array.
     */
    private Context context;

    public interface VideoHallListener{
        void onVideoClick(int position, VideoRoomBean.VideoInfo data);
        void onTopicClick(int topicId);
    }

    public VideoHallAdapter(List<VideoRoomBean.VideoInfo> data, VideoHallListener listener, Context context) {
        this.videos = data;
        this.listener = listener;
        itemWidth = AppGlobals.getScreenMinSide(AppGlobals.context) / 2;
        this.context = context;
    }

    /**
     * Picks one entry of R.array.customizedColors uniformly, using a new Random on each call. An
     * empty array makes nextInt throw.
     */
    private int pickRandomColor(Activity activity) {
        int[] colors = activity.getResources().getIntArray(R.array.customizedColors);
        int color = new Random().nextInt(colors.length);
        return colors[color];
    }

    /**
     * Stores the color under the R.id.tag_mico_video keyed tag, which is separate from the plain
     * tag holding the image URL. A view therefore gets a color once and keeps it across rebinds.
     */
    private void applyRandomBackground(ImageView imageView) {
        int color;
        Object tag = imageView.getTag(R.id.tag_mico_video);
        if (tag == null) {
            color = pickRandomColor((Activity) context);
            imageView.setTag(R.id.tag_mico_video, color);
        } else {
            color = (Integer) tag;
        }
        imageView.setBackgroundColor(color);
    }

    public void addVideos(List<VideoRoomBean.VideoInfo> videos) {
        if (this.videos == null) this.videos = new ArrayList<>();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and redraws, creating a list first if none was given.
     */
    public void clearVideos(){
        if (this.videos == null) this.videos = new ArrayList<>();
        this.videos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's hashCode as the id, so ids are only as distinct as VideoInfo.hashCode
        // makes them.
        return videos.get(position).hashCode();
    }

    /**
     * Uses getIsAct directly as the view type: 1 selects the activity layout in
     * onCreateViewHolder, and any other value selects the anchor layout. An empty list falls back
     * to the default type.
     */
    @Override
    public int getItemViewType(int position) {
        if(videos != null && videos.size()>0){
            return videos.get(position).getIsAct();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VideoHallAnchorViewHolder) {
            final VideoRoomBean.VideoInfo data = videos.get(position);
            VideoHallAnchorViewHolder holder1 = (VideoHallAnchorViewHolder) holder;
            holder1.nicknameView.setText(data.getNickname());
            // The avatar's plain tag holds the last loaded head image URL. The image loads only
            // when the view is new or the URL has changed, and TextUtils.equals tolerates a null
            // URL.
            if (holder1.avatarView.getTag() == null || !TextUtils.equals(data.getHeadimage(), holder1.avatarView.getTag().toString())) {
                ZalvoTiaApplication.loadAnchorAvatar(context, holder1.avatarView, data.getHeadimage());
                holder1.avatarView.setTag(data.getHeadimage());
            }

            // Runs before the URL check, so rows that skip the reload still keep their background
            // color behind the cover.
            applyRandomBackground(holder1.coverView);
            // Loading, the width override and the URL tag happen together, so a view whose tag
            // already matches has both the image and the width in place.
            if (holder1.coverView.getTag() == null || !TextUtils.equals(data.getImageurl(), holder1.coverView.getTag().toString())) {
                GlideImageLoader.loadDefaultHeadImage(context, data.getImageurl(), holder1.coverView);
                data.getW();
                ViewGroup.LayoutParams layoutParams = holder1.coverView.getLayoutParams();
                layoutParams.width = itemWidth;
                holder1.coverView.setLayoutParams(layoutParams);
                holder1.coverView.setTag(data.getImageurl());
            }

            holder1.audienceCountView.setText(CommonUtils.formatCountShort(data.getViewnum()) + "人围观");
            holder1.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time together with the row's item.
                    listener.onVideoClick(position, data);
                }
            });
        } else {
            // Any holder that is not an anchor holder is treated as an activity holder, matching
            // onCreateViewHolder, which builds only these two kinds.
            VideoHallActivityViewHolder holder2 = (VideoHallActivityViewHolder) holder;
            final VideoRoomBean.VideoInfo data = videos.get(position);

            applyRandomBackground(holder2.coverView);
            if (holder2.coverView.getTag() == null || !TextUtils.equals(data.getImageurl(), holder2.coverView.getTag().toString())) {
                GlideImageLoader.loadDefaultHeadImage(context, data.getImageurl(), holder2.coverView);
                holder2.coverView.setTag(data.getImageurl());
                data.getW();
                ViewGroup.LayoutParams layoutParams = holder2.coverView.getLayoutParams();
                layoutParams.width = itemWidth;
                holder2.coverView.setLayoutParams(layoutParams);
            }

            holder2.peopleCountView.setText("已有" + CommonUtils.formatCountShort(data.getViewnum()) +"人围观");
            // Concatenation turns a null title into the text "null".
            holder2.titleView.setText(data.getActitle()+"");
            holder2.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTopicClick(data.getTopicid());
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout attributes on the layout's root are ignored;
        // RecyclerView assigns layout params when it adds the view.
        if(viewType == VIEW_TYPE_ACTIVITY){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ns_microvideo_hall_activity_item,null,false);
            VideoHallActivityViewHolder holder = new VideoHallActivityViewHolder(view);
            return holder;
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ns_microvideo_hall_anchor_item,null,false);
        VideoHallAnchorViewHolder holder = new VideoHallAnchorViewHolder(view);
        return holder;
    }

    class VideoHallAnchorViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView avatarView;
        private TextView nicknameView;
        private TextView audienceCountView;
        public ImageView coverView;

        public VideoHallAnchorViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            avatarView = itemView.findViewById(R.id.iv_anchor_head);
            nicknameView = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_nickname);
            audienceCountView = itemView.findViewById(R.id.audienceCount_tv);
            coverView = itemView.findViewById(R.id.anchor_cover);
        }

        public View getRootView() {
            return rootView;
        }
    }

    class VideoHallActivityViewHolder extends RecyclerView.ViewHolder{
        private View rootView;
        public ImageView coverView;
        private TextView peopleCountView;
        private TextView titleView;

        public VideoHallActivityViewHolder(@NonNull View itemView){
            super(itemView);
            rootView = itemView;
            // The activity row's cover is looked up under the same id the anchor row uses for its
            // avatar.
            coverView = itemView.findViewById(R.id.iv_anchor_head);
            peopleCountView = itemView.findViewById(R.id.people_count);
            titleView = itemView.findViewById(R.id.actvity_title);
        }

        public View getRootView(){return rootView;}
    }
}
