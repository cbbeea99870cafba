/*
 * Builds each activity row in code and lets ActivityViewHolder fill it by looking up its views by
 * id. onCreateViewHolder is replaced, so the base class's layout inflation is not reached.
 * bindHolder hands the holder the whole list together with the position. getDataList and
 * setDataList pass straight through to the base getData and setData.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.ActivityInfo;
import com.ixvavel.sixninexiu.holder.ActivityViewHolder;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.view.RatioImageView;

import java.util.List;

/**
 * The activity centre's list: one row per activity (cover, title, time, a tag for finished
 * ones), bound by ActivityViewHolder. Rows are built in code with the ids the holder looks up.
 */
public class ActivityAdapter extends BaseRecyclerAdapter<ActivityInfo> {

    @Override
    protected int getLayoutId(int viewType) {
        // The base class reads this only in the onCreateViewHolder that is replaced below, so no
        // layout id is needed.
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // 12dp in pixels; at density 2 this is 24px, and the tag below is 96 by 40px.
        int pad = (int) (12 * density);
        LinearLayout row = row(context, LinearLayout.VERTICAL, pad);
        // Replaces the all-round padding set by row, leaving no gap at the bottom.
        row.setPadding(pad, pad, pad, 0);
        FrameLayout coverBox = new FrameLayout(context);
        RatioImageView cover = new RatioImageView(context);
        cover.setId(R.id.iv_cover);
        cover.setRatio(0.4f);
        coverBox.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The "finished" tag: a grey corner mark over the cover.
        ImageView finished = new ImageView(context);
        finished.setId(R.id.iv_finished_tag);
        finished.setBackgroundColor(Color.parseColor("#99000000"));
        coverBox.addView(finished, new FrameLayout.LayoutParams((int) (48 * density), (int) (20 * density)));
        row.addView(coverBox);
        row.addView(text(context, R.id.tv_title, 15, "#333333"));
        row.addView(text(context, R.id.tv_time, 12, "#999999"));
        // Every holder made here is an ActivityViewHolder, which is what lets bindHolder cast
        // without a check.
        return new ActivityViewHolder(row);
    }

    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
        ((ActivityViewHolder) holder).bindActivity(items, position);
    }

    public List<ActivityInfo> getDataList() {
        return getData();
    }

    public void setDataList(List<ActivityInfo> list) {
        setData(list);
    }
}
