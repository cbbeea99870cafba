/*
 * Runs the gift panel of a live room: a bottom popup where a viewer picks a gift, a count and a
 * recipient, then sends it to the server. showGiftPopup builds the popup lazily. On first use
 * initViews wires the tabs and loadGiftList fetches the catalogue, whose reply drives setupPagers
 * and buildGiftPages to build an outer pager with one inner grid pager per tab, plus a final stock
 * page. Grid taps store the choice in shared fields (selectedGift, selectedGiftView, the static
 * selectedGiftKey and static fields on GiftGridAdapter). A second tap on the same gift, or the
 * give button, goes through sendSelectedGift, sendGift and postSendGift. postSendGift reads
 * targetUser, giftCount and isRunway at send time and turns the server's reply code into balance
 * updates, toasts or dialogs.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.adapter.LiveFaceGiftPagerAdapter;
import com.ixvavel.sixninexiu.adapter.GiftGridAdapter;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.util.manager.MBInputGiftNumberDialogHelper;
import com.ixvavel.sixninexiu.lib.indicator.CirclePageIndicator;
import com.ixvavel.sixninexiu.dialogs.AppConfig;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the tab labels, wallet, charge, count, recipient and give
 * views that initViews registers; onClick dispatches on view id.
 */
public class LiveGiftManager implements View.OnClickListener {

	private View tabIndicatorView;
	public Button giveButton;
	private LinearLayout tabContainer;// 礼物分类布局
	private LinearLayout chargeLayout;// 充值布局

	/**
	 * Total tab strip width in pixels, captured lazily by selectTab; while it is 0 every indicator
	 * offset computed by animateTabIndicator is 0.
	 */
	private int tabWidth;// 选项卡整体宽度
	private int currentTab = 0;// 当前选项卡索引
	/**
	 * Tab the indicator was last moved to; animateTabIndicator starts its translation from here.
	 */
	private int lastTab = 0;
	/**
	 * Number sent as "count" with every send request; the count list, custom input and
	 * resetSelection (back to 1) change it.
	 */
	private int giftCount = 1;// 礼物数量
	/**
	 * Gid of the previously tapped gift; a tap whose gid equals it sends instead of just
	 * selecting, and the initial -1 makes a first tap select unless a gift has gid -1.
	 */
	private int selectedGid = -1;// 被选中礼物
	private GiftInfo selectedGift;// 被选中礼物
	private View selectedGiftView;// 被选中礼物view
	/**
	 * Static key "tab,page,position" of the chosen grid cell; sendSelectedGift compares its first
	 * field with AppConfig.STOCK_GIFT_TAB, and "0,0,-1" marks no selection.
	 */
	public static String selectedGiftKey = "0,0,-1";// 被选中礼物key
	private GiftGridAdapter giftAdapter;
	private TextView countText;
	public TextView sendNameText;
	private UserBase targetUser;

	/**
	 * Stock gifts shown on the last page; setupPagers replaces the list, loadBagGifts clears and
	 * refills it, addBagGift and updateBagGift edit it in place.
	 */
	private ArrayList<GiftInfo> bagGifts = new ArrayList<GiftInfo>();

	private List<View> pageViews = new ArrayList<View>();
	private TextView tabHot;
	private TextView tabFun;
	private TextView tabLuxury;
	private TextView tabSuper;
	private TextView tabSpecial;
	private TextView tabStore;
	/**
	 * Position of the stock page in both the outer pager and pageLayouts/pageViewPagers: 5
	 * normally, 4 when roomType is 3 (set in the constructor).
	 */
	private int storeTabIndex = 5;

	/**
	 * Divisor for the indicator offset, matching the number of visible tabs: 6, or 5 when roomType
	 * is 3.
	 */
	private int tabCount = 6;
	private PopupWindow wealthPopup;
	private PopupWindow giftPopup;
	private ViewPager giftPager;
	private InputMethodManager inputMethodManager;
	private Context context;
	private TextView moneyText;
	private TextView coinText;

	private List<GiftInfo> currentGiftList;

	private int roomType;

	private View anchorView;

	private LiveRoomCallbacks liveRoomView;

	/**
	 * Catalogue by tab: key i holds the gifts of the i-th inner array of the server's "data"
	 * array.
	 */
	private Map<Integer, List<GiftInfo>> giftMap;

	/**
	 * Parallel to pageLayouts: entry i is the inner pager of tab i, in the order buildGiftPages
	 * appended it; stays null until setupPagers runs.
	 */
	private List<ViewPager> pageViewPagers;

	private List<LinearLayout> pageLayouts;

	private EditText edit;

	private ViewStub stub;

	/**
	 * True while the custom-number overlay from showCustomNumberInput is visible; the confirm,
	 * cancel and hideCustomNumber paths set it back to false.
	 */
	public boolean addCustomNum = false;

	private String roomId;

	TranslateAnimation animation;

	private CheckBox runwayCheckBox;

	/**
	 * True means the send request carries isrunway=1; the checkbox shows the inverse, so checked
	 * means 0.
	 */
	private boolean isRunway = true;

	/**
	 * Fixed height used for the gift popup, computed once in the constructor from screen metrics.
	 */
	private int popupHeight;

	private static String TAG = "LiveGiftManager";

	public LiveGiftManager(LiveRoomCallbacks liveRoomView, View anchorView, int roomType, String roomId, ViewStub stub) {
		this.liveRoomView = liveRoomView;
		this.context = liveRoomView.getContext();
		this.anchorView = anchorView;
		this.roomType = roomType;
		this.roomId = roomId;
		this.stub = stub;

		// Screen long side minus three quarters of the short side minus the status bar; e.g.
		// 1920x1080 with a 60 px bar gives 1920 - 810 - 60 = 1050 px.
		popupHeight = AppGlobals.getScreenMaxSide(context) - AppGlobals.getScreenMinSide(context) * 3 / 4
				- AppGlobals.getStatusBarHeight(context);
		// Rooms of type 3 have no special tab, so the stock tab moves from index 5 to 4 and the
		// indicator divides the width by 5.
		if (roomType == 3) {
			this.storeTabIndex = 4;
			this.tabCount = 5;
		}
	}

	/**
	 * Builds one outer page for a tab: an inner ViewPager of gift grids with a circle indicator,
	 * then appends pager and layout to the shared lists, so the call order fixes each tab's index.
	 */
	private void buildGiftPages(int tab, List<GiftInfo> list) {

		View pageView;
		GridView gridView;
		List<View> tempPageViews = new ArrayList<View>();

		LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.ns_live_gift_page, null);
		ViewPager pager = (ViewPager) layout.findViewById(R.id.viewpager);

		CirclePageIndicator indicator = (CirclePageIndicator) layout
				.findViewById(R.id.live_room_gift_viewpager_indicator);

		// Ceiling division into pages of 8: 17 gifts give 2 + 1 = 3 pages, 16 give 2, and an empty
		// list gives 0 pages and an empty inner pager.
		int count = list.size() / 8 + (list.size() % 8 > 0 ? 1 : 0);// 页数

		for (int i = 0; i < count; i++) {
			pageView = View.inflate(context, R.layout.ns_live_gift_gridfview, null);
			gridView = (GridView) pageView.findViewById(R.id.live_room_gift_gridview);
			// Each grid adapter gets the whole list plus its page index i, and the listener gets
			// the same tab and page so the selection key can name the cell.
			gridView.setAdapter(new GiftGridAdapter(context, gridView, tab, i, list));
			setGridItemClick(gridView, tab, i, false);// 礼物点击事件
			tempPageViews.add(gridView);
		}

		pager.setAdapter(new LiveFaceGiftPagerAdapter(tempPageViews));
		indicator.setViewPager(pager);

		pageViewPagers.add(pager);
		pageLayouts.add(layout);

	}

	/**
	 * Recolours the tab labels so only index is highlighted, slides the indicator from lastTab to
	 * index and records lastTab; currentTab is left to the caller.
	 */
	private void selectTab(int index) {
		// Width is read on first use because a container that is not laid out yet reports 0; if it
		// is still 0 the read is retried on the next call.
		if (tabWidth == 0) {
			tabWidth = tabContainer.getWidth();// 记录选项卡容器宽度
		}
		tabHot.setTextColor(index == 0 ? context.getResources().getColor(R.color.public_selece_textcolor)
				: context.getResources().getColor(R.color.text_color_title));
		tabFun.setTextColor(index == 1 ? context.getResources().getColor(R.color.public_selece_textcolor)
				: context.getResources().getColor(R.color.text_color_title));
		tabLuxury.setTextColor(index == 2 ? context.getResources().getColor(R.color.public_selece_textcolor)
				: context.getResources().getColor(R.color.text_color_title));
		tabSuper.setTextColor(index == 3 ? context.getResources().getColor(R.color.public_selece_textcolor)
				: context.getResources().getColor(R.color.text_color_title));
		tabSpecial.setTextColor(index == 4 ? context.getResources().getColor(R.color.public_selece_textcolor)
				: context.getResources().getColor(R.color.text_color_title));
		// Compares with storeTabIndex rather than 5 so the stock label also lights up when
		// roomType 3 shifts it to index 4.
		tabStore.setTextColor(index == storeTabIndex ? context.getResources().getColor(R.color.public_selece_textcolor)
				: context.getResources().getColor(R.color.text_color_title));
		animateTabIndicator(lastTab, index);

		lastTab = index;
	}

	/**
	 * Called before the catalogue request; only setupPagers, after a successful parse, turns the
	 * tabs back on, so they stay inert while no pages exist.
	 */
	private void disableTabs() {
		tabHot.setEnabled(false);
		tabFun.setEnabled(false);
		tabLuxury.setEnabled(false);
		tabSuper.setEnabled(false);
		tabSpecial.setEnabled(false);
		tabStore.setEnabled(false);
	}

	private void enableTabs() {
		tabHot.setEnabled(true);
		tabFun.setEnabled(true);
		tabLuxury.setEnabled(true);
		tabSuper.setEnabled(true);
		tabSpecial.setEnabled(true);
		tabStore.setEnabled(true);
	}

	/**
	 * Looks up and wires the popup's views; showGiftPopup calls it with the popup content view
	 * whenever no pagers have been built yet.
	 */
	private void initViews(View root) {
		NSLog.i("LiveGiftManager", "点击事件");
		// 初始化视图
		giftPager = (ViewPager) root.findViewById(R.id.live_room_gift_viewpager);
		tabHot = (TextView) root.findViewById(R.id.live_room_gift_tab_hot);// 热门
		tabFun = (TextView) root.findViewById(R.id.live_room_gift_tab_fun);// 趣味
		tabLuxury = (TextView) root.findViewById(R.id.live_room_gift_tab_luxury);// 奢华
		tabSuper = (TextView) root.findViewById(R.id.live_room_gift_tab_super);// 超值
		tabSpecial = (TextView) root.findViewById(R.id.live_room_gift_tab_special);// 专属
		tabStore = (TextView) root.findViewById(R.id.live_room_gift_tab_store);// 空间

		runwayCheckBox = (CheckBox) root.findViewById(R.id.is_runway_btn);
		// The checkbox state is the inverse of isRunway, both here and in the listener below.
		runwayCheckBox.setChecked(!isRunway);
		runwayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isRunway = !isChecked;
			}
		});

		tabContainer = (LinearLayout) root.findViewById(R.id.ll_view);
		tabIndicatorView = root.findViewById(R.id.iv_index);// 指示器

		// Rooms of type 3 hide the special tab and the end_index view, matching the smaller
		// tabCount set in the constructor.
		if (roomType == 3) {
			root.findViewById(R.id.end_index).setVisibility(View.GONE);
			tabSpecial.setVisibility(View.GONE);
		}

		countText = (TextView) root.findViewById(R.id.live_room_gift_count);// 数量
		sendNameText = (TextView) root.findViewById(R.id.live_room_gift_sendname);// 接受者名字
		giveButton = (Button) root.findViewById(R.id.iv_giftGiveing_button);// 赠送按钮

		root.findViewById(R.id.ll_wallet_layout).setOnClickListener(this);
		chargeLayout = (LinearLayout) root.findViewById(cn.sixninexiu.tomatojy.R.id.ll_charge_layout);// 充值跳转
		chargeLayout.setOnClickListener(this);

		// 添加选项卡监听事件
		tabHot.setOnClickListener(this);
		tabFun.setOnClickListener(this);
		tabSuper.setOnClickListener(this);
		tabLuxury.setOnClickListener(this);
		tabSpecial.setOnClickListener(this);
		tabStore.setOnClickListener(this);
		giveButton.setOnClickListener(this);
		root.findViewById(R.id.send_name_layout).setOnClickListener(this);
		root.findViewById(R.id.count_layout).setOnClickListener(this);
	}

	/**
	 * Sends only when both a gift and its cell view are recorded; the stock flag comes from the
	 * tab part of selectedGiftKey, e.g. a key whose first field equals STOCK_GIFT_TAB sends from
	 * stock.
	 */
	private void sendSelectedGift() {
		if (selectedGift != null && selectedGiftView != null) {
			if (Integer.parseInt(selectedGiftKey.split(",")[0]) == AppConfig.STOCK_GIFT_TAB) {
				sendGift(selectedGift, true, selectedGiftView);
			} else {
				sendGift(selectedGift, false, selectedGiftView);

			}
		}
	}

	/**
	 * Runs after the catalogue parsed: builds one page per category tab, then the stock page last,
	 * installs the outer adapter and starts on tab 0.
	 */
	private void setupPagers() {

		// 启动选项卡
		enableTabs();

		pageViewPagers = new ArrayList<ViewPager>();
		pageLayouts = new ArrayList<LinearLayout>();

		// Local count shadows the tabCount field; it starts as the number of arrays in the reply,
		// and type-3 rooms build one category page fewer.
		int tabCount = giftMap.size();

		if (roomType == 3) {
			tabCount = tabCount - 1;
		}
		for (int i = 0; i < tabCount; i++) {
			currentGiftList = giftMap.get(i);
			buildGiftPages(i, currentGiftList);
		}
		// The stock page starts empty and is filled by loadBagGifts when the user reaches it; it
		// is appended last so its index must equal storeTabIndex, which holds when the reply has
		// five category arrays.
		bagGifts = new ArrayList<GiftInfo>();
		buildGiftPages(AppConfig.STOCK_GIFT_TAB, bagGifts);

		// Reuses the same layouts from pageLayouts instead of creating pages, so instantiateItem
		// and destroyItem only attach and detach those stored views.
		PagerAdapter viewPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return pageLayouts.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(pageLayouts.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pageLayouts.get(position));
				return pageLayouts.get(position);
			}
		};
		giftPager.setAdapter(viewPagerAdapter);
		// A limit of 5 keeps five pages on each side attached, so with six pages none are torn
		// down once created.
		giftPager.setOffscreenPageLimit(5);
		giftPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int index) {
				// Swiping keeps the tab highlight and currentTab in step with the page; landing on
				// the stock page reloads the stock from the server.
				selectTab(index);
				currentTab = index;

				/**
				 * ***********************选中库存页面时,重新加载数据***********************
				 **/

				if (index == storeTabIndex) {
					loadBagGifts();
				}

			}
		});

		// Starts on the first tab and moves the indicator there from lastTab.
		selectTab(0);

	}

	/**
	 * Fetches the catalogue for this room type and room; success rebuilds giftMap and the pagers,
	 * while failure or a parse error leaves the tabs disabled and no pages built.
	 */
	private void loadGiftList() {
		NSLog.d(TAG,"加载加载礼物**********************");
		disableTabs();

		ApiHttpClient client = ApiHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("roomType", roomType);
		params.put("rid", roomId);
		client.getWithParams("https://api.liveroom.example/index.php/common/getAllGiftList", params,
				new JsonHttpResponseHandler<BaseResultInfo>() {

					@Override
					public void onSuccess(int code, String response, String message, BaseResultInfo result) {
						NSLog.d(TAG,"礼物"+response);

						if (response != null) {
							try {
								JSONObject obj = new JSONObject(response);
								// The reply's "data" is an array of arrays, one inner array per
								// tab; if it is missing, data.length() throws and the catch below
								// leaves giftMap empty.
								JSONArray data = obj.optJSONArray("data");
								giftMap = new HashMap<Integer, List<GiftInfo>>();
								for (int i = 0; i < data.length(); i++) {
									JSONArray array = data.getJSONArray(i);
									List<GiftInfo> list = new ArrayList<GiftInfo>();
									for (int j = 0; j < array.length(); j++) {
										JSONObject jsonObject = array.getJSONObject(j);
										list.add(parseGift(jsonObject));
									}
									giftMap.put(i, list);
								}
								// Pages are built only after every tab parsed, so a bad entry
								// anywhere aborts the whole build.
								setupPagers();
							} catch (Exception e) {
							}

						}
					}

					@Override
					public void onFailure(int code, String msg) {

					}
				});

	}

	/**
	 * Copies catalogue fields with opt* getters, so a missing key yields 0 for numbers and an
	 * empty string for names; a null object returns null, which then sits in the list.
	 */
	private GiftInfo parseGift(JSONObject obj) {
		GiftInfo giftInfo = null;
		if (obj != null) {
			giftInfo = new GiftInfo();

			giftInfo.setGid(obj.optInt("gid"));
			giftInfo.setName(obj.optString("name"));
			giftInfo.setType(obj.optInt("type"));
			giftInfo.setPrice(obj.optInt("price"));
			giftInfo.setProfit(obj.optInt("profit"));
			giftInfo.setTab(obj.optInt("tab"));
			giftInfo.setNewtab(obj.optInt("newtab"));
			giftInfo.setRestype(obj.optInt("restype"));
			giftInfo.setIsshow(obj.optInt("isshow"));
			giftInfo.setAddtime(obj.optLong("addtime"));
			giftInfo.setDesc(obj.optString("desc"));
			giftInfo.setStreamer_num(obj.optInt("streamer_num"));
			giftInfo.setStreamer_level(obj.optInt("streamer_level"));
			giftInfo.setX(obj.optInt("x"));
			giftInfo.setY(obj.optInt("y"));
			giftInfo.setTarget(obj.optInt("target"));
			giftInfo.setUsemeans(obj.optInt("usemeans"));
			giftInfo.setQuantity(obj.optInt("quantity"));
			giftInfo.setPosition(obj.optInt("position"));
		}

		return giftInfo;
	}

	/**
	 * Installs the tap handler shared by category and stock grids; tab and index are the
	 * coordinates used for the selection key, and the flag marks stock grids.
	 */
	private void setGridItemClick(GridView gridView, final int tab, final int index,
			final boolean isGiftBagFragmentView) {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 防止重复点击
				if (AppUtils.isFastDoubleClick()) {
					return;
				}
				// The gift and view are recorded before the login check, so they are set even when
				// the login dialog is shown.
				selectedGift = (GiftInfo) parent.getAdapter().getItem(position);
				selectedGiftView = view;

				// 解析选中礼物

				if (AppGlobals.userInfo != null) {
					giftAdapter = ((GiftGridAdapter) parent.getAdapter());

					// Key is "tab,page,position"; e.g. tab 2, page 1, position 3 gives "2,1,3".
					selectedGiftKey = new StringBuffer().append(tab + ",").append(index + ",").append(position)
							.toString();

					giftAdapter.selectGift(selectedGiftKey, position);

					if (isGiftBagFragmentView) {
						giftAdapter.parseSelectedGift();
					} else {
						// selectedGiftParts is a static field of GiftGridAdapter, so clearing it
						// here clears it for every grid.
						giftAdapter.selectedGiftParts = null;
					}

				} else {
					CommonUtils.showLoginDialogDefault((Activity) context,
							AppGlobals.context.getResources().getString(R.string.live_login_gift));
				}

				// The match is by gid, not by key, so tapping the same gift on any page counts as
				// the second tap and sends it.
				if (selectedGift.getGid() == selectedGid) {
					sendSelectedGift();
				} else {
					selectedGid = selectedGift.getGid();
				}
			}
		});
	}

	/**
	 * Writes the cached balances into the wealth popup, doing nothing until that popup has been
	 * built and showing empty text when no user is logged in.
	 */
	private void updateBalance() {
		NSLog.d("setMoney", "setMoney");
		if (moneyText != null && coinText != null) {
			String money = "";
			String coins = "";
			if (AppGlobals.userInfo != null) {
				money = AppGlobals.userInfo.getMoney() + "";
				coins = AppGlobals.userInfo.getTokencoin() + "";
			}
			moneyText.setText(money);
			coinText.setText(coins);
		}
	}

	/**
	 * Shows the low-balance toast, then, if the reply has a "data" object, opens the quick top-up
	 * dialog with its diffMoney (0 when the key is absent).
	 */
	private void showInsufficientDialog(final Context context, JSONObject obj) {

		ToastUtils2.showToastMessage(context.getString(R.string.yue_not_enough));


		JSONObject data = obj.optJSONObject("data");
		if (data == null) {
			return;
		}

		final long diffMoney = data.optLong("diffMoney");
		
		ZhiFuFastCDialog.Companion.show(context, 0, diffMoney, () -> {});

	}

	/**
	 * Builds an 80%-width confirm dialog whose confirm button sends gift at the current giftCount
	 * to targetUser, or toasts when no recipient is set.
	 */
	private void showSendConfirmDialog(final GiftInfo gift, final boolean isGiftBagFragmentView, final View view,
			String message) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
		View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.ns_live_alert_dialog, null);
		alertDialog.setView(dialogView);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		View root = LayoutInflater.from(context).inflate(R.layout.ns_live_alert_dialog, null);
		WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
		float x = ((WindowManager) root.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		// Dialog width is 80% of the display width: 1080 px gives 1080 / 10 * 8 = 864 px.
		x = x / 10f * 8;
		params.width = (int) x;
		alertDialog.getWindow().setAttributes(params);
		// The view given to setView is replaced by a second inflation of the same layout, so the
		// title and buttons must be looked up in root, not dialogView.
		window.setContentView(root);
		TextView title = (TextView) root.findViewById(com.lib.agora.R.id.title);
		TextView cancel = (TextView) root.findViewById(R.id.cancel);
		TextView confirm = (TextView) root.findViewById(R.id.confirm);
		title.setText(message);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
				if (targetUser != null) {
					// giftCount and targetUser are read when confirm is pressed, not when the
					// dialog opened.
					postSendGift(gift, giftCount + "", String.valueOf(targetUser.getUid()), isGiftBagFragmentView, view);
				} else {
					showToastOnView(view, "请选择一个送礼对象");
				}
			}
		});
	}

	/**
	 * Shows an overlay for typing a custom count; the stub is inflated and its listeners attached
	 * once, later calls only make it visible and pop the keyboard.
	 */
	private void showCustomNumberInput() {
		if (context == null || giftPopup == null) {
			return;
		}
		if (customNumberView == null) {
			stub.setLayoutResource(R.layout.live_custom_giftnum_layout);
			customNumberView = stub.inflate();
			edit = (EditText) customNumberView.findViewById(R.id.et_gift_othernum);
			customConfirm = (TextView) customNumberView.findViewById(cn.sixninexiu.tomatojy.R.id.btn_giftnum_confirm);
			// 限制输入
			edit.addTextChangedListener(new TextWatcher() {
				// Value of the field before the change, -1 when it was empty; afterTextChanged
				// compares against it.
				int temp = 0;

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					if (TextUtils.isEmpty(s)) {
						temp = -1;
					} else {
						temp = Integer.valueOf(s.toString());
					}
					NSLog.d("sch", "temp=" + temp);
				}

				@Override
				public void afterTextChanged(Editable s) {

					// Returns when nothing needs rewriting: field still empty, or the value equals
					// temp and is not a multi-digit zero. This stops the re-entry caused by
					// setText below; e.g. after setText("123") temp and the new value are both
					// 123.
					if (TextUtils.isEmpty(s) && temp == -1 || (!TextUtils.isEmpty(s)
							&& (Integer.valueOf(s.toString()) != 0 || s.toString().length() <= 1)
							&& temp == Integer.valueOf(s.toString()))) {
						return;
					}
					// Strips leading zeros but keeps one digit: "007" becomes "7" and "00" becomes
					// "0".
					while (s.toString().length() > 1 && s.toString().startsWith("0")) {
						s.delete(0, 1);
					}

					// More than five digits clamps to 99999 with the cursor at the end; the toast
					// appears only if the value was already 99999 before this edit.
					if (s.length() > 5) {
						if (temp == 99999) {
							CommonUtils.showToast("已到最大数量99999个");
							edit.setText("99999");
							edit.setSelection(5);
						} else {
							edit.setText("99999");
							edit.setSelection(5);
						}
					} else {
						edit.setText(s);
						edit.setSelection(s.length());
					}
				}
			});
			edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// On the Done key, hides the keyboard and copies a non-zero value to the count
					// label; giftCount itself is assigned by the confirm button handler.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						InputMethodManager manager = (InputMethodManager) v.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (manager.isActive()) {
							manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						String value = edit.getText().toString().trim();
						if (!TextUtils.isEmpty(value) && Integer.valueOf(value) != 0) {
							countText.setText(value);
							return true;
						}

					}
					return false;
				}
			});

			// Confirm accepts only a non-empty, non-zero value, closes the overlay, reopens the
			// gift popup and parses giftCount back from the label.
			customConfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 确认自定义的礼物数量
					String value = edit.getText().toString().trim();
					if (!TextUtils.isEmpty(value) && Integer.valueOf(value) != 0) {
						customNumberView.setVisibility(View.INVISIBLE);
						showGiftPopup();
						countText.setText(value);
						giftCount = Integer.valueOf(countText.getText().toString().trim());
						edit.setText("");
						AppUtils.hideCurrentKeyboard(context);
						addCustomNum = false;

					}
				}
			});

			// Tapping the overlay background cancels: the typed value is dropped and giftCount is
			// left unchanged.
			customNumberView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 取消弹窗

					customNumberView.setVisibility(View.INVISIBLE);
					edit.setText("");
					showGiftPopup();
					AppUtils.hideCurrentKeyboard(context);
					addCustomNum = false;

				}
			});
		}
		customNumberView.setVisibility(View.VISIBLE);
		addCustomNum = true;
		edit.setFocusable(true);
		edit.requestFocus();
		// 直接弹键盘显示状态
		Timer timer = new Timer();
		// The keyboard is toggled after 200 ms on a Timer thread, after requestFocus above has
		// been called.
		timer.schedule(new TimerTask() {

			public void run() {
				AppUtils.toggleKeyboard(edit.getContext());
			}

		}, 200);

	}

	/**
	 * Posts the toast to the view's message queue so it is shown on the UI thread even when called
	 * from a network callback.
	 */
	private void showToastOnView(final View view, final String message) {
		view.post(new Runnable() {

			@Override
			public void run() {

				ToastUtils2.showLongToast(context,message);

			}
		});
	}

	/**
	 * Same dialog as showSendConfirmDialog but skipped while the activity is finishing; it is
	 * reached from sendGift only after targetUser was checked non-null.
	 */
	private void showSendLimitDialog(final GiftInfo gift, final boolean isGiftBagFragmentView, final View view,
			String message) {
		if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
			return;
		}

		final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();

		View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.ns_live_alert_dialog, null);
		alertDialog.setView(dialogView);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		View root = LayoutInflater.from(context).inflate(R.layout.ns_live_alert_dialog, null);
		WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
		float x = ((WindowManager) root.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		x = x / 10f * 8;
		params.width = (int) x;
		alertDialog.getWindow().setAttributes(params);
		window.setContentView(root);
		TextView title = (TextView) root.findViewById(com.lib.agora.R.id.title);
		TextView cancel = (TextView) root.findViewById(R.id.cancel);
		TextView confirm = (TextView) root.findViewById(R.id.confirm);
		title.setText(message);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
				postSendGift(gift, giftCount + "", String.valueOf(targetUser.getUid()), isGiftBagFragmentView, view);
			}
		});
	}

	/**
	 * Shows the balance popup near the bottom-left of the gift panel, creating it once and
	 * refreshing the money and coin labels on every show.
	 */
	private void showWealthPopup() {
		if (context == null || giftPopup == null) {
			return;
		}
		if (wealthPopup == null) {
			View popupWindowView = LayoutInflater.from(liveRoomView.getContext())
					.inflate(R.layout.live_giftview_wealthpop_layout, null);
			// 内容，宽度，高度
			int width =  AppGlobals.getScreenMinSide(context) / 4;
			// Width is a quarter of the short screen side but never below 104 dp; e.g. 1080 px
			// gives 270 px if that beats 104 dp.
			if(width < AppUtils.dpToPxOrDefault(context, 104F)){
				width = AppUtils.dpToPxOrDefault(context, 104F);
			}
			// Height keeps a 182:108 aspect ratio: 270 px wide gives 270 * 108 / 182 = 160 px.
			int height = width * 108 / 182 ;
			wealthPopup = new PopupWindow(popupWindowView, width, height, true);
			wealthPopup.setTouchable(true);
			wealthPopup.setOutsideTouchable(true);
			wealthPopup.setFocusable(true);
			wealthPopup.setBackgroundDrawable(new ColorDrawable(0));
			wealthPopup.setAnimationStyle(R.style.dialogWindowAnim);
			wealthPopup.update();
			moneyText = (TextView) popupWindowView.findViewById(R.id.live_room_gift_money);// 人民币
			coinText = (TextView) popupWindowView.findViewById(R.id.live_room_gift_coin);// 金币

		}
		updateBalance();
		// Vertical offset from the bottom is derived from the gift popup height, minus 41.5 dp,
		// scaled by 9/67, plus 38.5 dp minus 3 dp, which places it relative to the panel.
		int y = (giftPopup.getHeight() - AppUtils.dpToPxOrDefault(context, 41.5f)) * 9 / 67 + AppUtils.dpToPxOrDefault(context, 38.5f)
				- AppUtils.dpToPxOrDefault(context, 3);
		int x = AppUtils.dpToPxOrDefault(context, 5);
		wealthPopup.showAtLocation(liveRoomView.getRootView(), Gravity.LEFT | Gravity.BOTTOM, x, y);

	}

	/**
	 * Slides the indicator from one tab slot to another; slot offset is tab * tabWidth / tabCount,
	 * so with 1080 px and 6 tabs moving 1 to 3 goes from 180 to 540 px.
	 */
	private void animateTabIndicator(int fromTab, int toTab) {
		// Multiplying before dividing keeps integer precision; dividing first would round tabWidth
		// / tabCount down once per tab.
		animation = new TranslateAnimation(fromTab * tabWidth / tabCount, toTab * tabWidth / tabCount, 0.0F,
				0.0F);
		animation.setDuration(100L);
		animation.setFillEnabled(true);// 使其可以控制动画结束时的位置
		// Fill-after keeps the view drawn at the end offset, since a TranslateAnimation moves only
		// the drawing and not the layout position.
		animation.setFillAfter(true);// 使其可以控制动画结束时的位置
		this.tabIndicatorView.startAnimation(animation);
	}

	/**
	 * Clears the selection like clearSelection and also resets the count label and giftCount to 1;
	 * used when a stock gift runs out after sending.
	 */
	private void resetSelection() {
		selectedGift = null;
		selectedGiftView = null;
		selectedGiftKey = "0,0,-1";
		GiftGridAdapter.selectedGiftLayout = null;
		GiftGridAdapter.selectedGiftInfo = "";
		GiftGridAdapter.selectedGiftParts = null;
		// 礼物选中数量重置为 1
		countText.setText("1");
		giftCount = 1;
	}

	/**
	 * Adds count to a stock entry with the same gid, or appends a new entry with price 0, and
	 * rebuilds the stock pages in either case.
	 */
	public void addBagGift(int gid, int count, String name) {
		boolean isFind = false;
		for (GiftInfo giftInfo : bagGifts) {
			if (giftInfo.getGid() == gid) {
				giftInfo.setNum(giftInfo.getNum() + count);
				isFind = true;
				refreshBagPages(bagGifts);
				break;
			}
		}
		if (!isFind) {
			GiftInfo info = new GiftInfo();
			info.setGid(gid);
			info.setName(name);
			info.setPrice(0);
			info.setNum(count);
			bagGifts.add(info);
			refreshBagPages(bagGifts);
		}

	}

	/**
	 * Rebuilds the inner pager at storeTabIndex from list; does nothing before setupPagers has
	 * created the page lists.
	 */
	public void refreshBagPages(ArrayList<GiftInfo> list) {

		if (pageLayouts == null || pageViewPagers == null) {
			return;
		}

		View pageView;
		GridView gridView;
		List<View> tempPageViews = new ArrayList<View>();

		LinearLayout layout = pageLayouts.get(storeTabIndex);
		ViewPager pager = pageViewPagers.get(storeTabIndex);

		CirclePageIndicator indicator = (CirclePageIndicator) layout
				.findViewById(R.id.live_room_gift_viewpager_indicator);

		// Same ceiling division as buildGiftPages: 9 stock gifts give 2 pages and 0 give none.
		int count = list.size() / 8 + (list.size() % 8 > 0 ? 1 : 0);// 页数

		for (int i = 0; i < count; i++) {
			pageView = View.inflate(context, R.layout.ns_live_gift_gridfview, null);
			gridView = (GridView) pageView.findViewById(R.id.live_room_gift_gridview);
			GiftGridAdapter adapter = new GiftGridAdapter(context, gridView, AppConfig.STOCK_GIFT_TAB, i, list);
			// Stock grids use select mode and pass true to the tap handler, which makes it parse
			// the selected gift's parts and send with the stock flag.
			adapter.setSelectMode(true);
			gridView.setAdapter(adapter);
			setGridItemClick(gridView, AppConfig.STOCK_GIFT_TAB, i, true);// 礼物点击事件
			tempPageViews.add(gridView);
		}

		pager.setAdapter(new LiveFaceGiftPagerAdapter(tempPageViews));
		indicator.setViewPager(pager);

	}

	/**
	 * Clears the selected gift, cell and key, and the static selection state on GiftGridAdapter,
	 * but leaves the count as it is.
	 */
	public void clearSelection() {
		selectedGift = null;
		selectedGiftView = null;
		selectedGiftKey = "0,0,-1";
		GiftGridAdapter.selectedGiftLayout = null;
		GiftGridAdapter.selectedGiftInfo = "";
		GiftGridAdapter.selectedGiftParts = null;
	}

	/**
	 * Needs a recipient, otherwise it only toasts. For the four gids listed a count above 5 first
	 * asks for confirmation, e.g. 10 opens the dialog and 5 sends directly.
	 */
	public void sendGift(final GiftInfo gift, final boolean isGiftBagFragmentView, final View view) {
		if (targetUser != null) {
			if ((gift.getGid() == 2000257 || gift.getGid() == 2000084 || gift.getGid() == 2000085 || gift.getGid() == 2000086) && giftCount > 5) {
				showSendLimitDialog(gift, isGiftBagFragmentView, view, "您确定要在本房间发放" + giftCount + "个" + gift.getName() + "?");
				return;
			}
			postSendGift(gift, giftCount + "", String.valueOf(targetUser.getUid()), isGiftBagFragmentView, view);
		} else {
			showToastOnView(view, "请选择一个送礼对象");
		}
	}

	/**
	 * Reloads the user's stock for this room when logged in; code 200 replaces bagGifts and
	 * rebuilds the stock pages, any other code toasts the server's "msg".
	 */
	protected void loadBagGifts() {
		if (AppGlobals.userInfo != null) {
			NSRequestParams params = new NSRequestParams();
			params.add("rid", roomId);
			ApiHttpClient.getInstance().getWithParams(ApiUrls.userGiftUrl, params,
					new JsonHttpResponseHandler<BaseResultInfo>() {

						@Override
						public void onSuccess(int code, String response, String message, BaseResultInfo obj) {
							if (response != null) {
								try {
									JSONObject jobj = new JSONObject(response);
									int responseCode = jobj.optInt("code");
									if (responseCode == 200) {
										JSONArray array = jobj.optJSONArray("data");
										bagGifts.clear();
										// A missing "data" array skips the loop and is handled as
										// an empty stock.
										for (int i = 0; array != null && i < array.length(); i++) {
											JSONObject obj1 = array.getJSONObject(i);
											GiftInfo info = new GiftInfo();
											info.setGid(obj1.optInt("gid"));
											info.setName(obj1.optString("name"));
											info.setPrice(obj1.optInt("price"));
											info.setNum(obj1.optInt("num"));
											bagGifts.add(info);
										}
										// An empty stock still rebuilds the now-empty pages, shows
										// a no-stock toast and re-highlights the stock tab.
										if (bagGifts.size() > 0) {
											refreshBagPages(bagGifts);
										} else {
											refreshBagPages(bagGifts);
											pageViews.clear();
											pageViews.add(new GridView(context));
											ToastUtils2.showLongToast(context,"你没有库存礼物");
											selectTab(storeTabIndex);
										}
									} else {
										String msg = jobj.optString("msg");
										ToastUtils2.showLongToast(context, msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

						}

						@Override
						public void onFailure(int code, String msg) {
						}
					});
		}
	}

	/**
	 * Sends count of gift to the user id through the server; view is the tapped grid cell, whose
	 * gift_num label holds the remaining stock as e.g. "x3".
	 */
	protected void postSendGift(final GiftInfo gift, final String count, String activityUid,
			final boolean isGiftBagFragmentView, final View view) {
		if (view == null) {
			return;
		}
		final TextView countView = (TextView) view.findViewById(R.id.gift_num);

		if (isGiftBagFragmentView) {
			// For stock sends a label value of 0 or less blocks the request; "x3" parses as 3
			// after removing "x".
			if (countView != null && !TextUtils.isEmpty(countView.getText())
					&& Integer.valueOf(countView.getText().toString().replace("x", "")) <= 0) {
				showToastOnView(countView, "库存道具不足");
				return;
			}
		}
		NSRequestParams params = new NSRequestParams();
		params.put("dstuid", activityUid);
		params.put("rid", liveRoomView.getRoomId());
		params.put("gid", gift.getGid() + "");
		params.put("count", count);
		params.put("source", "旧版本直播间送礼");
		params.put("isrunway", isRunway ? 1 : 0);
		NSLog.d("setMoney", "isRunway=" + isRunway);
		// isstock is "1" for a stock send and "2" for a paid send.
		if (isGiftBagFragmentView) {
			params.put("isstock", "1");
		} else {
			params.put("isstock", "2");
		}
		ApiHttpClient.getInstance().getWithParams(ApiUrls.sendGiftUrl, params,
				new JsonHttpResponseHandler<BaseResultInfo>() {
					@Override
					public void onSuccess(int code, String response, String message, BaseResultInfo result) {
						if (response != null) {
							try {
								final JSONObject obj = new JSONObject(response);
								final int responseCode = obj.optInt("code");

								// Code 200 stores the sender's new money, token coin and wealth
								// level from "data" into the global user info.
								if (responseCode == 200) {
									JSONObject data = obj.optJSONObject("data");
									long srcMoney = data.optLong("srcmoney");
									long srcTokenCoin = data.optLong("srctokencoin");
									final int srcWealthLevel = data.optInt("srcwealthlevel");
									NSLog.d("setMoney", "userMoney=" + srcMoney + "; userTokenCoin=" + srcTokenCoin);
									AppGlobals.userInfo.setMoney(srcMoney);
									AppGlobals.userInfo.setTokencoin(srcTokenCoin);
									AppGlobals.userInfo.setWealthlevel(srcWealthLevel);
									// While the panel is open, a stock send lowers the cell label
									// by the sent count, e.g. "x5" minus "2" gives "3"; at zero or
									// below the grid is refreshed and the selection reset.
									if (giftPopup.isShowing()) {
										if (isGiftBagFragmentView) {
											long countNum = Long.valueOf(countView.getText().toString().replace("x", ""));
											if (countNum - Integer.valueOf(count) > 0) {
												countView.setText(countNum - Integer.valueOf(count) + "");
											} else {
												if (giftAdapter != null) {
													giftAdapter.notifyDataSetChanged();
												}

												resetSelection();
											}
										}

									}
									showToastOnView(countView, "赠送成功");
								} else if (responseCode == 4202) {

									// Code 4202 opens the low-balance flow on the UI thread
									// through the cell view's queue.
									countView.post(new Runnable() {

										@Override
										public void run() {

											showInsufficientDialog(context, obj);

										}
									});

								} else if (responseCode == 4203) {

									// Codes 4203 to 4213 each map to a fixed toast naming why the
									// send was refused; codes not listed here produce no feedback.
									showToastOnView(countView, "库存道具不足");

								}

								else if (responseCode == 4204) {

									showToastOnView(countView, "爱心不足");

								}

								else if (responseCode == 4200) {

									showToastOnView(countView, "房间不存在");

								}

								else if (responseCode == 4201) {

									showToastOnView(countView, "赠送人不存在");

								} else if (responseCode == 4205) {

									showToastOnView(countView, "用户已经在房间中");

								} else if (responseCode == 4206) {

									showToastOnView(countView, "此礼物为vip专属道具，请先购买vip");

								} else if (responseCode == 4209) {

									showToastOnView(countView, "此类道具不能赠送");

								} else if (responseCode == 4210) {

									showToastOnView(countView, "该房间没有接受礼物人，赠送失败");

								} else if (responseCode == 4211) {

									showToastOnView(countView, "此礼物为家族专属道具，请先加入家族");

								} else if (responseCode == 4212) {

									showToastOnView(countView, "此礼物为主播守护专属道具，请先购买守护");

								} else if (responseCode == 4213) {

									showToastOnView(countView, "此礼物为国公以上专属道具，请先升级");

								} else if (responseCode == 9002 || responseCode == 9003) {
									// Codes 9002 and 9003 open the identity dialog with the code
									// and server message; 9004 opens the real-name binding dialog.
									AccountIdentityDialog.Companion.showDialog(context, String.valueOf(responseCode), obj.optString("message"));

								} else if (responseCode == 9004) {
									CommonUtils.showRealNameBindDialog(context);
								}
							} catch (Exception e) {
								// Any exception while handling the reply, including a missing
								// "data" object, is only logged.
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int code, String message) {
					}
				});
	}

	public UserBase getTargetUser() {
		return targetUser;
	}

	public Map<Integer, List<GiftInfo>> getGiftMap() {
		return giftMap;
	}

	/**
	 * Closes the custom-number overlay and reopens the gift panel; showCustomNumberInput must have
	 * inflated the overlay before this is called.
	 */
	public void hideCustomNumber() {
		customNumberView.setVisibility(View.INVISIBLE);
		edit.setText("");
		showGiftPopup();
		addCustomNum = false;
	}

	/**
	 * Sets a stock entry to an absolute count, removing it when count is 0, and rebuilds the stock
	 * pages; an unknown gid changes nothing.
	 */
	public void updateBagGift(int gid, int count) {
		for (GiftInfo giftInfo : bagGifts) {
			if (giftInfo.getGid() == gid) {
				if (count == 0) {
					bagGifts.remove(giftInfo);
					refreshBagPages(bagGifts);
					// Returning straight after the removal stops the for-each loop from advancing
					// over the list it just changed, which would throw
					// ConcurrentModificationException.
					return;
				}
				giftInfo.setNum(count);
				refreshBagPages(bagGifts);
				break;
			}
		}

	}

	/**
	 * Sets the recipient and shows its nickname once the panel's views exist; targetUser must be
	 * non-null here because getNickname is called on it.
	 */
	public void setTargetUser(UserBase targetUser) {
		this.targetUser = targetUser;
		if (sendNameText != null) {
			sendNameText.setText(targetUser.getNickname());
		}
	}

	/**
	 * Shows the gift panel at the bottom of the room, building the popup on first use and, until
	 * pages exist, wiring views and requesting the catalogue.
	 */
	public void showGiftPopup() {

		if (context == null || liveRoomView == null) {
			return;
		}
		AppUtils.hideCurrentKeyboard(context);
		// The popup is rebuilt when missing or taller than popupHeight; otherwise the existing one
		// and its views are reused.
		if (giftPopup == null || giftPopup.getHeight() > popupHeight) {
			View popupWindowView = LayoutInflater.from(liveRoomView.getContext()).inflate(R.layout.ns_live_gift, null);
			// 内容，宽度，高度
			giftPopup = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			giftPopup.setHeight(popupHeight);
			giftPopup.setTouchable(true);
			giftPopup.setOutsideTouchable(true);
			giftPopup.setFocusable(true);
			giftPopup.setBackgroundDrawable(new ColorDrawable(0));
			giftPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// In rooms of type 0, closing the panel resets the recipient to the room's
					// anchor from the room info.
					if (roomType == 0) {
						targetUser = new UserBase(Long.valueOf(liveRoomView.getRoomInfo().getArtistuid()),
								liveRoomView.getRoomInfo().getNickname());
					}
				}
			});
			giftPopup.setAnimationStyle(R.style.bottomAnimation);
			giftPopup.update();
		}

		// pageViewPagers stays null until a catalogue reply parses, so every show before that
		// rewires the views and requests the list again.
		if (pageViewPagers == null || pageViewPagers.size() < 1) {
			initViews(giftPopup.getContentView());
			loadGiftList();
		}

		if (this.targetUser != null) {
			sendNameText.setText(this.targetUser.getNickname());
		} else {
			sendNameText.setText("");
		}
		// 恢复选项卡指示器
		animateTabIndicator(0, lastTab);
		// The indicator is re-applied from slot 0 to lastTab before the popup appears, so the
		// highlighted tab and indicator match.
		giftPopup.showAtLocation(liveRoomView.getRootView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Custom-number overlay inflated from the stub on first use; hideCustomNumber relies on it
	 * existing.
	 */
	public View customNumberView;
	private TextView customConfirm;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 赠送数量选择
		case R.id.count_layout: {
			// Opens a small list of preset counts from the resource array above the count control.
			final String countGroup[] = context.getResources().getStringArray(R.array.gift_group_count);
			final View countLayout = giftPopup.getContentView().findViewById(R.id.count_layout);
			final View popupView = liveRoomView.getContext().getLayoutInflater().inflate(R.layout.room_pop_chat_to,
					null);
			final ListView listView = (ListView) popupView.findViewById(R.id.chat_list);
			// Popup is at least 6 x 13 dp wide and centred on a narrower count control; e.g. 234
			// px over a 180 px control starts 27 px left of it.
			int popup_width = AppUtils.dpToPxOrDefault(context, 13F) * 6;
			int layoutWidth = countLayout.getWidth();
			int popup_x = 0;
			if (layoutWidth > popup_width) {
				popup_x = countLayout.getLeft();
				popup_width = layoutWidth;
			} else {
				popup_x = countLayout.getLeft() - (popup_width - layoutWidth) / 2;
			}
			int popup_height = (int) (context.getResources().getDimension(R.dimen.pop_group_gift_height));
			final PopupWindow countPopup = new PopupWindow(popupView, popup_width, popup_height);
			listView.setAdapter(new BaseAdapter() {
				int count = countGroup.length;

				@Override
				public int getCount() {
					return count;
				}

				@Override
				public Object getItem(int position) {
					return null;
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {

					CountItemHolder holder;
					if (convertView == null) {
						holder = new CountItemHolder();
						convertView = View.inflate(context, R.layout.ns_live_pop_chat_to_item1, null);
						holder.label = (TextView) convertView.findViewById(R.id.text1);
						convertView.setTag(holder);
					} else {
						holder = (CountItemHolder) convertView.getTag();
					}

					holder.label.setTextColor(context.getResources().getColor(R.color.black));
					holder.label.setText(countGroup[position]);
					return convertView;
				}

				class CountItemHolder {
					TextView label;
				}

			});
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// 防止重复点击
					if (AppUtils.isFastDoubleClick()) {
						return;
					}
					// Entry 0 is the custom-count entry; any other entry is parsed as an integer
					// and becomes giftCount.
					if (position != 0) {
						countText.setText(countGroup[position]);
						giftCount = Integer.valueOf(countGroup[position]);
						countPopup.dismiss();
					} else {

						countPopup.dismiss();
						if (giftPopup != null && giftPopup.isShowing()) {
							giftPopup.dismiss();
						}
						// The gift panel is closed while the number dialog is open; its callback
						// sets the count and reopens the panel.
						new MBInputGiftNumberDialogHelper(context, new Function1<Integer, Unit>() {

							@Override
							public Unit invoke(Integer num) {

								countText.setText(num.toString());
								giftCount = num;
								showGiftPopup();
								return null;
							}

						}).show();
						NSLog.e("弹出软键盘");
					}

				}
			});

			countPopup.setOutsideTouchable(true);
			countPopup.setTouchable(true);
			countPopup.setFocusable(true);
			countPopup.setBackgroundDrawable(new ColorDrawable(0));
			final View countgroup = giftPopup.getContentView().findViewById(R.id.gift_count_layout);
			countPopup.showAtLocation(anchorView, Gravity.LEFT | Gravity.BOTTOM, popup_x,
					countgroup.getHeight() - countgroup.getPaddingTop());
			break;
		}
		// 充值跳转
		case cn.sixninexiu.tomatojy.R.id.ll_charge_layout:
			// 防止重复点击
			if (AppUtils.isFastDoubleClick()) {
				return;
			}

			ZhiFuActivity.Companion.start(context);

			break;
		// 切换财富值
		case R.id.ll_wallet_layout:
			showWealthPopup();
			break;
		// Tab clicks do nothing when that tab is already current or no pagers exist yet; otherwise
		// they jump the outer pager to the tab and its inner pager to page 0.
		case R.id.live_room_gift_tab_hot:

			// 如果当前页签已经是选中的tab，就不再操作了
			if (currentTab != 0) {
				if (pageViewPagers == null) {
					return;
				}
				currentTab = 0;
				giftPager.setCurrentItem(0);
				pageViewPagers.get(currentTab).setCurrentItem(0);
				selectTab(currentTab);
			}
			break;

		case R.id.live_room_gift_tab_fun: {
			if (currentTab != 1) {
				if (pageViewPagers == null) {
					return;
				}
				currentTab = 1;
				giftPager.setCurrentItem(1);
				pageViewPagers.get(currentTab).setCurrentItem(0);
				selectTab(currentTab);
			}
			break;
		}
		case R.id.live_room_gift_tab_super:
			if (currentTab != 3) {
				if (pageViewPagers == null) {
					return;
				}
				currentTab = 3;
				giftPager.setCurrentItem(3);
				pageViewPagers.get(currentTab).setCurrentItem(0);
				selectTab(currentTab);

			}
			break;
		case R.id.live_room_gift_tab_luxury:

			if (currentTab != 2) {
				if (pageViewPagers == null) {
					return;
				}
				currentTab = 2;
				giftPager.setCurrentItem(2);
				pageViewPagers.get(currentTab).setCurrentItem(0);
				selectTab(currentTab);
			}
			break;
		case R.id.live_room_gift_tab_special: {
			if (currentTab != 4) {
				if (pageViewPagers == null) {
					return;
				}
				currentTab = 4;
				giftPager.setCurrentItem(4);
				pageViewPagers.get(currentTab).setCurrentItem(0);
				selectTab(currentTab);
			}
			break;
		}
		case R.id.live_room_gift_tab_store: {

			// Mirrors storeTabIndex: the stock tab is page 4 in type-3 rooms and 5 otherwise.
			int index = roomType == 3 ? 4 : 5;
			if (currentTab != index) {
				if (pageViewPagers == null) {
					return;
				}
				currentTab = index;
				giftPager.setCurrentItem(index);
				pageViewPagers.get(currentTab).setCurrentItem(0);
				selectTab(currentTab);
			}

			break;
		}
		case R.id.send_name_layout:
			final View namegroup = giftPopup.getContentView().findViewById(R.id.send_name_layout);
			final View layout = liveRoomView.getContext().getLayoutInflater().inflate(R.layout.room_pop_chat_to, null);
			final ListView listView1 = (ListView) layout.findViewById(R.id.chat_list);
			int width = namegroup.getWidth();
			final PopupWindow namePopup = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT);
			final ArrayList<String> data = new ArrayList<String>();

			// Recipient choices are the nicknames from the room's recommend list, in the same
			// order, so the click position indexes that list.
			for (UserBase ub : liveRoomView.getRecommendList()) {
				data.add(ub.getNickname());
			}
			listView1.setAdapter(new ArrayAdapter<String>(context, R.layout.ns_live_pop_chat_to_item, data));
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// 防止重复点击
					if (AppUtils.isFastDoubleClick()) {
						return;
					}
					namePopup.dismiss();
					sendNameText.setText(liveRoomView.getRecommendList().get(position).getNickname());
					// An entry with uid 0 stands for the room's anchor, so the recipient is
					// rebuilt from the room info instead of taken from the list.
					if (liveRoomView.getRecommendList().get(position).getUid() == 0) {
						targetUser = new UserBase(Long.valueOf(liveRoomView.getRoomInfo().getArtistuid()),
								liveRoomView.getRoomInfo().getNickname());
					} else {
						targetUser = liveRoomView.getRecommendList().get(position);
					}

				}
			});
			namePopup.setOutsideTouchable(true);
			namePopup.setTouchable(true);
			namePopup.setFocusable(true);
			namePopup.setBackgroundDrawable(new ColorDrawable(0));
			final View countgroup1 = giftPopup.getContentView().findViewById(R.id.gift_count_layout);
			NSLog.d("sch", "popupWindow.getWidth=" + giftPopup.getWidth());
			// The name list is placed at the send-name control's left edge plus a third of the
			// panel width less 20 dp.
			int x = giftPopup.getContentView().findViewById(R.id.send_name_layout).getLeft()
					+ (giftPopup.getContentView().getWidth() - AppUtils.dpToPxOrDefault(context, 20)) / 3;

			namePopup.showAtLocation(anchorView, Gravity.LEFT | Gravity.BOTTOM, x,
					countgroup1.getHeight() - countgroup1.getPaddingTop());
			break;

		case R.id.iv_giftGiveing_button: {
			// The give button sends the current selection and does nothing when no gift cell is
			// selected.
			sendSelectedGift();
			break;
		}
		default:
			break;
		}

	}

}
