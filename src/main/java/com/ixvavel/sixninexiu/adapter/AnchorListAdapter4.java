/*
 * Binds a list of anchors into grid cards showing audience count, nickname, special room badge,
 * sub tag, main tag and poster. onBindViewHolder reads one AnchorInfo and sets the visibility of
 * each tag view in every branch, so a recycled card keeps no tag from the previous anchor. The
 * poster height is state shared by all cards: it is recomputed when a card's layout height differs
 * from it, and refreshPosterHeight resets it and redraws. setAnchors swaps the list and redraws
 * everything.
 */
package com.ixvavel.sixninexiu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.SubLabelsAnchor;
import com.ixvavel.sixninexiu.common.callback.OnItemClickListener;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FontManager;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;

import java.util.ArrayList;

import kotlin.Triple;

public class AnchorListAdapter4 extends RecyclerView.Adapter<AnchorViewHolder> {

    private Context context;
    private ArrayList<AnchorInfo> anchors = null;
    /**
     * -10 matches no real layout height, so the first bound card always takes the sizing branch.
     */
    private int posterHeight = -10;
    OnItemClickListener listener;


    /**
     * Keeps the given list itself, not a copy, so later changes to it appear on the next redraw.
     */
    public AnchorListAdapter4(Context context, ArrayList<AnchorInfo> anchors, OnItemClickListener listener) {
        this.context = context;
        this.anchors = anchors;
        this.listener = listener;
    }


    /**
     * Shows the default anchor drawable until the url loads.
     */
    private void loadPoster(ImageView imageView, String url) {
        GlideImageLoader.loadWithPlaceholder(context, url, imageView, R.drawable.anthor_moren_item);
    }




    /**
     * Returns the same list the adapter draws from.
     */
    public ArrayList<AnchorInfo> getAnchors() {
        return anchors;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(AnchorViewHolder holder, int position) {
        if (anchors != null) {
            AnchorInfo info = anchors.get(position);
            FontManager fontManager = FontManager.INSTANCE;

            // The triple holds an optional typeface, the count text and a prefix for the viewer
            // suffix.
            Triple<Typeface, String, String> font = fontManager.formatAudienceCount(holder.itemView.getContext(), info.getStatus(), info.getUsercount(), info.getFanscount());
            Typeface first = font.getFirst();
            if (first != null) {
                holder.anchorCountView.setTypeface(first);
            }
            holder.anchorCountView.setText(font.getSecond());
            // With an empty third part the suffix is "人观看" alone; otherwise the third part is put
            // in front of it.
            if (TextUtils.isEmpty(font.getThird())) {
                holder.anchorSuffixView.setText("人观看");
            } else {
                holder.anchorSuffixView.setText(font.getThird() + "人观看");
            }
            holder.anchorNameView.setText(fontManager.formatNickname(info.getNickname()));

            // Hidden first so that only rooms 666 and 999 show this badge; both of those also hide
            // the main tag views, and the visible badge later makes the main tag block skip.
            holder.leftTagView.setVisibility(View.GONE);
            if (TextUtils.equals("666", info.getRid())) {
                holder.leftTagView.setBackgroundResource(R.drawable.fragment_live_666_icon);
                holder.roomTagView.setVisibility(View.GONE);
                holder.leftNameView.setVisibility(View.GONE);
                holder.leftTagView.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("999", info.getRid())) {
                holder.leftTagView.setBackgroundResource(R.drawable.fragment_live_999_icon);
                holder.roomTagView.setVisibility(View.GONE);
                holder.leftNameView.setVisibility(View.GONE);
                holder.leftTagView.setVisibility(View.VISIBLE);
            }

            SubLabelsAnchor subTag = info.getSubTag();
            // An image takes priority over the name. When both are empty, both views are hidden.
            if(subTag!=null){
                String name = subTag.getName();
                String tagImg = subTag.getTagImg();
                if(!TextUtils.isEmpty(tagImg)){
                    holder.sublabelsView.setVisibility(View.VISIBLE);
                    holder.schoolNameView.setVisibility(View.GONE);
                    GlideImageLoader.loadUrlImage(context, tagImg, holder.sublabelsView);
                }else if(!TextUtils.isEmpty(name)){
                    holder.schoolNameView.setText(name);
                    holder.sublabelsView.setVisibility(View.GONE);
                    holder.schoolNameView.setVisibility(View.VISIBLE);
                }else {
                    holder.schoolNameView.setVisibility(View.GONE);
                    holder.sublabelsView.setVisibility(View.GONE);
                }
            }else {
                holder.schoolNameView.setVisibility(View.GONE);
                holder.sublabelsView.setVisibility(View.GONE);
            }

            SubLabelsAnchor mainTag = info.getMainTag();
            // Runs only when no 666/999 badge is showing and a main tag exists; otherwise both
            // main tag views are hidden.
            if (holder.leftTagView.getVisibility() != View.VISIBLE && mainTag != null) {
                String name = mainTag.getName();
                String tagImg = mainTag.getTagImg();
                if (!TextUtils.isEmpty(tagImg)) {
                    holder.roomTagView.setVisibility(View.VISIBLE);
                    holder.leftNameView.setVisibility(View.GONE);
                    // Tag id 2 uses an animated drawable as background and clears the image; any
                    // other id clears the background so a leftover animation from a recycled card
                    // does not show behind the loaded image.
                    if (info.getTagId() == 2) {
                        holder.roomTagView.setImageDrawable(null);
                        holder.roomTagView.setBackgroundResource(R.drawable.animation_week_star);
                        ((AnimationDrawable) holder.roomTagView.getBackground()).start();
                    } else {
                        holder.roomTagView.setBackground(null);
                        GlideImageLoader.loadUrlImage(context, tagImg, holder.roomTagView);
                    }

                } else if (!TextUtils.isEmpty(name)) {
                    holder.leftNameView.setText(name);
                    // The tag color must be a string Color.parseColor accepts, such as #RRGGBB, or
                    // it throws.
                    holder.leftNameView.getDelegate().setBackgroundColor(Color.parseColor(mainTag.getColor()));
                    holder.roomTagView.setVisibility(View.GONE);
                    holder.leftNameView.setVisibility(View.VISIBLE);
                } else {
                    holder.roomTagView.setVisibility(View.GONE);
                    holder.leftNameView.setVisibility(View.GONE);
                }

            } else {
                holder.roomTagView.setVisibility(View.GONE);
                holder.leftNameView.setVisibility(View.GONE);
            }


            ViewGroup.LayoutParams vip = holder.iconView.getLayoutParams();
            // Compares the card's height to the shared value; on any mismatch the value is
            // recomputed from the item width and applied, so cards already at that height skip
            // setLayoutParams.
            if (vip.height != posterHeight) {
                posterHeight = CommonUtils.getItemWidth(context);
                vip.height = posterHeight;
                holder.iconView.setLayoutParams(vip);
            }
            // Reload the poster only when the bound url changed
            if (holder.iconView.getTag() == null || !holder.iconView.getTag().equals(info.getPhonehallposter())) {
                loadPoster(holder.iconView, info.getPhonehallposter());
                holder.iconView.setTag(info.getPhonehallposter());
            }
        }
    }

    /**
     * Stores half the width and redraws all cards; each card whose height differs then goes
     * through the sizing branch in onBindViewHolder. Does nothing without a context.
     */
    public void refreshPosterHeight() {
        if (context != null) {
            posterHeight = CommonUtils.computeHalfWidth(context);
            notifyDataSetChanged();
        }
    }

    @Override
    public AnchorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching it; the holder gets the click listener.
        View view = LayoutInflater.from(context).inflate(R.layout.fragement_discovery_child_family_adapter_item, parent, false);
        return new AnchorViewHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no cards, so onBindViewHolder is never called without data.
        if (null != anchors && anchors.size() > 0) {
            return this.anchors.size();
        } else {
            return 0;
        }
    }

    /**
     * Replaces the list reference and redraws every card; passing null shows nothing.
     */
    public void setAnchors(ArrayList<AnchorInfo> anchors) {
        this.anchors = anchors;
        notifyDataSetChanged();
    }
}
