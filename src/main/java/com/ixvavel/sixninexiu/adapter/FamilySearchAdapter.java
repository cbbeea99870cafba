/*
 * Shows family search results in a RecyclerView whose row views are built in code rather than
 * inflated. onCreateViewHolder lays out the cover, the name with its badge, the patriarch line and
 * the two counts, giving each view the id that FamilyHallViewHolder looks up. bindHolder then
 * hands that holder the whole list with the row's position.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.FamilyHallInfo;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.FamilyHallViewHolder;
import com.ixvavel.sixninexiu.view.RatioImageView;

import java.util.List;

/**
 * Families found by a search, one row each (cover, name, badge, patriarch, anchor and member
 * counts) bound by FamilyHallViewHolder; rows are built in code with the ids the holder reads.
 */
public class FamilySearchAdapter extends BaseRecyclerAdapter<FamilyHallInfo> {

    @Override
    protected int getLayoutId(int viewType) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout row = row(context, LinearLayout.HORIZONTAL, pad);
        RatioImageView cover = new RatioImageView(context);
        cover.setId(R.id.iv_cover);
        // The cover is a fixed 64 dp square, which is 192 px a side at density 3.
        row.addView(cover, new LinearLayout.LayoutParams((int) (64 * density), (int) (64 * density)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        LinearLayout nameRow = new LinearLayout(context);
        nameRow.addView(text(context, R.id.tv_name, 15, "#333333"));
        nameRow.addView(text(context, R.id.tv_anchor, 11, "#FF567B"));
        texts.addView(nameRow);
        texts.addView(text(context, R.id.tv_patriarch_name, 12, "#999999"));
        LinearLayout counts = new LinearLayout(context);
        counts.addView(text(context, R.id.tv_online_num, 12, "#999999"));
        TextView total = text(context, R.id.tv_total_num, 12, "#999999");
        // The total count sits 12 dp after the online count.
        total.setPadding(pad, 0, 0, 0);
        counts.addView(total);
        texts.addView(counts);
        // Width 0 with weight 1 makes the text column take all the width the cover leaves.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return new FamilyHallViewHolder(row);
    }

    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
        ((FamilyHallViewHolder) holder).bind(items, position);
    }

    /**
     * Replaces the families (a new search).
     */
    public void setNewData(List<FamilyHallInfo> data) {
        // Hands the new search result to the base adapter's setData.
        setData(data);
    }
}
