/*
 * Binds one live-anchor entry from a list into a grid cell: the parity of the position picks which
 * side spacer shows, FontManager supplies the formatted name and audience count, and three tag
 * areas are shown or hidden. The order inside bind matters, because the room badge (leftTag) is
 * decided first and the main-tag block later reads leftTag's visibility to decide whether the main
 * tag appears at all. Each branch sets the visibility of every tag view it touches, since a
 * recycled holder keeps whatever state the previous item left.
 */
package com.ixvavel.sixninexiu.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.SubLabelsAnchor;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.common.util.FontManager;
import com.ixvavel.sixninexiu.view.RatioImageView;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import java.util.List;

import kotlin.Triple;

public class AnchorItemHolder extends BaseViewHolder2 {

    /**
     * Taken from the item view once and reused for every image load in bind.
     */
    private Context context;
    private RatioImageView coverImage;
    private TextView anchorName, anchorCount;
    public RoundTextView leftName;
    public TextView schoolName;
    private ImageView leftSublabels;
    private View viewLeft;
    private View viewRight;
    public ImageView roomTag;
    private TextView leftTag;
    public TextView suffix;

    public AnchorItemHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        coverImage = itemView.findViewById(R.id.iv_cover);
        anchorName = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_anchor_name);
        anchorCount = itemView.findViewById(R.id.tv_anchor_count);
        leftName = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_left_name);
        schoolName = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_school_name);
        leftSublabels=itemView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_left_sublabels);
        viewLeft=itemView.findViewById(R.id.view_left);
        viewRight=itemView.findViewById(R.id.view_right);
        roomTag=itemView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_room_Tag);
        leftTag=itemView.findViewById(cn.sixninexiu.tomatojy.R.id.recommend_anthor_leftTag);
        suffix=itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tvAnchorSuffix);
    }

    @SuppressLint("SetTextI18n")
    public void bind(List<AnchorInfo> list, int position) {
        AnchorInfo anchorInfo = list.get(position);
        // Even positions hide the right spacer and show the left one, odd positions do the
        // reverse. For example, position 3 gives 3 % 2 == 1, so viewRight is visible and viewLeft
        // is gone.
        viewRight.setVisibility(position%2==0 ? View.GONE: View.VISIBLE);
        viewLeft.setVisibility(position%2==1 ? View.GONE: View.VISIBLE);
        anchorName.setText(FontManager.INSTANCE.formatNickname(anchorInfo.getNickname()));
        // The triple holds an optional typeface, the count text and an optional prefix for the
        // suffix label. When the first value is null, the view keeps the typeface it already had.
        Triple<Typeface, String, String> triple = FontManager.INSTANCE.formatAudienceCount(anchorCount.getContext(), anchorInfo.getStatus(), anchorInfo.getUsercount(), anchorInfo.getFanscount());
        if (triple.getFirst() != null) {
            anchorCount.setTypeface(triple.getFirst());
        }
        anchorCount.setText(triple.getSecond());
        // An empty third value leaves the suffix as the fixed text alone. Otherwise the third
        // value is placed directly in front of that text.
        if (TextUtils.isEmpty(triple.getThird())) {
            suffix.setText("人观看");
        } else {
            suffix.setText(triple.getThird() + "人观看");
        }
        // Rooms 666 and 999 show their own badge instead of the main tag
        if (TextUtils.equals("666", anchorInfo.getRid())) {
            leftTag.setBackgroundResource(R.drawable.fragment_live_666_icon);
            roomTag.setVisibility(View.GONE);
            leftName.setVisibility(View.GONE);
            leftTag.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("999", anchorInfo.getRid())) {
            leftTag.setBackgroundResource(R.drawable.fragment_live_999_icon);
            roomTag.setVisibility(View.GONE);
            leftName.setVisibility(View.GONE);
            leftTag.setVisibility(View.VISIBLE);
        } else {
            // For every other room the badge is hidden, and that hidden state is what lets the
            // main-tag block further down run.
            leftTag.setVisibility(View.GONE);
        }
        // The sub tag prefers its icon over its name. If both are empty, both sub-tag views are
        // hidden.
        SubLabelsAnchor subTag = anchorInfo.getSubTag();
        String schoolNmber;
        String schoolIcon;
        // The sub tag is handled independently of the room badge, so a 666 or 999 room can still
        // show its sub tag.
        if (subTag != null) {
            schoolNmber = subTag.getName();
            schoolIcon = subTag.getTagImg();
            if (!TextUtils.isEmpty(schoolIcon)) {
                leftSublabels.setVisibility(View.VISIBLE);
                schoolName.setVisibility(View.GONE);
                BitmapLoader.loadUrlImage(context, schoolIcon, leftSublabels);
            } else if (!TextUtils.isEmpty(schoolNmber)) {
                schoolName.setText(schoolNmber);
                leftSublabels.setVisibility(View.GONE);
                schoolName.setVisibility(View.VISIBLE);
            } else {
                schoolName.setVisibility(View.GONE);
                leftSublabels.setVisibility(View.GONE);
            }
        } else {
            schoolName.setVisibility(View.GONE);
            leftSublabels.setVisibility(View.GONE);
        }
        SubLabelsAnchor mainTag = anchorInfo.getMainTag();
        // The main tag is suppressed when the special room badge is visible or when no main tag
        // exists. This check depends on leftTag's visibility having been set earlier in this same
        // call.
        if (leftTag.getVisibility() == View.VISIBLE || mainTag == null){
            roomTag.setVisibility(View.GONE);
            leftName.setVisibility(View.GONE);
        }else {
            String imageUrl;
            String name = mainTag.getName();
            imageUrl = mainTag.getTagImg();
            if (!TextUtils.isEmpty(imageUrl)) {
                roomTag.setVisibility(View.VISIBLE);
                leftName.setVisibility(View.GONE);
                // A tagId of 2 replaces the remote image with a frame animation drawn as the
                // background. The image drawable is cleared so only the animation shows, and the
                // cast expects animation_week_star to inflate to an AnimationDrawable.
                if (anchorInfo.getTagId() == 2) {
                    roomTag.setImageDrawable(null);
                    roomTag.setBackgroundResource(R.drawable.animation_week_star);
                    ((AnimationDrawable) roomTag.getBackground()).start();
                } else {
                    // Clearing the background keeps an animation left by an earlier item from
                    // showing behind the loaded image.
                    roomTag.setBackground(null);
                    BitmapLoader.loadUrlImage(context, imageUrl, roomTag);
                }
            } else if (!TextUtils.isEmpty(name)) {
                leftName.setText(name);
                // If the delegate is null, the name keeps its existing background.
                // Color.parseColor throws IllegalArgumentException for a color string it cannot
                // parse.
                if (leftName.getDelegate() != null){
                    leftName.getDelegate().setBackgroundColor(Color.parseColor(mainTag.getColor()));
                }
                roomTag.setVisibility(View.GONE);
                leftName.setVisibility(View.VISIBLE);
            } else {
                roomTag.setVisibility(View.GONE);
                leftName.setVisibility(View.GONE);
            }
        }
        // The cover poster is loaded last, whatever the tag branches did.
        BitmapLoader.loadCircleImage(context, anchorInfo.getPhonehallposter(), coverImage);
    }


}
