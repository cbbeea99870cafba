/*
 * Lays anchors out two per list row, so row n shows anchors 2n on the left and 2n+1 on the right.
 * getView inflates a row once, finds each cell's views into ItemViewHolders, and on every call
 * resets click handlers and rebinds both cells through bindItem. A cell with no anchor is made
 * invisible, while a present one gets its nickname, room badge or main tag, sub tag, count text
 * and cover sized to itemHeight. Clicking a cell passes fast-click and login checks before the
 * anchor is opened with this page as its entry point and fromSource as its source.
 * refreshItemHeight recomputes the cover height and redraws all rows.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.agora.R;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.SubLabelsAnchor;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FontManager;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.dialogs.TabTitles;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import java.util.ArrayList;

import kotlin.Triple;

public class TypePageAdapter extends BaseAdapter {
    private static final String TAG = "TypePageAdapter";

    /**
     * These two values only select the left or right anchor in getAnchorAt; they are not view
     * types reported to the list.
     */
    private static final int TYPE_LEFT = 0;
    private static final int TYPE_RIGHT = 2;
    private ArrayList<AnchorInfo> anchors;
    private ArrayList<AnchorInfo> pendingAnchors; // 用于存储待更新的主播数据
    private Context context;
    private boolean isPlay = false;
    private boolean flagEnabled = false;
    /**
     * Replaced in both constructors; bindItem compares each cover's height with it to decide
     * whether to apply new layout params.
     */
    private int itemHeight = -10;

    private ArrayList<AnchorInfo> pairedAnchors;

    private String fromSource; //进入直播间时设置的来源

    public void setAnchors(ArrayList<AnchorInfo> anchors) {
        // 存储待更新的主播数据
        this.pendingAnchors = anchors;
    }


    @Override
    public int getCount() {
        // Rounds up so an odd count still gets a final row: 5 anchors give 5 / 2 + 1 = 3 rows, the
        // last with an empty right cell.
        return anchors.size() % 2 == 0 ? anchors.size() / 2 : anchors.size() / 2 + 1;

    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public TypePageAdapter(Context context, ArrayList<AnchorInfo> anchors, boolean isPlay, boolean flagEnabled) {
        this.context = context;
        this.isPlay = isPlay;
        this.flagEnabled = flagEnabled;
        this.anchors = anchors;
        // Only this constructor sets flagEnabled, and it leaves fromSource null, so clicks from
        // this adapter pass null as the source.
        itemHeight = CommonUtils.getItemWidth(context);
    }

    public TypePageAdapter(Context context, ArrayList<AnchorInfo> anchors, boolean isPlay, String fromSource) {
        this.context = context;
        this.isPlay = isPlay;
        this.anchors = anchors;
        // This constructor sets fromSource, which each click passes into the opened anchor's info.
        this.pairedAnchors = new ArrayList<>();
        this.fromSource = fromSource;
        itemHeight = CommonUtils.getItemWidth(context);
    }

    @Override
    public View getView(final int position, View parentView, ViewGroup viewGroup) {
        RowViewHolder holder;
        if (parentView == null) {
            // Initialize an empty view holder and bind left and right cell of the row
            holder = new RowViewHolder();
            View rowView = View.inflate(context,
                    com.ixvavel.sixninexiu.R.layout.fragement_discovery_child_family_adapter_2_item, null);

            // View lookups happen only when the row is inflated; the anchor argument is not used
            // by bindViews, so recycled rows need no lookups at all.
            bindViews(holder.leftCell, rowView.findViewById(com.ixvavel.sixninexiu.R.id.item_left), getAnchorAt(position, TYPE_LEFT));
            bindViews(holder.rightCell, rowView.findViewById(com.ixvavel.sixninexiu.R.id.item_right), getAnchorAt(position, TYPE_RIGHT));

            // Associate the holder with the view for later reuse
            rowView.setTag(holder);
            parentView = rowView;
        } else {
            // Recycle ViewHolder's items
            holder = (RowViewHolder) parentView.getTag();
        }


        // 直播间跳转
        parentView.findViewById(com.ixvavel.sixninexiu.R.id.item_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handlers are set again on every bind because they capture position, and a
                // recycled row must open the anchor at its new position.
                if (!AppUtils.isFastDoubleClick()) {
                    // The context is cast to Activity, so this adapter must be built with an
                    // Activity; a false result stops the click.
                    boolean LoginState = RoomUtils.handleActivity((Activity) context);
                    if (!LoginState) {
                        return;
                    }
                    if (getAnchorAt(position, TYPE_LEFT) == null) {
                        return;
                    }
                    AnchorInfo anchorInfo = getAnchorAt(position, TYPE_LEFT);
                    anchorInfo.setEnterFrom(TabTitles.TYPE_PAGE);
                    anchorInfo.setFromSoucre(fromSource);
                    CommonUtils.openAnchor(context, anchorInfo);

                    StatisticsUtil.onEventLogged("91137");

                }
            }
        });
        parentView.findViewById(com.ixvavel.sixninexiu.R.id.item_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isFastDoubleClick()) {
                    boolean LoginState = RoomUtils.handleActivity((Activity) context);
                    if (!LoginState) {
                        return;
                    }
                    if (getAnchorAt(position, TYPE_RIGHT) == null) {
                        return;
                    }
                    AnchorInfo anchorInfo = getAnchorAt(position, TYPE_RIGHT);
                    anchorInfo.setEnterFrom(TabTitles.TYPE_PAGE);
                    anchorInfo.setFromSoucre(fromSource);
                    CommonUtils.openAnchor(context, anchorInfo);

                    StatisticsUtil.onEventLogged("91137");

                }
            }
        });


        // Runs for fresh and recycled rows alike, so every view bindItem touches must be set on
        // every path to avoid showing the previous row's state.
        bindItem(getAnchorAt(position, TYPE_LEFT), holder.leftCell);
        bindItem(getAnchorAt(position, TYPE_RIGHT), holder.rightCell);

        return parentView;
    }

    /**
     * Returns null for an index past the list or a null list, which bindItem turns into an
     * invisible cell. Example: with 5 anchors, row 2 gives index 4 on the left and null on the
     * right.
     */
    private AnchorInfo getAnchorAt(int position, int itemType) {
        switch (itemType) {

            case TYPE_LEFT:
                if (anchors != null && anchors.size() > position * 2) {
                    return anchors.get(position * 2);
                }
                break;

            case TYPE_RIGHT:
                if (anchors != null && anchors.size() > position * 2 + 1) {
                    return anchors.get(position * 2 + 1);
                }
                break;
            default:
                return null;
        }

        return null;
    }

    private int getItemWidth() {
        //（屏幕宽度 - 10dp）* 3/8
        return (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - AppUtils.dpToPxOrDefault(context, 10)) * 3 / 8;
    }


    private class ItemViewHolder {
        public TextView nameView; // 主播昵称
        public ImageView avatar;  // 主播封面
        public TextView countView;// 在线数
        public TextView schoolView;// 子标签名称
        private ImageView subLabelIcon; //子标签图片
        public RoundTextView leftTagView; // 主标签文字
        public ImageView roomTagView; // 左上角直播间标签显示
        public TextView pkRecordView;
        public TextView leftTagText;

        public TextView suffixView; // 人观看

        public View itemView; // 直播间跳转

    }

    private final class RowViewHolder {
        public ItemViewHolder leftCell;
        public ItemViewHolder rightCell;

        public RowViewHolder() {
            leftCell = new ItemViewHolder();
            rightCell = new ItemViewHolder();
        }

    }

    private String formatCount(String usercount) {
        try {
            int tempCount = Integer.parseInt(usercount);
            if (tempCount < 10000) {
                return usercount;
            }

            StringBuffer buffer = new StringBuffer();
            buffer.append(tempCount / 10000);
            int fen = (tempCount % 10000) / 1000;
            if (fen > 0) {
                buffer.append(".").append(fen);
            }
            buffer.append("万");
            usercount = buffer.toString();
        } catch (Exception e) {

        }
        return usercount;
    }

    /**
     * Caches one cell's child views and its root; the root is what bindItem hides when the cell
     * has no anchor.
     */
    private void bindViews(ItemViewHolder holder, View rootView, AnchorInfo userInfo) {
        holder.itemView = rootView;
        holder.avatar = (ImageView) rootView.findViewById(R.id.icon);
        holder.nameView = (TextView) rootView.findViewById(cn.sixninexiu.tomatojy.R.id.anchor_name);
        holder.countView = (TextView) rootView.findViewById(cn.sixninexiu.tomatojy.R.id.anchor_count);
        holder.leftTagView = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_left_name);
        holder.roomTagView = (ImageView) rootView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_room_Tag);
        holder.schoolView = (TextView) rootView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_school_name);
        holder.subLabelIcon = (ImageView) rootView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_left_sublabels);
        holder.pkRecordView = (TextView) rootView.findViewById(com.ixvavel.sixninexiu.R.id.tv_pk_record);
        holder.leftTagText = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.recommend_anthor_leftTag);

        holder.suffixView = (TextView) rootView.findViewById(cn.sixninexiu.tomatojy.R.id.tvAnchorSuffix);
    }


    private void bindItem(AnchorInfo anchorInfo, ItemViewHolder holder) {
        // INVISIBLE rather than GONE keeps the empty right cell's space, so the left cell stays at
        // half width.
        if (anchorInfo == null) {
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }

        holder.nameView.setText(FontManager.INSTANCE.formatNickname(anchorInfo.getNickname()));
        LogUtil2.infoWithTag(TAG, "host.getIsPlay()" + anchorInfo.getStatus() + ":::" + isPlay);
        // Reset first so a badge from a recycled cell does not persist; the rid checks below may
        // show it again.
        holder.leftTagText.setVisibility(View.GONE);

        String anthoerRid = anchorInfo.getRid();
        if ("666".equals(anthoerRid)) {
            holder.leftTagText.setBackgroundResource(com.ixvavel.sixninexiu.R.drawable.fragment_live_666_icon);
            holder.roomTagView.setVisibility(View.GONE);
            holder.leftTagView.setVisibility(View.GONE);
            holder.leftTagText.setVisibility(View.VISIBLE);

        } else if ("999".equals(anthoerRid)) {
            holder.leftTagText.setBackgroundResource(com.ixvavel.sixninexiu.R.drawable.fragment_live_999_icon);
            holder.roomTagView.setVisibility(View.GONE);
            holder.leftTagView.setVisibility(View.GONE);
            holder.leftTagText.setVisibility(View.VISIBLE);
        }

        //根据子标签显示处理
        SubLabelsAnchor subTag = anchorInfo.getSubTag();
        if (subTag != null) {
            String subLabelName = subTag.getName();
            String subLabelIconUrl = subTag.getTagImg();
            if (!TextUtils.isEmpty(subLabelIconUrl)) {
                holder.subLabelIcon.setVisibility(View.VISIBLE);
                holder.schoolView.setVisibility(View.GONE);
                GlideImageLoader.loadUrlImage(context, subLabelIconUrl, holder.subLabelIcon);
            } else if (!TextUtils.isEmpty(subLabelName)) {
                holder.schoolView.setText(subLabelName);
                holder.subLabelIcon.setVisibility(View.GONE);
                holder.schoolView.setVisibility(View.VISIBLE);
            } else {
                holder.schoolView.setVisibility(View.GONE);
                holder.subLabelIcon.setVisibility(View.GONE);
            }
        } else {
            holder.schoolView.setVisibility(View.GONE);
            holder.subLabelIcon.setVisibility(View.GONE);
        }

        //根据主标签处理显示
        SubLabelsAnchor mainTag = anchorInfo.getMainTag();

        // Must follow the rid checks: a visible rid badge overrides the main tag, hiding both main
        // tag views.
        if (holder.leftTagText.getVisibility() == View.VISIBLE) {
            holder.roomTagView.setVisibility(View.GONE);
            holder.leftTagView.setVisibility(View.GONE);
        } else {
            if (mainTag != null) {
                String mainLabelName = mainTag.getName();
                String mainLabelIconUrl = mainTag.getTagImg();
                if (!TextUtils.isEmpty(mainLabelIconUrl)) {
                    holder.roomTagView.setVisibility(View.VISIBLE);
                    holder.leftTagView.setVisibility(View.GONE);
                    // 周星标签播放动画
                    if (anchorInfo.getTagId() == 2) {
                        // For tag id 2 the image is cleared and an animated background is started
                        // instead of loading the tag URL.
                        holder.roomTagView.setImageDrawable(null);
                        holder.roomTagView.setBackgroundResource(com.ixvavel.sixninexiu.R.drawable.animation_week_star);
                        AnimationDrawable animationDrawable = (AnimationDrawable) holder.roomTagView.getBackground();
                        animationDrawable.start();
                    } else {
                        // Clears any animated background left by a recycled tag-2 cell before the
                        // URL image loads.
                        holder.roomTagView.setBackground(null);
                        GlideImageLoader.loadUrlImage(context, mainLabelIconUrl, holder.roomTagView);
                    }
                } else if (!TextUtils.isEmpty(mainLabelName)) {
                    holder.leftTagView.setText(mainLabelName);
                    // Color.parseColor throws IllegalArgumentException if the tag's color string
                    // is not a valid color.
                    holder.leftTagView.getDelegate().setBackgroundColor(Color.parseColor(mainTag.getColor()));
                    holder.roomTagView.setVisibility(View.GONE);
                    holder.leftTagView.setVisibility(View.VISIBLE);
                } else {
                    holder.roomTagView.setVisibility(View.GONE);
                    holder.leftTagView.setVisibility(View.GONE);
                }
            } else {
                holder.roomTagView.setVisibility(View.GONE);
                holder.leftTagView.setVisibility(View.GONE);
            }
        }

        //观众热度显示
        Triple<? extends Typeface, ? extends CharSequence, ? extends CharSequence> pair = FontManager.INSTANCE.buildCountDisplay(holder.countView.getContext(), anchorInfo.getStatus(), anchorInfo.getUsercount(), anchorInfo.getFanscount());
        // The typeface is applied only when one is returned, so otherwise the cell keeps its
        // current typeface.
        if (pair.getFirst() != null) {
            holder.countView.setTypeface(pair.getFirst());
        }
        holder.countView.setText(pair.getSecond());



        // The third value is prefixed to the fixed suffix text; when it is empty the suffix text
        // is shown alone.
        if (TextUtils.isEmpty(pair.getThird())) {
            holder.suffixView.setText("人观看");
        } else {
            String usercount = pair.getThird() + "人观看";
            holder.suffixView.setText(usercount);

        }


        ViewGroup.LayoutParams layoutParams = holder.avatar.getLayoutParams();
        // Layout params are set only when the height differs, which avoids a fresh layout request
        // on every bind.
        if (layoutParams.height != itemHeight) {
            layoutParams.height = itemHeight;
            holder.avatar.setLayoutParams(layoutParams);
        }


        // The cover's tag holds the poster URL last loaded, so the same URL is not reloaded; a
        // failed load shows the fallback drawable.
        if (holder.avatar.getTag() == null
                || !holder.avatar.getTag().equals(anchorInfo.getPhonehallposter())) {

            GlideImageLoader.loadImageWithFallbackId(context, anchorInfo.getPhonehallposter(),
                    holder.avatar, com.ixvavel.sixninexiu.R.drawable.anthor_moren_item);

            holder.avatar.setTag(anchorInfo.getPhonehallposter());
        }

    }

    /**
     * Uses a different sizing helper than the constructors; the redraw lets bindItem apply the new
     * height to every visible cover.
     */
    public void refreshItemHeight() {
        if (context != null) {
            itemHeight = CommonUtils.computeHalfWidth(context);
            notifyDataSetChanged();
        }
    }
}
