/*
 * Builds the follow screen: a ViewPager whose first page is AttentionUserDynamicFragment, with a
 * DiscoveryPagerTipsTabSrip bound to the pager as its tab strip. A second page,
 * AttentionVideoListFragment, is added only when the show-video setting equals 1. onCreateView
 * inflates the layout once, caches it in resizeLayout, and runs initFragments before initTabs so
 * the adapter sees the final page list. A double tap on a tab, or the
 * "action_main_addiention_double_click" broadcast, refreshes the visible page. Visibility hints
 * are forwarded to the page currently shown.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.DynamicCommentSimple;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker;
import com.ixvavel.sixninexiu.common.util.FacePanel2;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.view.DiscoveryPagerTipsTabSrip;
import com.ixvavel.sixninexiu.view.ResizeLayout;

import statusbar.StatusBarHelper;
import java.util.ArrayList;

/**
 * 关注卡片
 */

public class AttentionCardFragment extends BaseFragment implements View.OnClickListener {
    private ViewPager viewPager;
    private AttentionFragment concernTab;
    private ResizeLayout resizeLayout;
    private MyPagerAdapter adapter;
    private AttentionUserDynamicFragment bigerFragment;
    private AttentionVideoListFragment discoverFragment;
    /**
     * Page list in pager order; the adapter reads it directly, so its length must match the
     * titles.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>(2);
    private Dynamic dynamicBean;
    private DynamicCommentSimple commentBean;
    private Dialog dialog;
    private FacePanel2 popupHelper;
    private ImageView iconView;
    private View overlayView;
    private View clickView;
    private PopupWindow popupWindow;
    /**
     * Reused for every event sent from onClick.
     */
    private Bundle bundle = new Bundle();
    private Uri imageUri;
    private RelativeLayout titleLayout;
    /**
     * Index of the page last selected, kept in step with the pager by selectPage.
     */
    private int currentPage = 0;
    private RelativeLayout titMove;

    /**
     * The click view covers the content; tapping it hides it and any overlay, hides the keyboard
     * and notifies the main tab activity.
     */
    private void initClickView(View v) {
        clickView = v.findViewById(R.id.click);
        clickView.setOnClickListener(this);
    }


    private void initFragments() {
        bigerFragment = new AttentionUserDynamicFragment();
        fragments.add(bigerFragment);
        // The adapter reads the same setting again for its titles, so both reads must see the same
        // value or the titles and pages disagree.
        if (1 == AppCnfSpHelper.getInstance().getShowVideo()) {
            discoverFragment = AttentionVideoListFragment.Companion.createInstance();
            fragments.add(discoverFragment);
        }
    }

    private DiscoveryPagerTipsTabSrip mPagerTipsTabSrip;

    private void initTabs(View v) {
        titleLayout = (RelativeLayout) v.findViewById(com.lib.agora.R.id.title);
        mPagerTipsTabSrip = (DiscoveryPagerTipsTabSrip) v.findViewById(R.id.moretab_indicator);
        StatusBarHelper.setTitleBar(getHostActivity(), mPagerTipsTabSrip);
        viewPager = (ViewPager) v.findViewById(R.id.dynamic_viewPager);
        adapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages alive while switching, so their state survives.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Shows the first page on creation; selectTab(0) below highlights the matching tab.
        selectPage(0);
        resizeLayout.setOnKeyboardShowListener(new ResizeLayout.OnKeyboardShowListener() {

            @Override
            public void onKeyboardHeightChanged(int keySize) {
            }

            @Override
            public void onKeyboardHidden() {
            }

            @Override
            public void onKeyboardShown() {

            }
        });

        mPagerTipsTabSrip.selectTab(0);
        mPagerTipsTabSrip.setTabBottomMargin(0, 10, 0);
        mPagerTipsTabSrip.setTextColorResources(R.color.color_333333, R.color.c_999999);
        mPagerTipsTabSrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_16));
        mPagerTipsTabSrip.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
        mPagerTipsTabSrip.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_22));
        // Each page selection through the strip also records a tracking event and a logged
        // statistics id: page 0 for following, page 1 for discover.
        mPagerTipsTabSrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mPagerTipsTabSrip.selectTab(position);
                if (position == 0) {
                    ThinkingTracker.instance.trackConcern("concern_concern");
                    StatisticsUtil.onEventLogged("999011");
                } else if (position == 1) {
                    ThinkingTracker.instance.trackConcern("concern_discover");
                    StatisticsUtil.onEventLogged("999238");
                }
            }
        });
        // Double tapping a tab reloads that tab's page through refreshFragment.
        mPagerTipsTabSrip.setTabDoubleClickListener(position -> refreshFragment(position));
        mPagerTipsTabSrip.setViewPager(viewPager);
    }


    /**
     * The arguments bundle is empty; the fragment takes no input.
     */
    public static AttentionCardFragment newInstance() {
        Bundle args = new Bundle();
        AttentionCardFragment fragment = new AttentionCardFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Position 1 is ignored when the video page was not created, since discoverFragment stays
     * null.
     */
    private void refreshFragment(int position) {
        if (position == 0 && null != bigerFragment) {
            bigerFragment.refreshData();
        } else if (position == 1 && null != discoverFragment) {
            discoverFragment.refreshData();
        }
    }

    /**
     * Updates currentPage before moving the pager; the pager's own listener also calls this, when
     * the item is already current.
     */
    public void selectPage(int page) {
        currentPage = page;
        viewPager.setCurrentItem(currentPage);
    }

    public void onBackKeyListened() {
        LogUtil2.error("监听返回按键");
    }

    /**
     * Reports false whenever no face panel helper is set.
     */
    public boolean isPopupShowing() {
        if (popupHelper != null) {
            return popupHelper.isShowing();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Ignores taps once the fragment has no host activity.
        if (getHostActivity() == null) {
            return;
        }
        if (v.getId() == R.id.click) {
            if (overlayView != null) {
                overlayView.setVisibility(View.GONE);
            }
            clickView.setVisibility(View.GONE);
            AppUtils.hideCurrentKeyboard(getHostActivity());
            bundle.putBoolean("hiddenOrShow", true);
            // The bundle carries hiddenOrShow=true to the main tab activity's receiver under that
            // action code.
            EventBus.getInstance().send("com.zalvotia.maintabactivity", 1048581, bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns null because the view is built in onCreateView instead.
     */
    @Override
    protected View createContentView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so the pages and tabs are set up only on the first call;
        // later calls return the same view.
        if (resizeLayout == null) {
            resizeLayout = (ResizeLayout) inflater.inflate(R.layout.fragment_attention_card_layout, container, false);
            initFragments();
            initTabs(resizeLayout);
            initClickView(resizeLayout);
        }
        return resizeLayout;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached view from its old parent lets the next onCreateView add it to a new
        // container without Android rejecting a child that already has a parent.
        ViewGroup parent = (ViewGroup) resizeLayout.getParent();
        if (parent != null) {
            parent.removeView(resizeLayout);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onReceive(String baseAction, int action, Bundle bundle) {
        LogUtil2.errorWithTag("onReceive", "onReceive = " + baseAction + "1" + " = " + action);
        // Only the double-tap action is handled; the other actions in setBroadcastFilter are
        // logged but trigger nothing here.
        if (baseAction.equals("action_main_addiention_double_click")) {
            if (viewPager != null) {
                refreshFragment(viewPager.getCurrentItem());
            }

        }
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        filter.addAction("android.dynamic.square.refersh");
        filter.addAction("com.zalvotia.logout");
        filter.addAction("com.zalvotia.login");
        filter.addAction("com.zalvotia.dynamic.praise");
        filter.addAction("action_main_addiention_double_click");
    }


    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles are fixed when the adapter is built; without video there is only the single "关注"
         * title, matching the one page.
         */
        private String[] titles = getTitles();

        private String[] getTitles() {
            if (1 == AppCnfSpHelper.getInstance().getShowVideo()) {
                return getContext().getResources().getStringArray(R.array.attention_card_tags);
            } else {
                return new String[]{"关注"};
            }
        }

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewGroup parent = (ViewGroup) container.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }


    /**
     * On becoming visible with the video page current, the discover statistic is logged again. The
     * hint is then passed to the current page. The count check prevents an out-of-range get, for
     * example when the pager reports item 1 but only one page exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (viewPager != null && viewPager.getCurrentItem() == 1) {
                StatisticsUtil.onEventLogged("999238");
            }
        }
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (adapter != null && adapter.getCount() > currentItem) {
                Fragment fragment = adapter.getItem(currentItem);
                if (fragment != null) {
                    fragment.setUserVisibleHint(isVisibleToUser);
                }
            }
        }
    }


}
