/*
 * Runs the home hall screen: a ViewPager of tag pages built from stored tag JSON, plus a teen-mode
 * anchor list that replaces it when children mode is on. Tags go from HomeTagCacheManager through
 * loadHallTags into TypePagerAdapter, which creates one page fragment per tag and records the
 * attached pages so getCurrentFragment can find the visible one. Page selection, onResume, onPause
 * and the visibility hint all call handleFragmentVisibility, which uses the shared handler and
 * refreshTask to refresh a video page once REFRESH_INTERVAL has passed since its key time.
 * Selecting a tab also logs statistics, can switch the header to transparent, and schedules an
 * insert ad at most once per position. The broadcasts registered in setBroadcastFilter drive
 * tab-title refresh, teen-mode switching, the returning-user icon and rebuilding the pager.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.MainInsertDialogActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.activity.TeenagersAcitvity;
import com.ixvavel.sixninexiu.adapter.AnchorListAdapter4;
import com.ixvavel.sixninexiu.adapter.TypePageAdapter;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.AdvertByPositiondata;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.HomeTagInfo;
import com.ixvavel.sixninexiu.bean.SingleTypeResultInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastHelper;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.callback.OnItemClickListener;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CityNameHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.HomeTagCacheManager;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.TeensModeManager;
import com.ixvavel.sixninexiu.common.util.manager.HomeChannelManager;
import com.ixvavel.sixninexiu.fragment.makefriends.MakeFriendsFragment;
import com.ixvavel.sixninexiu.json.JsonUtil;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;
import com.ixvavel.sixninexiu.view.CowPagerTipsStrip;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView;
import com.ixvavel.sixninexiu.view.banner.BGABanner;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * 直播大厅Fragment
 */
public class LiveHallFragment extends BaseBroadcastFragment implements View.OnClickListener, StateView.OnRefreshListener {

    /**
     * Created on first use by getVideoView and kept until releaseVideo(true) drops the reference.
     */
    private ZalvoTiaVideoView videoView;
    /**刷新的间隔*/
    public static final long REFRESH_INTERVAL = 120000;
    /**空标识*/
    public static final String EMPTY_STRING = "";
    private static final int DEFAULT_TAG_ID = 110;

    private View rootView;
    private ImageView oldUserIcon;
    private ViewPager viewPager;
    private CowPagerTipsStrip tabStrip;
    /**
     * getTabNames renames any tag called "附近" to this value, and builds titles only while it is
     * non-empty.
     */
    private String nearbyTabName = "附近";

    /**
     * Set in onCreateView; refreshTabTitles does nothing while it is still null.
     */
    private CityNameHelper statusHelper = null;
    /**
     * Runs refreshTask. onDestroy sets it to null, so scheduleAutoRefresh and
     * handleFragmentVisibility check for null before they use it.
     */
    private Handler handler = new Handler();
    /**
     * Together with searchBgView, switched to a transparent look when the tag with id 107 is
     * selected, and restored on the next page selection.
     */
    private View searchShadowView;//带透明度的阴影view
    private View searchBgView;//带背景色的view
    /**是否展示透明度*/
    private boolean transparentTabShown = false;
    /**
     * Index of the last selected page. InsertAdLoader compares against it, so an ad popup opens
     * only if the user is still on the tab that requested it.
     */
    private int currentPosition = 1;
    /**
     * Holds page positions, not tag ids. Each position schedules an insert ad at most once for
     * this fragment instance.
     */
    private List<Integer> shownTagIds = new ArrayList<>();
    /**缓存的标签数据*/
    private List<HomeTagInfo.DataBean> cachedTags = null;

    // Teenagers
    private LinearLayout teenagersLayout;
    private TextView teenagersSignOut;
    /**
     * updateTeenagersMode makes this layout or teenagersLayout visible, never both.
     */
    private ConstraintLayout normalLayout;
    private StateView stateView;

    // Anchor List
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Shows anchorList below headerView. The first two anchors of page 0 are moved out to the grid
     * inside the header.
     */
    private ListView listView;
    /**
     * Sits inside headerView, not the root layout, and shows topAnchors in a two-column grid.
     */
    private RecyclerView recyclerView;
    private View headerView;
    private TypePageAdapter listAdapter;
    private AnchorListAdapter4 gridAdapter;
    /**
     * Replaced with a new instance when the personal-recommend refresh broadcast arrives.
     */
    private TypePagerAdapter pagerAdapter;
    private ArrayList<AnchorInfo> topAnchors;
    /**
     * Shared by reference with listAdapter. loadAnchors changes it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<AnchorInfo> anchorList;
    /**
     * Next page to request. It is reset to 0 for a full reload, set to 1 after page 0 loads, and
     * incremented after each later page.
     */
    private int pageIndex;

    // Ad
    private BGABanner adBanner;
    private View adFrame;

    /**
     * One shared runnable. It is always removed before it is posted again, so at most one run is
     * pending.
     */
    private VisibleFragmentStopTask refreshTask = new VisibleFragmentStopTask(this);
    /**
     * Both userVisible and resumed must be true before handleFragmentVisibility schedules
     * anything.
     */
    private boolean userVisible = false;
    private boolean resumed = false;


    /**更新状态视图*/
    private void updateStateView(boolean shouldShowData, String emptyMessage) {
        // Returns early before the views exist or once the fragment is detached, so a late network
        // callback cannot touch released views.
        if (!isAdded() || stateView == null || anchorList == null) {
            return;
        }
        StateViewUtils.showStateWithMessage(stateView, anchorList, shouldShowData, emptyMessage);
    }

    /**更新青少年模式UI状态*/
    private void updateTeenagersMode() {
        // Checks for null so a teen-mode broadcast received before onCreateView does not fail.
        boolean isChildrenModeOn = TeensModeManager.INSTANCE.isChildrenModeOn();
        if (isChildrenModeOn) {
            if (normalLayout != null) {
                normalLayout.setVisibility(View.GONE);
            }
            if (teenagersLayout != null) {
                teenagersLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (normalLayout != null) {
                normalLayout.setVisibility(View.VISIBLE);
            }
            if (teenagersLayout != null) {
                teenagersLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新Tab标题，并通知adapter刷新
     */
    public void refreshTabTitles() {
        // Both fields are set in onCreateView, so a title broadcast that arrives earlier is
        // ignored.
        if (pagerAdapter == null || statusHelper == null) {
            return;
        }

        // 获取新的标题列表
        String[] tabTitles = getTabNames();

        // getTabNames returns an empty array when there are two tags or fewer. The strip then
        // keeps its old titles, but the adapter is still notified.
        if (tabTitles.length > 0) {
            tabStrip.updateTabs(tabTitles);
        }

        // Makes the ViewPager read the count and page titles again after the tag names may have
        // changed.
        pagerAdapter.notifyDataSetChanged();
    }

    /**启动自动刷新任务*/
    public void scheduleAutoRefresh(long intervalMs) {
        // handler is null after onDestroy, and this check turns any later schedule into a no-op.
        if (handler != null && refreshTask != null) {
            // Removing first keeps only the newest delay. Without it, each call would add another
            // pending run.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, intervalMs);
        }
    }

    /**选择tab*/
    public void selectTab(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * 获取当前Fragment
     */
    public Fragment getCurrentFragment() {
        // The lookup returns null when the current position has not been instantiated yet or was
        // destroyed, because destroyItem removes its map entry.
        if (viewPager == null) {
            return null;
        }
        int position = viewPager.getCurrentItem();
        if (pagerAdapter == null) {
            return null;
        }
        Fragment fragment = pagerAdapter.getFragmentByPosition(position);
        if (fragment != null) {
            LogUtil2.debug("LiveHallFragment currentFragment-->" + fragment);
        }
        return fragment;
    }

    /**获取当前位置*/
    public int getCurrentPosition() {
        // Returns -1 before onCreateView has set up the pager and adapter.
        return (viewPager != null && pagerAdapter != null) ? viewPager.getCurrentItem() : -1;
    }

    /**
     * 获取大厅标签列表
     */
    private List<HomeTagInfo.DataBean> loadHallTags() {
        // 如果缓存有效，直接返回缓存
        if (cachedTags != null && cachedTags.size() > 0) {
            return cachedTags;
        }

        // 从本地保存的配置中读取标签，没有则使用默认标签
        String configResult = HomeTagCacheManager.getInstance().getTagJson();
        // Reads the stored JSON. If it is null, cannot be parsed or has an empty list, the code
        // falls back to the default HomeTagInfo list, or to an empty list if that is also null.
        HomeTagInfo tagInfo = JsonUtil.parseJson(configResult, HomeTagInfo.class);
        List<HomeTagInfo.DataBean> data;
        if (tagInfo != null && tagInfo.getData() != null && tagInfo.getData().size() > 0) {
            data = tagInfo.getData();
        } else {
            HomeTagInfo tagDefInfo = new HomeTagInfo();
            data = tagDefInfo.getData();
            // No tag list cached yet (the start-up tag request has not answered): no tag pages.
            if (data == null) {
                data = new ArrayList<>();
            }
        }

        // The loop runs over this copy while removing from data. Removing from the list being
        // iterated would throw ConcurrentModificationException.
        List<HomeTagInfo.DataBean> dataList = new ArrayList<>(data);

        // 移除特定标签
        for (HomeTagInfo.DataBean dataBean : dataList) {
            // Drops tags named "热门", "附近" and "男神" and renames "推荐" to "语音". For example, [热门, 推荐,
            // 派对] becomes [语音, 派对]. The rename changes the shared bean, so it also shows through
            // the copy.
            if (dataBean.getName().equals("热门") ||
                    dataBean.getName().equals("附近") ||
                    dataBean.getName().equals("男神")) {
                data.remove(dataBean);
            }
            if (dataBean.getName().equals("推荐")) {
                dataBean.setName("语音");
            }
        }

        if (tabStrip != null) {
            // Passes the filtered list to the strip so its tag data matches what the adapter is
            // built from.
            tabStrip.setHomeTagInfos(data);
        }

        // Positions in this list are the page indexes used by the adapter, onPageSelected and
        // InsertAdLoader, so all callers depend on the same filtering.
        return data;
    }

    /**Tab页适配器*/
    public class TypePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Kept by reference. getCount and getItem read it directly, so changing the list and then
         * calling notifyDataSetChanged changes the pages.
         */
        private List<HomeTagInfo.DataBean> hallTags;
        /**
         * Keyed by the page position as a string. instantiateItem fills it and destroyItem clears
         * it, so it holds only the pages currently attached.
         */
        private Map<String, Fragment> fragmentMap;

        public TypePagerAdapter(FragmentManager fragmentManager, List<HomeTagInfo.DataBean> hallTypeInfos) {
            super(fragmentManager);
            this.hallTags = hallTypeInfos;
            fragmentMap = new HashMap<String, Fragment>();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The entry is removed before super.destroyItem so getFragmentByPosition never returns
            // a fragment that is being torn down.
            try {
                if (fragmentMap != null) {
                    fragmentMap.remove(position + "");
                }
            } catch (Exception e) {
                // 忽略异常
            }
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return this.hallTags.size();
        }

        public Fragment getFragmentByPosition(int position) {
            return fragmentMap != null ? fragmentMap.get(position + "") : null;
        }

        /**
         * Return the Fragment associated with a specified position.
         */
        @Override
        public Fragment getItem(int position) {
            // Chooses the page type by tag id. 20 gives MakeFriendsFragment, 103 gives
            // HomeHotFragment, 107 gives HomeTabWebFragment with its transparency flag and page
            // URL, and any other id gives LiveTabChildFragment. For example, tag {id 5, position
            // 9} at page 3 calls newInstance("5", 9, name, 3, false).
            Fragment fragment;
            String hallTagName = this.hallTags.get(position).getName();
            int hallTagID = this.hallTags.get(position).getId();
            int homePosition = this.hallTags.get(position).getPosition();
            int isTransparent = this.hallTags.get(position).getIsTransparent();//是否透明
            String h5Url = this.hallTags.get(position).getH5Url();//h5链接地址
            if (hallTagID == 20) {
                Bundle bd = new Bundle();
                fragment = new MakeFriendsFragment();
                bd.putInt("hallTagID", hallTagID);
                bd.putInt("page_position", position);
                fragment.setArguments(bd);
            } else if (hallTagID == 103) {
                fragment = new HomeHotFragment();
                Bundle bd = new Bundle();
                bd.putInt("page_position", position);
                fragment.setArguments(bd);
            } else if (hallTagID == 107) {
                Bundle bd = new Bundle();
                fragment = new HomeTabWebFragment();
                bd.putInt("hallTagID", hallTagID);
                bd.putInt("isTransparent", isTransparent);
                bd.putString("h5Url", h5Url);
                bd.putInt("page_position", position);
                fragment.setArguments(bd);
            } else {
                fragment = LiveTabChildFragment.Companion.newInstance(hallTagID + "", homePosition, hallTagName, position, false);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.hallTags.get(position).getName();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // super returns either a fragment restored by the fragment manager or a new one from
            // getItem. Both cases are recorded so getCurrentFragment can find the page.
            Object object = super.instantiateItem(container, position);
            try {
                if (fragmentMap != null) {
                    fragmentMap.put(position + "", (Fragment) object);
                }
            } catch (Exception e) {
                // 忽略异常
            }
            return object;
        }
    }

    /**广告插入加载器*/
    private static class InsertAdLoader implements Runnable {
        /**
         * SoftReference, and a static nested class, so a posted loader does not keep a strong hold
         * on the fragment while it waits.
         */
        private SoftReference<LiveHallFragment> fragmentRef;
        private int position;

        public InsertAdLoader(int position, LiveHallFragment fragment) {
            this.position = position;
            this.fragmentRef = new SoftReference<>(fragment);
        }

        /**
         * Success callback for loadAdvertByPosition. It returns null in place of Kotlin Unit to
         * satisfy the lambda's return type.
         */
        private Unit mainInsertAdData(List list) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return null;
            }

            LiveHallFragment fragment = fragmentRef.get();
            // Does nothing if the user switched tabs during the 500 ms delay or while the request
            // was running.
            if (position != fragment.currentPosition) {
                return null;
            }

            ArrayList<AdvertByPositiondata> adList = new ArrayList<>(list);
            // Opens the dialog only when the first ad exists and either its show mode is "2" or
            // AppCnfSpHelper reports its id as not yet shown. The whole list is passed to the
            // dialog.
            if (adList.size() > 0 && adList.get(0) != null &&
                    (TextUtils.equals(adList.get(0).getAd_show_mode(), "2") ||
                     AppCnfSpHelper.getInstance().isInsertDialogNotShown(String.valueOf(adList.get(0).getId())))) {
                // Skips when there is no host activity or it is finishing, so no activity is
                // started from a dying screen.
                if (fragment.getHostActivity() != null && !fragment.getHostActivity().isFinishing()) {
                    MainInsertDialogActivity.Companion.startActivity(fragment.getHostActivity(), adList);
                }
            }
            return null;
        }

        @Override
        public void run() {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }

            LiveHallFragment fragment = fragmentRef.get();
            // Rebuilds the tag list, and the size check keeps a position from an older, longer
            // list from going out of range.
            List hallTagInfos = fragment.loadHallTags();
            if (position < hallTagInfos.size()) {
                // Requests ads by the tag's own position field, not the page index. The failure
                // lambda does nothing.
                HttpHelper.Companion.getInstance().loadAdvertByPosition(LiveHallFragment.class, ((HomeTagInfo.DataBean) hallTagInfos.get(position)).getPosition(), list -> mainInsertAdData(list), () -> null);

            }
        }
    }

    private void onHallHidden() {
    }

    /**获取标签名称*/
    @NonNull
    private String[] getTabNames() {
        // Each title comes from the same filtered list the adapter uses, so title i matches page
        // i.
        List<HomeTagInfo.DataBean> tagList = loadHallTags();
        List<String> tabNameList = new ArrayList<String>(1);

        // Collects names only when there are more than two tags. With two tags the result is {}
        // and the strip keeps its old titles.
        if (!TextUtils.isEmpty(nearbyTabName) && nearbyTabName != null && tagList.size() > 2) {
            for (int i = 0; i < tagList.size(); i++) {
                if (TextUtils.equals(tagList.get(i).getName(), "附近")) {
                    tagList.get(i).setName(nearbyTabName);
                }
                tabNameList.add(tagList.get(i).getName());
            }
        }

        // Copies into an array sized exactly, which is length 0 when nothing was collected.
        String[] tabNames = new String[tabNameList.size()];
        tabNameList.toArray(tabNames);
        return tabNames;
    }

    public void onHallShown() {
    }

    /**
     * Runs when a page's interval has elapsed and calls applyRandomMode(false) on the current page
     * if it implements VideoPageCallback.
     */
    private class VisibleFragmentStopTask implements Runnable {
        private SoftReference<LiveHallFragment> fragmentRef;

        public VisibleFragmentStopTask(LiveHallFragment fragment) {
            fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public void run() {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }

            LiveHallFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // Reads the page that is current when the task runs, which may differ from the page
            // current when it was scheduled.
            Fragment currentFragment = fragment.getCurrentFragment();
            if (currentFragment != null && (currentFragment instanceof VideoPageCallback)) {
                ((VideoPageCallback) currentFragment).applyRandomMode(false);
            }
        }
    }

    /**
     * Returns null while there is no host activity or it is finishing. Otherwise it creates the
     * view once and then returns the same instance.
     */
    public ZalvoTiaVideoView getVideoView() {
        // 对异常情况进行过滤处理
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return null;
        }
        if (videoView == null) {
            videoView = new ZalvoTiaVideoView(getHostActivity());
            videoView.initVideoView(1, false);
        }
        return videoView;
    }

    /**
     * Stops playback and clears the path, keeping the instance for reuse unless isDestroy is true.
     * Any exception thrown during release is swallowed.
     */
    public void releaseVideo(boolean isDestroy) {
        try {
            if (videoView != null) {
                videoView.stopPlay();
                videoView.setVideoPath("");
                if(isDestroy) videoView = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeated taps so one double tap cannot start two activities or two loads.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_sign_out:
                TeenagersAcitvity.start(getHostActivity(), false);
                break;
            case R.id.ll_empty:
                // Restarts paging from 0, so loadAnchors replaces the list instead of appending to
                // it.
                pageIndex = 0;
                loadAnchors(pageIndex);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes item and poster heights after a rotation or size change, since they depend on
        // the screen width.
        if (listAdapter != null) {
            listAdapter.refreshItemHeight();
        }

        if (gridAdapter != null) {
            gridAdapter.refreshPosterHeight();
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inflated only once and reused when the view is created again. This whole
        // setup runs only the first time; onDestroyView detaches the view so it can be returned
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ns_livehall, container, false);
            normalLayout = rootView.findViewById(R.id.ll_normal);
            teenagersLayout = rootView.findViewById(R.id.ll_teenagers);
            searchShadowView = rootView.findViewById(R.id.iv_hall_shadow_view);
            searchBgView = rootView.findViewById(R.id.iv_hall_bg_view);
            oldUserIcon = rootView.findViewById(R.id.oldUserHomeIcon);
            if (AppPreferences.getInstance().isUserReturnAuthor()) {
                oldUserIcon.setVisibility(View.VISIBLE);
            } else {
                oldUserIcon.setVisibility(View.GONE);
            }

            oldUserIcon.setOnClickListener(this::onOldUserIconClick);
            // Applies teen mode before the pager is built, so the correct layout is visible from
            // the first frame.
            updateTeenagersMode();
            initSearch();
            viewPager = rootView.findViewById(R.id.moretab_viewPager);
            tabStrip = rootView.findViewById(R.id.moretab_indicator);
            // Must be set before refreshTabTitles can do anything.
            statusHelper = new CityNameHelper(getHostActivity());
            // The pager starts with the tags filtered by loadHallTags at creation time.
            pagerAdapter = new TypePagerAdapter(getChildFragmentManager(), loadHallTags());
            viewPager.setAdapter(pagerAdapter);
            tabStrip.onTabLayoutChanged(0, 0, 0);
            tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_16));
            tabStrip.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
            tabStrip.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_16));
            // Listener on the strip: it restores the header, records currentPosition, may schedule
            // an insert ad and logs statistics for the selected tag.
            tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    ;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    ;
                }

                @Override
                public void onPageSelected(int position) {
                    //对阴影view做处理
                    if (transparentTabShown) {
                        transparentTabShown = false;
                        searchShadowView.setBackgroundResource(R.drawable.shape_search_shadow);
                        if (getHostActivity() != null){
                            searchBgView.setBackgroundColor(ContextCompat.getColor(getHostActivity(),R.color.white));
                        }
                    }
                    currentPosition = position;
                    LogUtil2.error("-----------onPageSelected-------" + position);
                    List loadHallTags = loadHallTags();
                    // The tag list is reloaded here, and the size check guards against the tag
                    // data having changed since the pager was built.
                    if (position < loadHallTags.size()) {
                        //点击进行判断展示
                        if (!ZalvoTiaApplication.isTestServer && AppGlobals.userInfo != null && ((HomeTagInfo.DataBean)loadHallTags.get(position)).getPosition() != 103) {
                            scheduleInsertAd(position);
                        }

                        if (TextUtils.equals(((HomeTagInfo.DataBean)loadHallTags.get(position)).getName(), ZalvoTiaApplication.appBuildTag)){
                            StatisticsUtil.onEventLogged("91127");
                        }
                        if (TextUtils.equals(((HomeTagInfo.DataBean)loadHallTags.get(position)).getName(), "热门")){//tab：首页-热门
                            StatisticsUtil.onEventLogged("91124");
                        }
                        if (TextUtils.equals(((HomeTagInfo.DataBean)loadHallTags.get(position)).getName(), "派对")){//tab：首页-派对
                            StatisticsUtil.onEventLogged("999001");
                        }
                        tabStrip.setTextColors(R.color.white, R.color.color_999999);
                        // Switches on the tag id, not the page index. Only id 107 changes the UI;
                        // the other cases only log statistics.
                        switch (((HomeTagInfo.DataBean)loadHallTags.get(position)).getId()) {
                            default:
                                break;
                            case -1:
                                StatisticsUtil.onEventLogged("91127");
                                break;
                            case 1:
                                StatisticsUtil.onEventLogged("91131");
                                break;
                            case 2:
                                StatisticsUtil.onEventLogged("91130");
                                break;
                            case 4:
                                StatisticsUtil.onEventLogged("91126");
                                break;
                            case 7:
                                StatisticsUtil.submitClickStat(1,"91138",1);
                                StatisticsUtil.onEventLogged("91138");
                                break;
                            case 16:
                                StatisticsUtil.onEventLogged("91128");
                                break;
                            case 17:
                                StatisticsUtil.onEventLogged("91125");
                                break;
                            case 18:
                                StatisticsUtil.onEventLogged("500014");
                                break;
                            case 20:
                                StatisticsUtil.onEventLogged("91129");
                                break;
                            case 107:
                                //透明的阴影view
                                transparentTabShown = true;
                                searchShadowView.setBackgroundResource(R.drawable.transparent);
                                if (getHostActivity() != null){
                                    searchBgView.setBackgroundColor(ContextCompat.getColor(getHostActivity(),R.color.transparent));
                                }
                                break;
                            case 200:
                                StatisticsUtil.onEventLogged("91003");
                                break;
                        }
                    }
                }
            });
            // The strip is bound after its listener is set, so selection callbacks already go to
            // that listener.
            tabStrip.setViewPager(viewPager);
            // A double tap on a tab broadcasts the tapped index so other components can react to
            // it.
            tabStrip.setTabDoubleClickListener(currentIndex -> {
                Bundle bundle = new Bundle();
                bundle.putInt("current_index", currentIndex);
                BroadcastHelper.getInstance().sendBroadcast("action_main_page_double_click", bundle);
            });
            // Starts on the first page, and setTabItemBackGround(0) highlights the matching tab.
            viewPager.setCurrentItem(0);
            tabStrip.setTabItemBackGround(0);
            // A second listener on the pager itself: each selection re-checks the video refresh
            // timing for the new current page.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    Fragment fragment = getCurrentFragment();
                    if (fragment != null) {
                        handleFragmentVisibility(fragment);
                    }
                }

            });

            // Order matters here. findViews must run first, because initListView uses
            // refreshLayout, listView and headerView, and bindListeners uses teenagersSignOut and
            // stateView.
            findViews(inflater);
            initListView();
            bindListeners();

        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清理Handler，防止内存泄漏
        if (handler != null) {
            // Drops any pending refreshTask and insert-ad runs posted on this handler. Setting the
            // handler to null makes later scheduling calls no-ops.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the reused rootView from its old parent so the next onCreateView can attach it
        // to a new container.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) viewGroup.removeView(rootView);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil2.error("LiveHallFragment onPause");
        // Once resumed is false, handleFragmentVisibility only cancels the pending refresh and
        // schedules nothing.
        resumed = false;
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            handleFragmentVisibility(currentFragment);
        }
    }

    @Override
    public void onReceive(String action, int what, Bundle args) {
        // Login success is registered but needs no action here.
        if (action.equals("action_login_success")) {
        } else if ("pk_go_pk".equals(action)) {
            if (viewPager != null) {
                // Waits 150 ms before switching to page 2, giving the pager time to settle.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(2);
                    }
                }, 150);
            }
        } else if ("action_update_hall_title".equals(action)) {
            refreshTabTitles();
        } else if (TextUtils.equals(action,"action_teenagers_state")) {
            updateTeenagersMode();
        } else if (TextUtils.equals(action, "action_show_olduser_return_icon")) {
            // Without args the icon keeps its current visibility.
            if (args != null) {
                boolean isShowIcon = args.getBoolean("isShowIcon");
                if (isShowIcon) {
                    oldUserIcon.setVisibility(View.VISIBLE);
                } else {
                    oldUserIcon.setVisibility(View.GONE);
                }
            }
        } else if (TextUtils.equals(action, "action_setting_personal_recommend_refresh")) {
            if (viewPager != null) {
                // After 500 ms a new adapter is built from freshly loaded tags and the pager
                // returns to page 0. The new adapter starts with an empty fragment map.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pagerAdapter = new TypePagerAdapter(getChildFragmentManager(), loadHallTags());
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setCurrentItem(0);
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onRefreshView() {
        // The state view's retry reloads from page 0, replacing the current list.
        pageIndex = 0;
        loadAnchors(pageIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil2.error("LiveHallFragment onResume");
        // Must be set before handleFragmentVisibility runs, since scheduling needs resumed to be
        // true.
        resumed = true;
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            handleFragmentVisibility(currentFragment);
        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        // These actions must match the ones handled in onReceive; a handled action that is not
        // added here is never delivered.
        intentFilter.addAction("action_login_success");
        intentFilter.addAction("pk_go_pk");
        intentFilter.addAction("action_update_hall_title");
        intentFilter.addAction("action_teenagers_state");
        intentFilter.addAction("action_show_olduser_return_icon");
        intentFilter.addAction("action_setting_personal_recommend_refresh");
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Also forwards the hint to the current child page, whose own visibility depends on this
        // fragment's.
        userVisible = isVisibleToUser;
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.setUserVisibleHint(isVisibleToUser);
            handleFragmentVisibility(currentFragment);
        }
    }

    /**插入广告*/
    private void scheduleInsertAd(int position) {
        // Returns before the view exists, since the delayed loader is posted on rootView.
        if (rootView == null) {
            return;
        }

        // Skips a position that was already scheduled, or when MainInsertDialogActivity already
        // appears in the application's activity name list, so popups do not stack.
        if (!shownTagIds.contains(position) && !ZalvoTiaApplication.getInstance().activityNames.contains("MainInsertDialogActivity")) {
            shownTagIds.add(position);
            // The 500 ms delay lets the tab switch finish before the ad request starts.
            rootView.postDelayed(new InsertAdLoader(position, this), 500L);
        }
    }

    /**处理Fragment可见性*/
    private void handleFragmentVisibility(Fragment fragment) {
        // Only pages implementing VideoPageCallback have refresh timing; other pages are ignored.
        if (fragment == null || !(fragment instanceof VideoPageCallback)) {
            return;
        }

        VideoPageCallback pageCallback = (VideoPageCallback) fragment;

        // 移除之前的停止任务
        if (handler != null) {
            // Cancels any run scheduled for the previously visible page before deciding for this
            // one.
            handler.removeCallbacks(refreshTask);
        }

        // getRandomKey is treated as a time in milliseconds. For example, a key set 30 s ago gives
        // timeDiff 30000, so a run is scheduled in 90000 ms; a key 150 s old refreshes at once.
        // When not visible or resumed, the run is only cancelled.
        if (userVisible && resumed) {
            long timeDiff = System.currentTimeMillis() - pageCallback.getRandomKey();
            if (timeDiff > REFRESH_INTERVAL) {
                pageCallback.applyRandomMode(false);
            } else {
                long remainTime = REFRESH_INTERVAL - timeDiff;
                scheduleAutoRefresh(remainTime);
            }
        }
    }

    /**查找视图*/
    private void findViews(LayoutInflater inflater) {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
        // listView and stateView are looked up through a different R class than the other views
        // here.
        listView = (ListView) rootView.findViewById(cn.sixninexiu.tomatojy.R.id.listview);
        teenagersSignOut = (TextView) rootView.findViewById(R.id.tv_sign_out);
        stateView = (StateView) rootView.findViewById(cn.sixninexiu.tomatojy.R.id.sv_state_view);
        adBanner = (BGABanner) rootView.findViewById(R.id.live_hall_ad_banner);
        adFrame = rootView.findViewById(R.id.live_hall_ad_frame);

        // Inflated with no parent because it becomes a ListView header. recyclerView is found
        // inside it, not in rootView.
        headerView = inflater.inflate(R.layout.home_tee_list_header, null);
        recyclerView = headerView.findViewById(R.id.rclv_daily_anchor);
    }

    /**搜索功能初始化*/
    private void initSearch() {
        // Sets a light status bar on the host activity when the view is built.
        statusbar.StatusBarHelper.setLightMode(getHostActivity());
        ImageView searchView = (ImageView) rootView.findViewById(R.id.iv_hall_search);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
                // SubPageActivity receives the fragment class to show through the "CLASSFRAMENT"
                // extra.
                intent.putExtra("CLASSFRAMENT", SearchFragment.class);
                startActivity(intent);
                StatisticsUtil.onEventLogged("91100");
            }
        });
    }

    /**初始化列表视图*/
    private void initListView() {
        // These lists are created before the adapters are built and stay the same instances, so
        // in-place changes followed by notify update the views.
        topAnchors = new ArrayList<>();
        anchorList = new ArrayList<>();
        refreshLayout.setLoadMoreEnable(true);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listAdapter = new TypePageAdapter(getHostActivity(), anchorList, false, "首页-青少年");
        listAdapter.setAnchors(topAnchors);
        listView.setAdapter(listAdapter);
        initGridAdapter();
        // First load uses pageIndex, which is still 0 at this point.
        loadAnchors(pageIndex);
    }

    /**初始化网格适配器*/
    private void initGridAdapter() {
        if (recyclerView == null) {
            return;
        }
        // Starts with no data. loadAnchors passes topAnchors in after the first page arrives.
        gridAdapter = new AnchorListAdapter4(getHostActivity(), null, new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Checks the list and its size before opening the anchor at the tapped position.
                if (topAnchors != null && topAnchors.size() >= position) {
                    CommonUtils.openAnchor(getHostActivity(), topAnchors.get(position));
                    StatisticsUtil.onEventLogged("91122");
                    StatisticsUtil.onEventLogged("91135");
                }
            }
        });
        recyclerView.setAdapter(gridAdapter);
        // Two columns, which matches the two anchors taken from page 0.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    /**绑定监听器*/
    private void bindListeners() {
        teenagersSignOut.setOnClickListener(this);
        stateView.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load more requests the page stored in pageIndex, which loadAnchors advances
                // after each successful load.
                loadAnchors(pageIndex);
            }
        });
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Pull-to-refresh resets to page 0 so the list is replaced rather than appended
                // to.
                pageIndex = 0;
                loadAnchors(pageIndex);
            }
        });
    }

    /**加载主播列表*/
    private void loadAnchors(int page) {
        // Updates the state view for no network or empty data before the request, based on the
        // current list.
        StateViewUtils.showNoNetworkOrEmpty(stateView, anchorList);
        HomeChannelManager.getInstance().loadChannelAnchors("3", page, new HomeChannelManager.ChannelTagCallback() {
            @Override
            public void onChannelTagResult(SingleTypeResultInfo result, boolean isOk) {
                // Both refresh and load-more indicators are ended on every response, success or
                // failure.
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    refreshLayout.loadMoreComplete(true);
                }

                // On failure the existing list is kept, and the empty state shows only if there is
                // no data at all.
                if (!isOk) {
                    StateViewUtils.showEmptyIfNoData(stateView, anchorList);
                    return;
                }

                if (result != null && result.getData() != null) {
                    List<AnchorInfo> data = result.getData();
                    if (data.size() > 0) {
                        updateStateView(true, AppGlobals.context.getResources().getString(R.string.sv_show_no_anchor));
                        // Page 0 replaces the list and moves the first two anchors into
                        // topAnchors. For example, 10 anchors give 2 in the grid and 8 in the
                        // list. With a single anchor, topAnchors keeps its earlier contents.
                        if (page == 0) {
                            pageIndex = 1;
                            anchorList.clear();
                            anchorList.addAll(data);

                            if (anchorList.size() > 1) {
                                topAnchors.clear();
                                topAnchors.addAll(anchorList.subList(0, 2));
                                // removeAll drops the two moved anchors from the list by equals,
                                // so they do not appear in both views.
                                anchorList.removeAll(topAnchors);
                                gridAdapter.setAnchors(topAnchors);
                            }
                        } else {
                            // Later pages are appended and pageIndex moves on to the next page.
                            anchorList.addAll(data);
                            pageIndex++;
                        }

                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty page shows the no-anchor message and calls
                        // loadMoreComplete(false) to mark paging as finished.
                        updateStateView(false, AppGlobals.context.getResources().getString(R.string.sv_show_no_anchor));
                        refreshLayout.loadMoreComplete(false);
                    }
                } else {
                    updateStateView(false, AppGlobals.context.getResources().getString(R.string.sv_show_no_anchor));
                }
            }
        });
    }

    /**老用户图标点击*/
    private void onOldUserIconClick(View view) {
        // Does nothing without a host activity and stops if it is finishing. Otherwise it logs the
        // tap and opens a web page whose URL is resolved through DoMainConfigManager.
        if (getHostActivity() != null) {
            if (getHostActivity().isFinishing()) {
                return;
            }

            StatisticsUtil.onEventLogged("999263");
            DoMainConfigManager manager = DoMainConfigManager.Companion.getInstance();
            String url = manager.resolveDoMainUrl("https://www.liveshow.example/activity/ac2022/oldUser/index/index.html#/?");
            AdvertiseActivity.start(getHostActivity(), false, true, url, "王者归来");
        }
    }
}
