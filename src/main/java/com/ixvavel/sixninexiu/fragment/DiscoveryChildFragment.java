/*
 * Builds a tabbed discovery page from a DynamicOneTitleBean passed in the arguments. A horizontal
 * RecyclerView of titles drives a ViewPager whose pages are four child fragments, created each
 * time initTabs runs. initView reads the bean and calls initTabs, which creates the adapter and
 * the fragments before refreshTabs binds titles and pages, so the fragments exist when
 * buildTabFragments lists them. Tab clicks move the pager and log an event. Login and logout
 * broadcasts restore the highlighted tab from currentTab, and refreshData forwards a refresh to
 * the page that is showing.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.thinkingdata.android.ScreenAutoTracker;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.adapter.DataLableAdapter;
import com.ixvavel.sixninexiu.adapter.TitleAdapter;
import com.ixvavel.sixninexiu.bean.DynamicOneTitleBean;
import com.ixvavel.sixninexiu.bean.DynamicTwoTitleBean;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.CountTechnology.TDEventMap;
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker;
import com.ixvavel.sixninexiu.game.GameCenterHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DiscoveryChildFragment extends LazyLoadFragment implements BaseRecyclerAdapter.OnItemClickListener, ScreenAutoTracker {

    /**
     * Argument key under which newInstance stores the title bean and initView reads it back.
     */
    private static final String KEY_DYNAMIC_TITLE_BEAN = "dynamic_one_title_bean";
    private RecyclerView recyclerView;
    private ViewPager viewPager;
    private TitleAdapter tabAdapter;
    private DiscoveryEmergingFragment newTabFragment;    //新秀
    private FamilyHallFragment familyTabFragment;        // 家族
    private ActivityListFragment activityFragment;       // 活动
    private DiscoveryGameFragment activityTabFragment;   // 游戏


    /**
     * Set only by tab clicks; the broadcast handler reads it to restore the selection.
     */
    private int currentTab;     //选中的tab
    /**
     * Also used as the pager's offscreen page limit in setupViewPager.
     */
    private int tabCount;       //tab数量，默认3，有游戏数据时为4
    private DynamicOneTitleBean titleBean;

    /**
     * Without this factory the arguments are empty, titleBean stays null and refreshTabs cannot
     * read the options.
     */
    public static DiscoveryChildFragment newInstance(DynamicOneTitleBean title) {
        Bundle args = new Bundle();
        DiscoveryChildFragment fragment = new DiscoveryChildFragment();
        args.putParcelable(KEY_DYNAMIC_TITLE_BEAN, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns early when the view has not been bound yet. tabCount is set before setupViewPager
     * reads it: 4 when GameCenterHelper reports any discovery game entries, otherwise 3.
     */
    private void initTabs() {
        if (recyclerView == null) {
            return;
        }
        //有游戏数据时为4个tab，否则3个
        if (GameCenterHelper.getDiscoveryVersionListData().size() > 0) {
            tabCount = 4;
        } else {
            tabCount = 3;
        }
        tabAdapter = new TitleAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(tabAdapter);
        createTabFragments();   //创建各个tab页
        // Must run after createTabFragments, otherwise buildTabFragments would put null pages into
        // the list.
        refreshTabs();
    }

    /**
     * Does nothing until initTabs has created tabAdapter; the same option list feeds both the
     * titles and the pages, so title i lines up with page i.
     */
    private void refreshTabs() {
        if (tabAdapter == null) {
            return;
        }
        tabAdapter.setData(titleBean.getOptions());
        setupViewPager();
    }

    /**
     * 关联viewpager，设置数据
     */
    private void setupViewPager() {
        // A new adapter on the child fragment manager is built on every call; with an offscreen
        // limit of tabCount, for example 4 for 4 pages, every page is kept alive.
        DataLableAdapter discoveryLableAdapter = new DataLableAdapter(getChildFragmentManager());
        discoveryLableAdapter.setData(buildTabFragments());
        viewPager.setAdapter(discoveryLableAdapter);
        viewPager.setOffscreenPageLimit(tabCount);
    }

    //按tab类型依次对应fragment
    public List<Fragment> buildTabFragments() {

        // One fragment per option, in option order, matched by exact type: "new", "famliy" and
        // "activity" each pick their fragment, and any other type, including null, gets the game
        // fragment. Two options with the same type get the same instance.
        List<Fragment> res = new ArrayList<>();
        for (int i = 0; i < titleBean.getOptions().size(); i++) {
            DynamicTwoTitleBean twoTitleBean = titleBean.getOptions().get(i);
            if (TextUtils.equals(twoTitleBean.getType(), "new")) {
                res.add(newTabFragment);
            } else if (TextUtils.equals(twoTitleBean.getType(), "famliy")) {
                res.add(familyTabFragment);
            } else if (TextUtils.equals(twoTitleBean.getType(), "activity")) {
                res.add(activityFragment);
            } else {
                res.add(activityTabFragment);
            }
        }
        return res;
    }

    /**
     * Replaces all four tab fields with new instances; buildTabFragments and refreshData use
     * whatever these fields hold at the time.
     */
    public void createTabFragments() {
        // 添加新秀tab
        newTabFragment = DiscoveryEmergingFragment.newInstance();
        // 添加家族tab
        familyTabFragment = FamilyHallFragment.newInstance();
        // 添加活动tab
        activityFragment = ActivityListFragment.newInstance();
        // 添加游戏tab
        activityTabFragment = DiscoveryGameFragment.newInstance();
    }

    @Override
    public JSONObject getTrackProperties() {
        // Fixed entry-page properties for the analytics screen tracker; if building the JSON
        // throws, null is returned instead.
        try {
            JSONObject properties = new JSONObject();
            properties.put("entrance_page_id", "page_square_dynamic");
            properties.put("entrance_page_name", "广场_动态");
            return properties;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // tabAdapter is created by initTabs, so this needs initView to have found the RecyclerView
        // first.
        tabAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            titleBean = getArguments().getParcelable(KEY_DYNAMIC_TITLE_BEAN);
        }
        recyclerView = mRootView.findViewById(R.id.recycler_view);
        viewPager = mRootView.findViewById(R.id.vp_discovery_child);
        initTabs();
    }

    @Override
    public void onItemClickListner(View view, int position) {
        // The pager jumps to the page without animation. The stay-duration call runs on every
        // click. Positions 0 to 2 each log their own event, and any higher position logs the last
        // one.
        currentTab = position;
        tabAdapter.setSelectedIndex(position);
        viewPager.setCurrentItem(position, false);
        TDEventMap.INSTANCE.getSquareStayDurations();
        if (position == 0) {
            StatisticsUtil.onEventLogged("92908");
        } else if (position == 1) {
            StatisticsUtil.onEventLogged("93004");
        } else if (position == 2) {
            StatisticsUtil.onEventLogged("92909");
        } else {
            StatisticsUtil.onEventLogged("93002");
        }
    }

    /***
     * 监听广播
     */
    @Override
    public void onReceive(String action, int intExtra, Bundle bundle) {
        super.onReceive(action, intExtra, bundle);
        // On logout the listener is attached again and the remembered tab is highlighted. If a tab
        // past index 2 was selected but fewer than 4 tabs exist, index 2 is highlighted instead,
        // e.g. currentTab 3 with tabCount 3 gives 2. The pager page is not moved here.
        if (TextUtils.equals(action, "com.zalvotia.logout")) {
            if (tabAdapter != null) {
                tabAdapter.setOnItemClickListener(this);
                if (currentTab > 2 && tabCount < 4) {
                    tabAdapter.setSelectedIndex(2);
                } else {
                    tabAdapter.setSelectedIndex(currentTab);
                }
            }
        }
        // On login both the highlight and the pager page go back to currentTab.
        if (TextUtils.equals(action, "action_login_success")) {
            //登录广播
            if (tabAdapter != null) {
                tabAdapter.setOnItemClickListener(this);
                tabAdapter.setSelectedIndex(currentTab);
                if (viewPager != null) {
                    viewPager.setCurrentItem(currentTab, false);
                }
            }
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        //指定当前 Fragment 界面名称，并自动采集界面浏览事件
        try {
            // Reports a screen view for this fragment to the analytics SDK each time it becomes
            // visible; any exception is swallowed so tracking cannot break the display.
            ThinkingAnalyticsSDK.sharedInstance(getContext(), ThinkingTracker.instance.getAppKey()).trackViewScreen(this);
        }catch (Exception e){

        }

    }

    /**
     * Picks the child by fixed pager position (0 new, 1 family, 2 activity, 3 game) and refreshes
     * only that one; nothing happens before the pager is bound, or when the field for that
     * position is null.
     */
    public void refreshData() {
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem == 0 && newTabFragment != null) {
                newTabFragment.refreshData();
                return;
            }
            if (currentItem == 1 && familyTabFragment != null) {
                familyTabFragment.refreshData();
                return;
            }
            if (currentItem == 2 && activityFragment != null) {
                activityFragment.refreshData();
                return;
            }
            if (currentItem == 3 && activityTabFragment != null) {
                activityTabFragment.refreshData();
            }
        }
    }

    @Override
    public String getScreenUrl() {
        return null;
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        // Adds the two actions that onReceive checks for to the filter.
        super.setBroadcastFilter(filter);
        filter.addAction("com.zalvotia.logout");
        filter.addAction("action_login_success");
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_discovery_child;
    }
}
