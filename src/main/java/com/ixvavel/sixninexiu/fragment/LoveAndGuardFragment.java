/*
 * Hosts a two-page pager whose second page and tab labels depend on whether the signed-in user is
 * an anchor. onCreateView inflates once, and initViews builds the page list, wires the headers and
 * the pager listener, then opens page 0. Header taps and swipes both end in selectTab, which
 * recolors the labels, moves the underline and syncs the pager. For non-anchors, the overdue-guard
 * badge is re-read from the IM remind store at setup and on every page change.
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
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.im.ImManager;
import com.ixvavel.sixninexiu.im.db.NewsRemind;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;

import java.util.ArrayList;
import java.util.List;

public class LoveAndGuardFragment extends BaseBroadcastFragment {

    private View rootView;
    /**
     * Page fragments in pager order: index 0 is always the love list, and index 1 is the guard
     * list chosen in initViews. The adapter holds this same list.
     */
    private List<Fragment> fragments;
    private TrueLoveFragment loveFragment;
    private GuardMeFragment guardMeFragment;
    private GuardMeFragment2 myGuardFragment;
    private int tabType=0;
    private ViewPager contentPager;
    private int selectedIndex;
    private RelativeLayout guardMeLayout,myGuardLayout;
    private TextView guardMeTab,myGuardTab;
    private View guardMeLine,myGuardLine;
    private ImageView guardRemindIcon;
    private RippleImageButton leftButton;

    /**
     * Runs once per fragment instance, since onCreateView guards it with rootView. It must finish
     * before any tab callback fires, because selectTab and refreshOverdueRemind use the views
     * looked up here.
     */
    private void initViews(View view) {
        if (getArguments()!=null){
            tabType =getArguments().getInt("type");
        }
        guardRemindIcon =(ImageView)view.findViewById(R.id.iv_guard_remind);
        guardMeTab =(TextView)view.findViewById(R.id.tv_guard_me);
        myGuardTab =(TextView)view.findViewById(R.id.tv_my_guard);
        guardMeLine = view.findViewById(R.id.guard_me_line);
        myGuardLine = view.findViewById(R.id.my_guard_line);
        guardMeLayout =(RelativeLayout) view.findViewById(R.id.rl_guard_me);
        myGuardLayout =(RelativeLayout) view.findViewById(R.id.rl_my_guard);
        contentPager =(ViewPager)view.findViewById(R.id.content_viewpager);
        leftButton =(RippleImageButton)view.findViewById(cn.sixninexiu.tomatojy.R.id.left_btn);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // The my-guard header selects page 0 and the guard-me header selects page 1, matching the
        // order pages are added to fragments.
        myGuardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        guardMeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        view.findViewById(R.id.iv_manager_remind).setOnClickListener(v -> openRulePage(v));
        fragments=new ArrayList<>();
        UserBase userBase = AppGlobals.userInfo;
        // Only is_anchor equal to 1 takes this branch. Any other value, or no signed-in user, gets
        // GuardMeFragment2 and the overdue badge.
        if (userBase!=null&&userBase.getIs_anchor()==1){
            guardMeFragment=new GuardMeFragment();
            loveFragment=TrueLoveFragment.newInstance(false);
            fragments.add(loveFragment);
            fragments.add(guardMeFragment);
            myGuardTab.setText("我的真爱");
            guardMeTab.setText("守护我的");
        }else {
            myGuardFragment=new GuardMeFragment2();
            loveFragment=TrueLoveFragment.newInstance(false);
            fragments.add(loveFragment);
            fragments.add(myGuardFragment);
            myGuardTab.setText("我的真爱");
            guardMeTab.setText("我的守护");
            refreshOverdueRemind();
        }
        contentPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(),fragments));
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                UserBase userBase = AppGlobals.userInfo;
                if (userBase==null||userBase.getIs_anchor()!=1){
                    refreshOverdueRemind();
                }
                // Swipes route through selectTab so the labels and underline follow the pager. Its
                // setCurrentItem targets the item already shown, which ViewPager ignores, so this
                // does not recurse.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // onPageSelected does not fire for the initial item, so page 0 is selected explicitly to
        // set the labels and underline.
        selectTab(0);

    }

    /**
     * Opens the help page for the visible page: page 0 gets the love-group rule, and any other
     * page gets the guard explanation, whose address first goes through the domain resolver. Rapid
     * repeat taps are dropped.
     */
    private void openRulePage(View v) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (contentPager.getCurrentItem()==0){
            Intent intent = new Intent(getActivity(), AdvertiseActivity.class);
            intent.putExtra("url", "https://www.liveapp.example/mobileapp/mobile_love");
            intent.putExtra("title", "真爱团");
            intent.putExtra("advertiseMentTitle", "真爱团");
            intent.putExtra("noShare", true);
            startActivity(intent);
        }else {
            Intent intent = new Intent(getActivity(),
                    AdvertiseActivity.class);
            intent.putExtra("url",DoMainConfigManager.Companion.getInstance().resolveDoMainUrl("https://www.liveapp.example/mobileapp/guard/guardExplain.html"));
            intent.putExtra("title", "守护说明");
            intent.putExtra("advertiseMentTitle", "守护说明");
            intent.putExtra("noShare", true);
            startActivity(intent);
        }
    }

    /**
     * Shows the badge only when the overdue remind record exists and its status is 1. A missing
     * record or any other status hides it with GONE.
     */
    private void refreshOverdueRemind(){
        NewsRemind newsRemind = ImManager.getInstance().getNewsRemind("mine_guard_overdue");
        if (newsRemind!=null&&newsRemind.getStatus()==1){
            guardRemindIcon.setVisibility(View.VISIBLE);
        }else {
            guardRemindIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts 0 or 1. Any other value greys both labels, leaves the underlines unchanged and still
     * moves the pager.
     */
    public void selectTab(int position){
        myGuardTab.setTextColor(position == 0 ? getResources().getColor(R.color.color_333333) : getResources().getColor(R.color.color_999999));
        guardMeTab.setTextColor(position == 1 ? getResources().getColor(R.color.color_333333) : getResources().getColor(R.color.color_999999));
        selectedIndex = position;
        updateTabLine(position);
        contentPager.setCurrentItem(position);
    }

    @SuppressLint("NewApi")
    public void updateTabLine(int i) {
        switch (i) {
            case 0:
                myGuardLine.setVisibility(View.VISIBLE);
                guardMeLine.setVisibility(View.INVISIBLE);
                break;
            case 1:
                myGuardLine.setVisibility(View.INVISIBLE);
                guardMeLine.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached in rootView and reused, so later calls skip initViews and return the
        // same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_love_guard, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    /**
     * Serves the prebuilt fragments by index. FragmentPagerAdapter only calls getItem when the
     * child FragmentManager has no fragment for that position, so restored instances win over the
     * list's.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments; // 每个Fragment对应一个Page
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
