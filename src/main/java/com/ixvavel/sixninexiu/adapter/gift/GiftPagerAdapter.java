/*
 * Shows one inner gift pager per outer item: each entry of the sparse array becomes a page, and
 * one extra last page shows the trailing gift list, with a row of dots under each pager. Binding
 * builds a GiftPageAdapter for the page's gifts, marks only the trailing page as selectable, and
 * rebuilds the dots. A page-change callback, registered once per holder, moves the selected dot
 * and reports the inner page. currentPage remembers the inner page chosen on the trailing page, so
 * a rebind through updatePage can restore it.
 */
package com.ixvavel.sixninexiu.adapter.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.lib.indicator.CirclePageIndicator;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.page.ViewPager2AnimationKt;

import java.util.List;

/**
 * 布局
 */
public class GiftPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Looked up by outer position, keys 0 to size minus 1; a missing key yields a page with no
     * gifts and no dots.
     */
    private SparseArray<List<GiftInfo>> pages;
    private List<GiftInfo> trailingGifts;
    private Context context;
    private int indicatorMargin;
    /**
     * Gifts per inner page, matching the eight GiftPageAdapter uses to count pages; it sets how
     * many dots are drawn.
     */
    private int pageSize = 8;
    private OnPageGiftClickListener itemClickListener;
    //默认的选中项（刷新的时候）
    private int defaultPage;
    //滑动监听
    private OnPageSelectedListener pageChangeListener;
    //初始化是0 切换页面也为0
    private int currentPage = 0;
    /**
     * Set on every bind to whether that bind is for the trailing page, and read only within the
     * same bind.
     */
    private boolean isEmptyPage = false;

    public GiftPagerAdapter(Context context, SparseArray<List<GiftInfo>> pages, List<GiftInfo> trailingGifts, int defaultIndex) {
        this.context = context;
        this.pages = pages;
        this.trailingGifts = trailingGifts;
        this.defaultPage = defaultIndex;
        indicatorMargin = AppUtils.dpToPxOrDefault(context, 2.0f);
    }

    @Override
    public int getItemCount() {
        // With three pages the count is four, the last item being the trailing page; a null or
        // empty pages array shows nothing, not even the trailing page.
        int pageCount = 0;
        if (pages != null && pages.size() > 0) {
            pageCount = pages.size();
        } else {
            return pageCount;
        }
        return ++pageCount;
    }


    public OnPageGiftClickListener getItemClickListener() {
        return itemClickListener;
    }

    public OnPageSelectedListener getPageChangeListener() {
        return pageChangeListener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Swaps the trailing list and rebinds only the given item, which is expected to be the
     * trailing position pages.size().
     */
    public void updatePage(List<GiftInfo> emptyGift, int position) {
        this.trailingGifts = emptyGift;
        notifyItemChanged(position);
    }

    public void setItemClickListener(OnPageGiftClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPageChangeListener(OnPageSelectedListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int outPosition) {
        //holder 每一个页面
        PageViewHolder pageViewHolder = (PageViewHolder) holder;
        List<GiftInfo> pageGifts;
        // The index just past the sparse array's pages is the trailing page; its empty view shows
        // only when the trailing list is null or empty.
        if (outPosition == pages.size()) {
            isEmptyPage = true;  //代表最后的附加页面
            pageGifts = trailingGifts;
            ViewFitterUtilKt.setVisible(pageViewHolder.emptyView, pageGifts == null || pageGifts.size() <= 0);
        } else {
            isEmptyPage = false;
            pageGifts = pages.get(outPosition);
            ViewFitterUtilKt.setVisible(pageViewHolder.emptyView, false);
        }


        // isEmptyPage is passed as selectable, so only the trailing page's grids allow selection.
        GiftPageAdapter pageAdapter = new GiftPageAdapter(context,
                outPosition,
                pageGifts,
                isEmptyPage,
                defaultPage);
        pageAdapter.setItemClickListener(new GiftPageAdapter.OnGiftItemClickListener() {
            @Override
            public void onItemClick2(AdapterView<?> parent, View view, int pageIndex, int pagePosition, int innerPosition) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, pageIndex, pagePosition, innerPosition);
                }
            }
        });
        pageViewHolder.viewPager.setAdapter(pageAdapter);

        //最后的附加页面滑动到当前记录的页
        if (isEmptyPage) {
            // Without smooth scrolling, the trailing page jumps straight back to the inner page
            // recorded in currentPage, e.g. after updatePage.
            pageViewHolder.viewPager.setCurrentItem(currentPage, false);
        }

        //移除所有指示点，重新添加
        pageViewHolder.indicatorLayout.removeAllViews();
        // One dot per inner page: 17 gifts give ceil(17 / 8) = 3 dots, and a null or empty list
        // leaves the row empty.
        if (pageGifts != null && pageGifts.size() > 0) {
            //设置指示点数量
            int indicatorSize = (int) Math.ceil(pageGifts.size() * 1.0 / pageSize);
            for (int i = 0; i < indicatorSize; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.shape_gift_pager_indicator);
                // Only the trailing page preselects a dot, the one at currentPage; other pages
                // start with none selected until the callback fires.
                if (isEmptyPage && i == currentPage) {
                    imageView.setSelected(true);
                } else {
                    imageView.setSelected(false);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = layoutParams.leftMargin = indicatorMargin;
                layoutParams.gravity = Gravity.CENTER;
                imageView.setLayoutParams(layoutParams);
                pageViewHolder.indicatorLayout.addView(imageView);
            }
        }

        //初始化的时候设置页面监听
        if (pageViewHolder.needsPageListener) {
            // Holders are rebound many times, so the flag stops a second callback from stacking on
            // the same inner pager; the callback reads the fields and holder position when it
            // fires, not when registered.
            pageViewHolder.needsPageListener = false;
            pageViewHolder.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int innerPosition) {
                    super.onPageSelected(innerPosition);
                    // Uses the outer position the holder is currently bound to.
                    if (pages != null && pageViewHolder.getAdapterPosition() == pages.size()) {
                        // On the trailing page the listener hears only real changes, and
                        // currentPage stays 0 while the trailing list is empty.
                        if (currentPage != innerPosition) {
                            if (trailingGifts != null && trailingGifts.size() > 0) {
                                currentPage = innerPosition;
                            } else {
                                currentPage = 0;
                            }
                            if (pageChangeListener != null) {
                                pageChangeListener.onPageSelected(innerPosition);
                            }
                        }
                    } else {
                        currentPage = 0; //重置
                        if (pageChangeListener != null) {
                            pageChangeListener.onPageSelected(innerPosition);
                        }
                    }
                    //根据滚动设置指示点
                    for (int i = 0; i < pageViewHolder.indicatorLayout.getChildCount(); i++) {
                        View imageView = pageViewHolder.indicatorLayout.getChildAt(i);
                        if (imageView != null) {
                            // Exactly one dot matches the inner page index; an index past the dot
                            // count leaves none selected.
                            imageView.setSelected(innerPosition == i);
                        }
                    }
                }
            });
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.ns_mblive_gift_page, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        return new PageViewHolder(view);
    }

    class PageViewHolder extends RecyclerView.ViewHolder {
        private CirclePageIndicator indicator;
        private LinearLayout indicatorLayout;
        private ViewPager2 viewPager;
        private LinearLayout emptyView;
        private boolean needsPageListener = true;

        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
            indicator = itemView.findViewById(R.id.mblive_room_gift_viewpager_indicator);
            viewPager = itemView.findViewById(R.id.mblive_viewpager);
            // ViewPager2's first child is its internal RecyclerView; turning off its overscroll
            // removes the edge effect when swiping past the first or last inner page.
            View childAt = viewPager.getChildAt(0);
            if (childAt != null && childAt instanceof RecyclerView) {
                childAt.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            ViewPager2AnimationKt.setChangeAnimationsEnabled(viewPager, false);
            indicatorLayout = itemView.findViewById(R.id.indicatorLayout);
            emptyView = itemView.findViewById(R.id.ll_empty);
        }
    }

    //自定义接口数据
    public interface OnPageGiftClickListener {
        /**
         * parentPosition is the outer page, position the tapped grid cell and innerPosition the
         * inner page.
         */
        void onItemClick(AdapterView<?> parent, View view, int parentPosition, int position, int innerPosition);
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }
}
