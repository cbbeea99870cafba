/*
 * Shows a room's fan rankings as two or three ListView pages in a ViewPager with a tab indicator:
 * an optional heart rank list when AppConfig.heartRankSwitch is nonzero, then day and month fan
 * lists. onCreateView inflates once and initView builds the pages and tabs, after which
 * onActivityCreated runs initData to read the room from the arguments and start the requests. Each
 * successful response fills its list, attaches a FansRankAdapter and refreshes the empty view for
 * the current page. Tapping a row opens a user card through UserInfoDialogManager with the
 * callback and position given to setCallback.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.FansRankAdapter;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.HeartRankBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.AppConfig;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.UserInfoDialogManager;
import com.ixvavel.sixninexiu.lib.magicindicator.FragmentContainerHelper;
import com.ixvavel.sixninexiu.lib.magicindicator.MagicIndicator;
import com.ixvavel.sixninexiu.lib.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ixvavel.sixninexiu.lib.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ixvavel.sixninexiu.lib.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ixvavel.sixninexiu.lib.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ixvavel.sixninexiu.lib.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.ixvavel.sixninexiu.lib.magicindicator.buildins.UIUtil;
import com.ixvavel.sixninexiu.view.ColorFlipPagerTitleView;
import com.ixvavel.sixninexiu.view.dialog.WebRuleDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class MBLiveFansFragment extends BaseBroadcastFragment {
	private ViewPager fansPager;
	private View rootView, loadingLayout;
	private Context context;
	private LinearLayout emptyView;
	/**
	 * tabTitles and tabViews are filled in step under the same switch check, so a title and its
	 * page share an index. Changing one without the other misaligns tabs and pages.
	 */
	private List<String> tabTitles = new ArrayList<>();
	private List<ListView> tabViews = new ArrayList<>();
	private ListView dayListView, monthListView, heartRankListView;
	private RoomInfo roomInfo;
	/**
	 * Created in initData before any request starts, so callbacks and click handlers can append to
	 * and read them without null checks.
	 */
	private List<UserBase> dayFans, monthFans, heartRankList;
	private Dialog loadingDialog;
	private String roomId;
	private AnchorInfo anchorInfo;
	private LiveRoomCallbacks callback;
	private int roomPosition;
	/**
	 * Stays true until the fan request succeeds. While it is true, swipes leave the empty view
	 * alone, so it isn't shown for lists that haven't arrived yet.
	 */
	private boolean isLoading = true;
	private UserInfoDialogManager userCardManager;

	/**
	 * Fetches the first 30 heart rank entries for roomId, and failures are ignored. On success
	 * entries are appended, a new adapter is attached and the empty view is updated even while
	 * isLoading is still true.
	 */
	private void requestHeartRank() {
		ApiHttpClient apiClient = ApiHttpClient.getInstance();
		NSRequestParams requestParams = new NSRequestParams();
		requestParams.put("rid", roomId);
		requestParams.put("page", 1);
		requestParams.put("count", 30);
		apiClient.getWithParams("https://api.liveapp.example/live/audiogame/getGameUserRankList", requestParams, new JsonHttpResponseHandler<HeartRankBean>() {
			@Override
			public void onFailure(int statusCode, String responseString) {}

			@Override
			public void onSuccess(int statusCode, String message, String responseString, HeartRankBean responseBean) {
				if (responseBean != null && responseBean.getCode() == 200 && responseBean.getData() != null) {
					List<UserBase> temp = responseBean.getData().getList();
					heartRankList.addAll(temp);
					setupHeartRankAdapter();
					updateEmptyView(fansPager.getCurrentItem());
				}
			}

		});

	}

	/**
	 * Must run before initData, because the response handlers use fansPager, loadingLayout and the
	 * list views created here.
	 */
	private void initView(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				view.getParent().requestDisallowInterceptTouchEvent(true);// 子view被touch时通知父view不要拦截子view滑动事件
				// Returning false leaves the event unconsumed, so normal touch handling still
				// follows.
				return false;
			}
		});
	
		context = getActivity();
		fansPager = (ViewPager) view.findViewById(R.id.mblive_fans_pager);
		loadingLayout = view.findViewById(R.id.loading_layout);
		// The list pages are inflated without a parent because the pager adapter adds and removes
		// them itself.
		heartRankListView = (ListView) LayoutInflater.from(context).inflate(R.layout.mb_live_fans_listview, null);
		dayListView = (ListView) LayoutInflater.from(context).inflate(R.layout.mb_live_fans_listview, null);
		monthListView = (ListView) LayoutInflater.from(context).inflate(R.layout.mb_live_fans_listview, null);
		emptyView = (LinearLayout) view.findViewById(R.id.mb_live_fans_nodata);
		emptyView.setVisibility(View.GONE);
		((ImageView) view.findViewById(cn.sixninexiu.tomatojy.R.id.ivCreditWeb)).setOnClickListener(v -> showRuleDialog(v));
		// 判断是否显示心动土豪榜
		tabTitles.clear();
		// When enabled, the heart rank tab comes first, which shifts the day and month lists from
		// indices 0 and 1 to 1 and 2.
		if (AppConfig.heartRankSwitch != 0) {
			tabTitles.add("心动土豪榜");
		}
		tabTitles.add("本场粉丝榜");
		tabTitles.add("本月粉丝榜");

		tabViews.clear();
		if (AppConfig.heartRankSwitch != 0) {
			tabViews.add(heartRankListView);
		}
		tabViews.add(dayListView);
		tabViews.add(monthListView);


        MagicIndicator magicIndicator = view.findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        // The tab count follows tabTitles. Each title click moves the pager to that index, and the
        // pager listener then moves the indicator.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineWidth(UIUtil.dip2px(context, (double) 16));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setColors(getActivity().getResources().getColor(R.color.public_selece_textcolor));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                ColorFlipPagerTitleView titleView = new ColorFlipPagerTitleView(context);
                titleView.setTextSize(15.0f);
                titleView.setPadding(45, 0, 55, 0);
                titleView.setNormalColor(getActivity().getResources().getColor(R.color.hall_tab_selece_textcolor));
                titleView.setSelectedColor(getActivity().getResources().getColor(R.color.attention_list_live_red));
                titleView.setText(tabTitles.get(i));
                titleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						fansPager.setCurrentItem(i);
					}
				});
                return titleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
		commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Animates the indicator to the selected page with an overshoot over 300 ms. It is driven
        // only from onPageSelected below.
        final FragmentContainerHelper magicIndicatorHelper = new FragmentContainerHelper(magicIndicator);
        magicIndicatorHelper.setInterpolator(new OvershootInterpolator(2f));
        magicIndicatorHelper.setDuration(300);

		fansPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
                magicIndicatorHelper.handlePageSelected(position);
				if (!isLoading) {
					updateEmptyView(position);	
				}
			}
		});
		// With at most three pages, a limit of 2 keeps every page attached, so the lists are not
		// removed and re-added on swipes.
		fansPager.setOffscreenPageLimit(2);
		// Each page is a prebuilt ListView. instantiateItem adds the view at that index and
		// returns it as the key, so isViewFromObject compares by identity and destroyItem removes
		// that same view.
		fansPager.setAdapter(new PagerAdapter() {
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(tabViews.get(position));
			}
			
			@Override
			public int getCount() {
				return tabViews.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return tabTitles.get(position);
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(tabViews.get(position));
				return tabViews.get(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

		});

	}
	private void showRuleDialog(View v){
		String url=DoMainConfigManager.Companion.getInstance().resolveDoMainUrl("https://www.liveapp.example/mobileapp/rankrule.html?");
		new WebRuleDialog(context,url,"榜单规则说明").show();
	}

	/**
	 * Does nothing without a signed-in user. It first checks whether the viewer is this room's
	 * anchor by comparing their uid with roomInfo's artist uid. Then it checks whether the tapped
	 * row is the anchor or, for an anchor viewer, whether the row's identity is 3, or, for other
	 * viewers, whether their own identity is 3. A tapped anchor is built from anchorInfo, and
	 * other rows from their UserBase. For other viewers the last argument is 8 when their identity
	 * is 3; otherwise it is 2 when their manager level is above 0, else 3.
	 */
	private void onUserClick(UserBase userBase) {
		if (AppGlobals.userInfo==null) return;
		if (userCardManager == null) {
			userCardManager = new UserInfoDialogManager();
		}
		if (roomInfo != null && AppGlobals.userInfo.getUid() == roomInfo.getArtistuid()) {//主播用来查看用户信息
			if (roomInfo != null && roomInfo.getArtistuid() == userBase.getUid()){
				UserInfoDialogManager.getInstance().showPersonalDialog(getActivity(), callback,new UserBean(anchorInfo,null,roomInfo,roomPosition,4,1));
			}else if (TextUtils.equals(userBase.getIdentity(),"3")){
				UserInfoDialogManager.getInstance().showPersonalDialog(getActivity(), callback, new UserBean(anchorInfo,null,roomInfo,roomPosition,4,8));
			}else {
				UserInfoDialogManager.getInstance().showPersonalDialog(getActivity(), callback, new UserBean(null,userBase,roomInfo,roomPosition,5,1));
			}
		} else { //用户在看主播，
			if (roomInfo != null && roomInfo.getArtistuid() == userBase.getUid()){
				UserInfoDialogManager.getInstance().showPersonalDialog(getActivity(), callback,new UserBean(anchorInfo,null,roomInfo,roomPosition,4, AppGlobals.userInfo.getManagerLevel() > 0 ? 2 : 3));
			}else if (TextUtils.equals(AppGlobals.userInfo.getIdentity(),"3")){
				UserInfoDialogManager.getInstance().showPersonalDialog(getActivity(), callback, new UserBean(null,userBase,roomInfo,roomPosition,5,8));
			}else {
				UserInfoDialogManager.getInstance().showPersonalDialog(getActivity(), callback, new UserBean(null,userBase,roomInfo,roomPosition,5,AppGlobals.userInfo.getManagerLevel() > 0 ? 2 : 3));
			}
		}
	}

    /**
     * Copies the listed fields from one rank entry. Opt getters give 0 or an empty string for
     * missing keys, so a partial entry still yields a user.
     */
    private UserBase parseUser(JSONObject jsonArray) {
		UserBase user = new UserBase();
		user.setUid(jsonArray.optLong("uid"));
		user.setTotalprice(jsonArray.optLong("totalprice"));
		user.setNickname(jsonArray.optString("nickname"));
		user.setHeadimage120(jsonArray.optString("headimage120"));
		user.setWealth(jsonArray.optLong("wealth"));
		user.setWealthlevel(jsonArray.optInt("wealth_level"));
		user.setHeadframe(jsonArray.optString("headframe"));
		user.setStar(jsonArray.optInt("star"));
		user.setFamilyBadge(jsonArray.optString("familyBadge"));
		user.setMemberType(jsonArray.optInt("memberType"));
       return user;
    }

	/**
	 * Maps a page index to its list using the same switch as initView: with heart rank on, 0 is
	 * heart, 1 is day and 2 is month; otherwise 0 is day and 1 is month. Out-of-range indices
	 * leave the view unchanged. Example: with the switch on, index 1 and an empty dayFans, the
	 * empty view is shown.
	 */
	private void updateEmptyView(int index) {
		if (AppConfig.heartRankSwitch != 0) {
			switch (index) {
				case 0:
					if (heartRankList.isEmpty()) {
						emptyView.setVisibility(View.VISIBLE);
						break;
					}
					emptyView.setVisibility(View.GONE);
					break;
				case 1:
					if (dayFans.isEmpty()) {
						emptyView.setVisibility(View.VISIBLE);
						break;
					}
					emptyView.setVisibility(View.GONE);
					break;
				case 2:
					if (monthFans.isEmpty()) {
						emptyView.setVisibility(View.VISIBLE);
						break;
					}
					emptyView.setVisibility(View.GONE);
					break;
			}
		} else {
			switch (index) {
			case 0:
				if (dayFans.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
					break;
				}
				emptyView.setVisibility(View.GONE);
				break;
			case 1:
				if (monthFans.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
					break;
				}
				emptyView.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Replaces the adapter on each call. The click handler checks the position against the current
	 * list before opening a card.
	 */
	private void setupHeartRankAdapter() {
		FansRankAdapter heartRankAdapter = new FansRankAdapter(context, heartRankList);
		heartRankListView.setAdapter(heartRankAdapter);
		heartRankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (heartRankList != null && heartRankList.size() > position ) {
					UserBase userBase = heartRankList.get(position);
					onUserClick(userBase);
				}
			}
		});
	}

	private void setupFansAdapters() {
		FansRankAdapter dayAdapter = new FansRankAdapter(context, dayFans);
		FansRankAdapter monthAdapter = new FansRankAdapter(context, monthFans);
		dayListView.setAdapter(dayAdapter);
		monthListView.setAdapter(monthAdapter);
		// Null entries are skipped, since onUserClick reads the uid without checking it.
		dayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (dayFans != null && dayFans.size() > position ) {
					UserBase userBase = dayFans.get(position);
					if (userBase!=null){
						onUserClick(userBase);
					}
				}
			}
		});
		monthListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (monthFans != null && monthFans.size() > position ) {
					UserBase userBase = monthFans.get(position);
					if (userCardManager == null) {
						userCardManager = new UserInfoDialogManager();
					}
					// Only the month list sets the dialog manager's mCount to 1 before opening a
					// card.
					UserInfoDialogManager.getInstance().mCount = 1;
					onUserClick(userBase);
				}
			}
		});
	}

	/**
	 * Arguments must be present, since getArguments() is read without a null check. If roomInfo is
	 * missing, roomId stays null and is still sent as rid. The heart rank and fan requests run at
	 * the same time, so either may finish first.
	 */
	private void initData() {
		roomInfo = (RoomInfo) getArguments().getSerializable("roomInfo");
		if(roomInfo!=null){
			roomId = roomInfo.getRid() + "";
		}
        anchorInfo = getArguments().getParcelable("anchorInfo");
        heartRankList = new ArrayList<>();
        dayFans = new ArrayList<>();
		monthFans = new ArrayList<>();
		if (AppConfig.heartRankSwitch != 0) {
        	requestHeartRank();
		}
		ApiHttpClient apiClient=ApiHttpClient.getInstance();
		NSRequestParams params=new NSRequestParams();
		params.put("rid", roomId);
		apiClient.getWithParams("https://api.liveapp.example/room/getroomfans", params, new JsonHttpResponseHandler<BaseResultInfo>() {
			@Override
			public void onFailure(int statusCode, String responseString) {
				ToastUtils2.showToast(AppGlobals.context,"获取粉丝排行榜信息失败!");
			}
			@Override
			public void onSuccess(int statusCode, String responseString, String responseString2, BaseResultInfo responseBean) {
				try {
					// Parses the raw response text rather than responseBean. Success requires the
					// code field to equal the string 200.
					JSONObject jsonObject =new JSONObject(responseString);
					String code = jsonObject.optString("code");
					String message = jsonObject.optString("message");
					if (TextUtils.equals("200", code)) {
						JSONObject jsonObject2 = jsonObject.optJSONObject("data");
						// day is required, because getJSONArray throws when it is absent and the
						// catch below shows the failure toast. month is optional through
						// optJSONArray.
						JSONArray dayArray = jsonObject2.getJSONArray("day");
						if (dayArray != null) {
							for (int i = 0; i < dayArray.length(); i++) {
								UserBase userBase = parseUser(dayArray.getJSONObject(i));
								dayFans.add(userBase);
							}
						}
						JSONArray monthArray= jsonObject2.optJSONArray("month");
						if (monthArray != null) {
							for (int i = 0; i < monthArray.length(); i++) {
								UserBase userBase =parseUser(monthArray.getJSONObject(i));
								monthFans.add(userBase);
							}
						}
						// The overlay is hidden and isLoading cleared only on a 200 code. On an
						// error code the overlay stays up and swipes still skip the empty view.
						loadingLayout.setVisibility(View.GONE);
						isLoading = false;
						setupFansAdapters();
						updateEmptyView(fansPager.getCurrentItem());
					} else {
						ToastUtils2.showToast(AppGlobals.context,"获取信息失败!错误代码:" + code + "   msg: " + message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils2.showToast(AppGlobals.context,"获取粉丝排行榜信息失败!");
				}
			}

		});
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Stores the room callback and position that every user card receives. Set it before rows can
	 * be tapped, or the cards get a null callback and position 0.
	 */
	public void setCallback(LiveRoomCallbacks callback, int position) {
		this.callback = callback;
		this.roomPosition = position;
	}

	/**
	 * Creates and shows the dialog only once, because loadingDialog stays non-null even after
	 * dismissLoading. It needs context, which is set only in initView.
	 */
	public void showLoading() {
		if (loadingDialog == null && context != null) {
			loadingDialog = CommonUtils.createLoadingDialog2(context, "加载中...", false);
			loadingDialog.show();
		}
	}

	@Override
	@SuppressLint("HandlerLeak")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData runs here, after onCreateView, so the views its handlers touch already exist.
		initData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates with a null parent and caches the result, so initView runs only on the first
		// call and later calls return the same view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.mblive_more_fans, null);
			initView(rootView);
		}
		return rootView;
	}
}
