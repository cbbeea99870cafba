/*
 * Builds a swipeable emoticon keyboard. onCreateView inflates the layout, and bindViews finds the
 * ViewPager and page indicator. setupPager then splits the indices of
 * ApiUrls.liveFaceIconsFirstPart into pages of up to 20, and createGridView shows each page as a
 * seven-column GridView. Clicks on any cell go to the listener held by the EmojiInputHelper
 * singleton, and the indicator follows the pager.
 */
package com.ixvavel.sixninexiu.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.FaceGridAdapter;
import com.ixvavel.sixninexiu.common.util.ApiUrls;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.EmojiInputHelper;
import com.ixvavel.sixninexiu.common.util.EmoticonSpanBuilder;
import com.ixvavel.sixninexiu.lib.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class EmotionComplateFragment extends Fragment {
    /**
     * Set in onCreate from getArguments, so it is null before onCreate runs or when no arguments
     * were given.
     */
    protected Bundle arguments;

    private EmotionPagerAdapter pagerAdapter;
    private EmoticonSpanBuilder emotionData;
    private CirclePageIndicator pageIndicator;
    private String[] emotionNames;
    private ViewPager viewPager;

    /**
     * Serves the prebuilt GridViews as pages. instantiateItem adds the grid to the pager and
     * returns that grid as the page key, so isViewFromObject can compare by identity. destroyItem
     * only detaches the grid, which is reused rather than rebuilt.
     */
    public class EmotionPagerAdapter extends PagerAdapter {

        private List<GridView> gridViews;

        public EmotionPagerAdapter(List<GridView> gridViews) {
            this.gridViews = gridViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(gridViews.get(position));
        }

        @Override
        public int getCount() {
            return gridViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(gridViews.get(position));
            return gridViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Uses seven columns, padding and horizontal spacing of columnMargin, and twice that between
     * rows, which matches the height formula in setupPager; FaceGridAdapter makes each cell
     * columnWidth wide.
     */
    private GridView createGridView(List<Integer> list, int width, int columnMargin, int columnWidth, int height) {
        GridView gridView = new GridView(getActivity());
        gridView.setSelector(R.color.pk_qualifying_title_tips_text_color);
        gridView.setNumColumns(7);
        gridView.setPadding(columnMargin, columnMargin, columnMargin, columnMargin);
        gridView.setHorizontalSpacing(columnMargin);
        gridView.setVerticalSpacing(columnMargin * 2);
        gridView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        FaceGridAdapter around = new FaceGridAdapter(getActivity(), list, columnWidth);
        gridView.setAdapter(around);
        gridView.setOnItemClickListener(EmojiInputHelper.getInstance(getActivity()).getItemClickListener());

        return gridView;
    }

    private void setupPager() {
        final int normalMargin = AppUtils.dpToPxOrDefault(getActivity(), 12.0F);

        final int width = CommonUtils.getScreenWidth(getActivity());
        // Seven columns need eight gaps, two side paddings plus six spacings; a 1080 px screen
        // with a 36 px margin gives (1080 - 288) / 7 = 113 after integer division.
        final int columnWidth = (width - normalMargin * 8) / 7;
        // Three rows of seven hold 20 items; the six margins are top and bottom padding plus two
        // row gaps of two margins each, so the example gives 339 + 216 = 555.
        final int height = columnWidth * 3 + normalMargin * 6;

        final List<GridView> gridViews = new ArrayList<>();
        List<Integer> list = new ArrayList<>();
        // 20 emoticons per page
        for (int i = 0; i < ApiUrls.liveFaceIconsFirstPart.length; i++) {
            list.add(i);
            // A full chunk becomes a page and a fresh list is started, because the grid's adapter
            // keeps the old list; 45 icons give pages of 20, 20 and 5.
            if(list.size() == 20) {
                gridViews.add(createGridView(list, width, normalMargin, columnWidth, height));
                list = new ArrayList<>();
            }
        }

        // Adds the last partial page; with no icons at all the pager gets no pages.
        if(list.size() > 0) {
            gridViews.add(createGridView(list, width, normalMargin, columnWidth, height));
        }

        pagerAdapter = new EmotionPagerAdapter(gridViews);
        viewPager.setAdapter(pagerAdapter);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        viewPager.setLayoutParams(layoutParams);
        pageIndicator.setViewPager(viewPager);


    }

    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * setupPager reads viewPager and pageIndicator, so both must be found first.
     */
    private void bindViews(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.vp_complate_emotion_layout);
        pageIndicator = (CirclePageIndicator) v.findViewById(R.id.face_viewpager_indicator);

        setupPager();
    }

    /**
     * Creates a Fragment subclass through its no-argument constructor and attaches args; the
     * result is cast unchecked to whatever type the caller expects.
     */
    public static <T extends Fragment> T createFragment(Class clazz, Bundle args) {
        Fragment fragment = null;
        try {
            fragment = (Fragment) clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        fragment.setArguments(args);
        return (T) fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_emotion_layout, container, false);
        bindViews(v);
        return v;
    }
}
