/*
 * Shows a vertical list of video topics. Each row holds a title, a total count and a horizontal
 * RecyclerView of that topic's videos, fed by a new VideoRoomAdapter on every bind. All inner
 * lists share one RecycledViewPool created with the adapter, so video item views scrolled out of
 * one topic row can be reused by another. Each created row also gets its own StartSnapHelper
 * aligned to the start edge. Tapping the count opens BaseAppCompatActivity with
 * MvTopicDetailFragment as the fragment class and the topic id under "actid".
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.BaseAppCompatActivity;
import com.ixvavel.sixninexiu.bean.MvTopicBean;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.fragment.MvTopicDetailFragment;
import com.ixvavel.sixninexiu.view.recyclerview.StartSnapHelper;

import java.util.List;

public class MvTopicAdapter extends RecyclerView.Adapter<MvTopicAdapter.TopicViewHolder> {

    private List<MvTopicBean.Topic> topics;
    private Context context;
    /**
     * Holds only the helper from the most recently created holder; each inner list keeps its own
     * attached helper.
     */
    private SnapHelper snapHelper;

    /*列表view池，用于Holder之间共享RecyclerView*/
    private RecyclerView.RecycledViewPool recycledViewPool;

    public MvTopicAdapter(List<MvTopicBean.Topic> topics, Context context){
        this.topics = topics;
        this.context = context;
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public MvTopicAdapter.TopicViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mv_topic_list_item,null);
        MvTopicAdapter.TopicViewHolder holder = new MvTopicAdapter.TopicViewHolder(view);
        // A new helper is made per holder because a SnapHelper is attached to one RecyclerView at
        // a time.
        snapHelper = new StartSnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(holder.videoListView);
        return holder;
    }

    @Override
    public void onBindViewHolder(MvTopicAdapter.TopicViewHolder holder, int position) {
        final MvTopicBean.Topic topic = topics.get(position);
        List<VideoRoomBean.VideoInfo> list = topic.getList();
        holder.videoCountView.setText("" + topic.getTotal());
        holder.titleView.setText("" + topic.getActitle());
        // The inner adapter is created on every bind, so a rebound holder shows this topic's videos.
        VideoRoomAdapter  videoRoomAdapter = new VideoRoomAdapter(list,context);
        holder.videoListView.setAdapter(videoRoomAdapter);

        holder.videoCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转
                Intent intent = new Intent(context, BaseAppCompatActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen gets the topic id under "actid" and the fragment class, a
                // Serializable Class object, under "CLASSFRAMENT".
                bundle.putInt("actid",topic.getTopicid());
                intent.putExtras(bundle);
                intent.putExtra("CLASSFRAMENT", MvTopicDetailFragment.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return topics == null ? 0 : this.topics.size();
    }

    /**
     * Declared as an inner class so the constructor can reach the adapter's context and shared
     * recycledViewPool.
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView,videoCountView;
        private RecyclerView videoListView;

        /**
         * The layout manager, shared pool and animator setup run once per inflated row, not on
         * each bind.
         */
        public TopicViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.itemTitle);
            videoCountView = (TextView) view.findViewById(R.id.tv_video_count);
            videoListView = (RecyclerView) view.findViewById(R.id.recycler_view_list);
            videoListView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false));
            //设置view池
            videoListView.setRecycledViewPool(recycledViewPool);
            //关闭条目刷新动画
            ((SimpleItemAnimator) videoListView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }
}
