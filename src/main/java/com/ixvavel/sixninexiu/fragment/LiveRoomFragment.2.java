package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.u_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.MBPlayLiveRoomActivity;
import com.ixvavel.sixninexiu.ad.LiveEngine;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.DanmuItems;
import com.ixvavel.sixninexiu.bean.DynamicAnchorInfo;
import com.ixvavel.sixninexiu.bean.LuckyBagInfo;
import com.ixvavel.sixninexiu.bean.LuckyBagLotteryInfo;
import com.ixvavel.sixninexiu.bean.LuckyBagPrizeInfo;
import com.ixvavel.sixninexiu.bean.PKBlackHouseBean;
import com.ixvavel.sixninexiu.bean.RankListIfShow;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.httphelp.MBPlayLiveHelper;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.ChatMessageSender;
import com.ixvavel.sixninexiu.common.util.ChatSender;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.FloatContentView;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;
import com.ixvavel.sixninexiu.common.util.LiveRoomHeadManager;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.PkAnchorView;
import com.ixvavel.sixninexiu.common.util.PkDialogHelper;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.VoiceMicManager;
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper;
import com.ixvavel.sixninexiu.database.NotifySettings;
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.banner.live.IBanner;
import com.ixvavel.sixninexiu.view.banner.pager2banner.MVPager2;
import com.ixvavel.sixninexiu.view.dialog.BlackHousePunishmentDialog;
import com.ixvavel.sixninexiu.view.dialog.LuckyBagPrizeDialog;
import com.ixvavel.sixninexiu.view.dialog.LuckyBagPrizeListDialog;
import com.ixvavel.sixninexiu.view.dialog.MBInputDialogHelper;
import com.ixvavel.sixninexiu.view.dialog.MBLiveMoreCommenDialog;
import com.ixvavel.sixninexiu.view.dialog.MoreDataBean;
import com.ixvavel.sixninexiu.view.dialog.PlayPicLiveOptDialog;
import com.ixvavel.sixninexiu.view.dialog.WebActivityDialog;
import com.ixvavel.sixninexiu.view.liveroom.AnchorFlowCardView;
import com.ixvavel.sixninexiu.view.popup.InputPopupWindow;
import com.tencent.qcloud.tim.uikit.utils.GlideEngine;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;

public class LiveRoomFragment extends BaseFragment implements View.OnClickListener, LiveRoomCallbacks, PkAnchorView, PkDialogHelper.PkResultCallback {
    public static final int MORE_REQUEST_CODE = 111002;
    private static final int LIVE_ROOM_REQUEST_CODE = 2399;
    private static final String TAG = LiveRoomFragment.class.getSimpleName();
    private View guideOverlayView;
    private String pendingTag;
    private MVPager2 bannerPager;
    private MBInputDialogHelper inputDialogHelper;
    private FrameLayout bottomContainer;
    private LiveEngine effectController;
    private String livePicUrl;
    private View bottomBar;
    private AnchorFlowCardView anchorFlowCard;
    public LiveRoomHeadManager roomController;
    private View moreButton;
    private View divider;
    private RelativeLayout rankContainer;
    private AnchorInfo anchorInfo;
    private LuckyBagPrizeDialog luckyBagPrizeDialog;
    private FrameLayout videoContainer;
    private LuckyBagPrizeListDialog luckyBagListDialog;
    private RelativeLayout bottomLayout;
    private RoomInfo roomInfo;
    private ChatMessageSender floatingHelper;
    private View headerView;
    PlayPicLiveOptDialog picLiveOptDialog;
    private View contentView;
    private View mainView;
    private BlackHousePunishmentDialog blackHouseDialog;
    public FloatContentView giftManager2;
    private VoiceMicManager danmuHelper;
    private double videoScale;
    private View anchorView;
    private NotifySettings loginStateHelper;
    private View pkButton;
    private int liveType;
    private ImageView coverImage;
    private View closeView;
    private View bottomView;
    private View leftView;
    private ChatSender roomInfoHelper = null;
    private String uploadHost = "live-upload.example";
    private String roomId = "";
    private String lastRoomId = "";
    /**
     * Default push address, used until updateLiveUrl replaces it.
     */
    private String rtmpUrl = "rtmp://stream.example/live/";
    private boolean isFullScreen2;
    private boolean hasAnchor;
    private int pkCountdown;
    private boolean danmuEnabled;
    private LinkedList<IBanner> bannerList;
    private MBLiveMoreCommenDialog moreDialog;
    boolean accelerometerPaused;
    /**
     * Index of the current guide step and reset to 0 whenever the guide is shown.
     */
    int guideStep;

    private void updateLiveUrl(RoomInfo tempRoomInfo, boolean reload) {
        if (tempRoomInfo != null && !TextUtils.isEmpty(tempRoomInfo.getLiveup_domain()) && !TextUtils.isEmpty(tempRoomInfo.getM_s())) {
            rtmpUrl = tempRoomInfo.getLiveup_domain() + tempRoomInfo.getM_s();
            if (effectController != null) {
                effectController.setStreamUrl(rtmpUrl);
            }
        }
    }

    private Unit resetVideoLayout(ConstraintLayout.LayoutParams params) {
        if (params != null && videoContainer != null) {
            params.setMargins(0, 0, 0, 0);
            // -1 is MATCH_PARENT; the margins are cleared so the video fills its parent again.
            params.height = -1;
            videoContainer.setLayoutParams(params);
        }
        if (bottomContainer != null) {
            // Full width (-1), 240 dp tall converted to pixels, and pinned directly above the
            // footer.
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(-1,
                ScreenUtil3.dip2px(E0(), 240.0f));
            lp.bottomToTop = R.id.rl_footer;
            bottomContainer.setLayoutParams(lp);
        }
        return null;
    }

    private void resizeVideoViews() {
        if (contentView != null) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            if (lp != null && lp instanceof ConstraintLayout.LayoutParams) {
                // Height is three quarters of the screen width for a 4:3 area; a 1080 px wide
                // screen gives 810 px, truncated by the int cast.
                lp.height = (int)(ViewFitterUtilKt.getScreenWidth(E0()) * 3.0f / 4.0f);
                contentView.setLayoutParams(lp);
            }
        }
        if (rankContainer != null) {
            ViewGroup.LayoutParams lp = rankContainer.getLayoutParams();
            if (lp != null && lp instanceof ConstraintLayout.LayoutParams) {
                lp.height = (int)(ViewFitterUtilKt.getScreenWidth(E0()) * 3.0f / 4.0f);
                rankContainer.setLayoutParams(lp);
            }
        }
    }

    /**
     * 首次开播时在窗口上叠加新手引导，点击逐步切换，结束后移除
     */
    private void showLiveRoomGuide() {
        if (E0() != null && AppPreferences.getInstance().isShowLiveRoomGuide()) {
            // The flag is cleared before the overlay is built, so the guide is offered at most
            // once even if showing it fails later on.
            AppPreferences.getInstance().setShowLiveRoomGuide(false);
            guideOverlayView = LayoutInflater.from(E0()).inflate(R.layout.mbplay_room_guide_pic, null);
            View pkGuide = guideOverlayView.findViewById(R.id.iv_mb_liveroom_pk);
            View firstTip = guideOverlayView.findViewById(R.id.iv_guide_1);
            View moreGuide = guideOverlayView.findViewById(R.id.iv_mb_playroom_more);
            View secondTip = guideOverlayView.findViewById(R.id.iv_guide_2);
            ((ViewGroup.MarginLayoutParams) pkGuide.getLayoutParams()).setMargins(pkButton.getLeft(), 0, 0, u_2.w(12.0f));
            ((ViewGroup.MarginLayoutParams) moreGuide.getLayoutParams()).setMargins(moreButton.getLeft(), 0, 0, u_2.w(12.0f));
            List<View> guideViews = new ArrayList<>();
            // Any type other than 18 or 19 gets two steps (PK, then more); types 18 and 19 get
            // only the "more" step.
            if (liveType != 18 && liveType != 19) {
                guideViews.add(pkGuide);
                pkGuide.setVisibility(View.VISIBLE);
                firstTip.setVisibility(View.VISIBLE);
                guideViews.add(moreGuide);
            } else {
                guideViews.add(moreGuide);
                moreGuide.setVisibility(View.VISIBLE);
                secondTip.setVisibility(View.VISIBLE);
            }
            guideStep = 0;
            WindowManager windowManager = E0().getWindowManager();
            guideOverlayView.setLayoutParams(new WindowManager.LayoutParams(-1, -1));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.CENTER;
            // FLAG_NOT_FOCUSABLE sends key and input-method focus to the window underneath while
            // the overlay still takes the taps that advance the guide.
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            windowManager.addView(guideOverlayView, params);
            guideOverlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pre-increment: with two guide steps the first tap moves to the "more" tip
                    // and the second reaches size() and removes the overlay; with one step the
                    // first tap removes it.
                    if (++guideStep < guideViews.size()) {
                        pkGuide.setVisibility(View.GONE);
                        firstTip.setVisibility(View.GONE);
                        secondTip.setVisibility(View.VISIBLE);
                        moreGuide.setVisibility(View.VISIBLE);
                    } else {
                        guideOverlayView.setVisibility(View.GONE);
                        // The overlay was added straight to the WindowManager, so it has to be
                        // removed here as well; hiding it alone would leave the window attached.
                        windowManager.removeView(guideOverlayView);
                    }
                }
            });
        }
    }

    private void layoutBelowHeader(ConstraintLayout.LayoutParams params) {
        View header = headerView;
        if (header != null) {
            // Top margin = header height + status bar height + an 8-unit gap from u_2.w. Before
            // the header has been laid out its height is 0, so only the last two count.
            int height = header.getHeight() + AppGlobals.getStatusBarHeight(E0()) + u_2.w(8.0f);
            if (params != null && videoContainer != null) {
                params.topToTop = R.id.rszl_root;
                params.setMargins(0, height, 0, 0);
                // pkCountdown is used here as the container height in pixels.
                params.height = pkCountdown;
                videoContainer.setLayoutParams(params);
            }
        }
    }

    /**
     * The picker is opened only after every storage permission has been granted; nothing happens
     * on denial.
     */
    private Unit pickPicture() {
        if (getContext() != null) {
            PermissionHelper.getInstance().requestStoragePermissionsForFragment(this, new PermissionHelper.AllGrantedListener() {
                @Override
                public void allGranted() {
                    com.welretia.picture.b.d(E0(), true, GlideEngine.getInstance())
                            .u("com.ixvavel.sixninexiu.provider")
                            .p(0)
                            .M(1013);
                    // Set only after the picker has been launched.
                    accelerometerPaused = true;
                }
            });
        }
        return null;
    }

    private Unit onLuckyBagInfo(LuckyBagInfo info) {
        // The lucky bag is shown only when both the count and the remaining time are positive; the
        // chat helper is initialised first.
        if (info != null && info.getNum() > 0 && info.getLastTime() > 0) {
            initChatHelper();
            if (roomController.getThirdHeadView() != null) {
                roomController.getThirdHeadView().showLuckyBag(info, 1);
            }
        }
        return null;
    }

    private Unit onLuckyBagLotteryList(boolean ok, List list) {
        if (list != null) {
            showLuckyBagList(list, ok);
        }
        return null;
    }

    /**
     * Three paths. If no picture has been applied yet but a URL is known, the bitmap is loaded
     * first and the switch takes effect only once it arrives. If a picture is applied, the switch
     * pauses or resumes pushing. If neither holds, turning the switch on is refused and reset.
     */
    private Unit onPicLiveSwitch(Boolean enabled) {
        if (getContext() != null) {
            if (!(hasAnchor) && (livePicUrl != null) && !TextUtils.isEmpty(livePicUrl)) {
                Dialog loading = CommonUtils.createLoadingDialog2(E0(), "正在处理...", false);
                loading.show();
                Glide.with(getContext()).asBitmap()
                        .load(livePicUrl)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                // isFullScreen2 holds the picture-live switch state and hasAnchor
                                // holds whether a picture has been applied.
                                isFullScreen2 = enabled;
                                hasAnchor = true;
                                loading.dismiss();
                            }
                        });
                // This returns here for both on and off, so the push state is left alone on this
                // path.
                return null;
            }
            if (hasAnchor) {
                isFullScreen2 = enabled;
                if (enabled) {
                    effectController.pausePush();
                } else {
                    effectController.resumePush();
                }
            } else if (enabled) {
                isFullScreen2 = false;
                ToastUtil2.showToastMessage("请先设置直播图片再开启！");
                picLiveOptDialog.setSwitchCheck(false);
            }
        }
        return null;
    }

    private Unit showBlackHouseDialog(PKBlackHouseBean bean) {
        if (E0() != null && bean != null) {
            blackHouseDialog = new BlackHousePunishmentDialog(E0(), bean.getData());
            blackHouseDialog.show();
            // The salvation view is hidden after show().
            blackHouseDialog.setSalvationView(View.GONE);
        }
        return null;
    }

    private Unit showLuckyBagPrizeDialog() {
        // This only re-shows an existing dialog and never creates one.
        if (luckyBagPrizeDialog != null && !(luckyBagPrizeDialog.isShowing())) {
            luckyBagPrizeDialog.show();
        }
        return null;
    }

    private Unit onDanmuLoaded(DanmuItems list) {
        // list must be non-null; its data is passed on as is.
        addDanmuList(list.getData());
        return null;
    }

    private void updateFlowCard(String type, Long count) {
        AnchorFlowCardView card;
        card = anchorFlowCard;
        if (card != null) {
            card.updateFlowInfo(type, count);
        }
    }

    private void onCloseClick(View view) {
        // A finishing activity is not finished a second time.
        if (E0() != null && !E0().isFinishing()) {
            E0().finish();
        }
    }

    private void onBannerClick(int pos) {
        // The item is read before the double-click check, so pos must be a valid index even for
        // ignored taps.
        IBanner bannerClickObject = (IBanner) bannerList.get(pos);
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (bannerClickObject != null && bannerClickObject instanceof ActivityInformation) {
            LogUtil2.errorWithTag(TAG, "getBannerData: " + bannerClickObject.getType());
            ActivityInformation bannerData = (ActivityInformation) bannerClickObject;
            if (bannerData != null) {
                int newOpenType = bannerData.getNewOpenType();
                LogUtil2.errorWithTag(TAG, "newOpenType: " + newOpenType);
                // Only open types 0, 1 and 3 do anything; any other value is ignored.
                switch (newOpenType) {
                    case 0:
                        showActivityDialog(bannerData, false);
                        break;
                    case 1:
                        Intent intent = new Intent(E0(), AdvertiseActivity.class);
                        intent.putExtra("url", bannerData.getPosterurl());
                        startActivity(intent);
                        break;
                    case 3:
                        // An empty rid skips opening the room.
                        if (!TextUtils.isEmpty(bannerData.getRid())) {
                            CommonUtils.openAnchorRoom(E0(), 0, bannerData.getRid(), 0, "");
                        }
                        break;
                }
            }
        }
    }

    private void openMyLive(View view) {
        if (AppGlobals.userInfo != null) {
            String anchorFrom2ValueUrl;
            Intent intent = new Intent(E0(), AdvertiseActivity.class);
            // With the anchor-centre switch on, the configured URL is opened unchanged, without
            // uid or token.
            if (AppConfigStore.getInstance().getShowAnchorCenter() == 1) {
                anchorFrom2ValueUrl = ZalvoTiaApplication.anchorCenterUrl;
            } else {
                anchorFrom2ValueUrl = "https://web.example/mobileapp/mobile_result/mylive?";
            }
            if (AppConfigStore.getInstance().getShowAnchorCenter() == 1) {
                intent.putExtra("advertiseMentTitle", "主播中心");
                intent.putExtra("url", anchorFrom2ValueUrl);
            } else {
                // The separator depends on what the base already holds. For example, a base ending
                // in "mylive?" becomes "mylive?uid=123&token=abc", and a base without "?" gets
                // "?uid=" first.
                intent.putExtra("url", new StringBuilder().append(anchorFrom2ValueUrl).append(anchorFrom2ValueUrl.contains("?") ? "uid=" : "?uid=").append(AppGlobals.userInfo.getUid()).append("&token=").append(AppGlobals.userInfo.getToken()).toString());
                intent.putExtra("advertiseMentTitle", "我的直播");
            }
            intent.putExtra("noShare", true);
            E0().startActivity(intent);
            // This runs after the page has been started, whichever URL was chosen.
            loginStateHelper.disableLiveAnchor();
        }
    }

    private void openRoomDetail() {
        if (E0() != null && !E0().isFinishing()) {
            // The menu is initialised before panel 4 is shown with roomInfo as Serializable and
            // anchorInfo as Parcelable under these keys.
            initLiveMenu();
            Bundle bundle = new Bundle();
            bundle.putSerializable("roomInfo", roomInfo);
            bundle.putParcelable("anchorInfo", anchorInfo);
            giftManager2.setVisible(true);
            giftManager2.show(4, bundle);
        }
    }

    private void openDrawer(View view) {
        // The drawer exists only when hosted by MBPlayLiveRoomActivity; the banner list is passed
        // along.
        if (E0() != null && !E0().isFinishing() && (E0() instanceof MBPlayLiveRoomActivity)) {
            ((MBPlayLiveRoomActivity) E0()).openOrCloseDrawer(bannerList);
        }
    }

    private void showPicLiveOptions() {
        if (E0() != null && !E0().isFinishing()) {
            // The dialog is created once, so isFullScreen2 is read only at creation; the click and
            // switch callbacks are set again on every show.
            if (picLiveOptDialog == null) {
                picLiveOptDialog = PlayPicLiveOptDialog.Companion.newInstance(E0(), isFullScreen2);
            }
            picLiveOptDialog.show();
            // The argument is true when no picture URL is set.
            picLiveOptDialog.setSwitchStatus((livePicUrl == null) || livePicUrl.isEmpty());
            picLiveOptDialog.setChangePicClick(() -> pickPicture());
            picLiveOptDialog.setPicLiveChange(enabled -> onPicLiveSwitch(enabled));
        }
    }

    private Unit handleLivePicResult(String picPath, Dialog loadingDialog, Integer code, String result) {
        // Only code 1000 with a non-empty result counts as success; anything else leaves the
        // switch state untouched.
        if (code == 1000 && !TextUtils.isEmpty(result)) {
            try {
                MBPlayLiveHelper.Companion.getInstance().updatePicLiveUrl(LiveRoomFragment.class, roomId, result, null);
                isFullScreen2 = true;
                BitmapFactory.decodeFile(picPath);
                hasAnchor = true;

                if (picLiveOptDialog != null) {
                    if (livePicUrl == null || livePicUrl.isEmpty()) {
                        picLiveOptDialog.setSwitchStatus(false);
                    }
                    picLiveOptDialog.setSwitchCheck(true);
                }
            } catch (Exception ignored) {
            }
        }
        // The loading dialog is dismissed on every path, including failure and a swallowed
        // exception.
        loadingDialog.dismiss();
        return null;
    }

    private void showInputPopup(View view) {
        InputPopupWindow popup = new InputPopupWindow();
        popup.attach(E0());
        popup.showAtView(view);
        popup.setOnInputListener(new InputPopupWindow.OnInputListener() {
            @Override
            public void onInput(EditText text) {
                if (inputDialogHelper != null) {
                    inputDialogHelper.setInputText(text, 0);
                }
            }
        });
    }

    private void showMoreMenu() {
        if (getContext() != null && E0() != null) {
            // A logged-out user gets the login prompt instead of the menu.
            if (AppGlobals.userInfo == null) {
                CommonUtils.showLoginDialog(E0(), 12);
                return;
            }
            // The dialog is built once and reused, so it keeps the roomInfo reference held at
            // first open even if the field is reassigned later.
            if (moreDialog == null) {
                ArrayList<MoreDataBean> normalItems = new ArrayList<>();
                normalItems.add(new MoreDataBean("翻转", R.drawable.ic_more_camera_reverse, 3));
                normalItems.add(new MoreDataBean("美颜", R.drawable.ic_more_meiyan, 4));
                normalItems.add(new MoreDataBean("音乐", R.drawable.icon_opt_music, 6));
                normalItems.add(new MoreDataBean("特效开关", R.drawable.icon_opt_special_effects, 8));
                normalItems.add(new MoreDataBean("封禁列表", R.drawable.ic_banned_list, 9));
                normalItems.add(new MoreDataBean("榜单设置", R.drawable.icon_opt_rank_setting, 10));

                List<MoreDataBean> extraItems = GameCenterHelper.getRoomVersionListData();
                moreDialog = new MBLiveMoreCommenDialog(getContext(), normalItems, extraItems, roomInfo,
                    action -> onMoreOptionSelected(action));
            }
            moreDialog.show();
        }
    }

    private Unit onMoreOptionSelected(Integer action) {
        handleMoreMenu(action);
        return null;
    }

    private Unit onAnchorInfoLoaded(boolean flag, DynamicAnchorInfo info) {
        // anchorInfo is replaced only on code 200 with data. flag additionally opens the guard
        // panel once the new info is in place.
        if (info != null && info.getCode() == 200 && info.getData() != null) {
            anchorInfo = info.getData();
            if (flag && anchorInfo != null) {
                openGuardPanel();
            }
        }
        return null;
    }

    /**
     * Type 1 with show explicitly false opens nothing. A null show value counts as hidden for type
     * 0. The show argument must be non-null.
     */
    private Unit openRankPage(int type, int count, RankListIfShow show) {
        if (E0() != null && !E0().isFinishing() && roomInfo != null) {
            if ((type == 1) && (show.getShow() != null) && !show.getShow()) {
                return null;
            }
            initLiveMenu();
            Bundle bundle = new Bundle();
            bundle.putSerializable("room_info", roomInfo);
            bundle.putInt("point", count);
            // Type 0 maps to show_type 0 when shown and 1 otherwise. Every other type maps to 3
            // when hotrank is 0 and to 2 otherwise.
            if (type == 0) {
                bundle.putInt("show_type", ((show.getShow() != null) && show.getShow()) ? 0 : 1);
            } else if (show.getHotrank() == 0) {
                bundle.putInt("show_type", 3);
            } else {
                bundle.putInt("show_type", 2);
            }
            giftManager2.setVisible(true);
            giftManager2.show(3, bundle);
        }
        return null;
    }

    private void openActivityPage() {
        if (E0() != null && roomInfo != null) {
            WebActivityDialog.create(E0(), DoMainConfigManager.Companion.getInstance().resolveWebPrivateUrl(("https://web.example/activity/ac2022/recommend/index.html?from_wecom=1")));
        }
    }

    private Unit removeBanner(ActivityInformation delBean) {
        // Removal goes by equals(); the pager is then given the whole updated list.
        if (bannerList != null && bannerList.size() > 0 && bannerPager != null) {
            bannerList.remove(delBean);
            bannerPager.setData(bannerList);
        }
        return null;
    }

    private void showLuckyBagPrize(String title, LuckyBagPrizeInfo info) {
        if (info != null) {
            // Both lucky-bag dialogs are closed first so that only one is ever on screen; a fresh
            // prize dialog is built each time.
            if (luckyBagListDialog != null && luckyBagListDialog.isShowing()) {
                luckyBagListDialog.dismiss();
            }
            if (luckyBagPrizeDialog != null && luckyBagPrizeDialog.isShowing()) {
                luckyBagPrizeDialog.dismiss();
            }
            luckyBagPrizeDialog = new LuckyBagPrizeDialog(getContext(), this, title, info);
            luckyBagPrizeDialog.show();
        }
    }

    private void showPlaceholderView() {
        if (divider != null) {
            divider.setVisibility(View.VISIBLE);
        }
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    private void requestLuckyBagInfo() {
        // roomInfo must be non-null here.
        HttpHelper.Companion.getInstance().getRoomLuckyBagInfo(BaseLiveRoomFragment.class, roomInfo.getRid(), info -> onLuckyBagInfo(info));
    }

    private void showLuckyBagList(List<LuckyBagLotteryInfo> lotteryInfo, boolean history) {
        // Same rule as for the prize dialog: close both, then build a new list dialog.
        if (luckyBagListDialog != null && luckyBagListDialog.isShowing()) {
            luckyBagListDialog.dismiss();
        }
        if (luckyBagPrizeDialog != null && luckyBagPrizeDialog.isShowing()) {
            luckyBagPrizeDialog.dismiss();
        }
        // The callback re-shows the prize dialog dismissed above. It does nothing if no prize
        // dialog has been created yet.
        luckyBagListDialog = new LuckyBagPrizeListDialog(getContext(), history, lotteryInfo, () -> showLuckyBagPrizeDialog());
        luckyBagListDialog.show();
    }
}
