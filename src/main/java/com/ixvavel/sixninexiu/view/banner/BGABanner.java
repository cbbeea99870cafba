/*
 * Keeps one prebuilt view per model in a ViewPager inside a frame, so pages are built once in
 * setData and only attached and detached as the pager scrolls. The pages and models lists share
 * indexes: fillPages hands the Adapter the page and model at each index, and each page's click
 * listener looks up the model at the same index. setAdapter and setData each call fillPages, so
 * either may come first. A runnable posted on the view reschedules itself to advance the pager.
 * Touches and window attach or detach stop and restart it, and dispatchDraw paints the dots after
 * the pages.
 */
package com.ixvavel.sixninexiu.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pages, one per model, each page a view inflated from the given layout (an ImageView
 * when none is given) and filled by the Adapter. With auto play on and more than one page it moves
 * to the next page every 3 seconds, wrapping round; a touch pauses it. A tap on a page goes to the
 * Delegate. Dots at the bottom show the current page.
 */
public class BGABanner extends FrameLayout {

    private static final long AUTO_PLAY_INTERVAL_MS = 3000;
    /**
     * The runnable and restartAutoPlay read this field each time they post, so a new value takes
     * effect from the next scheduling without cancelling one already pending.
     */
    private long autoPlayInterval = AUTO_PLAY_INTERVAL_MS;

    private final ViewPager viewPager;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Views built in setData, at the same indexes as models; PageAdapter reuses these instead of
     * creating views.
     */
    private final List<View> pages = new ArrayList<>();
    private List<?> models = new ArrayList<>();
    private Adapter adapter;
    private Delegate delegate;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean autoPlayAble = true;
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                // Wraps round, e.g. with 3 pages the current item 2 gives (2 + 1) % 3 = 0, a
                // smooth scroll back to the first page.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size(), true);
            }
            // Reposts even with one page, so the loop runs until removeCallbacks stops it.
            postDelayed(this, autoPlayInterval);
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Redraws so dispatchDraw moves the highlighted dot to the new page.
                invalidate();
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        setWillNotDraw(false);
    }

    public void setAutoPlayInterval(int intervalMs) {
        this.autoPlayInterval = intervalMs;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        // Removes any pending task; a new one is posted only when enabled, attached and with more
        // than one page.
        restartAutoPlay();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        fillPages();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    /**
     * One ImageView page per model.
     *
     * @param tips text per page; not shown by this banner
     */
    public void setData(List<?> models, List<String> tips) {
        // Layout id 0 selects the ImageView branch below.
        setData(0, models, tips);
    }

    /**
     * One page per model, inflated from layoutResId (an ImageView when 0).
     *
     * @param tips text per page; not shown by this banner
     */
    public void setData(int layoutResId, List<?> models, List<String> tips) {
        // A null list is treated as empty, leaving no pages.
        this.models = models == null ? new ArrayList<>() : models;
        pages.clear();
        for (int i = 0; i < this.models.size(); i++) {
            View page;
            if (layoutResId != 0) {
                // Not attached to the pager here; instantiateItem adds it when the page is shown.
                page = LayoutInflater.from(getContext()).inflate(layoutResId, viewPager, false);
            } else {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page = image;
            }
            pages.add(page);
        }
        // With getItemPosition returning POSITION_NONE, this makes the pager drop every old page
        // view and build from the new list.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        // Pages are filled only once they exist; with no adapter yet, setAdapter fills them later.
        fillPages();
        // The interval restarts from the new data, and no task is posted for zero or one page.
        restartAutoPlay();
        invalidate();
    }

    public void setCurrentItem(int position, boolean smoothScroll) {
        // Out-of-range positions, and any call while empty, are ignored.
        if (position >= 0 && position < pages.size()) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @SuppressWarnings("unchecked")
    private void fillPages() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < pages.size(); i++) {
            // Safe indexing relies on setData building exactly one page per model.
            adapter.fillBannerItem(this, pages.get(i), models.get(i), i);
        }
    }

    private void restartAutoPlay() {
        removeCallbacks(autoPlayTask);
        // Before attach nothing is posted; onAttachedToWindow calls this again.
        if (autoPlayAble && pages.size() > 1 && isAttachedToWindow()) {
            postDelayed(autoPlayTask, autoPlayInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting runnable while the view is off screen.
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down pauses auto play; up or cancel restarts the full interval, so the next
            // automatic move comes one interval after release.
            removeCallbacks(autoPlayTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restartAutoPlay();
        }
        // The event still goes on, so the pager can be swiped.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = pages.size();
        if (count <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 8 * density;
        // Centres the dot centres, e.g. density 2, width 720 and 3 pages give gap 16 and startX
        // (720 - 32) / 2 = 344, so dots at 344, 360 and 376 with the middle one at 360.
        float startX = (getWidth() - (count - 1) * gap) / 2f;
        float y = getHeight() - 8 * density;
        for (int i = 0; i < count; i++) {
            // The current page's dot is opaque white, the others half-transparent white.
            dotPaint.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            canvas.drawCircle(startX + i * gap, y, radius, dotPaint);
        }
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Treats every page as changed so notifyDataSetChanged rebuilds all pages.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View page = pages.get(position);
            // A view may have only one parent, so it is taken out of any old parent before being
            // added.
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position is checked against the current models, which setData
                    // may have replaced.
                    if (delegate != null && position < models.size()) {
                        delegate.onBannerItemClick(BGABanner.this, v, models.get(position), position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; it stays in pages for reuse.
            container.removeView((View) object);
        }
    }

    /**
     * Fills the page view of a model.
     */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    /**
     * An Adapter whose fill method is named fillItem (Java callers) or bindItem (Kotlin callers).
     */
    public interface BannerItemLoader<V extends View, M> extends Adapter<V, M> {
        @Override
        default void fillBannerItem(BGABanner banner, V itemView, M model, int position) {
            // Calls run fillBannerItem, fillItem, bindItem, so an implementer overrides just one
            // of them; overriding none leaves pages unfilled, as bindItem does nothing.
            fillItem(banner, itemView, model, position);
        }

        default void fillItem(BGABanner banner, V itemView, M model, int position) {
            bindItem(banner, itemView, model, position);
        }

        default void bindItem(BGABanner banner, V itemView, M model, int position) {
        }
    }

    /**
     * Told of a tap on a page.
     */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    /**
     * A Delegate whose method is named onItemClick.
     */
    public interface BannerItemClickDelegate<V extends View, M> extends Delegate<V, M> {
        void onItemClick(BGABanner banner, V itemView, M model, int position);

        @Override
        default void onBannerItemClick(BGABanner banner, V itemView, M model, int position) {
            // Forwards each tap to onItemClick, the one method implementers must write.
            onItemClick(banner, itemView, model, position);
        }
    }
}
