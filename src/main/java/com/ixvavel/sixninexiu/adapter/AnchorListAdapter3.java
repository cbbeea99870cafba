/*
 * Feeds a RecyclerView with one group header at adapter position 0, followed by the entries of the
 * anchors list, so adapter position p maps to list index p - 1. getItemViewType picks header,
 * title or anchor rows, and it records in stickyPosition the list index of a title entry it meets.
 * onBindViewHolder later reads stickyPosition for two things: to adjust the number passed to each
 * anchor item, and to drop that title entry from the list handed to RoomUtils before a room is
 * entered. Header clicks go to the RefreshListener, and anchor clicks open the room and then
 * notify the AnchorSelectListener.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.anchorcallback.AnchorSelectListener;
import com.ixvavel.sixninexiu.adapter.anchorcallback.RefreshListener;
import com.ixvavel.sixninexiu.adapter.viewholder.SparseViewHolder;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.view.HomeHotAnchorItemView;

import java.util.ArrayList;

public class AnchorListAdapter3 extends RecyclerView.Adapter {
    /**
     * View-type codes. TYPE_TITLE and TYPE_ANCHOR are also compared with AnchorInfo.getType(), so
     * list entries carry these same values.
     */
    public static int TYPE_GROUP_HEADER = 1001;
    public static int TYPE_TITLE = 1002;
    public static int TYPE_ANCHOR = 1003;
    public static int TYPE_EXTRA = 1004;


    Activity activity;
    private ArrayList<AnchorInfo> anchors;
    /**
     * Starts at 100 and is replaced in the constructor by CommonUtils.getItemWidth.
     * updateColumnWidth can replace it again, and it is passed to each anchor item on bind.
     */
    private int columnWidth = 100;
    private String fromSource;
    /**
     * -2 marks "not set": on click, -2 is sent as "-1" and any other value is sent as its decimal
     * string.
     */
    private int subEnterSource = -2;
    private String enterFrom;
    private RefreshListener anchorActionListener;
    private AnchorSelectListener itemClickListener;

    /**
     * Keeps the caller's list reference, so getItemCount requires a non-null list and sees later
     * changes to it.
     */
    public AnchorListAdapter3(Activity context, ArrayList<AnchorInfo> anchors, String fromSoucre, int subEnterSource, String enterFrom) {
        this.activity = context;
        this.anchors = anchors;
        this.fromSource = fromSoucre;
        this.subEnterSource = subEnterSource;
        this.enterFrom = enterFrom;
        columnWidth = CommonUtils.getItemWidth(context);
    }

    /**
     * Returns null for a null or empty list or for an index at or past the end. A negative index
     * is not checked and reaches anchors.get.
     */
    public AnchorInfo getAnchor(int position) {
        if (anchors != null && !anchors.isEmpty() && position < anchors.size()) {
            return anchors.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so 10 anchors give 11 rows. A null list throws here.
        return anchors.size() + 1;//添加一个header
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 and position 1 both map to list index 0, and every other position maps to
        // position - 1.
        int index;
        if (0 == position) {
            index = position;
        } else {
            index = position - 1;
        }
        // The title check runs before the header check, so if the first entry is a title, position
        // 0 also reports TYPE_TITLE. As a side effect, each time a title row's type is queried,
        // stickyPosition is set to that title's list index.
        if (getAnchor(index) != null && getAnchor(index).getType() == TYPE_TITLE) {
            stickyPosition = index;
            return TYPE_TITLE;
        } else if (position == 0) {
            return TYPE_GROUP_HEADER;
        }

        // Anchor rows return the base adapter's value of 0, which onCreateViewHolder treats as the
        // anchor layout.
        return super.getItemViewType(position);
    }

    public boolean isHeaderPosition(int position) {
        return position == 0;
    }

    /**
     * Uses the same position-to-index mapping as getItemViewType. Any exception during the lookup
     * is swallowed and reported as "not a title".
     */
    public boolean isTitleItem(int position) {
        if (0 != position) {
            position -= 1;
        }
        boolean isTitle = false;
        try {
            if (position < anchors.size() && anchors.get(position) != null && anchors.get(position).getType() == TYPE_TITLE) {
                isTitle = true;
            }
        } catch (Exception e) {

        }
        return isTitle;
    }

    public AnchorSelectListener getItemClickListener() {
        return itemClickListener;
    }

    public RefreshListener getAnchorActionListener() {
        return anchorActionListener;
    }

    /**
     * Switches the width to computeHalfWidth. Rows that are already shown only pick up the new
     * width when they are bound again.
     */
    public void updateColumnWidth() {
        if (activity != null) {
            columnWidth = CommonUtils.computeHalfWidth(activity);
        }
    }

    public void setItemClickListener(AnchorSelectListener c) {
        itemClickListener = c;
    }

    public void setAnchorActionListener(RefreshListener l) {
        anchorActionListener = l;
    }

    /**
     * Only checked for being above 0. When it is, and stickyPosition is even, anchor rows use a
     * step of 2 instead of 1.
     */
    public int highlightIndex = -1;
    /**
     * Written by getItemViewType and read in onBindViewHolder. At 0, no entry is removed from the
     * list given to RoomUtils.
     */
    private int stickyPosition = 0;

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        if (ZalvoTiaApplication.isSkinLoaded) {
            // A transparent background lets the skin background show through.
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        // The header's click listener and texts are set again on every bind, because the holder
        // may be reused.
        if (holder instanceof GroupHeaderViewHolder) {

            ((GroupHeaderViewHolder) holder).groupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (anchorActionListener != null) anchorActionListener.onRefresh();
                }
            });
            ((GroupHeaderViewHolder) holder).enterButton.setText("城市");
            ((GroupHeaderViewHolder) holder).enterButton.setVisibility(View.GONE);

            // Header text is white when a skin is loaded, and the color_333333 resource otherwise.
            if (ZalvoTiaApplication.isSkinLoaded) {
                ((GroupHeaderViewHolder) holder).titleText.setTextColor(Color.WHITE);
                ((GroupHeaderViewHolder) holder).titleContentText.setTextColor(Color.WHITE);
            } else {
                ((GroupHeaderViewHolder) holder).titleText.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
                ((GroupHeaderViewHolder) holder).titleContentText.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
            }
            // Shows a fixed label when appDataTag is empty and the tag otherwise. selectCityText
            // always gets the tag, even when it is empty.
            if (TextUtils.isEmpty(ZalvoTiaApplication.appDataTag)) {
                ((GroupHeaderViewHolder) holder).titleText.setText("选择城市");
            } else {
                ((GroupHeaderViewHolder) holder).titleText.setText(ZalvoTiaApplication.appDataTag);
            }
            ((GroupHeaderViewHolder) holder).selectCityText.setText(ZalvoTiaApplication.appDataTag);
        } else if (holder instanceof AnchorItemViewHolder) {
            final AnchorItemViewHolder itemHodler = (AnchorItemViewHolder) holder;
            // position - 1 turns the adapter position back into the list index, skipping the
            // header.
            final AnchorInfo info = anchors.get(position - 1);
            if (itemHodler.anchorItem != null) {
                // bindData receives position + step. For example, with highlightIndex 3 and
                // stickyPosition 4, an anchor at position 5 gets 7; otherwise it gets 6.
                int step = 1;
                if (info.getType() == TYPE_ANCHOR && highlightIndex > 0) {
                    if (stickyPosition % 2 == 0) step = 2;
                }
                itemHodler.anchorItem.bindData(info, position + step, columnWidth, false, true, anchor -> {
                    // A fast repeated click returns without opening a room. The lambda returns
                    // null cast to kotlin.Unit.
                    if (AppUtils.isFastDoubleClick()) return (kotlin.Unit) null;
                    RoomUtils.handleActivity(activity);
                    anchor.setEnterFrom(enterFrom);
                    anchor.setFromSoucre(fromSource);
                    anchor.setSubEnterSource(subEnterSource != -2 ? String.valueOf(subEnterSource) : "-1");
                    // Works on a copy so the title entry at stickyPosition can be removed without
                    // touching the adapter's own list. For example, five entries with a title at
                    // index 2 give a copy of four.
                    ArrayList<AnchorInfo> copyList = new ArrayList<>();
                    copyList.addAll(anchors);
                    if (stickyPosition > 0) {
                        if (copyList.size() > stickyPosition) {
                            copyList.remove(stickyPosition);
                        }
                    }
                    RoomUtils.setAnchorList(copyList);
                    // The index is looked up in the trimmed copy, so it matches the list RoomUtils
                    // holds rather than the adapter position.
                    RoomUtils.sSelectedIndex = copyList.indexOf(info);
                    // The room list and selected index are set before the room is entered.
                    CommonUtils.enterAnchorRoom(activity, anchor);
                    StatisticsUtil.onEventLogged("999205");
                    if (getItemClickListener() != null) {
                        getItemClickListener().onAnchorSelected(anchor);
                    }
                    return (kotlin.Unit) null;
                });
            }
        }
    }

    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP_HEADER) {
            View v = LayoutInflater.from(activity).inflate(R.layout.ns_livehall_mainpage_list_groupitem, null);
            return new GroupHeaderViewHolder(v);
        } else if (viewType == TYPE_TITLE) {
            View v = LayoutInflater.from(activity).inflate(R.layout.item_nearby_hot_title, null);
            // Title rows use a plain SparseViewHolder. Apart from the skin background,
            // onBindViewHolder sets nothing on them.
            return new SparseViewHolder(v);
        } else {
            // Every other view type, including the default 0, gets the anchor item layout.
            View v = LayoutInflater.from(activity).inflate(R.layout.adapter_anchor_home_item, null);
            return new AnchorItemViewHolder(v);

        }

    }

    @Override
    public void onViewDetachedFromWindow(@androidx.annotation.NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        LogUtil2.error("CityFragment onViewDetachedFromWindow");

        // Only anchor rows have itemLeft. For other rows the lookup is null and the method
        // returns.
        View coverView = holder.itemView.findViewById(R.id.itemLeft);
        if (coverView == null) return;
        // The container id is taken from a different R class than the rest of this adapter.
        FrameLayout coverContainerLayout = coverView.findViewById(cn.sixninexiu.tomatojy.R.id.coverContainerLayout);
        if (coverContainerLayout == null) return;
        // Each time a row leaves the window, its cover container is hidden and its child views are
        // removed.
        coverContainerLayout.setVisibility(View.INVISIBLE);
        coverContainerLayout.removeAllViews();
    }

    /**
     * Header row views, looked up once when the holder is created.
     */
    class GroupHeaderViewHolder extends RecyclerView.ViewHolder {


        RelativeLayout groupLayout;

        TextView enterButton;

        TextView titleText;
        TextView titleContentText;
        TextView selectCityText;


        public GroupHeaderViewHolder(View itemView) {
            super(itemView);

            groupLayout = itemView.findViewById(R.id.group_layout);
            enterButton = itemView.findViewById(R.id.group_enter);
            selectCityText = itemView.findViewById(R.id.selectCityTv);
            titleText = itemView.findViewById(R.id.group_title);
            titleContentText = itemView.findViewById(R.id.group_title_content);

        }
    }

    class AnchorItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Null when the inflated layout has no itemLeft; binding then skips the row.
         */
        HomeHotAnchorItemView anchorItem;


        public AnchorItemViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            anchorItem = itemView.findViewById(R.id.itemLeft);
        }
    }
}
