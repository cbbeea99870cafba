/*
 * Hosts a ViewPager in a FrameLayout and pages through a copy of the given list, asking the
 * creator for a fresh holder per page. The pager is padded on both sides with clipping off so that
 * neighbours show. A page transformer shrinks each page by its distance from the centre slot. The
 * frame draws the dots itself over its children and redraws them on page selection, new data or an
 * indicator toggle.
 */
package com.ixvavel.sixninexiu.view.mzbanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.view.mzbanner.holder.BannerHolder;
import com.ixvavel.sixninexiu.view.mzbanner.holder.BannerHolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Card banner: the current page in the middle with the edges of its neighbours showing, smaller,
 * on both sides. Each page is made by a BannerHolder from the creator. Dots under the pages show
 * the current one unless the indicator is hidden.
 */
public class MZBannerView<T> extends FrameLayout {

    /**
     * This is the scale of a page one step or more from the centre; the current page is drawn at
     * 1.
     */
    private static final float SIDE_SCALE = 0.85f;

    private final ViewPager viewPager;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<T> data = new ArrayList<>();
    private BannerHolderCreator<? extends BannerHolder> creator;
    private boolean indicatorVisible = true;

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clipping is off on both the frame and the pager so that the side pages, which lie in the
        // pager's padding, are drawn.
        setClipChildren(false);
        viewPager = new ViewPager(context);
        viewPager.setClipChildren(false);
        viewPager.setClipToPadding(false);
        // The 30dp of padding on each side is how much of each neighbour shows; 8dp separates the
        // pages.
        int side = (int) (30 * getResources().getDisplayMetrics().density);
        viewPager.setPadding(side, 0, side, 0);
        viewPager.setPageMargin((int) (8 * getResources().getDisplayMetrics().density));
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // position is measured from the padded centre slot; 0 is the current page.
                float offset = position - (float) viewPager.getPaddingLeft() / Math.max(1, viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight());
                // Scale falls linearly from 1 at the centre to SIDE_SCALE at one page away and
                // stays there. For example, with a 1080px width at density 3 the client width is
                // 900, so the current page arrives at position 0.1, giving offset 0 and scale 1;
                // an offset of 0.5 gives 0.925.
                float scale = SIDE_SCALE + (1 - SIDE_SCALE) * (1 - Math.min(1, Math.abs(offset)));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Redraws the frame so the dots follow the new page.
                invalidate();
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public void setIndicatorVisible(boolean visible) {
        this.indicatorVisible = visible;
        invalidate();
    }

    /**
     * Copies the pages, so later changes to the caller's list are not seen, and installs a new
     * adapter so every page is rebuilt with the new creator.
     */
    public void setPages(List<T> pages, BannerHolderCreator<? extends BannerHolder> creator) {
        this.creator = creator;
        data.clear();
        if (pages != null) {
            data.addAll(pages);
        }
        viewPager.setAdapter(new PageAdapter());
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // There are no dots for zero or one page.
        if (!indicatorVisible || data.size() <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float gap = 8 * density;
        // Centres the row of dots. For example, with 3 dots, an 8dp gap at density 2 (16px) and a
        // 400px width, startX is (400 - 32) / 2 = 184, so the dots sit at 184, 200 and 216, 8dp
        // above the bottom.
        float startX = (getWidth() - (data.size() - 1) * gap) / 2f;
        for (int i = 0; i < data.size(); i++) {
            dotPaint.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            canvas.drawCircle(startX + i * gap, getHeight() - 8 * density, 3 * density, dotPaint);
        }
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A null creator, or one that overrides neither factory method so that createHolder
            // returns null, leaves a blank View as the page.
            BannerHolder<T> holder = creator == null ? null : (BannerHolder<T>) creator.createHolder();
            View page;
            if (holder == null) {
                page = new View(container.getContext());
            } else {
                page = holder.createView(container.getContext());
                // The holder is bound right after its view is made; each time the pager
                // instantiates a page, a new holder builds it afresh.
                holder.bindView(container.getContext(), position, data.get(position));
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
