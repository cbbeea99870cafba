/*
 * Splits a flat gift list into grid pages of eight, one RecyclerView item per page. Each page
 * holds a GridView backed by a new GiftGridAdapter2, built from the whole list plus the outer and
 * inner page indexes. Grid taps are forwarded to the listener registered through
 * setItemClickListener, with the outer page index, the tapped grid position and the inner page
 * index. The grid adapter of the first inner page on the default outer page is kept for callers of
 * getGridAdapter.
 */
package com.ixvavel.sixninexiu.adapter.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.GiftGridAdapter2;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.common.util.AppUtils;

import java.util.List;

/**
 * 每一页有8个元素的adapter
 */
public class GiftPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GiftInfo> gifts;
    private int pageIndex;
    private GiftGridAdapter2 gridAdapter;
    private Context context;
    private boolean selectable;
    private OnGiftItemClickListener itemClickListener;
    private int defaultPage;  //默认的页数

    public GiftPageAdapter(Context context, int pageIndex, List<GiftInfo> gifts, boolean selectable, int defaultPage) {
        this.context = context;
        this.pageIndex = pageIndex;
        this.gifts = gifts;
        this.selectable = selectable;
        this.defaultPage = defaultPage;
    }

    public OnGiftItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public GiftGridAdapter2 getGridAdapter() {
        return gridAdapter;
    }

    @Override
    public int getItemCount() {
        // Page count is the gift count divided by eight, rounded up: 17 gifts give ceil(2.125) = 3
        // pages, while a null or empty list gives no pages.
        if (gifts != null && gifts.size() > 0) {
            double size = gifts.size();
            double page = size * 1.0 / 8;
            int pageCount = (int) Math.ceil(page);
            return pageCount;
        }
        return 0;
    }

    public void setItemClickListener(OnGiftItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof GridPageViewHolder) {
            GridPageViewHolder gridPageViewHolder = (GridPageViewHolder) holder;
            // Every bind builds a new grid adapter, so nothing from a recycled page's previous
            // grid carries over.
            GiftGridAdapter2 gridAdapter = new GiftGridAdapter2(context, gridPageViewHolder.gridView, pageIndex, position, selectable, gifts);
            // Only the first inner page of the default outer page is stored, so getGridAdapter
            // returns null until that page has been bound.
            if (pageIndex == defaultPage && position == 0) {
                this.gridAdapter = gridAdapter;
            }
            gridPageViewHolder.gridView.setAdapter(gridAdapter);
            gridPageViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pagePosition, long id) {
                    if (itemClickListener != null) {
                        // position is the inner page index captured when this holder was bound.
                        itemClickListener.onItemClick2(parent, view, pageIndex, pagePosition, position);
                    }
                }
            });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.ns_mblive_gift_gridfview, null);
        // View.inflate with a null parent leaves the view without layout params, so full-size
        // params are set here; the ViewPager2 hosting this adapter requires its pages to fill it.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        return new GridPageViewHolder(view);
    }

    class GridPageViewHolder extends RecyclerView.ViewHolder {
        private GridView gridView;

        public GridPageViewHolder(@NonNull View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.mblive_room_gift_gridview);
            // Both spacings are 3 dp converted with the adapter's context.
            gridView.setHorizontalSpacing(AppUtils.dpToPxOrDefault(context, 3.0f));
            gridView.setVerticalSpacing(AppUtils.dpToPxOrDefault(context, 3.0f));
        }
    }


    /**
     * Replacing the list triggers a full rebind, so the page count is recomputed from the new
     * list.
     */
    public void setNewData(List<GiftInfo> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    public interface OnGiftItemClickListener {
        void onItemClick2(AdapterView<?> parent, View view, int pageIndex, int pagePosition, int position);
    }
}
