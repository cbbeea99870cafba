/*
 * Holds the child views of one anchor row in a RecyclerView list and turns a tap on the whole row
 * into a position-based callback. The view lookups resolve ids from three different generated R
 * classes, so each id has to exist in the inflated row layout, or that field stays null.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.agora.R;
import com.ixvavel.sixninexiu.common.callback.OnItemClickListener;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

/**
 * Public fields let the adapter that creates this holder fill the views directly during binding.
 */
class AnchorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView iconView, sublabelsView,roomTagView;
    public TextView anchorSuffixView;
    public RoundTextView leftNameView;
    public TextView schoolNameView,anchorNameView, anchorCountView, leftTagView,pkRecordView;

    public OnItemClickListener itemClickListener;

    /**
     * The holder registers itself as the row's click listener, so one instance serves both as view
     * cache and click router for its row.
     */
    public AnchorViewHolder(View itemView, OnItemClickListener itemClickListener) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        anchorNameView = (TextView) itemView.findViewById(cn.sixninexiu.tomatojy.R.id.anchor_name);
        anchorCountView = (TextView) itemView.findViewById(cn.sixninexiu.tomatojy.R.id.anchor_count);
        leftNameView = (RoundTextView) itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_left_name);
        roomTagView = (ImageView) itemView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_room_Tag);
        leftTagView = (TextView) itemView.findViewById(cn.sixninexiu.tomatojy.R.id.recommend_anthor_leftTag);
        schoolNameView = (TextView) itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_school_name);
        sublabelsView = (ImageView) itemView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_left_sublabels);
        pkRecordView = (TextView) itemView.findViewById(com.ixvavel.sixninexiu.R.id.tv_pk_record);
        anchorSuffixView = (TextView) itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tvAnchorSuffix);
        this.itemClickListener = itemClickListener;
        itemView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so it must be non-null. getAdapterPosition
        // returns RecyclerView.NO_POSITION (-1) if the row was removed or is waiting for a layout
        // pass.
        itemClickListener.onItemClick(getAdapterPosition(), v);
    }
}
