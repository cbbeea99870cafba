/*
 * Binds a mixed live-hall list of AnchorInfo rows, where the item type picks the layout and how
 * each row is filled. Types 0 and 2 are anchor cards sized from the screen width and filled by
 * bindAnchorItem. Type 1 is a prompt showing a count and up to three followed-anchor heads. Type 3
 * is a group header with a fixed title. bindAnchorItem sets the left badge before the main-tag
 * step, because that step reads the badge's visibility to decide whether the main tag may show.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.SubLabelsAnchor;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.FontManager;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

public class MoreAttentionAdapter extends BaseMultiItemQuickAdapter<AnchorInfo, MoreAttentionAdapter.ApplicationHolder> {

    /**
     * Types 0 and 2 share one layout and differ only in whether the audience count is shown; type
     * 1 is the prompt row and type 3 the header.
     */
    public MoreAttentionAdapter(List<AnchorInfo> data) {
        super(data);
        addItemType(0, R.layout.live_attention_list_child_item);
        addItemType(1, R.layout.adapter_livehall_no_attention_item);
        addItemType(3, R.layout.ns_livehall_attention_list_groupitem);
        addItemType(2, R.layout.live_attention_list_child_item);

    }

    /**
     * Caches the views that bindAnchorItem and bindSubscribeHeads change directly, looked up once
     * per inflated row.
     */
    public class ApplicationHolder extends BaseViewHolder {
        public RoundTextView leftName;//左上角房间主题
        public ImageView roomTag;//房间贴纸
        public ImageView icon;
        public TextView schoolName;
        public CircleImageFrameView poster1;
        public CircleImageFrameView poster2;
        public CircleImageFrameView poster3;
        private ImageView leftSublabels;//左上角辅标签
        public TextView leftTag;

        public ApplicationHolder(View view) {
            super(view);
            icon = view.findViewById(com.lib.agora.R.id.icon);
            leftName = view.findViewById(cn.sixninexiu.tomatojy.R.id.tv_left_name);
            roomTag = view.findViewById(cn.sixninexiu.tomatojy.R.id.iv_room_Tag);
            schoolName = view.findViewById(cn.sixninexiu.tomatojy.R.id.tv_school_name);//显示学校辅标签
            leftSublabels = view.findViewById(cn.sixninexiu.tomatojy.R.id.iv_left_sublabels);//显示图片辅标签 如果值为空 显示textView的标签
            poster3 = view.findViewById(R.id.recommend_anthor_poster_3);
            poster2 = view.findViewById(R.id.recommend_anthor_poster_2);
            poster1 = view.findViewById(R.id.recommend_anthor_poster_1);
            leftTag = view.findViewById(cn.sixninexiu.tomatojy.R.id.recommend_anthor_leftTag);
        }
    }

    //根据屏幕宽度 动态设置条目宽高
    private int getItemWidth() {
        // mContext must be an Activity or this cast throws. Example: a 1080 px wide screen, with
        // 45 px returned for 15dp, gives (1080 - 45) / 2 = 517 px after integer division.
        return (((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() - AppUtils.dpToPxOrDefault(mContext, 15.0F)) / 2;
    }

    /**
     * Fills an anchor card with the count, the name, the left badge, the school sub-label, the
     * room main tag and a square poster, in that order.
     */
    private void bindAnchorItem(ApplicationHolder holder, AnchorInfo item, int itemType) {
        // Visibility is set on both branches because a recycled holder may come from the other
        // type.
        if (itemType == 2) {
            holder.setVisible(cn.sixninexiu.tomatojy.R.id.anchor_count, false);
        } else {
            holder.setVisible(cn.sixninexiu.tomatojy.R.id.anchor_count, true);
        }
        TextView countView = holder.getView(cn.sixninexiu.tomatojy.R.id.anchor_count);
        TextView suffixView = holder.getView(cn.sixninexiu.tomatojy.R.id.tvAnchorSuffix);

        // 字体 + 文本交给 FontManager 处理
        Triple labels = FontManager.INSTANCE.buildCountLabels(
                holder.itemView.getContext(),
                item.getStatus(),
                item.getUsercount(),
                item.getFanscount()
        );

        // 处理字体
        if (labels.getFirst() != null) {
            countView.setTypeface((Typeface) labels.getFirst());
        }

        // 主数字
        countView.setText((CharSequence) labels.getSecond());

        // 后缀文字
        if (TextUtils.isEmpty((CharSequence) labels.getThird())) {
            // The third value is put before a fixed suffix, so a third value of "K" gives "K人观看";
            // when it is empty, only the suffix is shown.
            suffixView.setText("人观看");
        } else {
            suffixView.setText((String) labels.getThird() + "人观看");
        }
        //显示主播名字
        holder.setText(cn.sixninexiu.tomatojy.R.id.anchor_name, FontManager.INSTANCE.formatName(item.getNickname()));
        holder.addOnClickListener(R.id.parent);
        // Reset on every bind so a recycled row does not keep a 666/999 badge; the main-tag step
        // below also depends on this value.
        holder.leftTag.setVisibility(View.GONE);
        // The two special rids each show their own badge and hide both main-tag views; any other
        // rid leaves the badge hidden.
        if (TextUtils.equals("666", item.getRid())) {
            holder.leftTag.setBackgroundResource(R.drawable.fragment_live_666_icon);
            holder.roomTag.setVisibility(View.GONE);
            holder.leftName.setVisibility(View.GONE);
            holder.leftTag.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("999", item.getRid())) {
            holder.leftTag.setBackgroundResource(R.drawable.fragment_live_999_icon);
            holder.roomTag.setVisibility(View.GONE);
            holder.leftName.setVisibility(View.GONE);
            holder.leftTag.setVisibility(View.VISIBLE);
        }
        // An image sub-label takes priority over the text one; when both are empty, or there is no
        // sub tag, both views are hidden.
        SubLabelsAnchor subTag = item.getSubTag();//学校标签辅助标签
        if (subTag != null) {
            String name = subTag.getName();
            String tagImg = subTag.getTagImg();
            if (!TextUtils.isEmpty(tagImg)) {
                holder.leftSublabels.setVisibility(View.VISIBLE);
                holder.schoolName.setVisibility(View.GONE);
                GlideImageLoader.loadUrlImage(mContext, tagImg, holder.leftSublabels);
            } else if (!TextUtils.isEmpty(name)) {
                holder.schoolName.setText(name);
                holder.leftSublabels.setVisibility(View.GONE);
                holder.schoolName.setVisibility(View.VISIBLE);
            } else {
                holder.schoolName.setVisibility(View.GONE);
                holder.leftSublabels.setVisibility(View.GONE);
            }
        } else {
            holder.schoolName.setVisibility(View.GONE);
            holder.leftSublabels.setVisibility(View.GONE);
        }
        SubLabelsAnchor mainTag = item.getMainTag();//房间主标签
        // A visible 666/999 badge takes the same corner, so the main tag is not shown with it.
        if (holder.leftTag.getVisibility() == View.VISIBLE || mainTag == null) {
            holder.roomTag.setVisibility(View.GONE);
            holder.leftName.setVisibility(View.GONE);
        } else {
            String name = mainTag.getName();
            String tagImg = mainTag.getTagImg();
            if (!TextUtils.isEmpty(tagImg)) {
                holder.roomTag.setVisibility(View.VISIBLE);
                holder.leftName.setVisibility(View.GONE);
                // Tag id 2 plays a frame animation set as the background, so the foreground image
                // is cleared to keep it from covering the animation; other ids clear the
                // background instead and load the URL.
                if (item.getTagId() == 2) {
                    holder.roomTag.setImageDrawable(null);
                    holder.roomTag.setBackgroundResource(R.drawable.animation_week_star);
                    // This cast holds only if animation_week_star is an animation-list drawable.
                    AnimationDrawable animationDrawable = (AnimationDrawable) holder.roomTag.getBackground();
                    animationDrawable.start();
                } else {
                    holder.roomTag.setBackground(null);
                    GlideImageLoader.loadUrlImage(mContext, tagImg, holder.roomTag);
                }
            } else if (!TextUtils.isEmpty(name)) {
                holder.leftName.setText(name);
                // mainTag.getColor() must be a color string that Color.parseColor accepts, such as
                // "#RRGGBB"; otherwise this throws.
                holder.leftName.getDelegate().setBackgroundColor(Color.parseColor(mainTag.getColor()));
                holder.roomTag.setVisibility(View.GONE);
                holder.leftName.setVisibility(View.VISIBLE);
            } else {
                holder.roomTag.setVisibility(View.GONE);
                holder.leftName.setVisibility(View.GONE);
            }
        }
        // The poster is made square at half the screen minus the margin, which needs the icon's
        // parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.icon.getLayoutParams();
        layoutParams.height = getItemWidth();
        layoutParams.width = getItemWidth();
        holder.icon.setLayoutParams(layoutParams);
        GlideImageLoader.loadRoundedCornerImage(mContext, item.getPhonehallposter(), holder.icon, R.drawable.anthor_moren_item, 8);
    }

    //显示关注的anchor
    private void bindSubscribeHeads(ApplicationHolder holder, AnchorInfo item) {
        // With no logged-in user, the whole head row is hidden and the posters are left as they
        // are.
        if (AppGlobals.userInfo == null) {//用户未登录
            holder.setVisible(R.id.context_layout, false);
            return;
        } else {
            holder.setVisible(R.id.context_layout, true);
        }
        List<CircleImageFrameView> imageViews = new ArrayList<>();
        imageViews.add(holder.poster1);
        imageViews.add(holder.poster2);
        imageViews.add(holder.poster3);
        // Each poster i is shown only if entry i exists and has a head image. Example: two entries
        // give posters 1 and 2 shown and poster 3 gone.
        for (int i = 0; i < imageViews.size(); i++) {
            if (item.subscribeAnchorInfoList != null && item.subscribeAnchorInfoList.size() > 0) {
                if (item.subscribeAnchorInfoList.size() > i && item.subscribeAnchorInfoList.get(i).getHeadimage() != null) {
                    GlideImageLoader.loadDefaultHeadImage(mContext, item.subscribeAnchorInfoList.get(i).getHeadimage(), imageViews.get(i));
                    imageViews.get(i).setVisibility(View.VISIBLE);
                } else {
                    imageViews.get(i).setVisibility(View.GONE);
                }
            } else {
                imageViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void convert(ApplicationHolder holder, AnchorInfo item) {
        // Type 3 only sets the header text, and unknown types are left unbound.
        switch (holder.getItemViewType()) {
            case 0:
                bindAnchorItem(holder, item, 0);
                break;
            case 1:
                // item.count is put into the string resource's format pattern.
                holder.setText(R.id.recommend_anthor_name, String.format(mContext.getResources().getString(R.string.recommend_anthor_name), item.count))
                        .addOnClickListener(R.id.context_layout);
                bindSubscribeHeads(holder, item);
                break;
            case 2:
                bindAnchorItem(holder, item, 2);
                break;
            case 3:
                holder.setText(R.id.group_title, "猜你喜欢");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindViewHolder(MoreAttentionAdapter.ApplicationHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
