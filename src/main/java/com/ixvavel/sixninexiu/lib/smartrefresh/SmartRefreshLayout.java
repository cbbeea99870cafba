/*
 * Moves the content, a header above it and a footer below it together by one translation offset
 * driven by vertical drags. Once a move passes the touch slop in a direction that can be pulled,
 * the layout takes the gesture. It maps finger travel at half rate to the offset and sets a
 * RefreshState, which picks the header and footer texts. Releasing in a ReleaseTo state starts a
 * refresh or load-more: the offset is parked at the header or footer height and the listener is
 * called. Otherwise the offset animates back to zero.
 */
package com.ixvavel.sixninexiu.lib.smartrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.constant.RefreshState;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnLoadMoreListener;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;

/**
 * Pull-to-refresh container for one content view (usually a RecyclerView). Pulling the content
 * down at its top shows a header and, past the header's height, starts a refresh; pulling it up
 * at its end, or scrolling to its end, shows a footer and loads more. The caller ends each with
 * finishRefresh() / finishLoadMore().
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /**
     * Offset per pixel of finger travel: a 200 px drag moves the content 100 px.
     */
    private static final float DRAG_RATE = 0.5f;

    /**
     * Header and footer are plain TextViews built in the constructor. Any other child counts as
     * content.
     */
    private final TextView header;
    private final TextView footer;
    /**
     * Found once by content() and then kept.
     */
    private View content;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean enableOverScrollDrag = false;
    private boolean enableOverScrollBounce = true;
    /**
     * Set by setNoMoreData and by the WithNoMoreData finishers. It blocks pull-up and auto
     * load-more, and startRefresh clears it.
     */
    private boolean noMoreData;
    private String releaseTitle = "释放立即刷新";

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;

    private final int touchSlop;
    /**
     * Finger y at the start of the gesture. It is later shifted so that the current offset carries
     * over into the drag.
     */
    private float downY;
    private boolean dragging;
    /**
     * Shared translation of header, footer and content. Positive pulls down and shows the header;
     * negative pulls up and shows the footer.
     */
    private float offset;
    private ValueAnimator animator;

    /**
     * Kept in a field so that the same instance can be removed on detach.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = this::onContentScrolled;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Header and footer height: 56dp in pixels.
        int height = (int) (56 * getResources().getDisplayMetrics().density);
        header = newIndicator(context, height);
        footer = newIndicator(context, height);
        // Adds the indicators without requesting a layout. They come first among the children, so
        // any child added afterwards becomes the content.
        addViewInLayout(header, -1, header.getLayoutParams(), true);
        addViewInLayout(footer, -1, footer.getLayoutParams(), true);
        updateTexts();
        setClipChildren(true);
    }

    private static TextView newIndicator(Context context, int height) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        return view;
    }

    // ------------------------------------------------------------------ layout

    /** The content view: the first child that is not the header or footer. */
    protected View getContentView() {
        return content();
    }

    protected View getHeaderView() {
        return header;
    }

    private View content() {
        // Scans only while nothing is cached. With no content child it returns null, and the next
        // call scans again.
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != header && child != footer) {
                    content = child;
                    break;
                }
            }
        }
        return content;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        View content = content();
        if (content != null) {
            int contentHeight = height - getPaddingTop() - getPaddingBottom();
            // With no height limit from the parent, the content is measured unbounded and this
            // layout takes the content's height plus padding. Otherwise the content fills the
            // given height minus padding, floored at 0.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                content.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            } else {
                content.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, contentHeight), MeasureSpec.EXACTLY));
            }
        }
        int indicatorWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // The indicators get the full width and their fixed layout-param height, whatever the
        // parent's spec.
        header.measure(indicatorWidth, MeasureSpec.makeMeasureSpec(header.getLayoutParams().height, MeasureSpec.EXACTLY));
        footer.measure(indicatorWidth, MeasureSpec.makeMeasureSpec(footer.getLayoutParams().height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = content();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
        // The header sits just above the top edge and the footer just below the bottom edge. Both
        // stay out of view until the offset translates them in.
        header.layout(0, -header.getMeasuredHeight(), width, 0);
        footer.layout(0, height, width, height + footer.getMeasuredHeight());
        applyOffset();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This fires on any scroll in the window's view tree, not only this content's, so
        // onContentScrolled checks the content itself.
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        // Stops a running offset animation so that it no longer moves views after detach.
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * All three views move by the same translation, so the header slides into view as the content
     * moves down.
     */
    private void applyOffset() {
        header.setTranslationY(offset);
        footer.setTranslationY(offset);
        View content = content();
        if (content != null) content.setTranslationY(offset);
    }

    private void setOffset(float value) {
        offset = value;
        applyOffset();
    }

    private void animateOffsetTo(float target) {
        // A new target cancels the old animation, leaving the offset where it was; the new
        // animation starts from there. An equal target needs no animation.
        if (animator != null) animator.cancel();
        if (offset == target) return;
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        animator.start();
    }

    // ------------------------------------------------------------------ touch

    /** Whether a pull down may move the content now (refresh on, content at its top). */
    protected boolean canPullDown() {
        View content = content();
        // Needs refresh to be on, or over-scroll drag together with bounce, and content that
        // cannot scroll further up.
        return (enableRefresh || (enableOverScrollDrag && enableOverScrollBounce))
                && content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View content = content();
        // Load-more counts only when it is enabled, data remains, and the content either may be
        // short or is scrolled away from its top. Any pull-up also needs the content to be at its
        // end.
        boolean load = enableLoadMore && !noMoreData
                && (enableLoadMoreWhenContentNotFull || (content != null && content.canScrollVertically(-1)));
        return (load || (enableOverScrollDrag && enableOverScrollBounce))
                && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true once a drag has begun takes the rest of the gesture from the content.
        return startsDrag(ev);
    }

    /** Follows a gesture until it moves past the touch slop in a direction the content can be pulled. */
    private boolean startsDrag(MotionEvent ev) {
        // No new drag starts while a refresh or load-more is running.
        if (!isEnabled() || state == RefreshState.Refreshing || state == RefreshState.Loading) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Example: with a slop of 24, a move 30 px down with the content at its top starts
                // a drag, while a 10 px move does not.
                if (!dragging && ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp()))) {
                    dragging = true;
                    if (animator != null) animator.cancel();
                    // Rebases downY so that the next (y - downY) * 0.5 equals the current offset.
                    // With offset 40, downY becomes y - 80, so a parked or animating offset does
                    // not jump.
                    downY = ev.getY() - offset / DRAG_RATE;
                }
                break;
            default:
                // UP, CANCEL and any other action end the drag.
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // Content that takes no touches leaves the whole gesture to this layout.
            boolean started = startsDrag(ev);
            // Accepting the DOWN is what keeps later events of the gesture coming here. It is
            // accepted only when some pull is possible at that moment.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) return canPullDown() || canPullUp();
            // Until the slop is passed, moves are consumed without moving anything.
            if (!started) return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example: a finger 300 px below downY gives an offset of 150.
                float value = (ev.getY() - downY) * DRAG_RATE;
                // The offset is clamped to 0 when the pulled direction is not allowed at the
                // moment, for example after the content has scrolled away from its top.
                if (value > 0 && !canPullDown()) value = 0;
                if (value < 0 && !canPullUp()) value = 0;
                setOffset(value);
                if (value > 0 && enableRefresh) {
                    // Reaching the header's full height arms the refresh. A 168 px header needs
                    // offset 168, which is 336 px of finger travel.
                    setState(value >= header.getHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (value < 0 && enableLoadMore && !noMoreData
                        && (enableLoadMoreWhenContentNotFull || content().canScrollVertically(-1))) {
                    // Mirrors the header rule for negative offsets, using the footer height.
                    setState(-value >= footer.getHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                } else {
                    // Over-scroll drag with neither refresh nor load-more moves the content but
                    // keeps state None.
                    setState(RefreshState.None);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a ReleaseTo state starts work; any shorter pull springs back to zero.
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else {
                    setState(RefreshState.None);
                    animateOffsetTo(0);
                }
                return true;
        }
        // Other actions, such as a second pointer going down, are consumed without effect.
        return true;
    }

    /** With auto load-more, reaching the end of a scrolled content loads the next page. */
    private void onContentScrolled() {
        View content = content();
        // Auto load-more needs auto mode, load-more on, data remaining and a listener.
        if (!enableAutoLoadMore || !enableLoadMore || noMoreData || loadMoreListener == null) return;
        // Starts only from the idle state, so scrolling never restarts running work, and only
        // while the content is shown.
        if (state != RefreshState.None || content == null || !content.isShown()) return;
        // Triggers only at the end and away from the top, so content too short to scroll never
        // does.
        if (content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    private void startRefresh() {
        // A refresh clears the no-more-data flag so that later pages can load again.
        noMoreData = false;
        setState(RefreshState.Refreshing);
        // Parks the offset at the header height. Before the first layout getHeight() is 0, so the
        // layout-param height is used instead, as when autoRefresh runs early.
        animateOffsetTo(header.getHeight() > 0 ? header.getHeight() : header.getLayoutParams().height);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        // Parks the offset at minus the footer height, with the same fallback to the layout-param
        // height before layout.
        animateOffsetTo(-(footer.getHeight() > 0 ? footer.getHeight() : footer.getLayoutParams().height));
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void setState(RefreshState newState) {
        // The texts are rewritten only on a real state change.
        if (state != newState) {
            state = newState;
            updateTexts();
        }
    }

    private void updateTexts() {
        // TwoLevelReleased clears the header text, and states without a case show the pull hint.
        switch (state) {
            case ReleaseToRefresh:
                header.setText(releaseTitle);
                break;
            case Refreshing:
                header.setText("正在刷新…");
                break;
            case RefreshFinish:
                header.setText("刷新完成");
                break;
            case TwoLevelReleased:
                header.setText("");
                break;
            default:
                header.setText("下拉可以刷新");
        }
        // The no-more-data text takes precedence over every state.
        if (noMoreData) {
            footer.setText("没有更多数据了");
        } else if (state == RefreshState.ReleaseToLoad) {
            footer.setText("释放立即加载");
        } else if (state == RefreshState.Loading) {
            footer.setText("正在加载…");
        } else {
            footer.setText("上拉加载更多");
        }
    }

    // ------------------------------------------------------------------ RefreshLayout

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    /** With auto load-more (the default), scrolling to the end loads the next page. */
    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    /** Whether pulling up loads more while the content is too short to scroll. */
    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
    }

    @Override
    public void setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
    }

    @Override
    public void setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** Setting a load-more listener also turns load-more on. */
    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // A null listener leaves load-more as it was.
        enableLoadMore = enableLoadMore || listener != null;
    }

    @Override
    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
    }

    @Override
    public boolean autoRefresh() {
        // Refuses while a refresh or load-more runs, and returns whether a refresh was started.
        if (state == RefreshState.Refreshing || state == RefreshState.Loading) return false;
        startRefresh();
        return true;
    }

    @Override
    public void finishRefresh() {
        // Acts only when state.isHeader() holds or the state is None; otherwise state and offset
        // stay as they are.
        if (state.isHeader() || state == RefreshState.None) {
            setState(RefreshState.None);
            animateOffsetTo(0);
        }
    }

    @Override
    public void finishLoadMore() {
        finishLoadMore(true);
    }

    @Override
    public void finishLoadMore(boolean success) {
        // Acts only when state.isFooter() holds or the state is None; otherwise state and offset
        // stay as they are.
        if (state.isFooter() || state == RefreshState.None) {
            setState(RefreshState.None);
            animateOffsetTo(0);
        }
    }

    @Override
    public void finishRefreshWithNoMoreData() {
        finishRefresh();
        // The flag is set after finishing, and the texts are then redrawn so the footer shows the
        // no-more-data text.
        noMoreData = true;
        updateTexts();
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
        updateTexts();
    }

    @Override
    public void resetNoMoreData() {
        setNoMoreData(false);
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        updateTexts();
    }

    @Override
    public void notifyStateChanged(RefreshState newState) {
        // Sets the state and texts only. The offset does not move and no listener is called.
        setState(newState);
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    /** First colour: header and footer background; second: their text. */
    public void setPrimaryColors(int... colors) {
        // Colours beyond the second are ignored, and an empty call changes nothing.
        if (colors.length > 0) {
            header.setBackgroundColor(colors[0]);
            footer.setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            header.setTextColor(colors[1]);
            footer.setTextColor(colors[1]);
        }
    }

    public void setHeadTitleTextColor(int color) {
        header.setTextColor(color);
    }

    /** Header text shown while a release would start the refresh. */
    public void setHeaderReleaseTitle(String title) {
        releaseTitle = title;
        // Only a visible release title needs updating now. Otherwise updateTexts shows the new
        // title at the next ReleaseToRefresh.
        if (state == RefreshState.ReleaseToRefresh) header.setText(title);
    }
}
