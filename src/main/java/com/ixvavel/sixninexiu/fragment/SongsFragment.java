/*
 * Builds a two-tab song panel for one room. The first tab orders songs and the second lists
 * ordered ones. A MagicIndicator tab bar sits over a ViewPager, and a song-name input bar shows
 * only on the first tab. onActivityCreated reads level, nickname and room id from the arguments
 * and then runs initViews. initViews sizes the container, wires the tip popup and tabs, fills the
 * shared tabTitles and pageFragments lists, and links the soft keyboard to the input panel. The
 * keyboard listener it obtains is kept so onDestroyView can detach it.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.lib.magicindicator.MagicIndicator;
import com.ixvavel.sixninexiu.lib.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ixvavel.sixninexiu.lib.magicindicator.FragmentContainerHelper;
import com.ixvavel.sixninexiu.lib.magicindicator.buildins.UIUtil;
import com.ixvavel.sixninexiu.lib.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ixvavel.sixninexiu.lib.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ixvavel.sixninexiu.lib.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ixvavel.sixninexiu.lib.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.ixvavel.sixninexiu.view.ColorFlipPagerTitleView;
import com.ixvavel.sixninexiu.view.FloatingPanel;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class SongsFragment extends BaseBroadcastFragment {
	private ViewPager viewPager;
	private  String nickname = "";
	private int level;
	private String roomId;

	/**
	 * Cached across onCreateView calls. initViews then runs again on the same view each time
	 * onActivityCreated fires.
	 */
	private View rootView;
	private EditText songNameInput;

	private View songListContainer;
	private View tipContainer;
	private FloatingPanel tipPopup;
	private ImageView tipIcon;
	private View inputSongView;

	/**
	 * Created once and reused when initViews runs again, so their state survives a rebuilt view.
	 */
	private Fragment orderFragment, orderedFragment;
	/**
	 * The listener returned by KeyboardUtil.attach, held so that onDestroyView can detach it.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

	private void initViews(View rootView) {

		songListContainer = rootView.findViewById(R.id.ll_songs);
		ViewGroup.LayoutParams params = songListContainer.getLayoutParams();
		// 70% of the screen's longer side. For example, 1920 pixels gives a container height of
		// 1344.
		params.height = (int) (AppGlobals.getScreenMaxSide(getHostActivity()) * 0.7);
		songListContainer.setLayoutParams(params);


		// Inflated without a parent and shown anchored at the tip icon whenever the tip row is
		// tapped.
		View tipView = LayoutInflater.from(getHostActivity()).inflate(R.layout.song_tip_popup, null, false);
		tipPopup = new FloatingPanel(tipView);
		tipIcon = rootView.findViewById(R.id.iv_tip);
		tipContainer = rootView.findViewById(R.id.rl_song_tips);
		tipContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipPopup.showAt(tipIcon);
			}
		});

		viewPager = (ViewPager) rootView.findViewById(R.id.vp_content);
		// Cleared before refilling so that a second initViews call does not double the tabs.
		tabTitles.clear();
		tabTitles.add("点歌");
		tabTitles.add("已点");
		MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
		CommonNavigator commonNavigator = new CommonNavigator(getHostActivity());
		commonNavigator.setAdjustMode(false);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return tabTitles.size();
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setMode(2);
				indicator.setLineWidth(UIUtil.dip2px(context, 16));
				indicator.setLineHeight(UIUtil.dip2px(context, 3));
				indicator.setRoundRadius(UIUtil.dip2px(context, 3));
				//设置下划线的颜色
				indicator.setColors(getHostActivity().getResources().getColor(R.color.public_selece_textcolor));
				return indicator;
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				ColorFlipPagerTitleView pagerTitleView = new ColorFlipPagerTitleView(context);
				pagerTitleView.setTextSize(15);
				// Padding values are raw pixels, unlike the line sizes above, which are converted
				// from dp.
				pagerTitleView.setPadding(45, 0, 55, 0);
				pagerTitleView.setNormalColor(getHostActivity().getResources().getColor(R.color.livehall_tab_text_unselected));
				pagerTitleView.setSelectedColor(getHostActivity().getResources().getColor(R.color.public_selece_textcolor));
				pagerTitleView.setText(tabTitles.get(index));
				pagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// A tap only moves the ViewPager. The indicator then follows through the
						// page listener below.
						viewPager.setCurrentItem(index);
					}
				});
				return pagerTitleView;
			}
		});
		magicIndicator.setNavigator(commonNavigator);
		commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

		// Animates the indicator to the selected tab with an overshoot over 300 ms.
		final FragmentContainerHelper pageHelper = new FragmentContainerHelper(magicIndicator);
		pageHelper.setInterpolator(new OvershootInterpolator(2.0f));
		pageHelper.setDuration(300);

		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Only selection is forwarded, not scroll offsets, so the indicator moves when a
				// page settles rather than tracking the swipe.
				pageHelper.handlePageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// A limit of 2 covers both pages, so neither child fragment is destroyed while swiping.
		viewPager.setOffscreenPageLimit(2);

		if (orderFragment == null) {
			orderFragment = new PlaylistFragment();
		}
		if (orderedFragment == null) {
			orderedFragment = new SongListFragment();
		}
		((PlaylistFragment) orderFragment).setRoomInfo(level, nickname, roomId);
		((SongListFragment) orderedFragment).setRoomId(roomId);

		// Rebuilt from the same two instances. The adapter's count and items are read from this
		// list.
		pageFragments.clear();
		pageFragments.add(orderFragment);
		pageFragments.add(orderedFragment);

		// Uses the child fragment manager, and getItem hands back the prebuilt instances from
		// pageFragments.
		FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public int getCount() {
				return pageFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return pageFragments.get(position);
			}
		};
		viewPager.setAdapter(adapter);

		inputSongView = rootView.findViewById(R.id.input_song_view);
		// The input bar is shown only on the first tab, where typed names go to the playlist
		// fragment.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				if (position == 0){
					inputSongView.setVisibility(View.VISIBLE);
				}else{
					inputSongView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		songNameInput = inputSongView.findViewById(R.id.et_input_songName);


		KPSwitchFSPanelFrameLayout panelRoot = rootView.findViewById(R.id.panel_root);
		// 绑定软键盘与输入面板的切换
		keyboardListener = KeyboardUtil.attach(getHostActivity(), panelRoot);

		// Ties the panel, the input bar and the EditText together. The callback clears the input's
		// focus when the flag is true and requests focus when it is false.
		KPSwitchConflictUtil.attach(panelRoot, inputSongView, songNameInput, new KPSwitchConflictUtil.SwitchClickListener() {
			@Override
			public void onClickSwitch(View view, boolean b) {
				if (b){
					songNameInput.clearFocus();
				}else{
					songNameInput.requestFocus();
				}
			}
		});

		inputSongView.findViewById(R.id.btn_input_song_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed text, which can be empty, is handed to the playlist fragment to
				// search and show.
				String songName = songNameInput.getText().toString().trim();
				((PlaylistFragment)orderFragment).setSongNameAndShow(songName);
			}
		});

	}

	/**
	 * Declared below initViews but initialized with the instance, so both lists exist before any
	 * lifecycle method runs.
	 */
	private List<String> tabTitles = new ArrayList<>();
	private List<Fragment> pageFragments = new ArrayList<>();

	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle mBundle = getArguments();
		// Same argument keys as SongFragment. A missing level becomes -1.
		level = mBundle.getInt("LEVEL", -1);
		nickname = mBundle.getString("NICKNAME");
		roomId = mBundle.getString("ROOMID");

		initViews(getView());

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated only once, and later calls return the same view.
		if (rootView == null){
			rootView = inflater.inflate(R.layout.pager_sliding_layout, container, false);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulled after detaching so that a repeated onDestroyView does not detach it twice.
		if (keyboardListener != null) {
			KeyboardUtil.detach(getHostActivity(), keyboardListener);
			keyboardListener = null;
		}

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
