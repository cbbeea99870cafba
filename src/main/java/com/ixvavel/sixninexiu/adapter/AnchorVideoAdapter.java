/*
 * Shows a list of video rooms in a RecyclerView, inflating every row from the anchor item layout
 * and sizing its cover to half the screen's shorter side. The adapter keeps a reference to the
 * list passed in, and addVideos and clearVideos change that same list. Binding fills the nickname,
 * avatar, cover and audience count from the VideoInfo at the row's position. Row taps go to the
 * VideoClickListener along with the item they show.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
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

public class AnchorVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ACTIVITY = 1;
    private static final int VIEW_TYPE_ANCHOR = 0;

    /**
     * Holds the rows. The constructor replaces it with the caller's list, which may be null;
     * getItemCount then reports 0 until addVideos creates a new list.
     */
    List<VideoRoomBean.VideoInfo> videoList = new ArrayList<>();
    private Context context;
    private VideoClickListener listener;

    /**
     * Cover width in pixels: half of the screen's shorter side. For example, a 1080x1920 screen
     * gives 540, so two covers span the shorter side.
     */
    private int itemWidth;

    /**
     * Callback for row taps: onVideoClick for anchor rows, and onTopicClick with the item's topic
     * id for activity rows.
     */
    public interface VideoClickListener{
        void onTopicClick(int topicId);
        void onVideoClick(int position, VideoRoomBean.VideoInfo data);
    }

    /**
     * The list is stored as given, not copied, so later addVideos calls also grow the caller's
     * list. itemWidth is computed from the global context, not from the one passed in.
     */
    public AnchorVideoAdapter(Context context, List<VideoRoomBean.VideoInfo> data, VideoClickListener l) {
        this.context = context;
        videoList = data;
        listener = l;
        itemWidth = AppGlobals.getScreenMinSide(AppGlobals.context) / 2;
    }

    /**
     * Appends to the current list, creating one first if the constructor got null, then redraws
     * every row. A null argument throws from addAll.
     */
    public void addVideos(List<VideoRoomBean.VideoInfo> videos) {
        if (videoList == null) videoList = new ArrayList<>();
        videoList.addAll(videos);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying the adapter, so the empty state appears only when the
     * caller or a later addVideos triggers a refresh.
     */
    public void clearVideos() {
        if (videoList == null) videoList = new ArrayList<>();
        videoList.clear();
    }

    @Override
    public int getItemCount() {
        return videoList != null ? videoList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's hashCode as its id, so ids are only as distinct as VideoInfo.hashCode
        // makes them; items with equal hashes share an id.
        return videoList.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AnchorVideoViewHolder) {
            final VideoRoomBean.VideoInfo data = videoList.get(position);
            AnchorVideoViewHolder holder1 = (AnchorVideoViewHolder) holder;
            ViewGroup.LayoutParams layoutParams = holder1.coverView.getLayoutParams();
            // Overrides the layout's width on each bind so every cover is exactly itemWidth,
            // whichever row the recycled holder showed before.
            layoutParams.width = itemWidth;
            holder1.coverView.setLayoutParams(layoutParams);
            holder1.nicknameView.setText(data.getNickname());
            ZalvoTiaApplication.loadAnchorAvatar(context, holder1.avatarView, data.getHeadimage());
            GlideImageLoader.loadDefaultHeadImage(context, data.getImageurl(), holder1.coverView);
            // Shows the shortened view count followed by a suffix meaning "people watching".
            holder1.audienceCountView.setText(CommonUtils.formatCountShort(data.getViewnum()) + "人围观");
            // The listener is reattached on each bind so a recycled row reports the item it shows
            // now. The position is the one captured at bind time.
            holder1.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onVideoClick(position, data);
                }
            });
        } else if (holder instanceof ActivityVideoViewHolder){
            final VideoRoomBean.VideoInfo data = videoList.get(position);
            ActivityVideoViewHolder holder1 = (ActivityVideoViewHolder) holder;
            ViewGroup.LayoutParams layoutParams = holder1.avatarView.getLayoutParams();
            layoutParams.width = itemWidth;
            holder1.avatarView.setLayoutParams(layoutParams);
            GlideImageLoader.loadDefaultHeadImage(context, data.getImageurl(), holder1.avatarView);
            // The prefix and suffix together read "already N people watching".
            holder1.peopleCountView.setText("已有" + CommonUtils.formatCountShort(data.getViewnum()) +"人围观");
            // Appending an empty string turns a null title into the text "null" instead of passing
            // null to setText.
            holder1.titleView.setText(data.getActitle()+"");
            holder1.getRootView().setOnClickListener(new View.OnClickListener() {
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
        // Inflates against the parent without attaching, so the layout's params are resolved for
        // this parent and RecyclerView adds the view itself. viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ns_microvideo_hall_anchor_item, parent, false);
        AnchorVideoViewHolder videoHallViewHolder = new AnchorVideoViewHolder(view);
        return videoHallViewHolder;
    }

    /**
     * Caches the anchor row's subviews, looked up once at creation, so binding needs no further
     * lookups.
     */
    class AnchorVideoViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView avatarView;
        private TextView nicknameView;
        private TextView audienceCountView;
        public ImageView coverView;

        public AnchorVideoViewHolder(@NonNull View itemView) {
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

    /**
     * Holds an activity row's cover image, watcher count and title. The cover is found under the
     * same id the anchor row uses for its avatar.
     */
    class ActivityVideoViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        public ImageView avatarView;
        private TextView peopleCountView;
        private TextView titleView;

        public ActivityVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            avatarView = itemView.findViewById(R.id.iv_anchor_head);
            peopleCountView = itemView.findViewById(R.id.people_count);
            titleView = itemView.findViewById(R.id.actvity_title);
        }

        public View getRootView() {
            return rootView;
        }
    }
}
