/*
 * Hosts a two-tab song screen for one room: the first tab orders songs and the second lists
 * ordered songs. Both run in a ViewPager with a PagerSlidingTabStrip. onActivityCreated reads
 * level, nickname and room id from the arguments before calling initViews, because initViews hands
 * those values to the two child fragments as it creates them. The header's right button shows only
 * on the first tab, and a tap on it asks the first tab's fragment to show its add-song popup.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.lib.indicator.PagerSlidingTabStrip;

@SuppressLint("SimpleDateFormat")
public class SongFragment extends BaseBroadcastFragment implements
		OnClickListener {
	private TextView titleView;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private ImageView rightButton, leftButton;
	private View floatLayout;
	/**
	 * Both are created in initViews. onClick casts the first one to SongPlaylistFragment.
	 */
	private Fragment toOrderFragment, orderedFragment;
	/**
	 * Starts as an empty string but is replaced by the "NICKNAME" argument, which may be null.
	 */
	private  String nickname = "";
	private int level;
	private String roomId;
	
	/**
	 * floatLayout is assigned in initViews, so this can only be called after onActivityCreated.
	 */
	public void setFloatLayoutVisibility(int visibility) {
		floatLayout.setVisibility(visibility);
	}

	private void initViews(View rootView) {
		rightButton = (ImageView) rootView.findViewById(R.id.right_btn);
		leftButton = (ImageView) rootView.findViewById(R.id.left_btn);
		titleView = (TextView) rootView.findViewById(R.id.title);
		titleView.setText("点歌");
		rightButton.setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.tab_song);
		// The back button closes the whole host activity, not just this fragment.
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getHostActivity() != null) {
					getHostActivity().finish();
				}
			}
		});
		
		floatLayout = rootView.findViewById(R.id.float_layout);
		
		viewPager = (ViewPager) rootView.findViewById(R.id.songviewpager);
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.ns_song_tab);
		tabStrip.setShouldExpand(true);
		tabStrip.setTabTextColors(R.color.public_selece_textcolor, R.color.text_color_navigate);
		tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.livehall_tab_textsize));
		// Uses the full display width. For example, 1080 pixels gives an indicator padding of 108.
		float contentWidth = getHostActivity().getWindowManager().getDefaultDisplay().getWidth();
		tabStrip.setIndicatorPadding((int)(contentWidth/10));
		
		// The room fields must already be read from the arguments here, because they are passed
		// into the new fragment right away.
		toOrderFragment = new SongPlaylistFragment();
		((SongPlaylistFragment)toOrderFragment).setRoomInfo(level, nickname, roomId);	
		orderedFragment = new SongListFragment2();
		((SongListFragment2)orderedFragment).setRoomId(roomId);
		
		// The right button is visible only on tab 0, matching onClick, which acts only on the
		// first tab's fragment.
		tabStrip.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0){
					rightButton.setVisibility(View.VISIBLE);
				}else{				
					rightButton.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		// Uses the activity's fragment manager rather than a child manager. getItem hands back the
		// same two prebuilt instances rather than new ones.
		viewPager.setAdapter(new FragmentStatePagerAdapter(	getHostActivity().getSupportFragmentManager()) {
			// Its length fixes the page count at two.
			private final String[] TITLES = { "点歌" , "已点歌"};

			@Override
			public Fragment getItem(int position) {
				switch (position) {
					case 0:
						return toOrderFragment;
						
					default:
						// Position 1 gets the ordered-songs fragment, and so does any other index.
						return orderedFragment;
						
				}
			}

			@Override
			public int getCount() {
				return TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}

		});
		// Bound after the adapter is set, so the strip can read the titles and page count from it.
		tabStrip.setViewPager(viewPager);
		// right_btn is the same view as rightButton, so its taps arrive in onClick below.
		rootView.findViewById(R.id.right_btn).setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle mBundle = getArguments();
		// A missing level falls back to -1. The arguments themselves are read without a null
		// check.
		level = mBundle.getInt("LEVEL", -1);
		nickname = mBundle.getString("NICKNAME");
		roomId = mBundle.getString("ROOMID");
		
		// getView is the view returned by onCreateView, which has already run at this point.
		initViews(getView());

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only right_btn is handled. The back button has its own listener.
		if (id == R.id.right_btn) {
			((SongPlaylistFragment)toOrderFragment).showAddSongPopup();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflates a fresh view on every call, unlike SongsFragment, which caches it.
		View rootView = inflater.inflate(R.layout.ns_song_layout, container, false);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		

	}
}
