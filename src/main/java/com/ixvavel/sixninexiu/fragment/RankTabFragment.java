/*
 * Hosts the ranking categories: a horizontal tab strip over a ViewPager whose pages are
 * RankListFragment instances, one per option in the DynamicOneTitleBean passed as an argument. The
 * bean is read in initView and the tab adapter is built in initData, but tabs and pages are
 * created only on first visibility, through setupTabs. The parent DiscoveryParentFragment drives
 * period changes through updateTabTitle, which forwards the choice to the matching list and
 * remembers its label. A tab click then hands that remembered label back to the parent. The page
 * position is used as the show type, which holds when the options come in star, rich, pk, charm
 * order.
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
import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.adapter.DataLableAdapter;
import com.ixvavel.sixninexiu.adapter.TitleAdapter;
import com.ixvavel.sixninexiu.bean.DynamicOneTitleBean;
import com.ixvavel.sixninexiu.bean.DynamicTwoTitleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜分类页，每个分类对应一个 RankListFragment
 */
public class RankTabFragment extends LazyLoadFragment implements BaseRecyclerAdapter.OnItemClickListener {

    private ViewPager viewPager;
    private TitleAdapter tabAdapter;
    private RecyclerView tabRecycler;
    private DynamicOneTitleBean titleBean;
    /**
     * Stay null until createFragments runs, and also for any type the options lack; every use
     * checks for null.
     */
    private RankListFragment charmFragment, pkFragment, richFragment, starFragment;
    /**
     * Label of the period last chosen on each board, given to the parent on tab clicks. The
     * defaults match each list's default period: charm starts on month (2), and pk starts on index
     * 0.
     */
    private String starTitle = "日榜", richTitle = "日榜", pkTitle = "本周", charmTitle = "月榜";
    private DiscoveryParentFragment parentFragment;

    /**
     * A null title bean gives no tabs and a pager with no pages.
     */
    private void setupTabs() {
        if (titleBean != null) {
            tabAdapter.setData(titleBean.getOptions());
        }
        setupViewPager();
    }

    public static RankTabFragment newInstance(DynamicOneTitleBean titleBean) {
        RankTabFragment fragment = new RankTabFragment();
        Bundle args = new Bundle();
        args.putParcelable("dynamic_one_title_bean", titleBean);
        fragment.setArguments(args);
        return fragment;
    }


    private void setupViewPager() {
        // Uses the child fragment manager so the pages are owned by this fragment rather than the
        // activity.
        DataLableAdapter viewPageAdapter = new DataLableAdapter(getChildFragmentManager());
        viewPageAdapter.setData(createFragments());
        viewPager.setAdapter(viewPageAdapter);
        // A limit of 4 keeps all four rank pages attached while switching, so each keeps its
        // loaded board.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0, false);
    }

    /**
     * Maps each option type to a show type: star 0, rich 1, pk 2, charm 3. Unknown types add no
     * page, and a repeated type replaces the stored reference with the newer fragment.
     */
    public List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        if (titleBean != null) {
            for (int i = 0; i < titleBean.getOptions().size(); i++) {
                DynamicTwoTitleBean dynamicTwoTitleBean = titleBean.getOptions().get(i);
                if (TextUtils.equals(dynamicTwoTitleBean.getType(), "star")) {
                    starFragment = RankListFragment.newInstance(0);
                    fragments.add(starFragment);
                } else if (TextUtils.equals(dynamicTwoTitleBean.getType(), "rich")) {
                    richFragment = RankListFragment.newInstance(1);
                    fragments.add(richFragment);
                } else if (TextUtils.equals(dynamicTwoTitleBean.getType(), "pk")) {
                    pkFragment = RankListFragment.newInstance(2);
                    fragments.add(pkFragment);
                } else if (TextUtils.equals(dynamicTwoTitleBean.getType(), "charm")) {
                    charmFragment = RankListFragment.newInstance(3);
                    fragments.add(charmFragment);
                }
            }
        }
        return fragments;
    }

    /**
     * Forwards the period to the list for showType and records the label to show for it. The
     * anchor and wealth boards label 0 to 3, the PK board only 0 (this week) and 1 (last week),
     * and charm only 2 and 3. Other values still go to selectRank but leave the label unchanged.
     */
    public void updateTabTitle(int showType, int rankType) {
        switch (showType) {
            case 0:
                if (starFragment != null) {
                    starFragment.selectRank(rankType);
                }
                if (rankType == 0) {
                    starTitle = "日榜";
                } else if (rankType == 1) {
                    starTitle = "周榜";
                } else if (rankType == 2) {
                    starTitle = "月榜";
                } else if (rankType == 3) {
                    starTitle = "总榜";
                }
                break;
            case 1:
                if (richFragment != null) {
                    richFragment.selectRank(rankType);
                }
                if (rankType == 0) {
                    richTitle = "日榜";
                } else if (rankType == 1) {
                    richTitle = "周榜";
                } else if (rankType == 2) {
                    richTitle = "月榜";
                } else if (rankType == 3) {
                    richTitle = "总榜";
                }
                break;
            case 2:
                if (pkFragment != null) {
                    pkFragment.selectRank(rankType);
                }
                if (rankType == 0) {
                    pkTitle = "本周";
                } else if (rankType == 1) {
                    pkTitle = "上周";
                }
                break;
            case 3:
                if (charmFragment != null) {
                    charmFragment.selectRank(rankType);
                }
                if (rankType == 2) {
                    charmTitle = "月榜";
                } else if (rankType == 3) {
                    charmTitle = "总榜";
                }
                break;
        }
    }


    @Override
    public void initData(@Nullable Bundle args) {
        super.initData(args);
        // The cast requires this fragment to be a child of DiscoveryParentFragment; otherwise it
        // throws ClassCastException.
        parentFragment = (DiscoveryParentFragment) getParentFragment();
        tabAdapter = new TitleAdapter();
        tabRecycler.setLayoutManager(new LinearLayoutManager(getHostActivity(), RecyclerView.HORIZONTAL, false));
        tabRecycler.setAdapter(tabAdapter);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        tabAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        tabRecycler = mRootView.findViewById(R.id.recycler_view);
        viewPager = mRootView.findViewById(R.id.vp_discovery_child);
        if (getArguments() != null) {
            titleBean = getArguments().getParcelable("dynamic_one_title_bean");
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Tabs and pages are built on first visibility, so the child lists do not exist before
        // then.
        setupTabs();
    }

    @Override
    public void onItemClickListner(View view, int pos) {
        tabAdapter.setSelectedIndex(pos);
        viewPager.setCurrentItem(pos, false);
        if (pos == 0) {
            parentFragment.setPendingTab(0, starTitle);
        } else if (pos == 1) {
            parentFragment.setPendingTab(1, richTitle);
        } else if (pos == 2) {
            parentFragment.setPendingTab(2, pkTitle);
        } else {
            parentFragment.setPendingTab(3, charmTitle);
        }
    }

    /**
     * Passes a refresh to whichever board is on screen, reading the current item as the show type.
     * Nothing happens before setupTabs has created that board.
     */
    public void refreshData() {
        if (viewPager != null) {
            int type = viewPager.getCurrentItem();
            if (type == 0 && starFragment != null) {
                starFragment.refreshData();
                return;
            }
            if (type == 1 && richFragment != null) {
                richFragment.refreshData();
                return;
            }
            if (type == 2 && pkFragment != null) {
                pkFragment.refreshData();
                return;
            }
            if (type == 3 && charmFragment != null) {
                charmFragment.refreshData();
                return;
            }
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_discovery_rangking_lable;
    }
}
