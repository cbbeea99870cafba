/*
 * Builds a horizontally scrolling row of tabs that mirrors a ViewPager's pages and keeps the two
 * in step. setViewPager installs the private PageChangeListener and calls updateTabs, which fills
 * tabsContainer with one view per adapter page. Each view is an ImageButton when the adapter
 * implements TabIconProvider, and otherwise an inflated cow_item_tab layout whose tv_tab shows the
 * title. Pager events update currentPosition and positionOffset, scroll the strip toward the
 * active tab while dragging, restyle tabs on selection, and are then forwarded to the optional
 * pageChangeListener. Tab clicks run the other way, moving the pager unless a TabClickInterceptor
 * consumes them. currentPosition is the state shared by styling, text sizing, drawing and saved
 * state.
 */
package com.ixvavel.sixninexiu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.RequestOptions;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.HomeTagInfo;

import java.util.List;
import java.util.Locale;

public class CowPagerTipsStrip extends HorizontalScrollView {

	/**
	 * An adapter that implements this gets icon tabs: updateTabs asks it for a drawable resource
	 * per page index and ignores page titles.
	 */
	public interface TabIconProvider {
		public int getIconResId(int index);
	}

	// @formatter:off
	private static final int[] TEXT_ATTRS = {
			android.R.attr.textSize,
			android.R.attr.textColor
	};
	// @formatter:on

	private LinearLayout.LayoutParams tabLayoutParams;
	/**
	 * Shared by every tab when shouldExpand is set; zero width with weight 1 makes the container
	 * split its width equally among the tabs.
	 */
	private LinearLayout.LayoutParams expandedTabLayoutParams;
	private LinearLayout.LayoutParams dividerLayoutParams;

	/**
	 * Installed on the pager by setViewPager; it updates this strip first and then forwards each
	 * event to pageChangeListener.
	 */
	private final PageChangeListener internalPageListener = new PageChangeListener();
	public ViewPager.OnPageChangeListener pageChangeListener;

	private ViewPager viewPager;

	private LinearLayout tabsContainer;

	/**
	 * tabCount is set to the adapter's page count by updateTabs and bounds the per-tab loops and
	 * range checks.
	 */
	private int tabCount, selectedTab = -1;

	/**
	 * Index of the tab treated as active; written by the pager callbacks, by the one-shot layout
	 * listener in updateTabs and by state restore.
	 */
	private int currentPosition = 0;
	/**
	 * Fraction the pager has scrolled from currentPosition toward the next page, used to
	 * interpolate tab edges in onDraw.
	 */
	private float positionOffset = 0;

	private Paint rectPaint;

	private int indicatorColor = 0xFF666666;
	private int tabSelectedColorAlt = 0xFF666666;
	private int tabTextColorAlt = 0xFF666666;
	private int underlineColor = 0xFF8800;
	private int dividerColor = 0x1A000000;

	private boolean shouldExpand = false;
	private boolean allCaps = true;
	private boolean indicatorColorSet = false;
	private boolean dividerWidthSet = false;
	private boolean pagerAnimation = false;

	/**
	 * These defaults are in dp, and textSize is in sp; the constructor converts them to pixels
	 * before any XML attribute can override them.
	 */
	private int scrollOffset = 52;
	private int indicatorHeight = 8;
	private int indicatorPadding = 0;
	private int underlineHeight = 1;
	private int tabTopPadding = 0;
	private int tabBottomPadding = 0;
	private int tabLeftPadding = 0;
	private int dividerPadding = 0;
	private int tabPaddingLeftRight = 12;
	private int tabSpacing = 0;
	private int textSize = 18;
	private int textSelectSize = 18;
	private int selectedTextColor = getResources().getColor(R.color.white);
	private int textColor = 0xFF666666;

	/**
	 * The arguments are color resource ids, not color values; they are resolved through
	 * getResources and then applied to all text tabs.
	 */
	public void setTabColors(int selectTextColor, int textColor,
			int indicatorColor) {
		this.selectedTextColor = getResources().getColor(selectTextColor);
		this.textColor = getResources().getColor(textColor);
		this.indicatorColor = getResources().getColor(indicatorColor);
		updateTabStyles();
		invalidate();
	}

	/**
	 * Same as setTabColors, but without the indicator color and without a redraw request.
	 */
	public void setTextColors(int selectTextColor, int textColor) {
		this.selectedTextColor = getResources().getColor(selectTextColor);
		this.textColor = getResources().getColor(textColor);
		updateTabStyles();
	}

	private Typeface typeface = null;
	private int typefaceStyle = Typeface.NORMAL;

	private int lastScrollX = 0;

	/**
	 * Turned on by setTextSelectSize and never cleared in this class; while it is on, the active
	 * tab uses textSelectSize and the others use textSize.
	 */
	private boolean textSelectSizeEnabled = false;
	/**
	 * Whether the pager is idle, i.e. not being dragged
	 */
	private boolean scrollingIdle = true;

	private Context context;
	private Shader shader;

	public void setTypeface(Typeface typeface, int style) {
		this.typeface = typeface;
		this.typefaceStyle = style;
		updateTabStyles();
	}

	private boolean navigatingFocus = false;

	private Locale locale;

	private boolean tabsCentered = false;
	public CowPagerTipsStrip(Context context) {
		this(context, null);
	}

	public CowPagerTipsStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * Optional per-page data, indexed like the tabs, that onPageSelected consults to decide how
	 * the selected tab is styled.
	 */
	private List<HomeTagInfo.DataBean> homeTagInfos;

	public CowPagerTipsStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Fill viewport lets tabsContainer stretch to the strip's width when the tabs are
		// narrower, which weighted tabs need. setWillNotDraw(false) makes the framework call
		// onDraw for this ViewGroup.
		setFillViewport(true);
		setWillNotDraw(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		// Defaults are converted to pixels first so they serve as pixel fallbacks for the
		// attribute reads below; for example, an 8dp indicatorHeight becomes 24px at density 3.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		this.scrollOffset = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, this.scrollOffset, dm);
		this.indicatorHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, this.indicatorHeight, dm);
		this.underlineHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, this.underlineHeight, dm);
		this.tabTopPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, this.tabTopPadding, dm);
		this.dividerPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, this.dividerPadding, dm);
		this.tabPaddingLeftRight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, this.tabPaddingLeftRight, dm);
		this.tabSpacing = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, this.tabSpacing, dm);
		this.textSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, this.textSize, dm);
		this.tabBottomPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, this.tabBottomPadding, dm);
		this.tabLeftPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, this.tabLeftPadding, dm);

		// The framework textSize attribute, if present, replaces the sp-converted default.
		TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
		this.textSize = a.getDimensionPixelSize(0, this.textSize);
		a.recycle();

		// Each read falls back to the current field, so an attribute missing from the XML leaves
		// the converted default in place.
		a = context.obtainStyledAttributes(attrs,
				R.styleable.PagerSlidingTabStrip);
		this.textColor = a.getColor(21, this.textColor);
		this.indicatorColor = a
				.getColor(5,
						this.indicatorColor);
		this.underlineColor = a
				.getColor(18,
						this.underlineColor);
		this.dividerColor = a
				.getColor(1,
						this.dividerColor);
		this.indicatorHeight = a
				.getDimensionPixelSize(
						7,
						this.indicatorHeight);
		this.indicatorPadding = a
				.getDimensionPixelSize(8,
						this.indicatorPadding);
		this.underlineHeight = a
				.getDimensionPixelSize(19,
						this.underlineHeight);
		this.tabTopPadding = a
				.getDimensionPixelSize(
						10,
						this.tabTopPadding);
		this.tabBottomPadding = a
				.getDimensionPixelSize(
						11,
						this.tabBottomPadding);
		this.tabLeftPadding = a
				.getDimensionPixelSize(
						4, this.tabLeftPadding);
		this.dividerPadding = a
				.getDimensionPixelSize(
						2,
						this.dividerPadding);
		this.tabPaddingLeftRight = a
				.getDimensionPixelSize(
						16,
						this.tabPaddingLeftRight);
		this.tabsCentered = a.getBoolean(
				12,
				false);
		this.pagerAnimation = a.getBoolean(0, false);
		tabSelectedColorAlt = a.getColor(
				9,
				indicatorColor);
		tabTextColorAlt = a.getColor(6, indicatorColor);
		// indicatorColorSet records whether the XML gave a selected color different from the
		// indicator color, which is also that attribute's fallback.
		if (tabSelectedColorAlt != indicatorColor) {
			indicatorColorSet = true;
		}

		this.tabSpacing = a.getDimensionPixelSize(
				3, this.tabSpacing);
		if (this.tabSpacing > 0) {
			dividerWidthSet = true;
		}

		shouldExpand = a.getBoolean(
				14,
				shouldExpand);
		scrollOffset = a
				.getDimensionPixelSize(
						13,
						scrollOffset);
		allCaps = a.getBoolean(17,
				allCaps);
		a.recycle();

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		rectPaint.setColor(dividerColor);

		tabLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		expandedTabLayoutParams = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1.0f);
		dividerLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// The configuration locale is kept for the uppercase fallback in updateTabStyles.
		if (locale == null) {
			locale = getResources().getConfiguration().locale;
		}

		// These values are raw pixels, not dp, and they shift every tab's getLeft by 12, which
		// scrollToChild picks up.
		tabsContainer.setPadding(12, 0, 12, 0);
	}

	/**
	 * Walks the first tabCount children and restyles only text tabs, meaning a LinearLayout
	 * holding tv_tab: color follows whether the index equals currentPosition, then typeface and
	 * caps are applied. Padding and size are not touched here.
	 */
	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			View tabView = this.tabsContainer.getChildAt(i);
			if (tabView instanceof LinearLayout) {
				TextView tab_title = (TextView) tabView.findViewById(R.id.tv_tab);
				if (tab_title != null) {
					if (i == currentPosition) {
						tab_title.setTextColor(selectedTextColor);
					} else {
						tab_title.setTextColor(textColor);
					}
					tab_title.setTypeface(typeface, typefaceStyle);
					if (allCaps) {
						// Before Ice Cream Sandwich setAllCaps is not available, so the text
						// itself is uppercased with the saved locale; unlike the transformation,
						// that change stays in the text.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							tab_title.setAllCaps(true);
						} else {
							tab_title.setText(tab_title.getText().toString()
									.toUpperCase(locale));
						}
					}
				}
			}
		}
	}

	/**
	 * The icon tab is an ImageButton, not a LinearLayout with tv_tab, so the text styling passes
	 * skip it.
	 */
	private void addIconTab(final int position, int resId) {
		ImageButton tab = new ImageButton(getContext());
		tab.setImageResource(resId);
		addTab(position, tab);
	}

	/**
	 * Wires a tab's click handling, padding and layout params and inserts it at position. Params
	 * are picked when the tab is added, so a later shouldExpand change needs a rebuild through
	 * updateTabs.
	 */
	private void addTab(final int position, View tabView) {
		tabView.setFocusable(true);
		tabView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewPager == null) {
					return;
				}
				// Tapping the tab that is already current reports a double tap before the
				// interceptor is consulted, so it fires even when the interceptor then consumes
				// the click.
				if (tabDoubleClickListener != null) {
					if (viewPager.getCurrentItem() == position) {
						tabDoubleClickListener.onTabDoubleClick(position);
					}
				}
				// Returning true from the interceptor keeps the pager where it is.
				if (tabClickListener != null && tabClickListener.onTabClick(position)) {
					return;
				}
				// pagerAnimation chooses between a smooth scroll and an immediate jump.
				viewPager.setCurrentItem(position, pagerAnimation);
			}
		});
		// Only horizontal padding is set, and only here, so setTabPaddingLeftRight affects only
		// tabs added afterwards.
		tabView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
		if (position == selectedTab) {
			tabsContainer.addView(tabView, position, shouldExpand ? expandedTabLayoutParams
					: tabLayoutParams);
		} else {
			tabsContainer.addView(tabView, position, shouldExpand ? expandedTabLayoutParams
					: tabLayoutParams);
		}
	}

	private void addTextTab(final int position, String title) {
		View tabView = LayoutInflater.from(getContext()).inflate(R.layout.cow_item_tab, null);
		TextView tab = (TextView) tabView.findViewById(R.id.tv_tab);
		// When splitting on "&" gives two or more pieces, only the first is shown: "News&12" shows
		// "News" and "&News" shows an empty label. "News&" splits to one piece and falls through,
		// so it is shown whole.
		String[] strings = title.split("&");
		if (strings.length >= 2) {
			tab.setText(strings[0]);
		} else {
			// Without a usable "&", the part before the first "//" is shown, so "Live//x" shows
			// "Live".
			if (title.contains("//")) {
				strings = title.split("//");
				tab.setText(strings[0]);
			} else {
				tab.setText(title);
			}
		}
		addTab(position, tabView);
	}

	@SuppressWarnings("ResourceType")
	private void updateTextSelectSize() {
		// Only the tab at currentPosition is changed, and only when it contains tv_tab.
		View tabView = tabsContainer.getChildAt(currentPosition);
		if (tabView != null) {
			TextView tab_title = (TextView) tabView.findViewById(R.id.tv_tab);
			if (tab_title != null) {
				tab_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSelectSize);
			}
		}
	}


	/**
	 * Scrolls so that the tab at position, plus offset pixels into it, sits scrollOffset pixels
	 * from the strip's left edge.
	 */
	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		View tabView = tabsContainer.getChildAt(position);
		if (tabView == null) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;

		// The margin is dropped only for the first tab with no offset, so the strip can rest at
		// that tab's own left edge; for example, tab left 300, offset 0 and scrollOffset 156 give
		// scrollX 144.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}

		// Skips scrollTo when the target equals the last one requested.
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}

		// Indicator and dividers are not drawn; only the positions are computed.
		final int height = getHeight();
		View currentTab = tabsContainer.getChildAt(currentPosition);
		if(currentTab == null){
			return;
		}
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// if there is an offset, start interpolating left and right coordinates between current and next tab
		if (positionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			if(currentTab == null || nextTab == null){
				return;
			}
			final float nextTabLeft = nextTab.getLeft();
			final float nextTabRight = nextTab.getRight();
			// Linear blend toward the next tab: with positionOffset 0.25, current left 100 and
			// next left 300, lineLeft = 0.25*300 + 0.75*100 = 150.
			lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft);
			lineRight = (positionOffset * nextTabRight + (1f - positionOffset) * lineRight);
		}
		int left= tabTopPadding;
	}

	/**
	 * Expects the SavedState produced by onSaveInstanceState; only the tab position is restored,
	 * and then a layout is requested.
	 */
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPosition = savedState.tabPosition;
		requestLayout();
	}

	/**
	 * Stores currentPosition alongside the scroll view's own state.
	 */
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.tabPosition = currentPosition;
		return savedState;
	}

	public void probeTabPoint(int position) {
		if (position < 0 || position >= tabCount) {
			return;
		}
		View tabView = tabsContainer.getChildAt(position);
		View numTipsView = tabView.findViewById(R.id.v_tab_point);
		// only reads the visibility, it is not changed here
		numTipsView.getVisibility();
	}

	/**
	 * Expects a text tab whose layout contains v_tab_point; out-of-range positions are ignored,
	 * and the view is hidden only if it is not already GONE.
	 */
	public void hideTabPoint(int position) {
		if (position < 0 || position >= tabCount) {
			return;
		}
		View tabView = tabsContainer.getChildAt(position);
		View numTipsView = tabView.findViewById(R.id.v_tab_point);
		if (numTipsView.getVisibility() != View.GONE) {
			numTipsView.setVisibility(View.GONE);
		}
	}

	public LinearLayout getContainer() {
		return tabsContainer;
	}

	public LinearLayout getTabsContainer() {
		return tabsContainer;
	}

	public void onTabLayoutChanged(int position, int left, int width) {
	}

	/**
	 * Forces the selected color and the shape_bule_corner16 background onto one tab without
	 * changing currentPosition; the child must be a LinearLayout that contains llTabTitle and
	 * tv_tab.
	 */
	public void setTabItemBackGround(int position) {
		LinearLayout tabView = (LinearLayout) tabsContainer.getChildAt(position);
		View titleBackGround = tabView.findViewById(R.id.llTabTitle);
		TextView tab_title = (TextView) tabView.findViewById(R.id.tv_tab);
		tab_title.setTextColor(selectedTextColor);
		titleBackGround.setBackground(getResources().getDrawable(R.drawable.shape_bule_corner16));
	}

	public int getTextSize() {
		return textSize;
	}

	/**
	 * Must be called once the pager has an adapter, because updateTabs reads the page count and
	 * titles from it. It replaces the pager's page change listener, so outside listeners are
	 * registered through setOnPageChangeListener on this class instead.
	 */
	public void setViewPager(ViewPager pager) {
		this.viewPager = pager;

		if (pager.getAdapter() == null && viewPager.getAdapter() == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		}

		pager.setOnPageChangeListener(internalPageListener);

		 updateTabs(null);
	}

	/**
	 * Rebuilds every tab from the adapter. When titles is given it must have at least getCount
	 * entries and is used only for text tabs; with null, the adapter's page titles are used. Any
	 * exception stops the rebuild, and tabCount falls back to the number of tabs created so far.
	 */
	public void updateTabs(String[] titles) {
		try {
			tabsContainer.removeAllViews();
			tabCount = viewPager.getAdapter().getCount();
			for (int i = 0; i < tabCount; i++) {
				if (viewPager.getAdapter() instanceof TabIconProvider) {
					addIconTab(i,
							((TabIconProvider) viewPager.getAdapter())
									.getIconResId(i));
				} else {
					if (titles != null) {
						addTextTab(i, titles[i].toString());
					} else {
						addTextTab(i, viewPager.getAdapter().getPageTitle(i).toString());
					}
				}
			}
			updateTabStyles();
			// One-shot listener: it removes itself on the first layout, then syncs currentPosition
			// with the pager and scrolls to it, because tab positions are only known after layout.
			this.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@SuppressLint("NewApi")
						@Override
						public void onGlobalLayout() {
							// Before Jelly Bean only the older removal method exists.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							} else {
								getViewTreeObserver()
										.removeOnGlobalLayoutListener(this);
							}
							currentPosition = viewPager.getCurrentItem();
							scrollToChild(currentPosition, 0);
						}
					});
		} catch (Exception e) {
			tabCount = tabsContainer.getChildCount();
		}
	}

	public void setOnPageChangeListener(
			ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	public void setPagerAnimation(boolean pagerAnimation) {
		this.pagerAnimation = pagerAnimation;
	}

	/**
	 * Existing tabs keep their layout params until updateTabs rebuilds them.
	 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		requestLayout();
	}

	public boolean getShouldExpand() {
		return shouldExpand;
	}

	public boolean isAllCaps() {
		return allCaps;
	}

	/**
	 * Takes effect on the next updateTabStyles call, not immediately.
	 */
	public void setAllCaps(boolean allCaps) {
		this.allCaps = allCaps;
	}

	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	public int getIndicatorHeight() {
		return indicatorHeight;
	}

	public void setIndicatorPadding(int indicatorPadding) {
		this.indicatorPadding = indicatorPadding;
		invalidate();
	}

	public int getIndicatorPadding() {
		return indicatorPadding;
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setIndicatorColorResource(int resId) {
		this.indicatorColor = getResources().getColor(resId);
		invalidate();
	}

	public int getIndicatorColor() {
		return this.indicatorColor;
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public int getUnderlineHeight() {
		return underlineHeight;
	}

	public void setUnderlineColor(int underlineColor) {
		this.underlineColor = underlineColor;
		invalidate();
	}

	public void setUnderlineColorResource(int resId) {
		this.underlineColor = getResources().getColor(resId);
		invalidate();
	}

	public int getUnderlineColor() {
		return underlineColor;
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setDividerColorResource(int resId) {
		this.dividerColor = getResources().getColor(resId);
		invalidate();
	}

	public int getDividerColor() {
		return dividerColor;
	}

	public void setDividerPadding(int dividerPaddingPx) {
		this.dividerPadding = dividerPaddingPx;
		invalidate();
	}

	public int getDividerPadding() {
		return dividerPadding;
	}

	public void setTabPaddingLeftRight(int tabPadding) {
		this.tabPaddingLeftRight = tabPadding;
		updateTabStyles();
	}

	public int getTabPaddingLeftRight() {
		return tabPaddingLeftRight;
	}

	/**
	 * Used by the next scrollToChild call.
	 */
	public void setScrollOffset(int scrollOffsetPx) {
		this.scrollOffset = scrollOffsetPx;
		invalidate();
	}

	public int getScrollOffset() {
		return scrollOffset;
	}

	/**
	 * The value is in pixels. While a select size is active, the current tab keeps that size and
	 * every other text tab gets the new one.
	 */
	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		for (int i = 0; i < tabCount; i++) {
			View tabView = tabsContainer.getChildAt(i);
			TextView tab_title = tabView == null ? null : (TextView) tabView.findViewById(R.id.tv_tab);
			if (tab_title != null && !(textSelectSizeEnabled && i == currentPosition)) {
				tab_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
		}
		updateTabStyles();
	}

	/**
	 * Turns on the separate selected size and applies it to the current tab at once;
	 * onPageSelected then moves it as the selection changes.
	 */
	public void setTextSelectSize(int textSizePx) {
		this.textSelectSize = textSizePx;
		textSelectSizeEnabled = true;
		updateTextSelectSize();
	}

	/**
	 * Carries only the tab position across state saving; the field is written after the super
	 * state and read back in the same order.
	 */
	static class SavedState extends BaseSavedState {
		int tabPosition;

		public SavedState(Parcelable state) {
			super(state);
		}

		private SavedState(Parcel in) {
			super(in);
			tabPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(tabPosition);
		}

		/**
		 * Required by Parcelable so the framework can recreate SavedState from a parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// positionOffset is stored for onDraw. While dragging, the strip follows by scrolling
			// to the tab plus the same fraction of its width; for example, offset 0.5 on a 200px
			// tab targets 100px into it.
			currentPosition = position;
			CowPagerTipsStrip.this.positionOffset = positionOffset;
			// follow the pager only while it is being dragged
			if (!scrollingIdle && position < tabsContainer
					.getChildCount()) {
				scrollToChild(position,
						(int) (positionOffset * tabsContainer
								.getChildAt(position).getWidth()));
			}
			invalidate();

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(viewPager.getCurrentItem(), 0);
				// On idle the strip snaps to the pager's current item. SETTLING leaves
				// scrollingIdle unchanged, so after a drag the strip keeps following until the
				// pager settles.
				scrollingIdle = true;
			} else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				scrollingIdle = false;
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {

			// Restyles every text tab. The selected one gets selectedTextColor and the
			// shape_bule_corner16 background; the rest get textColor and shape_f0_corner16, and
			// also return to textSize when select sizing is on.
			currentPosition = position;

			// Icon tabs have no tv_tab and are skipped.
			for (int i = 0; i < tabsContainer.getChildCount(); i++) {
				View tabView = tabsContainer.getChildAt(i);
				View titleBackGround = tabView.findViewById(R.id.llTabTitle);
				TextView tab_title = (TextView) tabView.findViewById(R.id.tv_tab);
				if (tab_title != null) {
					if (i == position) {
						if (homeTagInfos != null &&
								homeTagInfos.size() > currentPosition) {
							// When homeTagInfos has an entry for the selected page with id 107,
							// that tab does not get the selected color or background, and with an
							// empty pic the loop simply moves on. Null entries and pages past the
							// list's end get the normal selected styling.
							if (homeTagInfos.get(currentPosition) != null && homeTagInfos.get(currentPosition).getId() == 107) {
								if (context == null || TextUtils.isEmpty(homeTagInfos.get(currentPosition).getPic())) {
									continue;
								}
								RequestOptions.overrideOf(90, 40);
							} else {
								tab_title.setTextColor(selectedTextColor);
								titleBackGround.setBackground(getResources().getDrawable(R.drawable.shape_bule_corner16));
							}
						} else {
							tab_title.setTextColor(selectedTextColor);
							titleBackGround.setBackground(getResources().getDrawable(R.drawable.shape_bule_corner16));
						}
					} else {
						tab_title.setTextColor(textColor);
						titleBackGround.setBackground(getResources().getDrawable(R.drawable.shape_f0_corner16));
						if (textSelectSizeEnabled) {
							tab_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
						}
					}
				}
			}
			// Runs after the loop so the selected size is applied after the other tabs were reset.
			if (textSelectSizeEnabled) {
				updateTextSelectSize();
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}
	}

	/**
	 * Told when a tab is tapped while its page is already current.
	 */
	private TabDoubleClickListener tabDoubleClickListener;

	public void setTabDoubleClickListener(TabDoubleClickListener listener) {
		this.tabDoubleClickListener = listener;
	}

	/**
	 * Consulted on every tab click; returning true stops the pager switch.
	 */
	private TabClickInterceptor tabClickListener;

	public void setTabClickInterListener(TabClickInterceptor listener) {
		this.tabClickListener = listener;
	}

	public void setHomeTagInfos(List<HomeTagInfo.DataBean> homeTagInfos) {
		this.homeTagInfos = homeTagInfos;
	}
}
