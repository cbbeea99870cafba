/*
 * Horizontally scrolling tab strip bound to a ViewPager. It builds one tab view per adapter page
 * inside a horizontal LinearLayout, follows page scrolls so the current tab stays in view, and
 * draws a sliding indicator under it. setViewPager needs an adapter already set on the pager; it
 * installs the inner PageListener and then calls rebuildTabs, which fills the container and
 * restyles the tabs. Scroll callbacks write currentPosition and positionOffset, and onDraw reads
 * both to place the indicator between two tabs. Optional HomeTagInfo entries can swap a tab's text
 * for a picture loaded with Glide, and an outer page listener receives each pager callback after
 * the strip has handled it.
 */
package com.ixvavel.sixninexiu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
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
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.HomeTagInfo;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.util.DensityUtil;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.lib.magicindicator.buildins.UIUtil;

import java.util.List;
import java.util.Locale;

public class PagerTipsTabStrip extends HorizontalScrollView {
    /**
     * Used in one place: as the pixel width, paired with a height of 40, when onPageSelected loads
     * a selected tab's picture through Glide.
     */
    private static final int OPTION_NEW_MESSAGE_CYCLE = 90;
    /**
     * Attribute ids passed to obtainStyledAttributes in the constructor; only index 0 is read
     * back, into textSize.
     */
    private static final int[] ATTRS = {16842901, 16842904};
    /**
     * Outer listener; PageListener forwards each of the three pager callbacks to it after updating
     * the strip's own state.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    private Shader indicatorShader;
    private Context context;
    private int tabCount;
    private LinearLayout tabsContainer;
    private ViewPager viewPager;
    /**
     * Index of the page the pager is on or scrolling from; written by PageListener, by state
     * restore and by the one-shot layout listener, and read by onDraw and the styling passes.
     */
    private int currentPosition = 0;
    /**
     * Fraction from 0 up to 1 of the way toward the next page during a scroll; onDraw blends the
     * indicator between the current and the next tab with it.
     */
    private float positionOffset = 0.0f;
    private Paint dividerPaint;
    private Paint indicatorPaint;
    private int indicatorColor = -10066330;
    private int gradientStartColor = -10066330;
    private int gradientEndColor = -10066330;
    private int underlineColor = 16746496;
    private int dividerColor = 436207616;
    private boolean shouldExpand = false;
    private boolean allCaps = true;
    /**
     * The dimension defaults from here down are in dp (textSize in sp) until the constructor
     * converts them to pixels; indicatorPadding and textSelectSize are not converted and so stay
     * raw pixel values unless set by attribute or setter.
     */
    private int scrollOffset = 52;
    private int indicatorHeight = 8;
    private int indicatorPadding = 10;
    private int underlineHeight = 1;
    private int indicatorInset = 0;
    private int contentPaddingRight = 0;
    private int contentPaddingLeft = 0;
    private int dividerPadding = 18;
    /**
     * Tab position that gets fixedTabParams instead of the normal params; -1 matches no position
     * because tabs are numbered from 0.
     */
    private int fixedTabIndex = -1;
    private int tabPaddingLeftRight = 24;
    private int dividerWidth = 0;
    private int textSize = 18;
    private int textSelectSize = 18;
    private int selectedTextColor = -10066330;
    private int unselectedTextColor = -10066330;
    private Typeface typeface = null;
    private int typefaceStyle = Typeface.NORMAL;
    /**
     * Last scroll x passed to scrollTo, kept so scrollToChild skips a call when the target has not
     * moved.
     */
    private int lastScrollX = 0;
    /**
     * Turned on by setTextSelectSize; while false, selection changes only recolor tabs and leave
     * their text size alone.
     */
    private boolean textSelectEnabled = false;
    /**
     * Set in the constructor when the gradient start color attribute differs from indicatorColor;
     * onDraw then paints the indicator with a LinearGradient instead of a flat color.
     */
    private boolean hasGradient = false;
    /**
     * Set in the constructor when dividerWidth is above zero; onDraw then draws a divider after
     * every tab but the last.
     */
    private boolean hasDividerLine = false;
    private boolean roundedIndicator = false;
    private boolean unusedFlag = false;
    /**
     * Passed as the smoothScroll argument of ViewPager.setCurrentItem when a tab is clicked.
     */
    private boolean pagerAnimation = false;
    /**
     * True until the user starts dragging the pager; onPageScrolled moves the strip with the
     * finger only while this is false, and a return to the idle state sets it back.
     */
    private boolean pageScrollIdle = true;
    // 添加分类信息

    private List<HomeTagInfo.DataBean> homeTagInfos;

    /**
     * When the pager's adapter implements this, rebuildTabs makes an ImageButton from the returned
     * drawable id for each page instead of a text tab.
     */
    public interface TabIconProvider {
        int getIconResId(int i);
    }

    private Locale locale;
    private final PageListener pageListener;
    /**
     * Shared wrap-content params for ordinary tabs; LinearLayout keeps this same instance for each
     * tab added with it, so later edits to it reach all of them on the next layout.
     */
    private LinearLayout.LayoutParams tabParams;
    /**
     * Zero width with weight 1, used when shouldExpand is set so the tabs share the container's
     * width equally.
     */
    private LinearLayout.LayoutParams weightedTabParams;
    private LinearLayout.LayoutParams fixedTabParams;
    /**
     * Called when a tab is clicked while its page is already current.
     */
    private TabDoubleClickListener tabDoubleClickListener;
    /**
     * Called before a tab click changes pages; a true result stops the pager from moving.
     */
    private TabClickInterceptor tabClickInterListener;

    /**
     * Saved view state carrying only currentPosition alongside the superclass state.
     */
    static class SavedState extends View.BaseSavedState {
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
        int position;

        public SavedState(Parcelable state) {
            super(state);
        }

        /**
         * The read order must match writeToParcel: the superclass state first, then the int.
         */
        private SavedState(Parcel in) {
            super(in);
            this.position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.position);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        private PageListener() {
        }

        /**
         * Keeps the strip and indicator in step with the finger. Example: tab 2 is 200 px wide and
         * positionOffset is 0.25, so scrollToChild(2, 50) scrolls a quarter of the way across that
         * tab. The position check guards against a pager that reports more pages than the
         * container holds.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            PagerTipsTabStrip.this.currentPosition = position;
            PagerTipsTabStrip.this.positionOffset = positionOffset;
            if (!PagerTipsTabStrip.this.pageScrollIdle && position < PagerTipsTabStrip.this.tabsContainer.getChildCount()) {
                PagerTipsTabStrip.this.scrollToChild(position, (int) (((float) PagerTipsTabStrip.this.tabsContainer.getChildAt(position).getWidth()) * positionOffset));
            }
            // Redraws so onDraw can move the indicator to the new positionOffset.
            PagerTipsTabStrip.this.invalidate();
            if (PagerTipsTabStrip.this.pageChangeListener != null) {
                PagerTipsTabStrip.this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        /**
         * Restyles every tab for the new selection and then forwards the event. A selected tab
         * whose tag entry has an h5Url and a pic shows that picture instead of its text; every
         * other selected tab shows its text in selectedTextColor.
         */
        @Override
        public void onPageSelected(int position) {
            PagerTipsTabStrip.this.currentPosition = position;
            for (int i = 0; i < PagerTipsTabStrip.this.tabsContainer.getChildCount(); i++) {
                View tab = PagerTipsTabStrip.this.tabsContainer.getChildAt(i);
                TextView textTab = (TextView) tab.findViewById(R.id.tv_tab);
                TextView textView = (TextView) tab.findViewById(R.id.tv_tag);
                ImageView imageView = (ImageView) tab.findViewById(R.id.iv_tag);
                // Tabs lacking any of the three child views, such as the ImageButton tabs, are
                // left untouched.
                if (!(textTab == null || textView == null || imageView == null)) {
                    if (i == position) {
                        // currentPosition was set to position above, so this indexes the tag entry
                        // of the tab being selected.
                        if (homeTagInfos != null && homeTagInfos.size() > currentPosition) {
                            // No tag entry data or no h5Url: the tab behaves as a plain selected
                            // text tab.
                            if (homeTagInfos.get(currentPosition) == null || TextUtils.isEmpty(homeTagInfos.get(currentPosition).getH5Url())) {
                                ViewVisibilityUtil.show(textTab);
                                ViewVisibilityUtil.hide(imageView);
                                textTab.setTextColor(PagerTipsTabStrip.this.selectedTextColor);
                                // The tag tip is dismissed, and the preference
                                // written, only when a user is logged in. Because the check skips
                                // tags that are already gone, the preference write happens once
                                // per visible tip.
                                if (textView.getVisibility() != View.GONE && AppGlobals.userInfo != null) {
                                    textView.setVisibility(View.GONE);
                                    AppPreferences.getInstance().setMsgTabTipsEnabled(false);
                                }
                                if (textSelectEnabled) {
                                    textTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSelectSize);
                                }
                            } else if (context == null || TextUtils.isEmpty(homeTagInfos.get(currentPosition).getPic())) {
                                ViewVisibilityUtil.show(textTab);
                                ViewVisibilityUtil.hide(imageView);
                            } else {
                                ViewVisibilityUtil.hide(textTab);
                                ViewVisibilityUtil.show(imageView);
                                // Glide decodes the picture at an override size of 90 by 40
                                // pixels.
                                RequestOptions requestOptions = RequestOptions.overrideOf(OPTION_NEW_MESSAGE_CYCLE, 40);
                                Glide.with(context).load(homeTagInfos.get(currentPosition).getPic()).apply(requestOptions).into(imageView);
                            }
                        } else {
                            ViewVisibilityUtil.show(textTab);
                            ViewVisibilityUtil.hide(imageView);
                            textTab.setTextColor(PagerTipsTabStrip.this.selectedTextColor);
                            if (textView.getVisibility() != View.GONE && AppGlobals.userInfo != null) {
                                textView.setVisibility(View.GONE);
                                AppPreferences.getInstance().setMsgTabTipsEnabled(false);
                            }
                            if (textSelectEnabled) {
                                textTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSelectSize);
                            }
                        }
                    } else {
                        ViewVisibilityUtil.show(textTab);
                        ViewVisibilityUtil.hide(imageView);
                        textTab.setTextColor(PagerTipsTabStrip.this.unselectedTextColor);
                        if (textSelectEnabled) {
                            textTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSize);
                        }
                    }
                }
            }
            if (PagerTipsTabStrip.this.pageChangeListener != null) {
                PagerTipsTabStrip.this.pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 is the pager's idle state: the strip snaps to the settled page. State 1 is
            // dragging. The settling state leaves pageScrollIdle unchanged, so finger tracking
            // continues until idle.
            if (state == 0) {
                PagerTipsTabStrip.this.scrollToChild(PagerTipsTabStrip.this.viewPager.getCurrentItem(), 0);
                PagerTipsTabStrip.this.pageScrollIdle = true;
            } else if (state == 1) {
                PagerTipsTabStrip.this.pageScrollIdle = false;
            }
            if (PagerTipsTabStrip.this.pageChangeListener != null) {
                PagerTipsTabStrip.this.pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    public PagerTipsTabStrip(Context context) {
        this(context, null);
    }

    /**
     * Wraps a drawable resource in an ImageButton and adds it as the tab at the given position.
     */
    private void addImageTab(int position, int pic) {
        ImageButton imageButton = new ImageButton(getContext());
        imageButton.setImageResource(pic);
        addTab(position, imageButton);
    }

    /**
     * Scrolls so the child's left edge plus offset sits scrollOffset pixels in from the left.
     * Example: child left 400, offset 50, scrollOffset 104 gives scrollTo(346, 0). Position 0 with
     * offset 0 skips the subtraction so the first tab rests at x 0. Nothing happens when there are
     * no tabs or no child at that position.
     */
    private void scrollToChild(int position, int offset) {
        if (this.tabCount != 0 && this.tabsContainer.getChildAt(position) != null) {
            int newScrollX = this.tabsContainer.getChildAt(position).getLeft() + offset;
            if (position > 0 || offset > 0) {
                newScrollX -= this.scrollOffset;
            }
            if (newScrollX != this.lastScrollX) {
                this.lastScrollX = newScrollX;
                scrollTo(newScrollX, 0);
            }
        }
    }

    /**
     * Gives a tab its click behavior and padding, then inserts it into the container at position
     * with params chosen by fixedTabIndex and shouldExpand.
     */
    private void addTab(final int position, View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setViewPager has run do nothing.
                if (PagerTipsTabStrip.this.viewPager != null) {
                    // A click on the tab whose page is already current counts as a double click;
                    // the callback fires before the interceptor check.
                    if (!(PagerTipsTabStrip.this.tabDoubleClickListener == null || PagerTipsTabStrip.this.viewPager.getCurrentItem() != position || PagerTipsTabStrip.this.tabDoubleClickListener == null)) {
                        PagerTipsTabStrip.this.tabDoubleClickListener.onDoubleClick(position);
                    }
                    // Without an interceptor, or when it returns false, the pager moves to the
                    // clicked page, and onPageSelected later restyles the tabs.
                    if (PagerTipsTabStrip.this.tabClickInterListener == null || !PagerTipsTabStrip.this.tabClickInterListener.onTabClick(position)) {
                        PagerTipsTabStrip.this.viewPager.setCurrentItem(position, PagerTipsTabStrip.this.pagerAnimation);
                    }
                }
            }
        });
        tabView.setPadding(this.tabPaddingLeftRight, 0, this.tabPaddingLeftRight, 0);
        if (position == this.fixedTabIndex) {
            this.tabsContainer.addView(tabView, position, this.fixedTabParams);
        } else {
            // shouldExpand is read when each tab is added, so changing it later affects only tabs
            // built by a later rebuildTabs.
            this.tabsContainer.addView(tabView, position, this.shouldExpand ? this.weightedTabParams : this.tabParams);
        }
    }

    /**
     * Inflates a tab and splits its title. "Hot&New" shows "Hot" with "New" as the tag text;
     * "Hot//x" shows "Hot", hides the tag and shows the point view; any other title is shown whole
     * with the tag hidden. "Hot&" splits to one part, since String.split drops trailing empty
     * strings, and falls through to the later cases.
     */
    private void addTextTab(int position, String title) {
        // Inflated without a parent so the params given later by addTab decide the tab's size in
        // the container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tab, null);
        TextView tv_tab = (TextView) view.findViewById(R.id.tv_tab);
        TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
        ImageView iv_tag = (ImageView) view.findViewById(R.id.iv_tag);
        View tab_point = view.findViewById(R.id.v_tab_point);

        if (title.split("&").length >= 2) {
            tv_tab.setText(title.split("&")[0]);
            tv_tag.setText(title.split("&")[1]);
        } else if (title.contains("//")) {
            tv_tab.setText(title.split("//")[0]);
            tv_tag.setText("");
            tv_tag.setVisibility(View.GONE);
            tab_point.setVisibility(View.VISIBLE);
        } else {
            tv_tab.setText(title);
            tv_tag.setText("");
            tv_tag.setVisibility(View.GONE);
        }
        addTab(position, view);
    }

    /**
     * Applies textSelectSize to the tv_tab of the first tab only, which matches the selection
     * before any page change.
     */
    private void updateSelectedTextSize() {
        View v = this.tabsContainer.getChildAt(0);
        if (v != null) {
            v = v.findViewById(R.id.tv_tab);
        }
        if (v instanceof TextView) {
            TextView textView = (TextView) v;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.textSelectSize);
        }
    }

    /**
     * Styles children that are themselves TextView instances, treating tab 0 as selected;
     * isPageScrolled chooses between textSelectSize and textSize for every such tab.
     */
    private void updateTextStyles(boolean isPageScrolled) {
        for (int i = 0; i < this.tabCount; i++) {
            View v = this.tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                if (isPageScrolled) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.textSelectSize);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.textSize);
                }
                textView.setTypeface(this.typeface, this.typefaceStyle);
                if (i == 0) {
                    textView.setTextColor(this.selectedTextColor);
                } else {
                    textView.setTextColor(this.unselectedTextColor);
                }
                if (this.allCaps) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        textView.setAllCaps(true);
                    } else {
                        textView.setText(textView.getText().toString().toUpperCase(this.locale));
                    }
                }
            }
        }
    }

    /**
     * Restyles each tab whose root view is a LinearLayout from currentPosition and homeTagInfos.
     * Selected tabs may show the entry's pic; unselected tabs may show its none_pic. Both need an
     * h5Url and a context. Tabs without tag data fall back to text.
     */
    private void updateTabViews() {
        for (int i = 0; i < this.tabCount; i++) {
            View v = this.tabsContainer.getChildAt(i);
            if (v instanceof LinearLayout) {
                TextView textView = (TextView) v.findViewById(R.id.tv_tab);
                TextView tagTextView = (TextView) v.findViewById(R.id.tv_tag);
                ImageView iv = (ImageView) v.findViewById(R.id.iv_tag);

                if (textView != null && iv != null && tagTextView != null) {
                    if (i == this.currentPosition) {
                        // Unlike onPageSelected, this path also hides the tag text of the selected
                        // tab, whether or not a user is logged in.
                        if (homeTagInfos == null || homeTagInfos.size() <= currentPosition) {
                            ViewVisibilityUtil.show(textView);
                            ViewVisibilityUtil.hide(tagTextView);
                            ViewVisibilityUtil.hide(iv);
                            if (textSelectEnabled) {
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSelectSize);
                            }
                            textView.setTextColor(selectedTextColor);
                        } else {
                            if (homeTagInfos.get(currentPosition) == null || TextUtils.isEmpty(homeTagInfos.get(currentPosition).getH5Url())) {
                                ViewVisibilityUtil.show(textView);
                                ViewVisibilityUtil.hide(tagTextView);
                                ViewVisibilityUtil.hide(iv);
                                if (textSelectEnabled) {
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSelectSize);
                                }
                                textView.setTextColor(selectedTextColor);
                            } else {
                                if (context == null || TextUtils.isEmpty(homeTagInfos.get(currentPosition).getPic())) {
                                    ViewVisibilityUtil.show(textView);
                                    ViewVisibilityUtil.hide(tagTextView);
                                    ViewVisibilityUtil.hide(iv);
                                } else {
                                    ViewVisibilityUtil.hide(textView);
                                    ViewVisibilityUtil.hide(tagTextView);
                                    ViewVisibilityUtil.show(iv);
                                    // Picture dimensions are halved and treated as dp. Example:
                                    // picWidth 180 and picHeight 0 give 90 dp by the 40 dp
                                    // fallback, which DensityUtil turns into pixels for the
                                    // ImageView.
                                    int w = homeTagInfos.get(currentPosition).getPicWidth() / 2;
                                    int h = homeTagInfos.get(currentPosition).getPicHeight() / 2;
                                    if (w == 0) {
                                        w = 90;
                                    }
                                    if (h == 0) {
                                        h = 40;
                                    }
                                    iv.getLayoutParams().width = DensityUtil.dip2px(context, w);
                                    iv.getLayoutParams().height = DensityUtil.dip2px(context, h);
                                    Glide.with(context).load(homeTagInfos.get(currentPosition).getPic()).into(iv);
                                }
                            }
                        }
                    } else {

                        LogUtil2.debug("homehot pager tips notselected   =============== ");

                        // Unselected tabs look up their own index i rather than currentPosition.
                        if (homeTagInfos != null && homeTagInfos.size() > i) {
                            if (homeTagInfos.get(i) == null || TextUtils.isEmpty(homeTagInfos.get(i).getH5Url())) {
                                ViewVisibilityUtil.show(textView);
                                ViewVisibilityUtil.hide(tagTextView);
                                ViewVisibilityUtil.hide(iv);
                                textView.setTextColor(unselectedTextColor);
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                            } else {
                                if (context == null || TextUtils.isEmpty(homeTagInfos.get(i).getNone_pic())) {
                                    ViewVisibilityUtil.show(textView);
                                    ViewVisibilityUtil.hide(tagTextView);
                                    ViewVisibilityUtil.hide(iv);
                                    textView.setTextColor(unselectedTextColor);
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                                } else {
                                    ViewVisibilityUtil.hide(textView);
                                    ViewVisibilityUtil.hide(tagTextView);
                                    ViewVisibilityUtil.show(iv);

                                    int w = homeTagInfos.get(i).getNone_picWidth() / 2;
                                    int h = homeTagInfos.get(i).getNone_picHeight() / 2;

                                    if (w == 0) {
                                        w = 90;
                                    }
                                    if (h == 0) {
                                        h = 40;
                                    }

                                    iv.getLayoutParams().width = DensityUtil.dip2px(context, w);
                                    iv.getLayoutParams().height = DensityUtil.dip2px(context, h);
                                    Glide.with(context).load(homeTagInfos.get(i).getNone_pic()).into(iv);

                                }
                            }
                        } else {
                            ViewVisibilityUtil.show(textView);
                            ViewVisibilityUtil.hide(tagTextView);
                            ViewVisibilityUtil.hide(iv);
                            textView.setTextColor(unselectedTextColor);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        }
                    }

                    // Typeface and caps are applied to every tab in this loop, including tabs
                    // whose text is hidden behind a picture.
                    textView.setTypeface(this.typeface, this.typefaceStyle);
                    if (this.allCaps) {
                        // setAllCaps exists from API 14; below that the text itself is uppercased
                        // with the strip's locale.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            textView.setAllCaps(true);
                        } else {
                            textView.setText(textView.getText().toString().toUpperCase(this.locale));
                        }
                    }


                }
            }
        }
    }

    /**
     * Converts dpMargin to pixels and stores it on the shared tabParams, so every tab added with
     * those params gets that bottom margin on the next layout.
     */
    public void setTabBottomMargin(int position, int dpMargin, int index) {
        this.tabParams.bottomMargin = UIUtil.dip2px(getContext(), dpMargin);
    }

    /**
     * Resolves all three colors from resources, restyles the tabs for the new text colors and
     * redraws for the new indicator color.
     */
    public void setColorResources(int selectedId, int unselectedId, int indicatorId) {
        this.selectedTextColor = getResources().getColor(selectedId);
        this.unselectedTextColor = getResources().getColor(unselectedId);
        this.indicatorColor = getResources().getColor(indicatorId);
        updateTabViews();
        invalidate();
    }

    /**
     * Only text colors change, so the tabs are restyled without a redraw of the indicator.
     */
    public void setTextColorResources(int selectedId, int unselectedId) {
        this.selectedTextColor = getResources().getColor(selectedId);
        this.unselectedTextColor = getResources().getColor(unselectedId);
        updateTabViews();
    }

    public void setTypeface(Typeface tf, int style) {
        this.typeface = tf;
        this.typefaceStyle = style;
        updateTabViews();
    }

    /**
     * Positions outside 0 to tabCount - 1 are ignored; a point view already visible is left as it
     * is.
     */
    public void showTabPoint(int position) {
        if (position >= 0 && position < this.tabCount) {
            View pointView = this.tabsContainer.getChildAt(position).findViewById(R.id.v_tab_point);
            if (pointView.getVisibility() != View.VISIBLE) {
                pointView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same bounds rule as showTabPoint; a point view that is already gone is left alone.
     */
    public void hideTabPoint(int position) {
        if (position >= 0 && position < this.tabCount) {
            View pointView = this.tabsContainer.getChildAt(position).findViewById(R.id.v_tab_point);
            if (pointView.getVisibility() != View.GONE) {
                pointView.setVisibility(View.GONE);
            }
        }
    }

    public LinearLayout getContainer() {
        return this.tabsContainer;
    }

    public int getDividerColor() {
        return this.dividerColor;
    }

    public int getDividerPadding() {
        return this.dividerPadding;
    }

    public List<HomeTagInfo.DataBean> getHomeTagInfos() {
        return homeTagInfos;
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    public int getIndicatorHeight() {
        return this.indicatorHeight;
    }

    public int getIndicatorPadding() {
        return this.indicatorPadding;
    }

    public int getScrollOffset() {
        return this.scrollOffset;
    }

    public boolean getShouldExpand() {
        return this.shouldExpand;
    }

    public int getTabPaddingLeftRight() {
        return this.tabPaddingLeftRight;
    }

    public LinearLayout getTabsContainer() {
        return this.tabsContainer;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public int getUnderlineColor() {
        return this.underlineColor;
    }

    public int getUnderlineHeight() {
        return this.underlineHeight;
    }

    /**
     * Draws the indicator under the current tab, blended toward the next tab by positionOffset.
     * Example: current tab spans 0 to 200, next tab 200 to 400, offset 0.25, giving 50 to 250.
     * Edit mode and an empty strip draw nothing extra.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint({"DrawAllocation"})
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInEditMode() && this.tabCount != 0) {
            int height = getHeight();
            View currentTab = this.tabsContainer.getChildAt(this.currentPosition);
            if (currentTab != null) {
                float lineLeft = (float) currentTab.getLeft();
                float lineRight = (float) currentTab.getRight();
                if (this.positionOffset > 0.0f && this.currentPosition < this.tabCount - 1) {
                    View nextTab = this.tabsContainer.getChildAt(this.currentPosition + 1);
                    if (nextTab != null) {
                        float nextTabLeft = (float) nextTab.getLeft();
                        float nextTabRight = (float) nextTab.getRight();
                        lineLeft = (this.positionOffset * nextTabLeft) + ((1.0f - this.positionOffset) * lineLeft);
                        lineRight = (this.positionOffset * nextTabRight) + ((1.0f - this.positionOffset) * lineRight);
                    }
                }
                // indicatorInset sets a fixed indicator width centered on the tab. Example: span
                // 50 to 250 with inset 60 gives a half-difference of 70, so the bar runs from 120
                // to 180.
                if (this.indicatorInset > 0) {
                    float diffWidth = ((lineRight - lineLeft) - ((float) this.indicatorInset)) / 2.0f;
                    lineLeft += diffWidth;
                    lineRight -= diffWidth;
                }
                if (this.hasGradient) {
                    // A new gradient is built on each frame because its end points follow the
                    // moving indicator; it spans the indicator inset by indicatorPadding on both
                    // sides.
                    this.indicatorShader = new LinearGradient(lineLeft + this.indicatorPadding, 0.0f, lineRight - this.indicatorPadding, 0.0f, new int[]{this.gradientStartColor, this.gradientEndColor}, null, Shader.TileMode.CLAMP);
                    this.indicatorPaint.setShader(this.indicatorShader);
                } else {
                    this.indicatorPaint.setColor(this.indicatorColor);
                }
                // With an inset, indicatorPadding shapes only the gradient, not the bar; without
                // one, the bar itself is shortened by indicatorPadding on each side. The corner
                // radius is 8 pixels.
                if (this.indicatorInset > 0) {
                    if (!this.roundedIndicator || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        canvas.drawRect(lineLeft, (float) (height - this.indicatorHeight), lineRight, (float) height, this.indicatorPaint);
                    } else {
                        canvas.drawRoundRect(lineLeft, (float) (height - this.indicatorHeight), lineRight, (float) height, 8.0f, 8.0f, this.indicatorPaint);
                    }
                } else if (this.roundedIndicator && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRoundRect(((float) ((double) lineLeft)) + ((float) this.indicatorPadding), (float) (height - this.indicatorHeight), ((float) ((double) lineRight)) - ((float) this.indicatorPadding), (float) height, 8.0f, 8.0f, this.indicatorPaint);
                } else {
                    canvas.drawRect(((float) ((double) lineLeft)) + ((float) this.indicatorPadding), (float) (height - this.indicatorHeight), ((float) ((double) lineRight)) - ((float) this.indicatorPadding), (float) height, this.indicatorPaint);
                }
                if (this.hasDividerLine) {
                    LogUtil2.error("----hasDividerLine----");
                    // Each divider sits at a tab's right edge, dividerWidth wide, inset vertically
                    // by dividerPadding at the top and bottom.
                    for (int i = 0; i < this.tabCount - 1; i++) {
                        View tab = this.tabsContainer.getChildAt(i);
                        canvas.drawRect((float) tab.getRight(), (float) this.dividerPadding, (float) (tab.getRight() + this.dividerWidth), (float) (height - this.dividerPadding), this.dividerPaint);
                    }
                }
            }
        }
    }

    /**
     * Restores only the selected index; the pager's own callbacks and the one-shot layout listener
     * can overwrite it afterward.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentPosition = savedState.position;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.position = this.currentPosition;
        return savedState;
    }

    /**
     * Stored only; it takes effect the next time updateTabViews runs.
     */
    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        this.dividerPaint.setColor(dividerColor);
        invalidate();
    }

    public void setDividerColorResource(int dividerColorResId) {
        this.dividerColor = getResources().getColor(dividerColorResId);
        this.dividerPaint.setColor(this.dividerColor);
        invalidate();
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    /**
     * Stores the list itself, indexed by tab position; nothing is restyled until updateTabViews
     * runs or a page is selected. A null list or a short list makes the missing positions plain
     * text tabs.
     */
    public void setHomeTagInfos(List<HomeTagInfo.DataBean> homeTagInfos) {
        this.homeTagInfos = homeTagInfos;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int indicatorColorResId) {
        this.indicatorColor = getResources().getColor(indicatorColorResId);
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setIndicatorPadding(int indicatorPadding) {
        this.indicatorPadding = indicatorPadding;
        invalidate();
    }

    /**
     * Register outer listeners here, because setViewPager uses the pager's single-listener setter;
     * another call to that setter would displace the strip's own listener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setPagerAnimation(boolean animation) {
        this.pagerAnimation = animation;
    }

    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    /**
     * requestLayout alone does not swap params on existing tabs; the new value applies to tabs
     * built by the next rebuildTabs.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    public void setTabClickInterListener(TabClickInterceptor listener) {
        this.tabClickInterListener = listener;
    }

    public void setTabDoubleClickListener(TabDoubleClickListener listener) {
        this.tabDoubleClickListener = listener;
    }

    /**
     * Updates the padding of tabs already in the container and is stored for tabs added later.
     */
    public void setTabPaddingLeftRight(int tabPaddingLeftRightPx) {
        this.tabPaddingLeftRight = tabPaddingLeftRightPx;
        for (int i = 0; i < this.tabsContainer.getChildCount(); i++) {
            this.tabsContainer.getChildAt(i).setPadding(tabPaddingLeftRightPx, 0, tabPaddingLeftRightPx, 0);
        }
        updateTabViews();
    }

    /**
     * Turns on select-size mode, which then also drives size changes on selection; right away only
     * the first tab gets the new size.
     */
    public void setTextSelectSize(int textSizeSelectPx) {
        this.textSelectSize = textSizeSelectPx;
        this.textSelectEnabled = true;
        updateSelectedTextSize();
    }

    /**
     * Used for unselected tabs, so the restyle changes every tab except the selected one, which
     * keeps its select size when that mode is on.
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabViews();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int underlineColorResId) {
        this.underlineColor = getResources().getColor(underlineColorResId);
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    /**
     * The pager is stored before the adapter check, so a pager without an adapter throws but stays
     * referenced. The listener is attached before the tabs are built.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.setOnPageChangeListener(this.pageListener);
        rebuildTabs(null);
    }

    public boolean isAllCaps() {
        return this.allCaps;
    }

    /**
     * Replaces all tabs with one per adapter page. Tab content comes from the adapter's
     * TabIconProvider icons first, then from mTitles, then from the adapter's page titles. mTitles
     * needs at least as many entries as the adapter has pages. Any exception is caught and
     * discarded, so the caller never sees it, and the container keeps the tabs added before the
     * failure.
     */
    public void rebuildTabs(String[] mTitles) {
        try {
            this.tabsContainer.removeAllViews();
            this.tabCount = this.viewPager.getAdapter().getCount();
            for (int i = 0; i < this.tabCount; i++) {
                if (this.viewPager.getAdapter() instanceof TabIconProvider) {
                    addImageTab(i, ((TabIconProvider) this.viewPager.getAdapter()).getIconResId(i));
                } else if (mTitles != null) {
                    addTextTab(i, mTitles[i].toString());
                } else {
                    addTextTab(i, this.viewPager.getAdapter().getPageTitle(i).toString());
                }
            }
            updateTabViews();
            // Runs once after the next layout, when tab positions are known, then syncs the
            // selection with the pager and scrolls to its tab.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @SuppressLint({"NewApi"})
                public void onGlobalLayout() {
                    // The older removal method is used before API 16, where
                    // removeOnGlobalLayoutListener does not exist.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        PagerTipsTabStrip.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        PagerTipsTabStrip.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    PagerTipsTabStrip.this.currentPosition = PagerTipsTabStrip.this.viewPager.getCurrentItem();
                    PagerTipsTabStrip.this.scrollToChild(PagerTipsTabStrip.this.currentPosition, 0);
                }
            });
        } catch (Exception e) {
        }
    }

    public PagerTipsTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the container, converts the dp and sp defaults to pixels, then reads XML attributes.
     * The attribute reads come after the conversions, so any attribute value replaces the
     * converted default. The paints and the three LayoutParams are created last.
     */
    public PagerTipsTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.pageListener = new PageListener();
        setFillViewport(true);
        setWillNotDraw(false);
        this.tabsContainer = new LinearLayout(context);
        this.tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(this.tabsContainer);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.scrollOffset, dm);
        this.indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.indicatorHeight, dm);
        this.underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.underlineHeight, dm);
        this.indicatorInset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.indicatorInset, dm);
        this.dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.dividerPadding, dm);
        this.tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.tabPaddingLeftRight, dm);
        this.dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.dividerWidth, dm);
        this.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float) this.textSize, dm);
        this.contentPaddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.contentPaddingRight, dm);
        this.contentPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.contentPaddingLeft, dm);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        this.textSize = a.getDimensionPixelSize(0, this.textSize);
        a.recycle();
        TypedArray tabAttrs = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        this.selectedTextColor = tabAttrs.getColor(20, this.selectedTextColor);
        this.unselectedTextColor = tabAttrs.getColor(21, this.unselectedTextColor);
        this.indicatorColor = tabAttrs.getColor(5, this.indicatorColor);
        this.underlineColor = tabAttrs.getColor(18, this.underlineColor);
        this.dividerColor = tabAttrs.getColor(1, this.dividerColor);
        this.indicatorHeight = tabAttrs.getDimensionPixelSize(7, this.indicatorHeight);
        this.indicatorPadding = tabAttrs.getDimensionPixelSize(8, this.indicatorPadding);
        this.underlineHeight = tabAttrs.getDimensionPixelSize(19, this.underlineHeight);
        this.indicatorInset = tabAttrs.getDimensionPixelSize(10, this.indicatorInset);
        this.contentPaddingRight = tabAttrs.getDimensionPixelSize(11, this.contentPaddingRight);
        this.contentPaddingLeft = tabAttrs.getDimensionPixelSize(4, this.contentPaddingLeft);
        this.dividerPadding = tabAttrs.getDimensionPixelSize(2, this.dividerPadding);
        this.tabPaddingLeftRight = tabAttrs.getDimensionPixelSize(16, this.tabPaddingLeftRight);
        this.roundedIndicator = tabAttrs.getBoolean(12, false);
        this.pagerAnimation = tabAttrs.getBoolean(0, false);
        // Both gradient colors default to indicatorColor; only a start color that differs from it
        // turns the gradient on, so an end color set alone has no effect.
        this.gradientStartColor = tabAttrs.getColor(9, this.indicatorColor);
        this.gradientEndColor = tabAttrs.getColor(6, this.indicatorColor);
        if (this.gradientStartColor != this.indicatorColor) {
            this.hasGradient = true;
        }
        this.dividerWidth = tabAttrs.getDimensionPixelSize(3, this.dividerWidth);
        if (this.dividerWidth > 0) {
            this.hasDividerLine = true;
        }
        this.shouldExpand = tabAttrs.getBoolean(14, this.shouldExpand);
        // The attribute value is already in pixels and replaces the dp-converted default.
        this.scrollOffset = tabAttrs.getDimensionPixelSize(13, this.scrollOffset);
        this.allCaps = tabAttrs.getBoolean(17, this.allCaps);
        tabAttrs.recycle();
        this.indicatorPaint = new Paint();
        this.indicatorPaint.setAntiAlias(true);
        this.indicatorPaint.setStyle(Paint.Style.FILL);
        this.dividerPaint = new Paint();
        this.dividerPaint.setAntiAlias(true);
        this.dividerPaint.setStyle(Paint.Style.FILL);
        this.dividerPaint.setColor(this.dividerColor);
        this.tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.weightedTabParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
        this.fixedTabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The locale comes from the resource configuration and is used only for the uppercase
        // fallback on old API levels.
        if (this.locale == null) {
            this.locale = getResources().getConfiguration().locale;
        }
        // Content padding goes on the container, so the first and last tabs are inset inside the
        // scrolled area rather than at the strip's edges.
        this.tabsContainer.setPadding(this.contentPaddingLeft, 0, this.contentPaddingRight, 0);
    }
}
