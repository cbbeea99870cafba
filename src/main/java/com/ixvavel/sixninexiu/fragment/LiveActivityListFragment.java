/*
 * Shows a tab strip over a ViewPager of activity-list pages for one room id, in a container sized
 * to three fifths of the screen height. newInstance stores the rid in the arguments and onCreate
 * reads it back. initView finds the views, and initData sizes the container and attaches a pager
 * adapter built with the rid, so initData relies on initView having run first.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.MBLiveActivityListsAdapter;
import com.ixvavel.sixninexiu.common.util.liveroom.SimplePageChangeListener;
import com.ixvavel.sixninexiu.view.DiscoveryPagerTipsTabSrip;

public class LiveActivityListFragment extends LazyLoadFragment {
	private static final String RID_KEY = "rid";
	private DiscoveryPagerTipsTabSrip tabIndicator;
	private ViewPager viewPager;
	private String rid;
	private LinearLayout fansLayout;


	/**
	 * Use this factory so the rid travels in the fragment arguments and is kept when the system
	 * recreates the fragment.
	 */
	public static LiveActivityListFragment newInstance(String rid) {
		LiveActivityListFragment fragment = new LiveActivityListFragment();
		Bundle bundle = new Bundle();
		bundle.putString(RID_KEY, rid);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initData(@Nullable Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		ViewGroup.LayoutParams params = fansLayout.getLayoutParams();
		// Integer math multiplies first: a 2000-pixel screen gives 2000*3/5 = 1200 pixels.
		params.height = AppGlobals.getScreenHeight(getHostActivity())*3/5;
		fansLayout.setLayoutParams(params);
		// Keeps up to four pages on each side of the current one alive instead of rebuilding them.
		viewPager.setOffscreenPageLimit(4);
		MBLiveActivityListsAdapter pagerAdapter = new MBLiveActivityListsAdapter(getChildFragmentManager(),rid);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.selectTab(0);
		tabIndicator.setTabBottomMargin(0,10,0);
		tabIndicator.setTextColorResources(R.color.attention_list_live_red,R.color.hall_tab_selece_textcolor);
		tabIndicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_15));
		tabIndicator.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_15));
		// The strip is set to tab 0 and styled before it is bound to the pager.
		tabIndicator.setViewPager(viewPager);
	}

	@Override
	public void initEvents() {
		super.initEvents();
		tabIndicator.setOnPageChangeListener(new SimplePageChangeListener(){
			@Override
			public void onPageSelected(int position) {
			}
		});
	}


	@Override
	public int setLayoutId() {
		return R.layout.fragment_activity_list_layout;
	}


	@Override
	public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.initView(inflater, container, savedInstanceState);
		tabIndicator = (DiscoveryPagerTipsTabSrip)mRootView.findViewById(R.id.moretab_indicator);
		viewPager = (ViewPager)mRootView.findViewById(R.id.moretab_viewPager);
		fansLayout = (LinearLayout)mRootView.findViewById(R.id.ll_fans);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// Without arguments, rid falls back to "0"; with arguments but no rid key, it is null.
		if (arguments != null) {
			rid = arguments.getString(RID_KEY);
		}else{
			rid = "0";
		}
	}
}
