package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.ad.LiveEngine;
import com.ixvavel.sixninexiu.adapter.ChatMessageAdapter;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.MessageLevelBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.DanmuHelper;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.ChatMessageSender;
import com.ixvavel.sixninexiu.common.util.ChatSender;
import com.ixvavel.sixninexiu.common.util.GiftEffectHelper;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.MbLiveGiftManager;
import com.ixvavel.sixninexiu.common.util.PkAnchorView;
import com.ixvavel.sixninexiu.common.util.PkController2;
import com.ixvavel.sixninexiu.common.util.PkDialogHelper;
import com.ixvavel.sixninexiu.common.util.PkManager;
import com.ixvavel.sixninexiu.common.util.ShareUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.WealthGradeAnimator;
import com.ixvavel.sixninexiu.common.util.gift.LiveGiftVideoManager;
import com.ixvavel.sixninexiu.common.util.gift_distrbuition.GiftDistributionParentView;
import com.ixvavel.sixninexiu.common.util.gift_distrbuition.MBLiveGiftDistributionManager;
import com.ixvavel.sixninexiu.common.wish.LiveRoomAnchorWishManager;
import com.ixvavel.sixninexiu.database.PermissionChecker;
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment;
import com.ixvavel.sixninexiu.tencentim.UnreadMsgCountManager;
import com.ixvavel.sixninexiu.view.MRecyclerView;
import com.ixvavel.sixninexiu.view.ShareAlerDialog;
import com.ixvavel.sixninexiu.view.XCDanmuView;
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView;
import com.ixvavel.sixninexiu.view.banner.pager2banner.MVPager2;
import com.ixvavel.sixninexiu.view.dialog.BlackHousePunishmentDialog;
import com.ixvavel.sixninexiu.view.dialog.MBInputDialogHelper;
import com.ixvavel.sixninexiu.view.liveroom.AnchorFlowCardView;
import com.ixvavel.sixninexiu.view.liveroom.LiveActivityManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.List;
import java.util.Random;

import kotlin.Unit;
import statusbar.compat.util.StatusBarHelper;

public class LiveRoomFragment extends BaseFragment implements
		View.OnClickListener,
		LiveRoomCallbacks,
		PkAnchorView,
		PkDialogHelper.PkResultCallback
{

	private View contentView2;
	private boolean danmuEnabled;
	private RoomInfo roomInfo;
	private PkManager chatManager;
	/**
	 * This default is used unless resolveUploadHost replaces it.
	 */
	private String uploadHost = "videoupws.stream.example";
	private String roomId = "";
	public Handler handler;
	private LiveEngine effectController;
	private ChatSender roomInfoHelper = null;
	private MbLiveGiftManager anchorInfoController;
	private PermissionChecker anchorHelper;
	private ChatMessageAdapter chatAdapter;
	private MBInputDialogHelper inputDialogHelper;
	private ChatMessageSender floatingHelper;
	private GiftEffectHelper chatSender;
	private PopupWindow.OnDismissListener dismissListener;
	private LiveGiftVideoManager giftPanelManager;
	private DanmuHelper roomHelper;
	private UserBase currentUser;
	private ZalvoTiaVideoView videoView;

	private View divider;
	private View bottomBar;
	private FrameLayout videoContainer;
	private View controlView;
	private RelativeLayout topLayout;
	private RelativeLayout bottomLayout;
	private View moreButton;
	private View bottomView;
	private View anchorView;

	private View bottomBar2;
	private View headerView;

	public SVGAImageView hotWordSvgaView;
	private SVGAImageView svgaGiftView;

	private View emptyView;
	private RelativeLayout endLiveLayout;
	private RelativeLayout rankContainer;
	private View mainView;
	private View contentView;
	private View leftView;
	private View effectBoardContainer;
	private View anchorView2;
	private PkController2 pkController;
	private MRecyclerView messageRecyclerView;

	private TextView pkTitleText;

	private Random random;
	private ViewStub danmuStubView;
	private XCDanmuView danmuView;

	private RelativeLayout footerLayout;
	private BlackHousePunishmentDialog blackHouseDialog;

	private int liveType;

	private String pkAnchorId;
	private String extraInfo;

	private Group endGroup;

	private View anchorView3;

	/**
	 * This returns Unit so it can be passed as the Kotlin callback for the enter-config request.
	 */
	private Unit setMessageLevel(MessageLevelBean messageLevel) {
		this.messageLevel = messageLevel;
		return null;
	}

	public MessageLevelBean messageLevel;

	private ImageView ivTopCover;

	private MVPager2 bannerPager;

	public LiveRoomAnchorWishManager wishManager;

	private RelativeLayout rankLayout;

	private LiveActivityManager liveActivityManager;
	private View activityView;
	private ImageView micIcon;
	private ImageView closeButtonIcon;
	private View pkContainer;

	private FrameLayout statusLayout;
	private ImageView avatarIcon;

	private ImageView closeIcon;
	private TextView inputHint;

	private TextView micCountText;
	private GiftDistributionParentView giftDistributionView;
	private MBLiveGiftDistributionManager giftDistributionManager;

	private AnchorFlowCardView anchorFlowCard;

	private ViewStub effectStubView;
	private ViewStub rankStubView;
	private View pkVideoContainer;
	private ViewStub pkStubView;
	private FrameLayout giftContainer;
	private FrameLayout bottomContainer;
	private WealthGradeAnimator liveStatusHelper;

	private Bitmap composedBitmap;

	/**
	 * This looks up and wires all views from rootView. initData relies on the fields it sets, such
	 * as danmuView, messageRecyclerView and pkStubView.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		headerView = rootView.findViewById(R.id.ll_mblive_head);
		headerView.findViewById(R.id.bannerLayout).setVisibility(View.GONE);
		anchorView = headerView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_anchor_avatar);
		rankLayout = (RelativeLayout) rootView.findViewById(R.id.rl_activity_container);
		bottomLayout = (RelativeLayout) rootView.findViewById(R.id.ns_live_video);
		StatusBarHelper.fitTitleBar(getHostActivity(), headerView);
		StatusBarHelper.setStatusBar(getHostActivity());
		videoContainer = (FrameLayout) rootView.findViewById(R.id.push_container_layout);
		effectBoardContainer = rootView.findViewById(R.id.effectBoardLayout);
		bottomContainer = (FrameLayout) rootView.findViewById(R.id.fl_chat);
		divider = rootView.findViewById(R.id.ll_mb_liveroom_footer);
		messageRecyclerView = (MRecyclerView) rootView.findViewById(R.id.lv_chat_list);
		footerLayout = (RelativeLayout) rootView.findViewById(R.id.pkChatModeRootView);
		anchorView2 = rootView.findViewById(R.id.mb_play_pk_close);
		bottomView = rootView.findViewById(R.id.mb_play_pk_close_old);
		contentView = rootView.findViewById(R.id.vs_pk_rank);
		rankContainer = (RelativeLayout) rootView.findViewById(R.id.rank_layout);
		endLiveLayout = (RelativeLayout) rootView.findViewById(R.id.rank_bottom_layout);
		resizeVideoViews();
		pkContainer = rootView.findViewById(R.id.iv_mb_liveroom_pk);
		micIcon = (ImageView) rootView.findViewById(R.id.iv_mb_liveroom_privatechat);
		micCountText = (TextView) rootView.findViewById(R.id.mb_msg_count);
		closeButtonIcon = (ImageView) rootView.findViewById(R.id.mb_pk_flag);
		closeButtonIcon.setVisibility(View.GONE);
		moreButton = rootView.findViewById(R.id.iv_mb_playroom_more);
		closeIcon = (ImageView) rootView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_mb_playroom_vote);
		inputHint = (TextView) rootView.findViewById(R.id.iv_mb_liveroom_chat);
		// The input hint shows the province name only when one is set, and otherwise keeps its
		// layout text.
		if (!TextUtils.isEmpty(ZalvoTiaApplication.provinceName))
		{
			inputHint.setText(ZalvoTiaApplication.provinceName);
		}
		inputHint.setOnClickListener(this);
		micIcon.setOnClickListener(this);
		pkContainer.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		closeIcon.setOnClickListener(this);
		// The vote icon is loaded only when both the icon and the url are present; otherwise it is
		// hidden.
		if (roomInfo != null && roomInfo.getVote_icon() != null && roomInfo.getVote_url() != null)
		{
			GlideImageLoader.loadUrlImage(getContext(), roomInfo.getVote_icon(), closeIcon);
		}
		else
		{
			ViewUtils2.hide(closeIcon);
		}
		rootView.findViewById(R.id.rl_mblive_close).setOnClickListener(this);
		bottomBar = rootView.findViewById(R.id.click);
		bottomBar.setOnClickListener(this);
		bottomBar.setVisibility(View.GONE);

		effectStubView = (ViewStub) rootView.findViewById(R.id.vs_content_float);
		rankStubView = rootView.findViewById(R.id.live_pk_competition_stub);
		pkVideoContainer = rootView.findViewById(R.id.pk_start_layout);
		pkStubView = rootView.findViewById(R.id.vs_play_live_countdown);
		giftContainer = (FrameLayout) rootView.findViewById(R.id.ns_groupgiftview);
		chatSender = new GiftEffectHelper(topLayout, giftContainer);
		giftDistributionView = rootView.findViewById(R.id.giftDistriParent);
		giftDistributionManager = new MBLiveGiftDistributionManager(giftDistributionView);
		final ViewStub viewStub = rootView.findViewById(R.id.ns_root);
		chatSender.bindLiveStub(viewStub);
		final ViewStub giftStub = rootView.findViewById(R.id.mblive_video_gift_enter_room_anim);
		giftPanelManager = LiveGiftVideoManager.Companion.getInstance();
		giftPanelManager.initView(giftStub);

		bottomBar2 = rootView.findViewById(R.id.rl_footer);
		emptyView = rootView.findViewById(R.id.mb_play_pk_anchorinfo);
		ViewGroup.LayoutParams linearParams = emptyView.getLayoutParams(); //取控件当前的布局参数
		// The view's height is three quarters of the screen's shorter side minus 25dp. For
		// example, a short side of 1080px with 25dp converting to 75px gives 810 - 75 = 735px.
		linearParams.height = AppGlobals.getScreenMinSide(getHostActivity()) * 3 / 4 - AppUtils.dpToPxOrDefault(getContext(), 25.0F);
		emptyView.setLayoutParams(linearParams);
		danmuView = (XCDanmuView) rootView.findViewById(R.id.rl_liveroom_danmu);
		initPkVideoViews();
		controlView = rootView.findViewById(R.id.mb_phone_live_activity);
		danmuStubView = (ViewStub) rootView.findViewById(R.id.beauty_layout);
		// This keeps the stub above its siblings so that whatever it inflates draws on top.
		danmuStubView.bringToFront();
		pkTitleText = (TextView) rootView.findViewById(R.id.tv_system_messages);
		mainView = rootView.findViewById(R.id.cd_system_messages);
		contentView2 = rootView.findViewById(R.id.rl_voice_root);
		if (liveType == 19 || liveType == 18)
		{
			contentView2.setVisibility(View.VISIBLE);
		}
		else
		{
			contentView2.setVisibility(View.GONE);
		}
		anchorView3 = rootView.findViewById(R.id.fl_play_pictore_ico);
		leftView = rootView.findViewById(R.id.fl_pk_bt);
		endGroup = rootView.findViewById(R.id.playView);
		activityView = rootView.findViewById(R.id.rszl_root);
		avatarIcon = (ImageView) rootView.findViewById(R.id.iv_mb_liveroom_lianmai);
		statusLayout = (FrameLayout) rootView.findViewById(R.id.fl_play_liveroom_lianmai);
		ivTopCover = (ImageView) rootView.findViewById(R.id.iv_mb_liveroom_contenttalent);
		ivTopCover.setOnClickListener(this);
		bannerPager = rootView.findViewById(R.id.bv_banner);
		if (liveType == 18 || liveType == 19)
		{
			if (activityView != null)
			{
				activityView.setBackgroundResource(R.drawable.mb_live_voice_screen_bg);
			}
			leftView.setVisibility(View.GONE);
			avatarIcon.setVisibility(View.VISIBLE);
			statusLayout.setVisibility(View.VISIBLE);
			anchorView3.setOnClickListener(this);
			statusLayout.setOnClickListener(this);
		}
		svgaGiftView = rootView.findViewById(R.id.svg_enterlocaltycoon_flying);
		// The animator is fetched only once and reused on later calls.
		if (liveStatusHelper == null)
			liveStatusHelper = WealthGradeAnimator.getInstance(getHostActivity());
		if (bannerPager != null && TextUtils.equals(roomId, "666") && TextUtils.equals(roomId, "999"))
		{
			bannerPager.setVisibility(View.GONE);
		}
		refreshMessageCount();
		// A long press on the input hint goes to onViewLongPressed.
		inputHint.setOnLongClickListener(this::onViewLongPressed);
		anchorFlowCard = rootView.findViewById(R.id.view_anchor_flow_card);

		hotWordSvgaView = rootView.findViewById(R.id.svg_hot_word);
	}

	/**
	 * Everything up to requestCardTime needs roomInfo. When roomInfo is null, only the card-time,
	 * rank, prelim PK and screen-data calls run, and the enter config is skipped.
	 */
	private void initData() {
		if (roomInfo != null) {
			onPkEnd();
			danmuView.clear();
			currentUser = AppGlobals.userInfo;
			// 输入弹框
			if (getHostActivity() != null) {
				// The three callbacks send input visibility, the danmu switch and keyboard layout
				// changes back to this fragment.
				inputDialogHelper = new MBInputDialogHelper(getHostActivity(), this, true,
						b -> onInputVisibilityChanged(b),
						b -> setDanmuEnabled(b),
						(inputting, keyboardHeight) -> onInputLayoutChanged(inputting, keyboardHeight));
				if (AppConfigStore.getInstance().isShowFool() && null != roomInfo && null != inputDialogHelper) {
					inputDialogHelper.setLastInputTime(roomInfo.getAccept_cake_time());
				}
			}

			// 公屏聊天
			messageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
			// 公屏
			createPublicChatAdapter();
			loadRobotConfig();
			if (null != roomInfo && null != chatAdapter) {
				chatAdapter.setRoomInfo(roomInfo);
			}
			// createPublicChatAdapter must run first, so the list gets the adapter that has
			// already received roomInfo.
			messageRecyclerView.setAdapter(chatAdapter);
			roomHelper = new DanmuHelper(getHostActivity(), pkStubView);

			if (null != roomInfo) {
				// The shared sender is initialised with the handler and room, and connected,
				// before ChatSender is built around it.
				floatingHelper = ChatMessageSender.getInstance();
				floatingHelper.init(currentUser, handler, roomInfo);
				floatingHelper.connect();
			}
			roomInfoHelper = new ChatSender(getHostActivity(), floatingHelper, this, true);
			roomInfoHelper.muted = roomInfo.isbanspeek();
			final UserBase userBase = new UserBase(roomInfo.getArtistuid(), roomInfo.getNickname());
			roomInfoHelper.addRecentUser(userBase);
			anchorInfoController = new MbLiveGiftManager(getHostActivity(), rootView, roomInfo, this);
			anchorInfoController.setTargetUser(userBase);
			// Dismissing the popup leads to resumeAfterLoad.
			dismissListener = this::resumeAfterLoad;
			// contentView, emptyView and footerLayout come from initView, so initView must run
			// before this.
			chatManager = new PkManager(getHostActivity(), contentView, emptyView, null, footerLayout, this, roomInfo, activityView);
			LogUtil2.error("进入语音直播页面");
			random = new Random();
			anchorHelper = new PermissionChecker();
			// This loads the stored counter that updatePkLevel compares against 1 and writes back.
			pkLevelIndex = AppPreferences.getInstance().getShowMagicNew();
			// The activity manager is created once, only when the room's webview flag is 1. It is
			// told whether the room type is 18 or 19.
			if (roomInfo.getWebview_show() == 1 && liveActivityManager == null)
			{
				liveActivityManager = new LiveActivityManager(getHostActivity(), rankLayout, bottomLayout, contentView2, roomInfo.getRoomType() == 19 || roomInfo.getRoomType() == 18, roomInfo);
				liveActivityManager.fetchActivityLocations();
			}
			if (null != pkController && null != roomInfo) {
				// Receiving is enabled only when rank_pk_status is 1.
				pkController.setReceiveEnabled(roomInfo.getRank_pk_status() == 1);
			}
		}
		requestCardTime(roomId);
		initRankManagers();
		initPrelimPkHelper();
		if (null != roomInfo) {
			// The response is stored in messageLevel through setMessageLevel.
			HttpHelper.Companion.getInstance().getEnterConfig(BaseLiveRoomFragment.class, roomInfo.getRoomId(), bean -> setMessageLevel(bean));
		}
		requestShowScreenData();
	}

	/**
	 * The header is hidden, not removed, while the input layout is showing, so the layout does not
	 * shift.
	 */
	private Unit onInputLayoutChanged(Boolean show, Integer height) {
		headerView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
		if (handler != null) {
			// Any queued 111002 message is dropped first, so only the most recent show/height pair
			// stays pending for the handler.
			handler.removeMessages(111002);
			Message message = handler.obtainMessage();
			message.what = 111002;
			Bundle bundle = new Bundle();
			bundle.putBoolean("show", show);
			bundle.putInt("height", height);
			message.setData(bundle);
			handler.sendMessage(message);
		}
		return null;
	}

	private Unit onInputVisibilityChanged(Boolean show) {
		// Message 111003 is sent only when the input is hidden. Queued copies are removed first,
		// so repeated hides leave just one pending.
		if (!show && null != handler) {
			handler.removeMessages(111003);
			handler.sendEmptyMessage(111003);
		}
		return null;
	}

	private Unit setDanmuEnabled(Boolean enabled) {
		this.danmuEnabled = enabled;
		return null;
	}

	private Unit onRankStatusResult(Integer status) {
		// The wish view and PK controller are refreshed only for status 1, and only while the host
		// activity exists and is not finishing.
		if (status.intValue() == 1 && getHostActivity() != null && !getHostActivity().isFinishing()) {
			showAnchorWish();
			pkController.refresh();
		}
		return null;
	}

	private void requestShowScreenData() {
		HttpHelper.Companion.getInstance().getShowScreenData(BaseLiveRoomFragment.class, items -> onDanmuLoaded(items));
	}

	/**
	 * Lines "1" and "2" map to fixed push hosts, and any other line takes the host from the room's
	 * liveup domain. Without a domain, uploadHost keeps its previous value, and a toast appears
	 * only when the user has a rid other than "0".
	 */
	private void resolveUploadHost() {
		if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getLiveup_domain())) {
			if (TextUtils.equals(roomInfo.getVideo_line(), "1")) {
				uploadHost = "pushzego.stream.example";
			} else if (TextUtils.equals(roomInfo.getVideo_line(), "2")) {
				uploadHost = "pushuptx.stream.example";
			} else {
				String push_domain = roomInfo.getLiveup_domain();
				// 截取推流地址中的主机部分
				uploadHost = push_domain.substring(7, push_domain.indexOf(":1935"));
			}
		} else if (AppGlobals.userInfo.getRid() != null && !AppGlobals.userInfo.getRid().equals("0")) {
			ToastUtil2.showShort("开播失败，流地址异常");
		}
	}

	private void refreshMessageCount() {
		if (micCountText != null) {
			int unreadCount = UnreadMsgCountManager.Companion.getInstance().getUnreadCount();

			// Badge rule: 1 to 99 shows the exact count, more than 99 shows "99+", and zero or a
			// negative count hides the badge.
			if (unreadCount > 0 && unreadCount <= 99) {
				micCountText.setText(String.valueOf(unreadCount));
				micCountText.setVisibility(View.VISIBLE);
			} else if (unreadCount > 99) {
				micCountText.setText("99+");
				micCountText.setVisibility(View.VISIBLE);
			} else {
				micCountText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * videoView is not null-checked here and must already be assigned.
	 */
	private void releaseVideo() {
		videoView.release();
	}

	private void setLiveType(int liveType) {
		this.liveType = liveType;
	}

	private void shareToSina(UMShareListener umShareListener, View view) {
		ShareUtil.shareBitmapWithListener(getHostActivity(), SHARE_MEDIA.SINA, composedBitmap, umShareListener);
	}

	private void shareToQzone(UMShareListener umShareListener, View view) {
		ShareUtil.shareBitmapWithListener(getHostActivity(), SHARE_MEDIA.QZONE, composedBitmap, umShareListener);
	}


	private ShareUtil.ShareCallback pkStateListener;

	/**
	 * This does nothing when no effect controller is set.
	 */
	private void hidePkIfAny() {
		if (effectController != null)
			effectController.hidePk();
	}

	private int pkLevelIndex;

	private void updatePkLevel() {
		roomHelper.show(2);
		// The stored counter only goes up while it is below 1, so it settles at 1.
		// roomHelper.show(2) still runs on every call.
		if (pkLevelIndex < 1) {
			pkLevelIndex++;
			AppPreferences.getInstance().setShowMagicNew(pkLevelIndex);
		}
	}

	/**
	 * Quick repeat taps are ignored. The dialog is dismissed before sharing. shareList must hold
	 * Strings; a name not listed below shares nothing.
	 */
	private void onSharePlatformSelected(ShareAlerDialog dialog, List shareList, Activity activity, AdapterView parent, View clicked, int position, long id) {
		if (AppUtils.isFastDoubleClick()) {
			return;
		}

		if (dialog != null) {
			dialog.dismiss();
		}
		String itemName = (String) shareList.get(position);
		if ("wx_frend".equals(itemName)) {

			ShareUtil.shareRoomWithCallback(activity, SHARE_MEDIA.WEIXIN, roomInfo, pkStateListener);

		} else if ("wx_circle".equals(itemName)) {

			ShareUtil.shareRoomWithCallback(activity, SHARE_MEDIA.WEIXIN_CIRCLE, roomInfo, pkStateListener);

		} else if ("qq_frend".equals(itemName)) {

			ShareUtil.shareRoomWithCallback(activity, SHARE_MEDIA.QQ, roomInfo, pkStateListener);

		} else if ("qq_zone".equals(itemName)) {
			ShareUtil.shareRoomWithCallback(activity, SHARE_MEDIA.QZONE, roomInfo, pkStateListener);
		} else if ("wb".equals(itemName)) {
			ShareUtil.shareRoomWithCallback(activity, SHARE_MEDIA.SINA, roomInfo, pkStateListener);
		}
	}
}
