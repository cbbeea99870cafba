/*
 * Shows local micro videos in a RecyclerView, with cover heights scaled to a fixed column width,
 * and supports an edit mode with per-item checkboxes. Selection state lives in selectedMap, keyed
 * by adapter position. It is seeded by resetSelection, filled lazily during binding, and updated
 * by toggleSelection, selectAll and the checkbox listener. Outside edit mode, a tap on a row goes
 * to OnVideoClickListener. In edit mode, taps on the row are ignored and only the checkbox changes
 * state.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.NativeVideo;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MicroVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Flipped by toggleEditMode. It decides whether rows show checkboxes and whether taps reach
     * the listener.
     */
    private boolean editMode = false;
    private Context context;
    private OnVideoClickListener listener;
    /**
     * The constructor replaces this default list with the caller's list, so appends and clears
     * change the caller's list too.
     */
    List<NativeVideo> items = new ArrayList<>();


    /**
     * 当前列表中各子项被选中的状态
     */
    Map<Integer, Boolean> selectedMap = new HashMap<>();
    /**
     * Set only by selectAll and cleared by resetSelection. While it is true, edit-mode binding
     * also forces each checkbox on.
     */
    private boolean allSelected = false;
    /**
     * Half of the screen's shorter side. For example, a 1080×1920 screen gives 540 pixels per
     * cover.
     */
    private int itemWidth;

    /**
     * The items list must be non-null here, because resetSelection iterates it right away to put
     * false for each index.
     */
    public MicroVideoAdapter(List<NativeVideo> items, OnVideoClickListener listener, Context context) {
        this.context = context;
        this.items = items;
        itemWidth = AppGlobals.getScreenMinSide(AppGlobals.context) / 2;
        resetSelection();
        this.listener = listener;
    }

    private void resetSelection() {
        for (int i = 0; i < items.size(); i++) {
            selectedMap.put(i, false);
        }
        allSelected = false;
    }

    /**
     * New items get no selectedMap entries here. Binding adds a false entry for any position that
     * has none.
     */
    public void appendItems(List<NativeVideo> list) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(list);
        notifyDataSetChanged();

    }

    /**
     * resetSelection runs after the list is emptied, so it only clears allSelected. Existing map
     * entries are removed as well.
     */
    public void clearItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        selectedMap.clear();
        notifyDataSetChanged();
        resetSelection();
    }

    /**
     * 获取子项的选择情况
     *
     * @return key 是item的position ， value 子项中checkbox是否被选中
     */
    public Map<Integer, Boolean> getSelectedMap() {
        // Returns the live map rather than a copy, so callers see later toggles and can change the
        // selection directly.
        return selectedMap;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Marks every current index as selected and rebinds all rows so the checkboxes show it.
     */
    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            selectedMap.put(i, true);
        }
        allSelected = true;
        notifyDataSetChanged();
    }

    /**
     * 改变某一子项的checkbox的选中状态
     *
     * @param position the position of the item in the recyclerview
     */
    public void toggleSelection(int position) {
        // Unboxing requires an entry for the position. A position that was never seeded or bound
        // returns null, which throws NullPointerException.
        if (selectedMap.get(position)) {
            selectedMap.put(position, false);
        } else {
            selectedMap.put(position, true);
        }
        notifyItemChanged(position);
    }

    /**
     * 改变编辑状态
     */
    public void toggleEditMode() {
        // The full rebind is needed because edit mode changes checkbox visibility and click
        // handling on every visible row.
        editMode = !editMode;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Missing width or height fall back to 480. A non-numeric string makes Long.parseLong
        // throw NumberFormatException.
        final NativeVideo video = items.get(position);
        long w;
        if (!TextUtils.isEmpty(video.getW())) {
            w = Long.parseLong(video.getW());
        } else {
            w = 480;
        }
        long h;
        if (!TextUtils.isEmpty(video.getH())) {
            h = Long.parseLong(video.getH());
        } else {
            h = 480;
        }
        //计算自适应大小
        int height = (int) (h * ((this.itemWidth * 1.0 / w)));

        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        ViewGroup.LayoutParams layoutParams = holder.coverImage.getLayoutParams();

        layoutParams.width = itemWidth;
        layoutParams.height = height;
        holder.coverImage.setLayoutParams(layoutParams);

        // The image is treated as a local file path. anthor_moren is shown if loading fails.
        GlideImageLoader.loadImageWithFallbackId(context, "file:///" + video.getImage(), holder.coverImage, R.drawable.anthor_moren);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!editMode) {
                    listener.onVideoClick(video, editMode);
                }
            }
        });
        // In edit mode the row's click handler is replaced with one that does nothing, so only the
        // checkbox responds.
        if (editMode) {
            holder.checkBox.bringToFront();
            holder.checkBox.setVisibility(View.VISIBLE);
            if (allSelected)
                holder.checkBox.setChecked(true);

            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {

            holder.checkBox.setVisibility(View.GONE);
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onVideoClick(video, editMode);

                }
            });
        }
        // The new listener is attached before setChecked below. On a recycled holder, the
        // checked-state callback from that call therefore writes to this position and not to the
        // one the holder showed before.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                selectedMap.put(position, b);
            }
        });
        // Fills in positions added after the last seeding, such as items from appendItems, so the
        // unboxing below cannot meet null.
        if (selectedMap.get(position) == null) {
            selectedMap.put(position, false);
        }
        holder.checkBox.setChecked(selectedMap.get(position));


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.ns_microvideo_pedding_item, parent, false);
        VideoViewHolder holder = new VideoViewHolder(view);
        return holder;

    }

    public interface OnVideoClickListener {


        /**
         * The flag receives editMode. The shown callers only fire when editMode is false.
         */
        void onVideoClick(NativeVideo video,boolean flag);
    }

    /**
     * Inner (non-static) class. It caches the row views and exposes the root view for click
     * handling.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        private TextView nicknameView, audienceCountView;
        public ImageView coverImage, headImage;
        private View itemView;
        private CheckBox checkBox;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.headImage = (ImageView) itemView.findViewById(R.id.iv_anchor_head);
            this.nicknameView = (TextView) itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_nickname);
            this.audienceCountView = (TextView) itemView.findViewById(R.id.audienceCount_tv);
            this.coverImage = (ImageView) itemView.findViewById(R.id.anchor_cover);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.cb_btn);

        }

        public View getItemView() {
            return itemView;
        }
    }


}
