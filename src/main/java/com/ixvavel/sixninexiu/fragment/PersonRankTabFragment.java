/*
 * Shows a ranking page: a horizontal label strip above a ViewPager of RankListFragment pages, both
 * built from the options of the DynamicOneTitleBean passed in the arguments. initView reads the
 * bean and initData wires the strip and the pager. On first visibility, star and rich options are
 * dropped and pages are built only for pk and charm options. Strip clicks and page swipes both go
 * to onTabSelected, which keeps the strip, the pager and the host PersonRankActivity in step. The
 * host sends period changes back through setRankPeriod, which updates the matching page and the
 * label used in later notifications.
 */
package com.ixvavel.sixninexiu.fragment;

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

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonRankActivity;
import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.adapter.DataLableAdapter;
import com.ixvavel.sixninexiu.adapter.TitleAdapter;
import com.ixvavel.sixninexiu.bean.DynamicOneTitleBean;
import com.ixvavel.sixninexiu.bean.DynamicTwoTitleBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersonRankTabFragment extends LazyLoadFragment implements BaseRecyclerAdapter.OnItemClickListener {

    private TitleAdapter labelAdapter;
    private RecyclerView rankRecyclerView;
    private ViewPager rankViewPager;
    private DynamicOneTitleBean titleBean;
    /**
     * Titles handed to the host for each rank type; setRankPeriod rewrites them when the host
     * picks a period.
     */
    private String dayLabel = "日榜";
    private String weekLabel = "日榜";
    private String currentWeekLabel = "本周";
    private String monthLabel = "月榜";

    /**
     * pkFragment and charmFragment are assigned in createTabFragments; the day and week fields are
     * only read in this class.
     */
    private RankListFragment pkFragment;
    private RankListFragment dayFragment;
    private RankListFragment weekFragment;
    private RankListFragment charmFragment;

    /**
     * The same list is handed to DataLableAdapter, so pager index i and fragments.get(i) are the
     * same page for notifyRankSelected and refreshData.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Example: options [star, pk, rich, charm] become [pk, charm], giving two strip labels and two
     * pages. If getOptions returns null, the loop throws, the exception is swallowed, and the
     * adapter still receives that value and the pager is still set up.
     */
    private void removeUnsupportedTabs() {
        if (titleBean != null) {
            //移除 star 和 rich 类型的标签
            List<DynamicTwoTitleBean> options = titleBean.getOptions();
            try {
                for (Iterator<DynamicTwoTitleBean> iterator = options.iterator(); iterator.hasNext(); ) {
                    DynamicTwoTitleBean item = iterator.next();
                    if (TextUtils.equals("star", item.getType())) {
                        iterator.remove();
                    } else if (TextUtils.equals("rich", item.getType())) {
                        iterator.remove();
                    }
                }
            } catch (Exception ignored) {
            }
            labelAdapter.setData(options);
        }
        // Runs even when titleBean is null, in which case the pager gets an empty page list.
        setupTabAdapter();
    }

    private void onTabSelected(int position) {
        // Ignores positions past the strip's label count, so the strip index can never run off the
        // end.
        if (position >= labelAdapter.getItemCount()) {
            return;
        }
        labelAdapter.setSelectedIndex(position);
        // Passing false switches pages without the sliding animation.
        rankViewPager.setCurrentItem(position, false);
        notifyRankSelected(position);
    }

    /**
     * Scheduled in initData, 1000 ms later, so the host's title can be set once pages may exist.
     * notifyRankSelected returns quietly if the list is still empty.
     */
    private void selectFirstTab() {
        notifyRankSelected(0);
    }

    /**
     * The bean is stored under the key that initView reads back.
     */
    public static PersonRankTabFragment newInstance(DynamicOneTitleBean bean) {
        PersonRankTabFragment fragment = new PersonRankTabFragment();
        Bundle args = new Bundle();
        args.putParcelable("dynamic_one_title_bean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The rank type comes from the page's getShowType. Types 0 and 1 both take weekLabel, 2 takes
     * currentWeekLabel and 3 takes monthLabel; any other type keeps weekLabel. Example: after
     * setRankPeriod(2, 1), selecting the pk page sends type 2 with "上周". Nothing is sent unless
     * the attached activity is a PersonRankActivity.
     */
    private void notifyRankSelected(int position) {
        if (fragments == null || fragments.size() <= 0 || position >= fragments.size()) {
            return;
        }
        Fragment fragment = fragments.get(position);
        if (fragment == null || !(fragment instanceof RankListFragment)) {
            return;
        }
        RankListFragment listFragment = (RankListFragment) fragment;
        int rankType = listFragment.getShowType();
        if (getAttachedActivity() instanceof PersonRankActivity) {
            String title = weekLabel;
            switch (rankType) {
                case 0:
                    title = weekLabel;
                    break;
                case 1:
                    title = weekLabel;
                    break;
                case 2:
                    title = currentWeekLabel;
                    break;
                case 3:
                    title = monthLabel;
                    break;
            }
            ((PersonRankActivity) getAttachedActivity()).selectedRank(rankType, title);
        }
    }

    /**
     * Each call builds a new adapter on the child fragment manager and returns the pager to page
     * 0. An offscreen limit of 4 keeps up to four pages on each side alive, so switching does not
     * rebuild them.
     */
    private void setupTabAdapter() {
        DataLableAdapter adapter = new DataLableAdapter(getChildFragmentManager());
        adapter.setData(createTabFragments());
        rankViewPager.setAdapter(adapter);
        rankViewPager.setOffscreenPageLimit(4);
        rankViewPager.setCurrentItem(0, false);
    }

    /**
     * Appends to the shared list instead of replacing it, and returns that list. Only "pk" (show
     * type 2) and "charm" (show type 3) get a page, so a strip index matches a page index only
     * when every remaining option is pk or charm.
     */
    public List<Fragment> createTabFragments() {
        if (titleBean != null && titleBean.getOptions() != null) {
            for (int i = 0; i < titleBean.getOptions().size(); i++) {
                DynamicTwoTitleBean item = titleBean.getOptions().get(i);
                if (TextUtils.equals(item.getType(), "pk")) {
                    pkFragment = RankListFragment.newInstance(2);
                    fragments.add(pkFragment);
                } else if (TextUtils.equals(item.getType(), "charm")) {
                    charmFragment = RankListFragment.newInstance(3);
                    fragments.add(charmFragment);
                }
            }
        }
        return fragments;
    }

    /**
     * type picks the page (0 day, 1 week, 2 pk, 3 charm) and the period is forwarded to it before
     * the label changes. A period without a branch keeps the old label: pk handles only 0 and 1,
     * charm only 2 and 3.
     */
    public void setRankPeriod(int type, int period) {
        switch (type) {
            case 0:
                if (dayFragment != null) {
                    dayFragment.selectRank(period);
                }
                if (period == 0) {
                    dayLabel = "日榜";
                } else if (period == 1) {
                    dayLabel = "周榜";
                } else if (period == 2) {
                    dayLabel = "月榜";
                } else if (period == 3) {
                    dayLabel = "总榜";
                }
                break;
            case 1:
                if (weekFragment != null) {
                    weekFragment.selectRank(period);
                }
                if (period == 0) {
                    weekLabel = "日榜";
                } else if (period == 1) {
                    weekLabel = "周榜";
                } else if (period == 2) {
                    weekLabel = "月榜";
                } else if (period == 3) {
                    weekLabel = "总榜";
                }
                break;
            case 2:
                if (pkFragment != null) {
                    pkFragment.selectRank(period);
                }
                if (period == 0) {
                    currentWeekLabel = "本周";
                } else if (period == 1) {
                    currentWeekLabel = "上周";
                }
                break;
            case 3:
                if (charmFragment != null) {
                    charmFragment.selectRank(period);
                }
                if (period == 2) {
                    monthLabel = "月榜";
                } else if (period == 3) {
                    monthLabel = "总榜";
                }
                break;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_discovery_rangking_lable;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        labelAdapter = new TitleAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getAttachedActivity(), RecyclerView.HORIZONTAL, false);
        rankRecyclerView.setLayoutManager(linearLayoutManager);
        rankRecyclerView.setAdapter(labelAdapter);
        // Swipes reach onTabSelected too, so the strip highlight and the host title follow the
        // pager.
        rankViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Posting on the pager ties the delayed call to the view's message queue.
        rankViewPager.postDelayed(this::selectFirstTab, 1000);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // Depends on initData having created labelAdapter before this runs.
        labelAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        rankRecyclerView = mRootView.findViewById(R.id.recycler_view);
        rankViewPager = mRootView.findViewById(R.id.vp_discovery_child);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments titleBean stays null, and no pages are built.
            titleBean = bundle.getParcelable("dynamic_one_title_bean");
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Tab and page setup wait until the fragment is first shown.
        removeUnsupportedTabs();
    }

    @Override
    public void onItemClickListner(View view, int position) {
        onTabSelected(position);
    }

    /**
     * The page built at the pager's current index is refreshed. Otherwise pager indexes 0 to 3
     * are checked against the day, week, pk and charm fields in turn. An index whose field was
     * never set refreshes nothing.
     */
    public void refreshData() {
        if (rankViewPager == null) {
            return;
        }
        int currentItem = rankViewPager.getCurrentItem();
        if (currentItem >= 0 && currentItem < fragments.size()
                && fragments.get(currentItem) instanceof RankListFragment) {
            ((RankListFragment) fragments.get(currentItem)).refreshData();
            return;
        }
        if (currentItem == 0 && dayFragment != null) {
            dayFragment.refreshData();
            return;
        }

        if (currentItem == 1 && weekFragment != null) {
            weekFragment.refreshData();
            return;
        }

        if (currentItem == 2 && pkFragment != null) {
            pkFragment.refreshData();
            return;
        }

        if (currentItem == 3 && charmFragment != null) {
            charmFragment.refreshData();
        }
    }
}
