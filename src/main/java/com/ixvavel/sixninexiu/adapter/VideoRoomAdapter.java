/*
 * Feeds a RecyclerView with video cover cards, each showing a cover image and a viewer-count
 * caption. onBindViewHolder loads the cover only when its URL differs from the one stored in the
 * image view's tag. Tapping a card hands the whole video list and the tapped position to
 * ShortVideoActivity.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.ShortVideoActivity;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoRoomAdapter extends RecyclerView.Adapter<VideoRoomAdapter.VideoViewHolder> {
    private List<VideoRoomBean.VideoInfo> videos;
    private Context context;

    public VideoRoomAdapter(List<VideoRoomBean.VideoInfo> videos, Context context) {
        this.videos = videos;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder,  final int position) {
        VideoRoomBean.VideoInfo videoInfo = videos.get(position);
        // The tag holds the URL this recycled ImageView last requested, so rebinding the same item
        // skips a reload. A null tag, as on a new holder, always loads.
        if (holder.image.getTag() == null || !TextUtils.equals(holder.image.getTag().toString(), videoInfo.getImageurl())) {
            GlideImageLoader.loadImageWithFallbackId(context, videoInfo.getImageurl(), holder.image, R.drawable.anthor_moren);
            holder.image.setTag(videoInfo.getImageurl());
        }
        // The caption is the view count followed by a fixed suffix; for example, 120 gives
        // "120人围观".
        holder.title.setText(videoInfo.getViewnum() + "人围观");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time, and the list is cast to
                // ArrayList, so videos must be an ArrayList at runtime or the cast throws.
                ShortVideoActivity.Companion.start(context, 4, position, 0L, 1, false,(ArrayList) videos,false);
            }
        });
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's XML layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.topic_list_single_child_item, null);
        return new VideoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;

        public VideoViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.itemImage);
            // The title id comes from a different package's R class than the image id.
            title = (TextView) itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tvTitle);
        }
    }
}
