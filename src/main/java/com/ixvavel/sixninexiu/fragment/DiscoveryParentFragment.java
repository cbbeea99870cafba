/*
 * Shows the discovery area as a ViewPager of child fragments, with a styled tab strip above it and
 * a publish button. initData reads the tab configuration JSON from app settings, or from the
 * bundled dynamic_title raw resource when that is empty, parses it into titleBean and builds the
 * child fragments and adapter from it. Tab selection, resume and page changes log statistics
 * events. A double tap or a broadcast refreshes the current child, and a logout broadcast sends
 * the pager back to page 0. Publishing opens a popup whose choice starts a text-post page or the
 * video publisher, and a video result is rebroadcast as "vd_up_ok".
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.DiscoveryParentAdapter;
import com.ixvavel.sixninexiu.bean.DynamicOneTitleBean;
import com.ixvavel.sixninexiu.bean.DynamicTitleBean;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.ChatLogger;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.CountTechnology;
import com.ixvavel.sixninexiu.common.util.SubPageNavigator;
import com.ixvavel.sixninexiu.common.util.UserInfoDialogManager;
import com.ixvavel.sixninexiu.common.util.liveroom.SimplePageChangeListener;
import com.ixvavel.sixninexiu.json.JsonUtil;
import com.ixvavel.sixninexiu.view.DiscoveryPagerTipsTabSrip;
import com.ixvavel.sixninexiu.view.TabClickInterceptor;
import com.ixvavel.sixninexiu.view.dialog.PublishPopup;
import com.ixvavel.sixninexiu.view.photoview.HackyViewPager;

import statusbar.StatusBarHelper;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Acts as the tab strip's click interceptor and as a second page listener on the pager, alongside
 * the listener given to the tab strip in initEvents.
 */
public class DiscoveryParentFragment extends LazyLoadFragment implements View.OnClickListener, TabClickInterceptor, ViewPager.OnPageChangeListener {
    private ImageView publishButton;
    private HackyViewPager viewPager;
    private DiscoveryPagerTipsTabSrip tabIndicator;
    private int unusedCounter = 0;
    /**
     * onActivityResult also handles 19 and 20, these two codes plus two, as a separate pair that
     * it forwards to videoListFragment.
     */
    private static final int REQUEST_PUBLISH = 17;    //发布小视频
    private static final int RESULT_PUBLISHED = 18;    //发布成功
    /**
     * Read only by updateFragmentTab as the page to inspect; no method in this class assigns it,
     * so it stays 0.
     */
    private int selectedIndex = 0;
    private LiaoLiaoFragment dynamicFragment;
    private ShortVideoListFragment findFragment;
    private RankTabFragment rankFragment;
    private ConstraintLayout titleBar;
    private FrameLayout frameContainer;
    private ImageView ivHallSearch;
    private TextView titleTextView;
    private DynamicFragment videoListFragment;
    private PublishPopup publishDialog;

    /**
     * Stores the value that updateFragmentTab later passes as the first argument to
     * RankTabFragment.updateTabTitle.
     */
    public void setPendingTab(int pendingTab, String from) {
        this.pendingTab = pendingTab;
    }

    private int pendingTab;
    /**
     * Parsed tab configuration; the tab strip listener uses it to map a position to a tab type,
     * and when parsing yields null initData sets up no adapter.
     */
    private DynamicTitleBean titleBean;
    private DiscoveryParentAdapter pagerAdapter;

    public static DiscoveryParentFragment newInstance() {
        DiscoveryParentFragment fragment = new DiscoveryParentFragment();
        return fragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_discovery_parent;
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        titleBar = mRootView.findViewById(R.id.ll_title);
        tabIndicator = (DiscoveryPagerTipsTabSrip) mRootView.findViewById(R.id.moretab_indicator);
        publishButton = mRootView.findViewById(R.id.ivPublish);
        viewPager = (HackyViewPager) mRootView.findViewById(R.id.moretab_viewPager);
        // The fragment registers itself so its onPageSelected runs on every page change;
        // onDestroyView removes it again.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        publishButton.setOnClickListener(this);
        // Runs on each page selection: it highlights the tab, tracks position 0 as square and
        // every other position as friendchat, then logs an event chosen by the configured tab
        // type.
        tabIndicator.setOnPageChangeListener(new SimplePageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabIndicator.selectTab(position);
                if (position == 0) {
                    CountTechnology.ThinkingTracker.instance.trackSquare("square_square");
                } else {
                    CountTechnology.ThinkingTracker.instance.trackSquare("square_friendchat");
                }
                DynamicOneTitleBean bean = null;
                // The size check keeps a position past the configured list from throwing; for
                // example, with one entry and position 1, bean stays null and only the friendchat
                // tracking happens.
                if (null != titleBean && null != titleBean.getData() && titleBean.getData().size() > position) {
                    bean = titleBean.getData().get(position);
                }
                if(bean != null){
                    if(TextUtils.equals(bean.getType(),"find")){//发现页
                        StatisticsUtil.onEventLogged("999003");
                    }else if(TextUtils.equals(bean.getType(),"dynamic")){//动态页
                        StatisticsUtil.onEventLogged("999004");
                    }else if(TextUtils.equals(bean.getType(),"video_short")){//视频页
                        StatisticsUtil.onEventLogged("999005");
                    }else if(TextUtils.equals(bean.getType(),"rank")){//榜单页
                        StatisticsUtil.onEventLogged("93001");
                    }
                }
            }
        });
        // A double tap on a tab reloads that tab's page instead of only selecting it.
        tabIndicator.setTabDoubleClickListener((position) -> {
            refreshTabFragment(position);
        });
        // Each tab click goes through interceptTabClick first, which can cancel it.
        tabIndicator.setTabClickInterListener(this);
    }


    /**
     * Reapplies the host activity's status bar mode; initData schedules it once, one second after
     * setup.
     */
    private void trackPageView() {
        StatusBarHelper.applyStatusBarMode(getHostActivity());
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarHelper.fitTitleBar(getHostActivity(), titleBar);
        titleBar.postDelayed(this::trackPageView, 1000);
        // The settings value takes priority, and the raw resource supplies a default so there is
        // always JSON to parse.
        String jsonStr = AppCnfSpHelper.getInstance().getDynamicTitle();
        if (TextUtils.isEmpty(jsonStr)) {
            jsonStr = CommonUtils.readStreamToString2(getResources().openRawResource(R.raw.dynamic_title));
        }
        titleBean = JsonUtil.parseJson(jsonStr, DynamicTitleBean.class);
        if (null != titleBean && null != titleBean.getData()) {
            // The offscreen limit equals the number of configured tabs, so with 4 entries every
            // created page stays alive while the user swipes.
            viewPager.setOffscreenPageLimit(titleBean.getData().size());
            tabTitles = new ArrayList<>();
            // For a logged-in user the first title follows that user's personal-recommend setting;
            // without a user it is always the fixed title.
            if (AppGlobals.userInfo != null) {
                tabTitles.add(AppCnfSpHelper.getInstance().isPersonalRecommend(AppGlobals.userInfo.getUid()) ? "推荐" : "聊聊");
            } else {
                tabTitles.add("聊聊");
            }
            // buildFragments fills the shared fragments field, so the adapter and the
            // position-based handlers below all work on the same list.
            pagerAdapter = new DiscoveryParentAdapter(getChildFragmentManager(), buildFragments(titleBean.getData()), tabTitles);
            viewPager.setAdapter(pagerAdapter);
            tabIndicator.selectTab(0);
            tabIndicator.setTabBottomMargin(0, 10, 0);
            tabIndicator.setTextColorResources(R.color.hall_indcator_select, R.color.hall_indcator_unselect);
            tabIndicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_16));
            tabIndicator.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_22));
            tabIndicator.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
            // The strip is bound only after its colours, sizes and typeface are set; page 0 is
            // then shown without animation.
            tabIndicator.setViewPager(viewPager);
            ChatLogger.debug("MinTabActivity:test2");
            viewPager.setCurrentItem(0, false);
        }
    }


    private ArrayList<String> tabTitles;

    /**
     * Maps a pager position to its child fragment for the refresh, logout, visibility and
     * page-selected handlers; buildFragments appends to it.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Adds the LiaoLiao fragment only when the settings flag equals 1; for any other value the
     * list stays empty and the pager has no pages.
     */
    private List<Fragment> buildFragments(List<DynamicOneTitleBean> listTitle) {
        if (AppCnfSpHelper.getInstance().getShowLiaoLiao() == 1) {
            dynamicFragment = LiaoLiaoFragment.Companion.newInstance("DiscoveryParentFragment");
            fragments.add(dynamicFragment);
        }
        return fragments;
    }


    @Override
    public void initVisible() {
        super.initVisible();
    }

    /**
     * Returning true cancels the tab click: only position 1 is blocked, and only when no user is
     * logged in, after MainTabActivity is asked to show its login layout.
     */
    @Override
    public boolean interceptTabClick(int position) {
        if (position == 1) {
            if (AppGlobals.userInfo == null) {
                if (getHostActivity() != null && getHostActivity() instanceof MainTabActivity) {
                    ((MainTabActivity) getHostActivity()).showLoginLayout();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        filter.addAction("action_main_discovery_double_click");
        filter.addAction("com.zalvotia.logout");
    }

    /**
     * The double-click action reloads the current page and returns early. On logout, if the
     * current page is the LiaoLiao fragment, the pager returns to page 0 and that fragment's
     * isFirstVisible is set back to true.
     */
    @Override
    public void onReceive(String action, int bundle, Bundle extras) {
        if (action.equals("action_main_discovery_double_click")) {
            if (null != viewPager) {
                refreshTabFragment(viewPager.getCurrentItem());
            }
            return;
        }
        if (action.equals("com.zalvotia.logout")) {
            if (null != viewPager) {
                if (null != this.fragments && this.fragments.size() > viewPager.getCurrentItem()) {
                    Fragment fragment = this.fragments.get(viewPager.getCurrentItem());
                    if (fragment instanceof LiaoLiaoFragment) {
                        viewPager.setCurrentItem(0);
                        LiaoLiaoFragment liaoLiaoFragment = (LiaoLiaoFragment) fragment;
                        liaoLiaoFragment.isFirstVisible = true;
                    }
                }
            }
        }
    }

    /**
     * The type of the fragment at the position chooses which field's refreshData runs, so a page
     * reloads only when the matching field is set; of the four fields, buildFragments assigns only
     * dynamicFragment.
     */
    private void refreshTabFragment(int position) {
        if (null != fragments && fragments.size() > position) {
            Fragment fragment = fragments.get(position);
            if ((fragment instanceof DynamicFragment) && null != videoListFragment) {
                videoListFragment.refreshData();
            } else if ((fragment instanceof LiaoLiaoFragment) && null != dynamicFragment) {
                dynamicFragment.refreshData();
            } else if ((fragment instanceof ShortVideoListFragment) && null != findFragment) {
                findFragment.refreshData();
            } else if ((fragment instanceof RankTabFragment) && null != rankFragment) {
                rankFragment.refreshData();
            }
        }
    }

    /**
     * Publishing requires a logged-in user and otherwise asks MainTabActivity for its login
     * layout; the search id opens the search page.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivPublish) {
            if (null != AppGlobals.userInfo) {
                showPublishMenu();
            } else {
                if (getHostActivity() != null && getHostActivity() instanceof MainTabActivity) {
                    ((MainTabActivity) getHostActivity()).showLoginLayout();
                }
            }
        } else if (id == R.id.iv_hall_search) {
            SubPageNavigator.INSTANCE.openSearchPage(getHostActivity());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The in-live-room flag is cleared for every result, before the request code is checked.
        AppCnfSpHelper.getInstance().setInLiveRoom(false);
        if (requestCode == REQUEST_PUBLISH && resultCode == RESULT_PUBLISHED) {
            // A missing share_type reads as -1 and sends no broadcast; otherwise listeners of
            // "vd_up_ok", such as MyVideoFragment, reload their lists.
            int type = data.getIntExtra("share_type", -1);
            if (type != -1) {
                Bundle bundle = new Bundle();
                bundle.putInt("share_type", type);
                EventBus.getInstance().sendBroadcast("vd_up_ok", bundle);
            }
        } else if (requestCode == (REQUEST_PUBLISH + 2) && resultCode == (RESULT_PUBLISHED + 2)) {
            if (null != videoListFragment) {
                videoListFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The popup is built once on first use and reused after that; it is anchored to the publish
     * button with zero offsets.
     */
    private void showPublishMenu() {
        if (getHostActivity() == null || publishButton == null) return;
        UserBase self = AppGlobals.userInfo;
        if (publishDialog == null) {
            publishDialog = new PublishPopup(getHostActivity(), true, this::onPublishSelected);
        }
        publishDialog.showAtAnchor(publishButton, 0, 0);
    }

    /**
     * Callback from the popup: 0 opens DynamicPublicFragment in SubPageActivity, 1 opens the video
     * publisher with REQUEST_PUBLISH so its result comes back to onActivityResult, and other
     * values do nothing. It returns null because the popup takes a Kotlin function that returns
     * Unit.
     */
    private Unit onPublishSelected(Integer type) {
        if (type == 0) {
            Bundle bundle = new Bundle();
            SubPageActivity.start(getHostActivity(), bundle, DynamicPublicFragment.class);
            CountTechnology.ThinkingTracker.instance.trackSquare("square_publish_dynamic");
        } else if (type == 1) {
            UserInfoDialogManager.getInstance().openPublish(getHostActivity(), REQUEST_PUBLISH);
            CountTechnology.ThinkingTracker.instance.trackSquare("square_publish_video");
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewPager.removeOnPageChangeListener(this);
    }

    /**
     * Passes the visibility hint on to the child on the current page, so that child learns when
     * the parent is shown or hidden; before the view exists the pager is null and nothing is
     * forwarded, and any exception thrown while forwarding is caught and ignored.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            int selectedPageIndex = -1;
            if (null != viewPager) {
                selectedPageIndex = viewPager.getCurrentItem();
            } else {
                return;
            }
            if (fragments.size() > selectedPageIndex) {
                Fragment fragment = fragments.get(selectedPageIndex);
                if (null == fragment) return;
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        } catch (Exception ex) {
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (null != viewPager) {
            // Swiping between pages is locked while no user is logged in.
            viewPager.setLocked(AppGlobals.userInfo == null);
        }
        // Logs the same page events as the tab listener, chosen here by position 0 to 3 instead of
        // by tab type; any higher index logs nothing.
        switch (viewPager.getCurrentItem()) {
            case 0:
                StatisticsUtil.onEventLogged("999003");
                break;
            case 1:
                StatisticsUtil.onEventLogged("999004");
                break;
            case 2:
                StatisticsUtil.onEventLogged("999005");
                break;
            case 3:
                StatisticsUtil.onEventLogged("93001");
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Logs 999187 when the selected page holds a LiaoLiao fragment and dynamicFragment is set.
     */
    @Override
    public void onPageSelected(int position) {
        if (null != fragments && fragments.size() > position) {
            Fragment fragment = fragments.get(position);
            if ((fragment instanceof LiaoLiaoFragment) && null != dynamicFragment) {
                StatisticsUtil.onEventLogged("999187");
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * instantiateItem returns the adapter's fragment for page selectedIndex, creating it if
     * needed; the title update runs only when that fragment is a RankTabFragment, and it passes
     * pendingTab together with rankTab.
     */
    public void updateFragmentTab(int rankTab, String titleWeek) {
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter == null) {
            return;
        }

        Fragment instantiateItem = (Fragment) pagerAdapter.instantiateItem(viewPager, selectedIndex);

        if (instantiateItem == null) {
            return;
        }

        if (!(instantiateItem instanceof RankTabFragment)) {
            return;
        }

        RankTabFragment fragment = (RankTabFragment) instantiateItem;

        if (fragment == null) {
            return;
        }

        fragment.updateTabTitle(pendingTab, rankTab);

    }

    /**
     * A subTab of -1 leaves the current page unchanged; any other value is scrolled to after a
     * short delay.
     */
    public void selectTab(int subTab, int topTAb) {
        if (subTab != -1) {
            scrollToTab(subTab);
        }

        if (topTAb != -1) {
            if (viewPager == null) return;
            PagerAdapter pagerAdapter = viewPager.getAdapter();
            if (pagerAdapter == null) {
                return;
            }

            Fragment instantiateItem = (Fragment) pagerAdapter.instantiateItem(viewPager, 1);

        }

    }

    /**
     * Posts the page change to the pager 200 ms later and switches without animation; before the
     * view exists it does nothing.
     */
    private void scrollToTab(final int subTab) {
        ChatLogger.debug("MinTabActivity:test1");
        if (viewPager != null) {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(subTab, false);
                }
            }, 200);
        }
    }
}
