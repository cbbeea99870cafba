/*
 * Builds a screen with two header tabs over a ViewPager of child fragments. Its title bar has a
 * left button that closes the host activity and a right button that opens an explanation web page.
 * The pager content depends on AppGlobals.userInfo: anchors (getIs_anchor() == 1) get a
 * MyManagerFragment, and everyone else gets a ManagedRoomListFragment plus reminder dots read from
 * ImManager. selectTab keeps the tab colors, indicator lines, currentTab and pager position
 * together, and the pager's page-change listener calls back into it on a swipe. The view is
 * inflated and wired once and reused on later onCreateView calls.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.im.ImManager;
import com.ixvavel.sixninexiu.im.db.NewsRemind;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;

import java.util.ArrayList;
import java.util.List;

public class GuardAndManagerFragment extends BaseBroadcastFragment {
    private ImageView managerRemindDot;
    private ImageView guardRemindDot;
    private TextView guardMeTab;
    private TextView myGuardTab;
    private View guardMeLine;
    private View myGuardLine;
    private RelativeLayout myGuardLayout;
    private RelativeLayout guardMeLayout;
    private MyManagerFragment managerFragment;
    private ViewPager contentPager;

    private ManagedRoomListFragment roomFragment;
    /**
     * Last position passed to selectTab; the right button reads it to choose which page to open.
     */
    private int currentTab;
    private View rootView;
    /**
     * Read from the "type" argument, and left at 0 when no arguments are set.
     */
    private int pageType = 0;
    /**
     * Holds exactly one fragment after initViews, chosen by the anchor check.
     */
    private List<Fragment> pageFragments;
    private TextView titleView;
    private RippleImageButton leftButton;
    private ImageView rightButton;

    private void initViews(View v){
        if(getArguments() != null){
            pageType = getArguments().getInt("type");
        }
        managerRemindDot = (ImageView) v.findViewById(R.id.iv_manager_remind);
        guardRemindDot = (ImageView) v.findViewById(R.id.iv_guard_remind);
        guardMeTab = (TextView) v.findViewById(R.id.tv_guard_me);
        myGuardTab = (TextView) v.findViewById(R.id.tv_my_guard);
        guardMeLine = v.findViewById(R.id.guard_me_line);
        myGuardLine = v.findViewById(R.id.my_guard_line);
        // myGuardLayout is bound to rl_guard_me and guardMeLayout to rl_my_guard. The click on
        // guardMeLayout therefore selects tab 0, and the one on myGuardLayout selects tab 1.
        myGuardLayout = (RelativeLayout) v.findViewById(R.id.rl_guard_me);
        guardMeLayout = (RelativeLayout) v.findViewById(R.id.rl_my_guard);
        contentPager = (ViewPager) v.findViewById(R.id.content_viewpager);
        leftButton = v.findViewById(cn.sixninexiu.tomatojy.R.id.left_btn);
        rightButton = v.findViewById(cn.sixninexiu.tomatojy.R.id.iv_right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The host activity is needed to build the Intent. The fast double click check
                // drops a second tap that comes too soon, so only one page opens.
                if (getHostActivity() == null) {
                    return;
                }

                if(AppUtils.isFastDoubleClick()){
                    return;
                }

                // Tab 0 opens the fixed member page, and any other tab opens the guard
                // explanation, whose URL goes through the domain config manager first. Both ask
                // AdvertiseActivity to hide sharing.
                if (currentTab == 0) {
                    Intent intent = new Intent(getHostActivity(), AdvertiseActivity.class);
                    intent.putExtra("url", "https://www.liveshow.example/mobileapp/mobile_member");
                    intent.putExtra("title", "管理员");
                    intent.putExtra("advertiseMentTitle", "管理员");
                    intent.putExtra("noShare", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getHostActivity(), AdvertiseActivity.class);
                    intent.putExtra("url", DoMainConfigManager.Companion.getInstance().resolveDoMainUrl("https://www.liveshow.example/mobileapp/guard/guardExplain.html"));
                    intent.putExtra("title", "守护说明");
                    intent.putExtra("advertiseMentTitle", "守护说明");
                    intent.putExtra("noShare", true);
                    startActivity(intent);
                }
            }
        });
        titleView = v.findViewById(com.lib.agora.R.id.title);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHostActivity() != null) getHostActivity().finish();
            }
        });
        guardMeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        myGuardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        pageFragments = new ArrayList<Fragment>();
        // A null userInfo takes the non-anchor branch.
        if(AppGlobals.userInfo != null && AppGlobals.userInfo.getIs_anchor() == 1){
            managerFragment = new MyManagerFragment();
            pageFragments.add(managerFragment);
            myGuardTab.setText("我的管理员");
            titleView.setText("我的管理员");
        }else{
            roomFragment = new ManagedRoomListFragment();
            myGuardTab.setText("我管理的直播间");
            titleView.setText("我管理的直播间");
            pageFragments.add(roomFragment);
            // Only non-anchors show reminder dots, so only this branch reads them.
            refreshRemindDots();
        }

        // Uses the child fragment manager because the pages are nested inside this fragment.
        contentPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), pageFragments));
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Uses the same anchor test as initViews, except that a null userInfo skips the
                // refresh here.
                if(AppGlobals.userInfo != null && AppGlobals.userInfo.getIs_anchor() != 1){
                    refreshRemindDots();
                }
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on tab 0, so the colors, indicator and currentTab match the first page.
        selectTab(0);
    }

    /**
     * Shows each dot only when its NewsRemind exists with status 1; a missing record or any other
     * status hides it. "mine_guard_room" drives managerRemindDot and "mine_guard_overdue" drives
     * guardRemindDot.
     */
    private void refreshRemindDots(){
        NewsRemind newsRemind = ImManager.getInstance().getNewsRemind("mine_guard_room");
        if (newsRemind != null && newsRemind.getStatus() == 1) {
            managerRemindDot.setVisibility(View.VISIBLE);
        } else {
            managerRemindDot.setVisibility(View.GONE);
        }

        NewsRemind newsRemind1 = ImManager.getInstance().getNewsRemind("mine_guard_overdue");
        if (newsRemind1 != null && newsRemind1.getStatus() == 1) {
            guardRemindDot.setVisibility(View.VISIBLE);
        } else {
            guardRemindDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Any position other than 0 leaves myGuardTab in the unselected color, and any position other
     * than 1 leaves guardMeTab unselected. updateTabIndicator ignores positions beyond 1.
     */
    public void selectTab(int position){
        myGuardTab.setTextColor(position == 0 ? getResources().getColor(R.color.hall_tab_selece_textcolor) : getResources().getColor(R.color.livehall_mainpage_title_color));
        guardMeTab.setTextColor(position == 1 ? getResources().getColor(R.color.hall_tab_selece_textcolor) : getResources().getColor(R.color.livehall_mainpage_title_color));
        this.currentTab = position;
        updateTabIndicator(position);
        contentPager.setCurrentItem(position);
    }

    @SuppressLint("NewApi")
    public void updateTabIndicator(int position) {
        switch (position) {
            case 0:
                myGuardLine.setVisibility(View.VISIBLE);
                guardMeLine.setVisibility(View.INVISIBLE);
                break;
            case 1:
                myGuardLine.setVisibility(View.INVISIBLE);
                guardMeLine.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caches the inflated view, so initViews, with its listeners and child fragments, runs
        // only once per fragment instance and later calls return the same view.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.myguard_layout, container, false);
            initViews(rootView);
        }

        return rootView;
    }

    /**
     * Serves the given list by position, so the page count and pages follow that list.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
