/*
 * Shows whom a user follows, in two tabs backed by AttentionAnchorFragment and
 * AttentionAnchorFragment2 inside a ViewPager. onCreateView reads the target uid and sex from the
 * host activity's intent extras before initViews. initViews uses them for the title and passes the
 * uid to both pages. Tab clicks and page swipes both go through selectTab, which updates the text
 * colors, the underline and the pager together.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;

import java.util.ArrayList;
import java.util.List;

public class AttentionManagementFragment extends BaseBroadcastFragment {
	private View rootView;
	private TextView anchorTabText, userTabText;
	private ViewPager contentPager;
	private View guardMeLine, myGuardLine;
	private RelativeLayout anchorTabLayout, userTabLayout;
	private RippleImageButton backButton;
	private int selectedPage;
	private AttentionAnchorFragment anchorFragment;;
	private AttentionAnchorFragment2 userFragment;
	private List<Fragment> fragments;
	private TextView titleText;
	/**
	 * Target user's uid from the intent; it defaults to "0" when the extra is missing, and stays
	 * null when there are no extras at all.
	 */
	private String targetUid;
	private String targetSex;


	private void initViews(View view) {
		anchorTabText = (TextView) view.findViewById(R.id.tv_attention_anchor);
		userTabText = (TextView) view.findViewById(R.id.tv_attention_user);
		guardMeLine = view.findViewById(R.id.guard_me_line);
		myGuardLine = view.findViewById(R.id.my_guard_line);
		anchorTabLayout = (RelativeLayout) view.findViewById(R.id.rl_attention_anchor);
		userTabLayout = (RelativeLayout) view.findViewById(R.id.rl_attention_user);
		contentPager = (ViewPager) view.findViewById(R.id.content_viewpager);

		backButton = (RippleImageButton) view.findViewById(cn.sixninexiu.tomatojy.R.id.left_btn);

		titleText = (TextView)view.findViewById(com.lib.agora.R.id.title);
		titleText.setText("我的关注");

		// Another user's page gets a sex-specific title: "1" gives "他的关注", "2" gives "她的关注", and
		// anything else gives "Ta的关注". With no extras, targetUid is null and never equals the
		// user's own uid, and a null targetSex picks "Ta的关注".
		if (AppGlobals.userInfo != null){
			if (!TextUtils.equals(targetUid, String.valueOf(AppGlobals.userInfo.getUid()))){

				if (TextUtils.equals(targetSex,"1")){
					titleText.setText("他的关注");
				}else if (TextUtils.equals(targetSex,"2")){
					titleText.setText("她的关注");
				}else {
					titleText.setText("Ta的关注");
				}
			}

		}


		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Back closes the whole host activity, if it is still attached.
				if (getHostActivity() != null){
					getHostActivity().finish();
				}


			}
		});

		anchorTabLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTab(0);
			}
		});

		userTabLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTab(1);
			}
		});

		fragments = new ArrayList<Fragment>();
		anchorFragment = new AttentionAnchorFragment();
		// Each page gets its own bundle holding the same uid.
		Bundle bundle = new Bundle();
		bundle.putString("uid", targetUid);
		anchorFragment.setArguments(bundle);

		userFragment = new AttentionAnchorFragment2();
		Bundle bundle1 = new Bundle();
		bundle1.putString("uid", targetUid);
		userFragment.setArguments(bundle1);


		fragments.add(anchorFragment);
		fragments.add(userFragment);
		// The list order sets the tab indices: 0 is anchorFragment and 1 is userFragment, matching
		// the tab click handlers.
		contentPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), fragments));
		contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab styling in step when the user swipes; the setCurrentItem inside
				// selectTab targets the page already shown.
				selectTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		selectTab(0);
	}

	/**
	 * Index 0 or 1 is expected; any other value colors both tabs as unselected and leaves the
	 * underline unchanged.
	 */
	public void selectTab(int index) {
		anchorTabText.setTextColor(index == 0 ? getResources().getColor(R.color.hall_tab_selece_textcolor) : getResources().getColor(R.color.livehall_mainpage_title_color));
		userTabText.setTextColor(index == 1 ? getResources().getColor(R.color.hall_tab_selece_textcolor) : getResources().getColor(R.color.livehall_mainpage_title_color));
		selectedPage = index;
		updateTabLine(index);
		contentPager.setCurrentItem(index);
	}

	/**
	 * myGuardLine underlines tab 0 and guardMeLine underlines tab 1; only one is visible at a
	 * time.
	 */
	@SuppressLint("NewApi")
	public void updateTabLine(int selectPage) {
		switch (selectPage) {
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
		// The root view is inflated once and reused; the extras are read before initViews because
		// it needs targetUid and targetSex.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.userpage_fans_attention_layout, container, false);

			Bundle bundle =  getHostActivity().getIntent().getExtras();
			if (bundle != null){
				targetUid = bundle.getString("uid", "0");
				targetSex = bundle.getString("sex", "0");
			}

			initViews(rootView);
		}
		return rootView;
	}

	/**
	 * Serves the given list as pages; the count and order come straight from it.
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
