/*
 * Runs the app's main screen: a locked view pager whose pages are switched through the bottom tab
 * bar, plus a login strip and button shown to guests. Startup work happens in setContentView,
 * which builds the tabs, refreshes the user profile into AppGlobals.userInfo and posts
 * MSG_SHOW_SIGN to begin a chain of popups, each started when the one before it closes. mHandler
 * carries that chain, skin retries and image-upload results back to the main thread. Local
 * broadcasts in mBroadcastReceiver drive chat-image and sharing requests, while onReceive handles
 * login, unread-count and tab events. onDestroy cancels requests and releases the pooled cover
 * video views.
 */
package com.ixvavel.sixninexiu.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.iflytek.cloud.SpeechUtility;
import com.aldano.h5sdk.NJH5GameCenterSDK;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.ad.AnalyticsAgent;
import com.ixvavel.sixninexiu.adapter.MainTabPagerAdapter;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseMent;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.AnchorNotification;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.CalendarShowBeanData;
import com.ixvavel.sixninexiu.bean.EspeciallyTaskBean;
import com.ixvavel.sixninexiu.bean.MainDialogActivity;
import com.ixvavel.sixninexiu.bean.MainDialogTopActivityBean;
import com.ixvavel.sixninexiu.bean.NewUserPaySuccessBean;
import com.ixvavel.sixninexiu.bean.ZalvoTiaCustomContentBean;
import com.ixvavel.sixninexiu.bean.NoticeInfo;
import com.ixvavel.sixninexiu.bean.SelfExt;
import com.ixvavel.sixninexiu.bean.UploadToken;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserInfoResult;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.HiAnalyticsManager;
import com.ixvavel.sixninexiu.common.JsonParser2;
import com.ixvavel.sixninexiu.common.SwitchAccountsManager;
import com.ixvavel.sixninexiu.common.TouristsManager;
import com.ixvavel.sixninexiu.common.floatroom.FloatManager;
import com.ixvavel.sixninexiu.common.httphelp.DownloadZipHelper;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.ActivityStackUtil;
import com.ixvavel.sixninexiu.common.util.ApiHttpHelper;
import com.ixvavel.sixninexiu.common.util.AppResManager;
import com.ixvavel.sixninexiu.common.util.BindPhoneDialog;
import com.ixvavel.sixninexiu.common.util.ChatLogger;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.CountTechnology.TDEventMap;
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker;
import com.ixvavel.sixninexiu.common.util.DateTimeUtils;
import com.ixvavel.sixninexiu.common.util.ForegroundActivityManager;
import com.ixvavel.sixninexiu.common.util.GsonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.MicHeartBeatManager;
import com.ixvavel.sixninexiu.common.util.SchemeHelper;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.common.util.SessionManager;
import com.ixvavel.sixninexiu.common.util.SignNewManager;
import com.ixvavel.sixninexiu.common.util.SvgaResourceManager;
import com.ixvavel.sixninexiu.common.util.TeensModeManager;
import com.ixvavel.sixninexiu.common.util.ThreadUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtil3;
import com.ixvavel.sixninexiu.common.util.VideoShareUtil;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.common.util.manager.MainTabConfig;
import com.ixvavel.sixninexiu.common.util.manager.NoticeSwitchManager;
import com.ixvavel.sixninexiu.common.util.manager.RouterServiceProvider;
import com.ixvavel.sixninexiu.common.util.update.AppUpdater;
import com.ixvavel.sixninexiu.extension.XCrashUtilsKt;
import com.ixvavel.sixninexiu.fragment.AttentionCardFragment;
import com.ixvavel.sixninexiu.fragment.DiscoveryParentFragment;
import com.ixvavel.sixninexiu.fragment.LiveHallFragment;
import com.ixvavel.sixninexiu.fragment.PersonalCenterFragment;
import com.ixvavel.sixninexiu.im.ImManager;
import com.ixvavel.sixninexiu.login.BaiduLoginHelper;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.ixvavel.sixninexiu.login.LoginErrorCode;
import com.ixvavel.sixninexiu.login.LoginErrorHandler;
import com.ixvavel.sixninexiu.login.LoginRequest;
import com.ixvavel.sixninexiu.login.ShareLoginHelper;
import com.ixvavel.sixninexiu.manager.PrivateChatManager;
import com.ixvavel.sixninexiu.manager.QiNiuUploadManager;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.push.tpns.TPNSManager;
import com.ixvavel.sixninexiu.tencentim.UnreadMsgCountManager;
import com.ixvavel.sixninexiu.thirdfunc.gamecenter.GameCenterHelper2;
import com.ixvavel.sixninexiu.view.AlphaVideoHelper;
import com.ixvavel.sixninexiu.view.CommonPrivateChatPop;
import com.ixvavel.sixninexiu.view.MedalPopup;
import com.ixvavel.sixninexiu.view.NewUserHelper;
import com.ixvavel.sixninexiu.view.SecondFloorManager;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView;
import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;
import com.ixvavel.sixninexiu.view.bottomtablayout.OnTabSelectListener;
import com.ixvavel.sixninexiu.view.bottomtablayout.TabInfo;
import com.ixvavel.sixninexiu.view.dialog.BeSayHiDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.ixvavel.sixninexiu.view.dialog.NewNiuEggDialog;
import com.ixvavel.sixninexiu.view.dialog.NewUser100YiMainDialog;
import com.ixvavel.sixninexiu.view.dialog.NewUserGiftBagDialog;
import com.ixvavel.sixninexiu.view.dialog.NotLoginDialog;
import com.ixvavel.sixninexiu.view.dialog.PrivacyUpdateDialog;
import com.ixvavel.sixninexiu.view.dialog.PushNotifyAnchorDialog;
import com.ixvavel.sixninexiu.view.dialog.PushNotifyDialog;
import com.ixvavel.sixninexiu.view.dialog.SevenDaySignDialog;
import com.ixvavel.sixninexiu.view.dialog.TeensModelDialog;
import com.ixvavel.sixninexiu.view.dialog.WebActivityDialog;
import com.ixvavel.sixninexiu.view.photoview.HackyViewPager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.bean.TalkBean;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.BroadcastUtils;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import statusbar.StatusBarHelper;

/**
 * Hosts the tab fragments and receives third-party login results and tab selections itself. The
 * login callbacks lead to thirdLogin or register, and tab events lead to onTabSelect and
 * onTabReselect.
 */
@SuppressLint("NewApi")
public class MainTabActivity extends BaseActivity implements
        BaiduLoginHelper.BaiduLoginCallback, ShareLoginHelper.LoginCallback,
        OnTabSelectListener {
    /**
     * Request codes for screens started for a result. onActivityResult checks SIGN_START_RESULT
     * (201) before anything else, then branches on 204 and 202.
     */
    private static final int ACTIVITY_BACK_INSERT_RESULT = 204;
    private static final int ACTIVITY_BACK_RESULT = 202;
    private static final int ACTIVITY_JUMP_BACK_RESULT = 203;
    /**
     * Handler code posted when the chosen image file no longer exists. The upload results
     * themselves use the literal codes 1000 and 1001 in mHandler.
     */
    private static final int COMMPRESS_PIC_FAILURE = 5;
    private static final int UPLOAD_PHOTO_FAILURE = 2;
    /**
     * Public what-codes for mHandler. MSG_SHOW_SIGN starts the startup popup chain, and
     * MSG_SHOW_TOAST is only logged when it arrives.
     */
    public static final int MSG_SHOW_SIGN = 2;
    public static final int MSG_SHOW_TOAST = 3;
    public static final int MSG_TEENS_MODEL = 4;
    public static final String ACTIVITY_TAG = "MainTabActivity";

    public static final int SIGN_START_RESULT = 201;
    private static final String TAG = MainTabActivity.class.getSimpleName();
    /**
     * Posted once from checkSpeedIpNodeTask. The handler then reposts it every 5 minutes for as
     * long as its messages are not cleared.
     */
    public static final int MSG_UPDATE_LINE_IP = 1;
    public static int systemMessageUnReadCount = 0;
    private LinearLayout loginLayout;
    private View iv_login_button;
    private BottomTabLayout mBottomTabLayout;
    private HackyViewPager mContentViewPager;
    /**
     * Set to this near the end of setContentView and cleared in onDestroy. showKickRoomDialog
     * checks it so that no dialog is built for a torn-down screen.
     */
    public MainTabActivity activity = null;

    private NotificationManagerCompat notification;

    /**
     * A single runnable is kept and reused, so every post of the delayed login prompt uses the
     * same object.
     */
    private LoginRunnable loginRunnable;
    /**
     * Changed by the action_intercept_press_back event. While it is false, onBackPressed only asks
     * listeners to close a photo view and does not offer to exit.
     */
    private boolean canBackPress = true;
    /**
     * Created lazily in onResume and then reused for each bind-phone prompt.
     */
    private BindPhoneDialog boundDialogUtils;
    private RelativeLayout rl_rootView;

    /**
     * Posted by setBottomSkin to itself every 100 ms until the tab bar reports that it is
     * initialised.
     */
    public static final int MSG_BOTTOM_SKIN_CHANGE = 512;

    public static boolean isFirstIN = true;
    private View bottomDivider;
    /**
     * Background image behind the tab bar. setBottomSkin loads the skin into it, and
     * onConfigurationChanged switches its scale type.
     */
    private ImageView mainBgIv;
    /**
     * 第二置顶面板顶部的图片加载中界面
     */
    private ImageView loadingView;
    /**
     * 显示第二置顶图片的imageView
     */
    private ImageView headerView;

    /**
     * Wires up the login button and startup side tasks after setBottomTabData has built the tabs.
     * position is still 0 here unless a tab was already selected. So in gray-app mode the login
     * button gets the gray paint only when tab 1 or 3 is current. For example, gray mode 1 with
     * position 0 takes the setCancleGray branch.
     */
    private void initView() {
        loginLayout = (LinearLayout) findViewById(R.id.login_layout);
        iv_login_button = findViewById(R.id.iv_login_button);
        rl_rootView = (RelativeLayout) findViewById(R.id.rl_rootView);
        if (AppConfigStore.getInstance().getGrayAppModel() == 1) {
            if (position == 1 || position == 3) {
                setAppTheme(iv_login_button);
            } else {
                setCancleGray(iv_login_button);
            }
        } else {
            setCancleGray(iv_login_button);
        }

        // The button opens the login panel through showLoginLayout. That method does nothing
        // unless this screen or MainPageWebActivity is in front.
        iv_login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginLayout();
            }
        });

        // A logged-in session hides both the login strip and its button. onResume and the login
        // events keep this in step later.
        if (ZalvoTiaApplication.mediaManager.isLoggedIn()) {
            loginLayout.setVisibility(View.GONE);
            iv_login_button.setVisibility(View.GONE);
        }
        // A VIEW deep link in the launching intent goes to the scheme helper before any push
        // payload is read.
        onBrowsableIntent(getIntent());
        // lifecycleCallbacks may be null on the application, so it is checked before today's play
        // time is recorded.
        if (ZalvoTiaApplication.getInstance().lifecycleCallbacks != null) {
            ZalvoTiaApplication.getInstance().lifecycleCallbacks.saveTodayPlayTime(this);
        }

        // Re-arms the night-time alarm used by teenager mode each time this screen starts.
        TeensModeManager.INSTANCE.rescheduleNightAlarm(this);

        //获取登录用户的未读消息
        UnreadMsgCountManager.Companion.getInstance().requestUnreadCount();
        // Both the plain and the greeting unread counts are requested. The chat-unread events they
        // lead to update tab 2's badge in onReceive.
        UnreadMsgCountManager.Companion.getInstance().requestGreetUnreadCount();
        //解析推送
        String customContent = getIntent().getStringExtra("customContent");

        // A push payload takes priority. When the customContent extra parses, the push manager
        // handles it and no recommended room is opened. A missing extra, an empty one or a parse
        // exception all fall through to doEspeciallyTask, which may open a recommended live room
        // instead.
        if (customContent != null && !customContent.isEmpty()) {
            try {
                ZalvoTiaCustomContentBean zalvoTiaCustomContentBean = GsonUtils.fromJson2(customContent, ZalvoTiaCustomContentBean.class);
                LogUtil2.error("zalvoTiaCustomContentBean:  " + zalvoTiaCustomContentBean);
                TPNSManager.INSTANCE.handleCustomContent(this, zalvoTiaCustomContentBean);
            } catch (Exception ex) {
                doEspeciallyTask();
            }
        } else {
            doEspeciallyTask();
        }

        // Guests with the guide enabled get the login prompt 10000 ms (10 s) after startup.
        // LoginRunnable repeats the same check when it runs, so a login within those 10 seconds
        // means no prompt.
        if (AppGlobals.userInfo == null && mHandler != null && TouristsManager.INSTANCE.isGuideEnabled()) {
            if (loginRunnable == null) {
                loginRunnable = new LoginRunnable();
            }
            mHandler.postDelayed(loginRunnable, 10000);
        }
    }


    /**
     * Builds the tab bar and its pager from MainTabConfig. The pager is locked so swiping cannot
     * change pages; it moves only through the tab layout, which is linked to it by
     * setContentPageAndTab.
     */
    private void setBottomTabData() {

        bottomDivider = findViewById(R.id.bottomDivider);
        mainBgIv = findViewById(R.id.mainBgIv);
        mBottomTabLayout = findViewById(R.id.main_tab_bottom_layout);
        setAppTheme(mBottomTabLayout);
        mContentViewPager = findViewById(R.id.main_tab_viewpager);
        mContentViewPager.setLocked(true);

        List<TabInfo> bottomTabItems = MainTabConfig.INSTANCE.getBottomTabItems();
        List<Fragment> mainFragments = MainTabConfig.INSTANCE.getMainFragments();

        MainTabPagerAdapter mainTabPagerAdapter = new MainTabPagerAdapter(getSupportFragmentManager(), mainFragments);

        if (mContentViewPager != null) {
            // Keeps every other page alive off screen. With 5 fragments the limit is 4, so
            // switching tabs does not tear down the pages the adapter created.
            mContentViewPager.setOffscreenPageLimit(mainFragments.size() - 1);
            mContentViewPager.setAdapter(mainTabPagerAdapter);
        }

        if (mBottomTabLayout != null) {
            // The adapter is set first. The tab layout then gets the handler, its tabs and the
            // pager in that order, and finally this activity as its selection listener.
            mBottomTabLayout.initBottomManager(mHandler);
            mBottomTabLayout.setupTabs(mainFragments, bottomTabItems);
            mBottomTabLayout.setContentPageAndTab(mContentViewPager);
            mBottomTabLayout.setOnTabSelectListener(this);
        }

        // 设置首页未读消息
        UnreadMsgCountManager.Companion.getInstance().updateUnreadCount();
    }


    /**
     * 加载底部导航栏皮肤背景，底部导航未初始化完成时延迟重试
     */
    private void setBottomSkin() {
        // Applies the downloaded bottom-bar skin. If the tab bar is not initialised yet, the
        // method retries through MSG_BOTTOM_SKIN_CHANGE after 100 ms, so a skin event that arrives
        // early is not lost. The retries stop once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        if (mBottomTabLayout == null || !mBottomTabLayout.getInitSate()) {
            mHandler.sendEmptyMessageDelayed(MSG_BOTTOM_SKIN_CHANGE, 100);
            return;
        }

        // The skin is a fixed file name inside the skin directory. When the file is absent, the
        // default bar background is kept, but onFinish still runs.
        File webpFile = new File(DownloadZipHelper.Companion.getInstance().getSkinDir() + "/bg_activity_main_bottom.webp");
        if (webpFile.exists()) {
            try {
                mainBgIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RequestOptions imageOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .priority(Priority.HIGH);
                ((RequestBuilder) Glide.with(this).asBitmap().centerCrop()).load(Uri.fromFile(webpFile)).apply(imageOptions).into(mainBgIv);

                mBottomTabLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            } catch (Exception ex) {
            }
        }
        // Called on both the skin and the no-skin paths, so the tab layout can complete its own
        // skin setup.
        mBottomTabLayout.onFinish();
    }

    /**
     * Local-broadcast hub for chat screens. initReceiver registers it and onDestroy unregisters
     * it. Most actions carry one string under broadcast_string_key, and a missing bundle or an
     * empty string makes that action do nothing. The upload, delete, face and talk actions each
     * start one network request, whose outcome is sent back as a matching success or fail
     * broadcast.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            if (TextUtils.equals("receiver_get_upload_token", action)) {
                if (bundle != null) {
                    String imageUrl = bundle.getString("broadcast_string_key", "");
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // Starts the three-step image upload: a token request, the file upload,
                        // then registration of the uploaded URL (handler case 1000).
                        getUploadBgToken(imageUrl);
                    }
                }
            } else if (TextUtils.equals("receiver_delete_image", action)) {
                if (bundle != null) {
                    String url = bundle.getString("broadcast_string_key", "");
                    if (!TextUtils.isEmpty(url)) {
                        deleteImage(url);
                    }
                }
            } else if (TextUtils.equals("receiver_add_face", action)) {
                if (bundle != null) {
                    String url = bundle.getString("broadcast_string_key", "");
                    if (!TextUtils.isEmpty(url)) {
                        addCustomFaceImg(url);
                    }
                }
            } else if (TextUtils.equals("receiver_talk_message", action)) {
                // The statistics event is recorded for every talk action, even when the uid is
                // empty and no request is made.
                StatisticsUtil.onEvent("999049");
                if (bundle != null) {
                    String targetUid = bundle.getString("broadcast_string_key", "");
                    if (!TextUtils.isEmpty(targetUid)) {
                        getTalkRequest(targetUid);
                    }
                }
            } else if (TextUtils.equals("receiver_custom_video_live_info", action)) {
                // Sends a shared live-room or short-video card as a custom message into a
                // one-to-one chat. Nothing is sent unless the bundle holds a SelfExt under data.
                // The chat manager's current chat, anchor, friend and nickname fields are set
                // before sendMessage, so the message goes to toChatUid with those details.
                if (bundle != null) {

                    try {
                        UserBase userBase = AppGlobals.userInfo;
                        String nickName = "";
                        if (userBase != null) {
                            nickName = userBase.getNickname();
                        }
                        String jsonStr = bundle.getString("data_video_live", "");
                        SelfExt selfExt = (SelfExt) bundle.getSerializable("data");
                        String toChatUid = bundle.getString("user_id", "");
                        MessageInfo messageInfo = MessageInfoUtil.buildCustomVideoLiveMessage(jsonStr, nickName);
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setType(1);
                        chatInfo.setId(toChatUid);
                        if (selfExt != null) {
                            chatInfo.setChatName(!TextUtils.isEmpty(selfExt.getNickName()) ? selfExt.getNickName() : "");
                            C2CChatManagerKit m2CChatManagerKit = C2CChatManagerKit.getInstance();
                            m2CChatManagerKit.setCurrentChatInfo(chatInfo);
                            m2CChatManagerKit.setIs_anchor(selfExt.getIsAnchor());
                            m2CChatManagerKit.setIsFriend(selfExt.getIsFriend());
                            m2CChatManagerKit.setNickName(selfExt.getNickName());
                            m2CChatManagerKit.setSelfNickName(selfExt.getSelfNickName());
                            m2CChatManagerKit.setIsSelfAnchor(selfExt.getIsSelfAnchor());
                            m2CChatManagerKit.sendMessage(messageInfo, false, null);
                            ToastUtil2.showToastMessage("分享成功!");

                            // Substring checks on the raw JSON decide what follows the send.
                            // shortVideoShare forwards the whole bundle. A roomId key leads to
                            // parsing the JSON and reporting the share for that room. A
                            // JSONException at this point is only printed, after the message has
                            // already gone out.
                            if (!TextUtils.isEmpty(jsonStr) && jsonStr.contains("shortVideoShare")) {
                                EventBus.getInstance().sendWithBundle("ACTION_SHORT_VIDEO_SHARE", bundle);
                            }
                            if (!TextUtils.isEmpty(jsonStr) && jsonStr.contains("roomId")) {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                String roomId = jsonObject.optString("roomId");
                                if (!TextUtils.isEmpty(roomId)) {
                                    HttpHelper.Companion.getInstance().shareSock(roomId);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            } else if (TextUtils.equals("receiver_talk_sendbtn_event", action)) {
                // Only records a statistics event; the chat screen does the sending itself.
                StatisticsUtil.onEvent("999083");
            } else if (TextUtils.equals("receiver_get_exit_live_room", action)) {
                if (bundle != null) {
                    String text = bundle.getString("broadcast_string_key", "");
                    if (!TextUtils.isEmpty(text)) {
                        // The text is the kick reason, which showKickRoomDialog uses as the dialog
                        // title.
                        showKickRoomDialog(text);
                    }
                }

            } else if (TextUtils.equals("receiver_action_say_hi", action)) {
                // Relays the bundle unchanged under a different action name.
                EventBus.getInstance().sendWithBundle("action_say_hi", bundle);
            } else if (TextUtils.equals("action_setting_withdraw_privacy_agreement", action)) {
                // Withdrawing consent to the privacy agreement closes the whole app through exit.
                exit();
            }
        }
    };

    /**
     * 上传图片Token
     */
    private void getUploadBgToken(final String imageLocalUrl) {
        // Requests an upload token for a local image file. The suffix comes from how the path
        // ends: a.png gives png, b.gif gives gif, and anything else, including .PNG or .jpeg,
        // gives jpg. Success needs status 200, a parsed result and a non-empty body, and only then
        // does startUploadPhoto run. Every other outcome broadcasts receiver_upload_image_fail
        // with the server's message or a default text.
        final ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        String suffix = "jpg";
        if (imageLocalUrl.endsWith(".png")) {
            suffix = "png";
        } else if (imageLocalUrl.endsWith(".gif")) {
            suffix = "gif";
        }

        params.put("suffix", suffix);
        client.postWithParams("https://api.liveapp.example/tcmsg/imFace/getImFaceToken",
                params, new JsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onSuccess(int statusCode, String response, String s, BaseResultInfo baseResultInfo) {
                        try {
                            if (statusCode == 200 && baseResultInfo != null && !TextUtils.isEmpty(response)) {
                                ChatLogger.log("上传成功");
                                UploadToken uploadToken = JsonParser2.parseUploadToken(response);
                                startUploadPhoto(uploadToken, imageLocalUrl);
                            } else {
                                ChatLogger.log("不符合上传条件");
                                if (!TextUtils.isEmpty(response)) {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String message = jsonObject.optString("message");
                                    BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_upload_image_fail", message);
                                } else {
                                    BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_upload_image_fail", "图片上传失败");
                                }
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_upload_image_fail", "图片上传失败");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String resultMessage) {
                        ChatLogger.log("上传失败");
                        BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_upload_image_fail", resultMessage);
                    }

                });
    }

    /**
     * 上传图片 url
     */
    private void uploadImg(final String url) {
        // Final step of the upload: registers the uploaded remote URL. The success broadcast
        // carries the same url under broadcast_string_key so the listener can match it to its
        // request. It carries the server's data value as the stored image URL.
        final ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("url", url);
        client.postWithParams("https://api.liveapp.example/tcmsg/imFace/uploadImImageFace",
                params, new JsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onSuccess(int statusCode, String response, String s, BaseResultInfo baseResultInfo) {
                        try {
                            if (statusCode == 200 && baseResultInfo != null && !TextUtils.isEmpty(response)) {
                                ChatLogger.log("上传成功");
                                String imageUrl = new JSONObject(response).optString("data");
                                Intent intent = new Intent("receiver_upload_image_success");
                                Bundle bundle = new Bundle();
                                bundle.putString("broadcast_string_key", url);
                                bundle.putString("data", imageUrl);
                                intent.putExtras(bundle);
                                LocalBroadcastManager.getInstance(MainTabActivity.this).sendBroadcast(intent);
                            } else {
                                String message = "";
                                if (!TextUtils.isEmpty(response)) {
                                    JSONObject jsonObject = new JSONObject(response);
                                    message = jsonObject.optString("message");
                                } else {
                                    message = "图片上传失败";
                                }
                                BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_upload_image_fail", message);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_upload_image_fail", "图片上传失败");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String resultMessage) {
                        ChatLogger.log("上传失败");
                        BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_upload_image_fail", resultMessage);
                    }

                });
    }

    /**
     * 开始上传
     */
    private void startUploadPhoto(final UploadToken uploadToken, final String imageUrl) {
        // Uploads the file using the token's key and token. The upload callback posts its outcome
        // to mHandler, so the follow-up work runs on the main thread. An empty path does nothing
        // at all, not even a fail broadcast.
        if (!TextUtils.isEmpty(imageUrl)) {
            File file = new File(imageUrl);
            // If the file has vanished between choosing it and uploading it, the method posts
            // COMMPRESS_PIC_FAILURE and shows a toast, and no upload starts.
            if (file.exists()) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("x:cat", "0");
                // The custom upload parameter x:cat is fixed at 0; the other options are passed as
                // null or false.
                UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);
                ZalvoTiaApplication.getUploadManager().put(file, uploadToken.getKey(), uploadToken.getToken(), new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (response != null) {
                            try {
                                // When success is true, the method posts code 1000 with photourl,
                                // and mHandler passes that on to uploadImg. When success is false,
                                // it posts 1001 with the error text. getString throws if error is
                                // missing, and that path also ends in 1001, with a fixed message.
                                if (response.optBoolean("success")) {
                                    ChatLogger.log("上传文件结束");
                                    Message msgObj = new Message();
                                    msgObj.what = 1000;
                                    msgObj.obj = response.optString("photourl");
                                    mHandler.sendMessage(msgObj);
                                } else {
                                    ChatLogger.log("上传文件失败");
                                    Message msgObj = new Message();
                                    msgObj.obj = response.getString("error");
                                    msgObj.what = 1001;
                                    mHandler.sendMessage(msgObj);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ChatLogger.log("数据异常上传文件失败");
                                Message msgObj = new Message();
                                msgObj.obj = "数据异常上传文件失败";
                                msgObj.what = 1001;
                                mHandler.sendMessage(msgObj);
                            }
                        } else {
                            // A missing response posts 1001 with no text, so mHandler falls back
                            // to its own network-error message.
                            mHandler.sendEmptyMessage(1001);
                        }
                    }
                }, uploadOptions);
            } else {
                Message msgObj = new Message();
                msgObj.what = COMMPRESS_PIC_FAILURE;
                mHandler.sendMessage(msgObj);
                ToastUtil2.showToastMessage("压缩图片出错，请重新选择上传图片");
            }
        }
    }

    /**
     * 添加自定义表情
     */
    private void addCustomFaceImg(final String url) {
        // Adds a remote image to the user's custom faces. It posts to the same endpoint as
        // uploadImg but reports through the add_face success and fail actions, so face-panel
        // listeners and upload listeners stay separate.
        final ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("url", url);
        client.postWithParams("https://api.liveapp.example/tcmsg/imFace/uploadImImageFace",
                params, new JsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onSuccess(int statusCode, String response, String s, BaseResultInfo baseResultInfo) {
                        try {
                            if (statusCode == 200 && baseResultInfo != null && !TextUtils.isEmpty(response)) {
                                ChatLogger.log("添加成功");
                                String imageUrl = new JSONObject(response).optString("data");
                                Intent intent = new Intent("receiver_add_face_success");
                                Bundle bundle = new Bundle();
                                bundle.putString("broadcast_string_key", url);
                                bundle.putString("data", imageUrl);
                                intent.putExtras(bundle);
                                LocalBroadcastManager.getInstance(MainTabActivity.this).sendBroadcast(intent);
                            } else {
                                String message = "";
                                if (!TextUtils.isEmpty(response)) {
                                    JSONObject jsonObject = new JSONObject(response);
                                    message = jsonObject.optString("message");
                                } else {
                                    message = "添加失败";
                                }
                                BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_add_face_fail", message);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_add_face_fail", "添加失败");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String resultMessage) {
                        ChatLogger.log("添加失败");
                        BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_add_face_fail", resultMessage);
                    }

                });
    }

    /**
     * 删除
     */
    private void deleteImage(final String url) {
        // Deletes a custom face image. Unlike the other requests, success needs only status 200
        // and a parsed result, so an empty body still counts as deleted.
        final ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("url", url);
        client.postWithParams("https://api.liveapp.example/tcmsg/imFace/delImImageFace",
                params, new JsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onSuccess(int statusCode, String response, String s1, BaseResultInfo baseResultInfo) {
                        try {
                            if (statusCode == 200 && baseResultInfo != null) {
                                ChatLogger.log("删除成功");
                                BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_delete_image_success");
                            } else {
                                String message = "";
                                if (!TextUtils.isEmpty(response)) {
                                    JSONObject jsonObject = new JSONObject(response);
                                    message = jsonObject.optString("message");
                                } else {
                                    message = "删除失败";
                                }

                                BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_delete_image_fail", message);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_delete_image_fail", "删除失败");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String resultMessage) {
                        ChatLogger.log("删除失败");
                        BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_delete_image_fail", resultMessage);
                    }

                });
    }

    /**
     * 获取聊天信息
     */
    private void getTalkRequest(final String targetUid) {
        // Fetches chat-page information for targetUid. A good reply is parsed into a TalkBean and
        // broadcast as a Serializable under data. A failure broadcasts the server's message or a
        // default text.
        final ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("uid", targetUid);
        client.postWithParams("https://api.liveapp.example/tcmsg/imFace/imUsertalk",
                params, new JsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onSuccess(int statusCode, String response, String s1, BaseResultInfo baseResultInfo) {
                        try {
                            if (statusCode == 200 && baseResultInfo != null && !TextUtils.isEmpty(response)) {
                                ChatLogger.log("请求成功");
                                TalkBean talkBean = JsonParser2.parseTalkBean(response);
                                Intent intent = new Intent("receiver_talk_message_success");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", talkBean);
                                intent.putExtras(bundle);
                                LocalBroadcastManager.getInstance(MainTabActivity.this).sendBroadcast(intent);
                            } else {
                                String message = "";
                                if (!TextUtils.isEmpty(response)) {
                                    JSONObject jsonObject = new JSONObject(response);
                                    message = jsonObject.optString("message");
                                } else {
                                    message = "请求失败";
                                }
                                BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_talk_message_fail", message);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_talk_message_fail", "请求失败");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String resultMessage) {
                        ChatLogger.log("请求失败");
                        BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_talk_message_fail", resultMessage);
                    }

                });
    }


    /**
     * Created during field initialisation on the main thread, so every message is handled there,
     * including upload results posted from upload callbacks. exit sets it to null, which is why
     * several callers check it before posting.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Does nothing but reschedule itself every 300000 ms (1000 * 60 * 5). The loop
                // ends when removeCallbacksAndMessages runs in exit or onDestroy.
                case MSG_UPDATE_LINE_IP:
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_LINE_IP, 1000 * 60 * 5);
                    }
                    break;
                // First link of the startup popup chain. onPause removes a pending copy, so the
                // chain begins only while this screen is in front.
                case MSG_SHOW_SIGN:
                    LogUtil2.debugWithTag("NewUserCutDownView : ", "msg_show_sign");
                    checkPrivacyUpdateTime();
                    break;
                case MSG_SHOW_TOAST:
                    ChatLogger.log("MSG_SHOW_TOAST3");
                    break;
                case MSG_BOTTOM_SKIN_CHANGE:
                    setBottomSkin();
                    break;
                // Second step of the image upload: the file URL returned by the upload is
                // registered through uploadImg. An empty URL is reported as a failed upload.
                case 1000:
                    // 图片文件上传成功
                    ChatLogger.log("图片上传成功");
                    String imageUrl = (String) msg.obj;
                    if (!TextUtils.isEmpty(imageUrl)) {
                        uploadImg(imageUrl);
                    } else {
                        BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_upload_image_fail", "图片上传失败");
                    }
                    break;
                case COMMPRESS_PIC_FAILURE:
                    ChatLogger.log("压缩图片失败3");
                    BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_upload_image_fail", "压缩图片失败");
                    break;
                // Upload failure: posts MSG_SHOW_TOAST, which is only logged, and broadcasts the
                // error text. If msg.obj carries no text, a network-error message is used instead.
                case 1001:
                    // 图片文件上传失败
                    Message message = new Message();
                    message.what = MSG_SHOW_TOAST;
                    mHandler.sendMessage(message);
                    String error = (String) msg.obj;
                    if (TextUtils.isEmpty(error)) {
                        error = "网络异常，请重试";
                    }
                    BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_upload_image_fail", error);
                    break;
                default:
                    break;
            }
        }
    };

    private void showActivityDialog() {
        // When another screen is in front, the request is stored in isNeedShowDialog and replayed
        // from onResume.
        if (!isTop) {
            isNeedShowDialog = true;
            return;
        }

        // 未成年人模式不弹窗
        if (!TouristsManager.INSTANCE.isTeenagerModeShown() && TeensModeManager.INSTANCE.isChildrenModeOn()) {
            return;
        }

    }

    @TargetApi(21)
    private void exitAPP() {
        try {
            // Finishes and removes every task that getAppTasks lists for this app, which also
            // clears it from the recent-apps list. Any exception from the platform is ignored.
            ActivityManager systemService = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> appTasks = systemService.getAppTasks();

            for (ActivityManager.AppTask appTask : appTasks) {
                appTask.finishAndRemoveTask();
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Closes the app, and the order matters. Notifications are cleared and the message centre is
     * notified first. The handler is then emptied and set to null, so no delayed startup or retry
     * work runs afterwards. The floating live window is released, and analytics events are flushed
     * before the tracker logs out so buffered events are not lost. Only then are the tasks
     * removed. Any exception goes to the crash reporter instead of being thrown.
     */
    public void exit() {
        try {
            ZalvoTiaApplication.clearNotifications();
            EventBus.getInstance().sendWithType("action_refersh_message_center", 1048581, null);
            ZalvoTiaApplication.mediaManager.chatReady = false; // in-memory session flag only: leaving keeps the login

            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            FloatManager.INSTANCE.releaseFloat("live_room_flat_tag", true);
            ZalvoTiaApplication.getInstance().setSplashShown(false);
            ThinkingTracker.instance.flush();
            ThinkingTracker.instance.logout();

            exitAPP();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void sinaCallBack(String OpenId, String Photo, String Name) {
        thirdLogin(OpenId, Photo, "", Name, "");
    }

    @Override
    public void wxLoginCallBack(String OpenId, String Photo, String Name) {
        thirdLogin(OpenId, Photo, "", Name, "");
    }

    @Override
    public void qqCallBack(String opend, String photo, String unionid, String username) {
        thirdLogin(opend, photo, unionid, username, "");
    }

    @Override
    public void baiduLoginCallBack(String unionid, String baiduopenid, String baiduphoto, String baiduname) {
        thirdLogin(unionid, baiduopenid, "", baiduphoto, baiduname);
    }

    /**
     * Completes a third-party login on the server. On success, the login strip follows the session
     * state, a pending isOpenEgg request fires once and is reset, and statistics are recorded by
     * platform name. A non-empty applytime on the returned user is treated as a refusal and shown
     * in NotLoginDialog. An empty applytime means success: a toast, push-account binding,
     * game-centre login and a refresh of the personal tab. Error 5201 gets no toast.
     */
    private void thirdLogin(String openId, String photo, String unionId, String third, String
            name) {
        LoginRequest.thirdPartyLogin(this, openId, photo, unionId, third, name, new LoginRequest.LoginCallback() {

            @Override
            public void success(Object o) {
                dismissProgressDialog();
                if (ZalvoTiaApplication.mediaManager.isLoggedIn()) {
                    if (loginLayout != null) {
                        loginLayout.setVisibility(View.GONE);
                        iv_login_button.setVisibility(View.GONE);
                        if (isOpenEgg) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("is_open_egg", isOpenEgg);
                            EventBus.getInstance().sendWithType("action_random_openliveroom", 1048581, bundle);
                            isOpenEgg = false;
                        }
                    }
                } else {
                    if (loginLayout != null) {
                        loginLayout.setVisibility(View.VISIBLE);
                        iv_login_button.setVisibility(View.VISIBLE);
                    }

                }
                if (!CommonUtils.isStatisticsDisabled() && !TextUtils.isEmpty(third)) {
                    if (third.equals("qq")) {
                        StatisticsUtil.onContextEvent(getApplicationContext(), "94010");
                    } else if (third.equals("weixin")) {
                        StatisticsUtil.onContextEvent(getApplicationContext(), "94011");
                    } else if (third.equals("baidu")) {
                        StatisticsUtil.onContextEvent(getApplicationContext(), "94012");
                    }
                }

                // A current tab of -1 means no tab is selected yet, and in that case the user-view
                // refresh event is not sent.
                if (mBottomTabLayout.getCurrentTab() != -1) {
                    EventBus.getInstance().send("action_user_refresh_view");
                }
                UserBase mUserInfo = (UserBase) o;

                String failReason = mUserInfo.getApplytime();
                if (TextUtils.isEmpty(failReason)) {
                    ToastUtil2.showLongToast(MainTabActivity.this, "登录成功");
                    if (mUserInfo != null) {
                        TPNSManager.INSTANCE.bindAccount(mUserInfo, MainTabActivity.this);
                    }
                    NJH5GameCenterSDK.getInstance().loginSuccess();
                    refreshPersonalInfo();
                } else {
                    NotLoginDialog notLoginDialog = new NotLoginDialog(MainTabActivity.this, failReason);
                    notLoginDialog.show();
                }
            }

            @Override
            public void error(int statusCode) {
                dismissProgressDialog();
                if (statusCode != 5201) {
                    LoginErrorCode.showErrorToast(MainTabActivity.this, statusCode);
                }
            }

            @Override
            public void neterror(int flag, String slog) {
                dismissProgressDialog();
                LoginErrorCode.showErrorToastWithMessage(MainTabActivity.this, flag, slog);
            }
        });
    }

    /**
     * Same success handling as thirdLogin; threeLogin uses it for login type 3. context is cast to
     * Activity for the error toasts, so callers must pass an Activity.
     */
    private void register(Context context, String openId, String photo, String third, String name) {
        LoginRequest.thirdPartyLogin(this, openId, photo, "", third, name, new LoginRequest.LoginCallback() {
            @Override
            public void success(Object o) {
                if (ZalvoTiaApplication.mediaManager.isLoggedIn() && loginLayout != null) {
                    if (isOpenEgg) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_open_egg", isOpenEgg);
                        EventBus.getInstance().sendWithType("action_random_openliveroom", 1048581, bundle);
                        isOpenEgg = false;
                    }
                    loginLayout.setVisibility(View.GONE);
                    iv_login_button.setVisibility(View.GONE);
                } else if (loginLayout != null) {
                    loginLayout.setVisibility(View.VISIBLE);
                    iv_login_button.setVisibility(View.VISIBLE);
                }

                if (!CommonUtils.isStatisticsDisabled() && !TextUtils.isEmpty(third)) {
                    if (third.equals("qq")) {
                        StatisticsUtil.onContextEvent(getApplicationContext(), "94010");
                    } else if (third.equals("weixin")) {
                        StatisticsUtil.onContextEvent(getApplicationContext(), "94011");
                    } else if (third.equals("baidu")) {
                        StatisticsUtil.onContextEvent(getApplicationContext(), "94012");
                    }
                }

                dismissProgressDialog();
                UserBase mUserInfo = (UserBase) o;

                String failReason = mUserInfo.getApplytime();
                if (TextUtils.isEmpty(failReason) && context != null) {
                    ToastUtil2.showLongToast(MainTabActivity.this, "登录成功");
                    if (mUserInfo != null) {
                        TPNSManager.INSTANCE.bindAccount(mUserInfo, MainTabActivity.this);
                    }
                    NJH5GameCenterSDK.getInstance().loginSuccess();
                    refreshPersonalInfo();
                } else {
                    NotLoginDialog notLoginDialog = new NotLoginDialog(MainTabActivity.this, failReason);
                    notLoginDialog.show();
                }
            }

            @Override
            public void error(int statusCode) {
                dismissProgressDialog();
                if (statusCode != 5201) {
                    LoginErrorCode.showErrorToast((Activity) context, statusCode);
                }
            }

            @Override
            public void neterror(int flag, String slog) {
                dismissProgressDialog();
                LoginErrorCode.showErrorToastWithMessage((Activity) context, flag, slog);
            }
        });
    }


    /**
     * Created in setContentView before the first getUserInfo call. It handles the response body
     * when the profile reply could not be parsed into a result.
     */
    private LoginErrorHandler mTokenHelper;

    /**
     * Refreshes the logged-in user's profile, copies it field by field into the shared
     * AppGlobals.userInfo and then saves it. isfirstFlag marks the early calls: until the first
     * successful reply, each call checks the bind-phone reminder, sets the crash-report user id
     * and hides the login strip. Guests return before any request is made.
     */
    public void getUserInfo() {
        if (isfirstFlag) {
            refershBindPhoneRemind();
        }

        if (AppGlobals.userInfo == null) {
            return;
        }

        if (isfirstFlag) {
            try {
                CrashReport.setUserId("" + AppGlobals.userInfo.getUid());
            } catch (Exception ex) {
            }

            if (loginLayout != null) {
                loginLayout.setVisibility(View.GONE);
                iv_login_button.setVisibility(View.GONE);
            }
        }

        NSRequestParams params = new NSRequestParams();
        ApiHttpClient.getInstance().getWithParams("https://api.liveapp.example/user/getuserinfo",
                params, new JsonHttpResponseHandler<UserInfoResult>() {
                    @Override
                    public void onSuccess(int statusCode, String response, String msg, UserInfoResult userInfoResult) {
                        if (userInfoResult != null) {
                            // Code 4101 carries only a new token. It replaces the stored token,
                            // and no profile fields are copied.
                            if (userInfoResult.getCode() == 4101) {
                                if (!TextUtils.isEmpty(userInfoResult.getData().getToken())) {
                                    ZalvoTiaApplication.mediaManager.updateToken(userInfoResult.getData().getToken());
                                } else {
                                    ToastUtil2.showLongToast(AppGlobals.context, "token服务器异常");
                                }
                            } else {
                                // Fields are copied onto the existing object instead of replacing
                                // it, so anything else holding AppGlobals.userInfo sees the new
                                // values. The avatar is copied only when non-empty; otherwise the
                                // old one is kept.
                                UserBase mUserInfo = userInfoResult.getData();
                                if (mUserInfo != null && AppGlobals.userInfo != null) {
                                    AppGlobals.userInfo.setIsShowGashapon(mUserInfo.getIsShowGashapon());
                                    AppGlobals.userInfo.setMoney(mUserInfo.getMoney());
                                    AppGlobals.userInfo.setPhone(mUserInfo.getPhone());
                                    AppGlobals.userInfo.setNickname(mUserInfo.getNickname());
                                    //保存用户更新的后的头像
                                    if (!TextUtils.isEmpty(mUserInfo.getHeadimage120())) {
                                        AppGlobals.userInfo.setAvatarUrl120(mUserInfo.getHeadimage120());
                                    }
                                    AppGlobals.userInfo.setWealth(mUserInfo.getWealth());
                                    AppGlobals.userInfo.setWealthlevel(mUserInfo.getWealthlevel());
                                    AppGlobals.userInfo.setTokencoin(mUserInfo.getTokencoin());
                                    AppGlobals.userInfo.setNextlevelvalues(mUserInfo.getNextlevelvalues());
                                    AppGlobals.userInfo.setWealthlevel(mUserInfo.getWealthlevel());
                                    AppGlobals.userInfo.setSex(mUserInfo.getSex());
                                    AppGlobals.userInfo.setSend_im_img_grade(mUserInfo.getSend_im_img_grade());
                                    AppGlobals.userInfo.setStealthState(mUserInfo.getStealthState());
                                    AppGlobals.userInfo.setStealthDueTime(mUserInfo.getStealthDueTime());
                                    AppGlobals.userInfo.setRid(mUserInfo.getRid());
                                    AppGlobals.userInfo.setIs_anchor(mUserInfo.getIs_anchor());
                                    AppGlobals.userInfo.setCreditlevel(mUserInfo.getCreditlevel());
                                    AppGlobals.userInfo.setAnchor_level_show(mUserInfo.getAnchor_level_show());
                                    AppGlobals.userInfo.setVipId(mUserInfo.getVipId());
                                    AppGlobals.userInfo.setIsCharge(mUserInfo.getIsCharge());
                                    AppGlobals.userInfo.setCredit(mUserInfo.getCredit());
                                    AppGlobals.userInfo.setIsCert(mUserInfo.getIsCert());
                                    AppGlobals.userInfo.setPictureState(mUserInfo.getPictureState());
                                    AppGlobals.userInfo.setPictureDueTime(mUserInfo.getPictureDueTime());
                                    AppGlobals.userInfo.setDt_ticket(mUserInfo.getDt_ticket());
                                    AppGlobals.userInfo.setFansNum(mUserInfo.getFansNum());
                                    AppGlobals.userInfo.setFollowNum(mUserInfo.getFollowNum());
                                    AppGlobals.userInfo.setUnread_looked(mUserInfo.getUnread_looked());
                                    AppGlobals.userInfo.setTaskStatus(mUserInfo.getTaskStatus());
                                    AppGlobals.userInfo.setIsOneBag(mUserInfo.getIsOneBag());

                                    AppGlobals.userInfo.setHasBuyOneAr(mUserInfo.getHasBuyOneAr());
                                    // The application-wide networkState takes the profile's
                                    // show_gift_ident value.
                                    ZalvoTiaApplication.networkState = mUserInfo.getShow_gift_ident();

                                    AppGlobals.userInfo.setManageHost(mUserInfo.isManageHost());
                                    AppGlobals.userInfo.setRequest_bind(mUserInfo.getRequest_bind());
                                    AppGlobals.userInfo.setAccountid(mUserInfo.getAccountid());
                                    AppGlobals.userInfo.setIsPerfectLooked(mUserInfo.getIsPerfectLooked());
                                    AppGlobals.userInfo.setFriend_count(mUserInfo.getFriend_count());
                                    AppGlobals.userInfo.setAge(mUserInfo.getAge());
                                    AppGlobals.userInfo.setRoomType(mUserInfo.getRoomType());
                                    AppGlobals.userInfo.setHeadframe(mUserInfo.getHeadframe());
                                    AppGlobals.userInfo.setDatacard_switch(mUserInfo.getDatacard_switch());
                                    AppGlobals.userInfo.setUser_quiet_mode(mUserInfo.getUser_quiet_mode());
                                    AppGlobals.userInfo.setBind(mUserInfo.isBind());

                                    AppGlobals.userInfo.setRegNewUserInfo(mUserInfo.getRegNewUserInfo());
                                    AppGlobals.userInfo.setFirstrechargev1(mUserInfo.getFirstrechargev1());
                                    AppGlobals.userInfo.setAcceptPackageFlag(mUserInfo.isAcceptPackageFlag());
                                    // The recommendation and follow switches are stored per uid,
                                    // and only the value 1 means on.
                                    AppConfigStore.getInstance().setPersonalRecommend(mUserInfo.getUid(), mUserInfo.getPersonality_module() == 1);
                                    AppConfigStore.getInstance().setFollowModule(mUserInfo.getUid(), mUserInfo.getFollow_module() == 1);
                                    AppGlobals.userInfo.setNeedBind(mUserInfo.getNeedBind());
                                    AppGlobals.userInfo.setPrivateChatBind(mUserInfo.getPrivateChatBind());
                                    AppGlobals.userInfo.setPublieChatBind(mUserInfo.getPublieChatBind());
                                    AppGlobals.userInfo.setEditUserBind(mUserInfo.getEditUserBind());
                                    AppGlobals.userInfo.setYoungster_module(mUserInfo.getYoungster_module());
                                    AppGlobals.userInfo.setYoungster_password(mUserInfo.getYoungster_password());
                                    AppGlobals.userInfo.setIsPackBag(mUserInfo.getIsPackBag());
                                    AppGlobals.userInfo.setIsfpackBag(mUserInfo.getIsfpackBag());
                                    AppGlobals.userInfo.setFpackBagType(mUserInfo.getFpackBagType());
                                    AppGlobals.userInfo.setShowfpacksvg(mUserInfo.getShowfpacksvg());
                                    AppGlobals.userInfo.setShowchargesvg(mUserInfo.getShowchargesvg());
                                    AppGlobals.userInfo.setPackBagType(mUserInfo.getPackBagType());
                                    AppGlobals.userInfo.setNoble_badge(mUserInfo.getNoble_badge());
                                    EventBus.getInstance().send("refresh_login_view");
                                    EventBus.getInstance().send("action_updataed_userbase_for_livedialog");
                                    AppGlobals.userInfo.setPerson_task_url(mUserInfo.getPerson_task_url());
                                    AppGlobals.userInfo.setIsShowRecharge(mUserInfo.getIsShowRecharge());
                                    AppGlobals.userInfo.setSeven_look(mUserInfo.getSeven_look());
                                    AppGlobals.userInfo.setVisitor_total_num(mUserInfo.getVisitor_total_num());
                                    AppGlobals.userInfo.setIs_first_gift_popup(mUserInfo.getIs_first_gift_popup());
                                    AppGlobals.userInfo.setAvoid_user(mUserInfo.getAvoid_user());
                                    AppGlobals.userInfo.setUserOld5(mUserInfo.getUserOld5());
                                    // Saved after all the fields are set, so the stored copy
                                    // matches the one in memory. The events that follow let other
                                    // screens redraw.
                                    ZalvoTiaApplication.mediaManager.saveUser(AppGlobals.userInfo);
                                    EventBus.getInstance().send("action_refresh_old_user_icon");
                                    // The IM kit's avoid_user flag is read back from the config
                                    // store, not taken from this reply.
                                    TUIKit.avoid_user = AppConfigStore.getInstance().getImAvoidUser();

                                    AnalyticsAgent analyticsAgent = RouterServiceProvider.INSTANCE.getLiteOaidService();
                                    if (analyticsAgent != null) {
                                        analyticsAgent.setUserUniqueID("" + mUserInfo.getUid());
                                    }
                                    // setGameInfo and the flag reset happen only on the first
                                    // successful profile reply, which need not be the first call.
                                    if (isfirstFlag) {
                                        setGameInfo();
                                        isfirstFlag = false;
                                    }

                                    // A profile with youngster_module 1 switches the app into
                                    // teenager mode, which finishes this activity. Any other value
                                    // turns the mode off.
                                    if (AppGlobals.userInfo.getYoungster_module() == 1) {
                                        enterTeenager(AppGlobals.userInfo.getYoungster_password());
                                    } else {
                                        TeensModeManager.INSTANCE.setChildrenModeEnabled(false);
                                    }
                                    HiAnalyticsManager.Companion.getInstance().updateUserInfo();
                                }
                            }
                        } else {
                            // When a body arrives but could not be parsed into a result, the body
                            // goes to the login error handler.
                            if (!TextUtils.isEmpty(response)) {
                                LogUtil2.error("responseString getUserInfo responseString = " + response);
                                if (mTokenHelper != null) {
                                    mTokenHelper.handleErrorResponse(MainTabActivity.this, response);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, final String responseString) {
                        LogUtil2.error("responseString = statusCode" + statusCode + "----" + responseString);
                        // Status 400 logs the user out locally, shows the server text and opens
                        // the login screen. Other failure codes are only logged.
                        if (statusCode == 400) {
                            CommonUtils.clearLoginState();
                            ToastUtil2.showLongToast(AppGlobals.context, responseString);
                            Intent intent = new Intent(MainTabActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Switches the app into teenager mode. The start time is recorded before the timer is
     * scheduled, and the floating live window is closed. The teen list screen is started before
     * every other activity except it is finished, so the app keeps one screen while the rest
     * close. This activity finishes last.
     */
    private void enterTeenager(String teensPassword) {
        if (ZalvoTiaApplication.getInstance().lifecycleCallbacks != null) {
            ZalvoTiaApplication.getInstance().lifecycleCallbacks.setAppStartTime(System.currentTimeMillis());
        }
        TeensModeManager.INSTANCE.scheduleTeensTimer(this);
        TeensModeManager.INSTANCE.setTeensPassword(teensPassword);
        TeensModeManager.INSTANCE.setChildrenModeEnabled(true);

        EventBus.getInstance().send("action_teenagers_state");

        ToastUtil2.showLongToast(MainTabActivity.this, "已开启青少年模式");
        FloatManager.INSTANCE.releaseFloat("live_room_flat_tag", true);
        // 清空所有Activity
        TeenagersListActivity.Companion.start(MainTabActivity.this, false);
        ZalvoTiaApplication.getInstance().finishActivitiesExcept(TeenagersListActivity.class);
        finish();

    }


    public void showLoginLayout() {
        // Shows the login panel only when this screen or MainPageWebActivity is the foreground
        // activity. With no foreground activity it does nothing, so the delayed LoginRunnable
        // cannot open the panel over some other screen.
        Activity topActivity = ForegroundActivityManager.getSharedInstance().getTopActivity();
        if (topActivity != null) {
            if (!(topActivity instanceof MainTabActivity) && !(topActivity instanceof MainPageWebActivity)) {
                return;
            }
        } else {
            return;
        }

        // Same gray-mode rule as initView: the panel gets the loading background only on tabs 1
        // and 3.
        boolean shouldLoadingBg = AppConfigStore.getInstance().getGrayAppModel() == 1 && (position == 1 || position == 3);
        CommonUtils.showLoginPanel(this, 0, shouldLoadingBg);
    }

    /**
     * Asks the user to enable notifications when they are off, at most once a week. The interval
     * is 1000*60*60*24*7 = 604800000 ms, which still fits in an int. The time is saved before the
     * dialog shows, so dismissing it does not bring it back within the week.
     */
    public void showPushDialog() {
        if (notification == null) {
            notification = NotificationManagerCompat.from(this);
        }
        boolean isEnable = notification.areNotificationsEnabled();
        long l = AppConfigStore.getInstance().getLastPushTime();

        // Checked after the reads, so a finishing screen shows nothing and leaves the stored time
        // unchanged.
        if (isFinishing()) {
            return;
        }

        if (System.currentTimeMillis() - l >= 1000 * 60 * 60 * 24 * 7 && !isEnable) {
            AppConfigStore.getInstance().setLastPushTime((System.currentTimeMillis()));
            // is_anchor 1 selects the anchor dialog. Either dialog sets isTestServer to false when
            // it is dismissed.
            if (AppGlobals.userInfo != null && AppGlobals.userInfo.getIs_anchor() == 1) {
                //如果是主播提醒
                Dialog dialog = new PushNotifyAnchorDialog(MainTabActivity.this);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ZalvoTiaApplication.isTestServer = false;
                    }
                });
            } else {
                Dialog dialog = new PushNotifyDialog(MainTabActivity.this);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ZalvoTiaApplication.isTestServer = false;
                    }
                });
            }
        } else {
            // When no dialog is due, isTestServer is cleared at once. The exception is when the
            // ten-billion dialog has asked for a login: then only that dialog's flag is reset, and
            // isTestServer keeps its value.
            if (newUser100YiMainDialog != null && newUser100YiMainDialog.isToLogin()) {
                newUser100YiMainDialog.setToLogin(false);
                return;
            }
            ZalvoTiaApplication.isTestServer = false;
        }
    }

    public void startSignActivity() {
        // Sign-in checking is delegated along with this class name.
        SignNewManager.Companion.getInstance().checkSignIn(MainTabActivity.this, MainTabActivity.class.getName());
    }

    //第三方登录通过type判断登录类型 1是QQ 2是微信 3是百度 4打开登录页
    public void threeLogin(int type) {

        // Types 1 to 3 show the progress dialog first, and the login callbacks, dialogDismiss or
        // onCancel close it. QQ and WeChat go through umShareAPI, whose results onActivityResult
        // forwards. Type 4 opens the full login screen, and any other value does nothing.
        if (type == 1) {
            showProgressDialog();
            ShareLoginHelper.getInstance().loginWithShare(umShareAPI, MainTabActivity.this, SHARE_MEDIA.QQ, MainTabActivity.this);
        } else if (type == 2) {
            showProgressDialog();
            ShareLoginHelper.getInstance().loginWithShare(umShareAPI, MainTabActivity.this, SHARE_MEDIA.WEIXIN, MainTabActivity.this);
        } else if (type == 3) {
            showProgressDialog();
            final BaiduLoginHelper helper = BaiduLoginHelper.create(this);
            helper.login(new BaiduLoginHelper.BaiduLoginCallback() {
                @Override
                public void baiduLoginCallBack(String unionid, String baiduopenid, String baiduphoto, String baiduname) {
                    register(MainTabActivity.this, unionid, baiduopenid, baiduphoto, baiduname);
                }

                @Override
                public void dialogDismiss() {
                    dismissProgressDialog();
                }

            });
        } else if (type == 4) {
            StatisticsUtil.onEvent("94213");
            Intent intent = new Intent(MainTabActivity.this, LoginActivity.class);
            startActivity(intent);
        }


    }


    private void isShowSign() {
    }

    private void showPushOrSign() {
        if (AppGlobals.userInfo == null) {
            switchStatusBarMode(AppConfigStore.getInstance().getStatusBarMode() == 0);
            showPushDialog();
        } else {
            showMainInsertDialog();
        }
    }

    private void showProgressDialog() {
        // Each call replaces mDialog, so dismissProgressDialog can close only the most recent
        // progress dialog.
        mDialog = CommonUtils.createProgressDialog(this, getResources().getString(R.string.login_logining), true);
        mDialog.show();
    }

    /**
     * Set from the action_tabactivity_login bundle. After a successful login, whichever login path
     * finishes first sends it once as action_random_openliveroom and resets it.
     */
    private boolean isOpenEgg = false;

    //第三方登录返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SIGN_START_RESULT returns right after the push prompt, so neither the share API nor the
        // discovery fragment sees that result. Every other request code goes through all the steps
        // below.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SIGN_START_RESULT) {
            showPushDialog();
            return;
        }
        if (requestCode == ACTIVITY_BACK_INSERT_RESULT && resultCode == 1) {
            showActivityDialog();
        }

        if (requestCode == ACTIVITY_BACK_RESULT) {
            if (resultCode == 1) {
                isShowSign();
            } else if (resultCode == 2) {
                // Result 2 opens the queued web dialog at the index the web screen returned, again
                // for result with the same request code. For example, with three queued entries
                // and index 1, entry 1's url and type are opened. The loop goes on until an index
                // is -1 or out of range.
                int index = data.getIntExtra("index", -1);
                if (mainDialogActivities != null && index != -1 && mainDialogActivities.size() > index) {
                    MainDialogActivity mainDialogActivity = mainDialogActivities.get(index);
                    if (mainDialogActivity != null) {
                        MainPageWebActivity.Companion.startActivityForResult(this, mainDialogActivity.getUrl(), index,
                                mainDialogActivity.getType(), ACTIVITY_BACK_RESULT);
                    }
                } else {
                    isShowSign();
                }
            }
        }
        // The share API receives the result so that QQ and WeChat logins can finish. The login
        // strip is then updated from the session state.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
        if (ZalvoTiaApplication.mediaManager.isLoggedIn() && loginLayout != null) {
            loginLayout.setVisibility(View.GONE);
            iv_login_button.setVisibility(View.GONE);
            if (isOpenEgg) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_open_egg", isOpenEgg);
                EventBus.getInstance().sendWithType("action_random_openliveroom", 1048581, bundle);
                isOpenEgg = false;
            }
        } else {
            if (loginLayout != null) {
                loginLayout.setVisibility(View.VISIBLE);
                iv_login_button.setVisibility(View.VISIBLE);
            }
        }

        ChatLogger.log("game_url----" + game_url + "  ---- " + requestCode + " ---- " + requestCode);

        // The result is also passed to the page at tab 1, but only when that page is a
        // DiscoveryParentFragment.
        Fragment fragment01 = mBottomTabLayout.getFragment(1);
        if (fragment01 instanceof DiscoveryParentFragment) {
            DiscoveryParentFragment discoveryFragment = (DiscoveryParentFragment) fragment01;
            if (discoveryFragment != null) {
                discoveryFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void startMainDialogActivity(String url, String actName) {
        if (TextUtils.equals(actName, "oldSign") &&
                (AppGlobals.userInfo == null || AppGlobals.userInfo.getUserOld5() != 1)) {
            return;
        }

        MainPageWebActivity.Companion.startActivityForResult(MainTabActivity.this, url,
                mainDialogActivities.size() > 1 ? 0 : -1, actName, ACTIVITY_BACK_RESULT);

    }

    /**
     * Created in onCreate and used by threeLogin and onActivityResult for QQ and WeChat login.
     */
    private UMShareAPI umShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restore from saved state does not rebuild this screen from the old state. Instead, a
        // fresh copy starts in a new, cleared task.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // The splash and login-entry screens are closed so they do not stay beneath this screen.
        ZalvoTiaApplication.getInstance().finishActivitiesOf(SplashActivity.class);
        ZalvoTiaApplication.getInstance().finishActivitiesOf(LoginEntryActivity.class);
        GameCenterHelper2.setCallback(MainTabActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtility.createUtility(getApplicationContext(), "appid=YOUR_APP_ID");
        }
        umShareAPI = UMShareAPI.get(this);
        ThinkingTracker.instance.setupSuperProperties();

        // Starts the 5-minute MSG_UPDATE_LINE_IP loop on mHandler.
        checkSpeedIpNodeTask();
        ZalvoTiaApplication.isUpdating = true;
        LogUtil2.error("初始化个推 CID=" + ZalvoTiaApplication.appChannel);
        initReceiver();
        AppConfigStore.getInstance().setTouristModeStatus(0);

        MicHeartBeatManager.Companion.getInstance().startHeartBeat();
        AppResManager.Companion.getInstance().deleteExpiredRes();
        XCrashUtilsKt.uploadXCrashLog(MainTabActivity.class);
        // Log uploads run on a worker thread, so file reads and network work stay off the main
        // thread.
        ThreadUtil.execute(this::uploadErrorLogs);
    }

    /**
     * 上传本地错误日志
     */
    private void uploadErrorLogs() {
        // Checks two local log categories and uploads each under its remote folder. Each call
        // gives the folder, the file base name and the extension.
        QiNiuUploadManager.Companion.getINSTANCE().checkAndUpload(MainTabActivity.class, this, "android/ChatMsgLog/", null, "LiveRoomMsgErrorLog", ".log");
        QiNiuUploadManager.Companion.getINSTANCE().checkAndUpload(MainTabActivity.class, this, "android/AnchorListLog/", null, "HomeAnchorList", ".log");
    }

    /**
     * Registers the local receiver for chat-screen requests. These action strings must match the
     * branches in mBroadcastReceiver, and onDestroy unregisters the receiver.
     */
    public void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver_get_upload_token");
        filter.addAction("receiver_delete_image");
        filter.addAction("receiver_add_face");
        filter.addAction("receiver_talk_message");
        filter.addAction("receiver_custom_video_live_info");
        filter.addAction("receiver_talk_sendbtn_event");
        filter.addAction("receiver_get_exit_live_room");
        filter.addAction("receiver_action_say_hi");
        filter.addAction("action_setting_withdraw_privacy_agreement");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Returns true, opting in to the base-class event delivery that setBroadcastFilter configures.
     */
    @Override
    public boolean registerReceiver() {
        return true;
    }

    /**
     * Actions this screen handles through onReceive. onReceive picks its branch by comparing
     * against these same strings, so renaming an action means changing it in both places.
     */
    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        intentFilter.addAction("com.zalvotia.logining");
        intentFilter.addAction("com.zalvotia.login");
        intentFilter.addAction("com.zalvotia.maintabactivity");
        intentFilter.addAction("vd_up_ok");
        intentFilter.addAction("mv_tab_change");
        intentFilter.addAction("pk_go_pk");
        intentFilter.addAction("act_set_main_tab_position");
        intentFilter.addAction("act_task_click");
        intentFilter.addAction("action_tabactivity_login");
        intentFilter.addAction("action_down_apk_fail");
        intentFilter.addAction("action_show_pay");
        intentFilter.addAction("action_enter_read");
        intentFilter.addAction("refresh_user_info");
        intentFilter.addAction("tips_start_download_apk");
        intentFilter.addAction("start_nj_game_in_maintab");
        intentFilter.addAction("action_open_live_option");
        intentFilter.addAction("action_home_page_user_game");
        intentFilter.addAction("action_intercept_press_back");
        intentFilter.addAction("action_teenagers_is_login");
        intentFilter.addAction("com.zalvotia.logout");
        intentFilter.addAction("action_login_success");

        //---------------------未读消息----------------------------
        intentFilter.addAction("action_unread_systemmsg");
        intentFilter.addAction("action_read_systemmsg");
        intentFilter.addAction("action_mine_message_num");
        intentFilter.addAction("action_mine_refersh_remind");
        intentFilter.addAction("ACTION_USER_RETURN_PUSH_DIALOG");
        intentFilter.addAction("action_systemmessage_refresh");
        intentFilter.addAction("action_chat_message_unread");
        intentFilter.addAction("action_chat_greet_message_unread");
        intentFilter.addAction("action_dynamic_message_unread");

        intentFilter.addAction("action_new_user_show_dialog_event");
        intentFilter.addAction("action_new_user_dismiss_dialog_event");

        intentFilter.addAction("action_be_say_hi");
        intentFilter.addAction("action_setting_personal_recommend_refresh");
        intentFilter.addAction("action_maintab_dialog_isshowing");
        intentFilter.addAction("action_open_maintab_select_attention");
        intentFilter.addAction("action_user_medal_upgrade");
        intentFilter.addAction("action_skin_update");
        intentFilter.addAction("action_bottom_skin_ok");
        intentFilter.addAction("action_im_open_web_page");
        intentFilter.addAction("action_exit_live_room");
        intentFilter.addAction("action_show_private_chat_pop");
        intentFilter.addAction("action_show_im_dialog");
    }

    /**
     * Dispatcher for the actions registered in setBroadcastFilter; the first matching branch wins.
     * Several branches read the bundle without a null check, so those senders must supply one.
     */
    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        if (action.equals("com.zalvotia.logining")) {
            // The login tip appears only once the tab bar has a first child, that is, after the
            // tabs are built.
            if (mBottomTabLayout != null && mBottomTabLayout.getChildAt(0) != null) {
                CommonUtils.showLoginTipDialog(this, getString(R.string.live_login_more));
            }
        } else if (action.equals("com.zalvotia.maintabactivity")) {
            if (mBottomTabLayout != null) {
                // Showing the bar is delayed by 500 ms, while hiding it happens immediately.
                if (bundle.getBoolean("hiddenOrShow")) {
                    mBottomTabLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBottomTabLayout.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                } else {
                    mBottomTabLayout.setVisibility(View.GONE);
                }
            }
        } else if ("com.zalvotia.login".equals(action) || "refresh_user_info".equals(action)) {
            // A login or a profile refresh does several things in turn. It reloads the unread
            // counts and the profile and updates the mine badge. It sends an open gift-egg dialog
            // to a random room and closes new-user dialogs. Finally it reloads user data.
            UnreadMsgCountManager.Companion.getInstance().updateUnreadCount();
            getUserInfo();
            if (mBottomTabLayout != null) {
                mBottomTabLayout.refreshMineMessage();
            }
            LogUtil2.debugWithTag("NewUserHelper : ", "用户登录");
            if (newNiuEggDialog != null && newNiuEggDialog.isShowing()) {
                newNiuEggDialog.jumpRandomRoom();
            }
            showNewUserGiftBagWhenLogin();
            HttpHelper.Companion.getInstance().requestUserData(MainTabActivity.class);
        } else if ("vd_up_ok".equals(action)) {
            // Waits 200 ms and then shares the uploaded video, but only if this screen is still
            // the top activity.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ActivityStackUtil.isTopActivity(MainTabActivity.this, MainTabActivity.class.getName())) {
                        new VideoShareUtil().requestShareVideo(bundle.getInt("share_type"), MainTabActivity.this);
                    }
                }
            }, 200);
        } else if ("mv_tab_change".equals(action)) {
            if (bundle.getBoolean("sl_recommend")) {
                mBottomTabLayout.animateBackground(true);
            } else {
                mBottomTabLayout.animateBackground(false);
            }
        } else if ("pk_go_pk".equals(action)) {
            if (mBottomTabLayout != null) {
                mBottomTabLayout.setCurrentTab(0);
            }
        } else if ("act_set_main_tab_position".equals(action)) {
            // A position of -1 means the current tab stays selected. The discovery page's sub-tab
            // is selected 300 ms later, after the tab switch has been requested.
            int tabPosition = bundle.getInt("position", -1);
            if (tabPosition != -1 && mBottomTabLayout != null) {
                mBottomTabLayout.setCurrentTab(tabPosition);
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Fragment fragment = mBottomTabLayout.getFragment(1);
                    if (fragment instanceof DiscoveryParentFragment) {
                        ((DiscoveryParentFragment) fragment).selectTab(bundle.getInt("index", -1), bundle.getInt("item", -1));
                    }
                }
            }, 300);
        } else if ("act_task_click".equals(action)) {
            mBottomTabLayout.onTaskClick();
        } else if ("action_tabactivity_login".equals(action)) {
            // Acts only when this screen is on top. The egg flag is stored before the simulated
            // click, so a login started from here can open a random room afterwards.
            if (ActivityStackUtil.isTopActivity(this, "com.ixvavel.sixninexiu.activity.MainTabActivity")) {
                if (bundle != null) {
                    isOpenEgg = bundle.getBoolean("is_open_egg");
                }
                iv_login_button.performClick();
            }
        } else if ("action_down_apk_fail".equals(action)) {
            ToastUtil2.showLongToast(this, "下载失败，请重新下载。");
        } else if ("action_show_pay".equals(action)) {
            ToastUtil2.showLongToast(this, "币不足，请先充值！");
            ZhiFuActivity.Companion.start(this);
        } else if ("action_enter_read".equals(action)) {
            // Consumed by onBackFromReadBook on the next onResume.
            isEnterReadBook = true;
        } else if ("tips_start_download_apk".equals(action)) {
            String appName = bundle.getString("appName", "");
            Context context = AppGlobals.context;
            ToastUtil2.showToastWithDuration(context, context.getResources().getString(R.string.tips_download, appName), 1);
        } else if ("start_nj_game_in_maintab".equals(action)) {
            String gameUrl = bundle.getString("gameUrl", "");
            if (!TextUtils.isEmpty(gameUrl)) {
                GameCenterHelper2.enterGame(this, gameUrl);
            }
        } else if ("action_intercept_press_back".equals(action)) {
            // A missing canBack value counts as true.
            if (bundle != null) {
                canBackPress = bundle.getBoolean("canBack", true);
            }
        } else if (TextUtils.equals(action, "action_teenagers_is_login")) {
            int showType = bundle.getInt("showType");
            int loginType = bundle.getInt("loginType");
            // Only fromType 2 together with showType 6 starts a third-party login. loginType uses
            // threeLogin's codes 1 to 4.
            if (bundle.getInt("fromType") == 2 && showType == 6) {
                threeLogin(loginType);
            }
        } else if (TextUtils.equals(action, "com.zalvotia.logout")) {
            // Logout resets the guest view. It clears the push account, shows the login strip and
            // zeroes tab 2's unread badge. It also hides the new-user and returning-user icons and
            // clears the egg-dialog flag.
            TPNSManager.INSTANCE.updateAccount("");
            loginLayout.setVisibility(View.VISIBLE);
            iv_login_button.setVisibility(View.VISIBLE);
            mBottomTabLayout.setUnreadCount(2, 0);
            EventBus.getInstance().send("action_gone_tenbillicon_smallbag");
            NewUserHelper.INSTANCE.setTenBillionIconState(0);
            Bundle iconBundle = new Bundle();
            iconBundle.putBoolean("isShowIcon", false);
            EventBus.getInstance().sendWithBundle("action_show_olduser_return_icon", iconBundle);
            isNiuEggDialogShow = false;
        } else if (TextUtils.equals(action, "action_login_success")) {
            // A confirmed session hides the login strip, fires a pending egg request once and
            // refreshes the personal tab. Otherwise the strip is shown again.
            if (ZalvoTiaApplication.mediaManager.isLoggedIn() && loginLayout != null) {
                loginLayout.setVisibility(View.GONE);
                iv_login_button.setVisibility(View.GONE);
                if (isOpenEgg) {
                    Bundle eggBundle = new Bundle();
                    eggBundle.putBoolean("is_open_egg", isOpenEgg);
                    EventBus.getInstance().sendWithType("action_random_openliveroom", 1048581, eggBundle);
                    isOpenEgg = false;
                }
                refreshPersonalInfo();
                return;
            }
            if (loginLayout != null) {
                loginLayout.setVisibility(View.VISIBLE);
                iv_login_button.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals(action, "action_unread_systemmsg")) {
            // Tab 2 carries the message badge; its count is zeroed before its state is refreshed.
            mBottomTabLayout.setUnreadCount(2, 0);
            mBottomTabLayout.refreshUnreadState(false);
        } else if (TextUtils.equals(action, "action_read_systemmsg")) {
            mBottomTabLayout.clearUnread(2);
        } else if (TextUtils.equals(action, "action_mine_message_num")) {
            if (mBottomTabLayout != null) {
                mBottomTabLayout.refreshMineMessage();
            }
        } else if (TextUtils.equals(action, "action_mine_refersh_remind")) {
            if (mBottomTabLayout != null) {
                mBottomTabLayout.refreshMineMessage();
            }
            mBottomTabLayout.refreshUnreadState(false);
        } else if (TextUtils.equals(action, "ACTION_USER_RETURN_PUSH_DIALOG")) {
            showTeensModelDialog();
        } else if (TextUtils.equals(action, "action_systemmessage_refresh")) {
            mBottomTabLayout.refreshUnreadState(false);
        } else if (TextUtils.equals(action, "action_chat_message_unread")
                || TextUtils.equals(action, "action_chat_greet_message_unread")) {
            // Chat and greeting events share tab 2's badge, whose number comes from the unread
            // manager.
            mBottomTabLayout.setUnreadCount(2, UnreadMsgCountManager.Companion.getInstance().getUnreadCount());
            mBottomTabLayout.refreshUnreadState(true);
        } else if (TextUtils.equals(action, "action_dynamic_message_unread")) {
            mBottomTabLayout.refreshUnreadState(false);
        } else if (TextUtils.equals(action, "action_change_main_bottom")) {
            // For guests, a changeMainBottom of true hides the login strip and false shows it;
            // logged-in users keep the strip as it is. When the tab bar exists, the tab style and
            // the divider follow the flag.
            boolean changeMainBottom = bundle.getBoolean("changeMainBottom", false);
            if (!ZalvoTiaApplication.mediaManager.isLoggedIn()) {
                if (changeMainBottom) {
                    loginLayout.setVisibility(View.GONE);
                    iv_login_button.setVisibility(View.GONE);
                } else {
                    loginLayout.setVisibility(View.VISIBLE);
                    iv_login_button.setVisibility(View.VISIBLE);
                }
            }
            if (mBottomTabLayout != null) {
                mBottomTabLayout.changeBottomStyle(changeMainBottom);
                switchStatusBarMode(!changeMainBottom);
                ViewFitterUtilKt.setVisibleOrGone(bottomDivider, !changeMainBottom);
            }
        } else if (TextUtils.equals(action, "action_new_user_show_dialog_event")) {
            showNewUserGiftBagNext(false, "");
        } else if (TextUtils.equals(action, "action_new_user_dismiss_dialog_event")) {
            if (newUserGiftBagDialog != null) {
                newUserGiftBagDialog.dismiss();
            }
        } else if (TextUtils.equals(action, "action_setting_personal_recommend_refresh")) {
            // A withoutShowToast of true suppresses both the jump to tab 0 and the toast.
            if (mBottomTabLayout != null && !bundle.getBoolean("withoutShowToast")) {
                mBottomTabLayout.setCurrentTab(0);
                if (bundle.getBoolean("isChecked")) {
                    ToastUtil3.show("已为您开启个性化推荐");
                } else {
                    ToastUtil3.show("已为您关闭个性化推荐");
                }
            }
        } else if (TextUtils.equals(action, "action_be_say_hi")) {
            // Opens the say-hi dialog only when there is a JSON payload and no such dialog is
            // already listed among the open activities. The user must also be on this screen or on
            // one of the three named screens.
            if (bundle != null && !TextUtils.isEmpty(bundle.getString("sayHiJson"))
                    && !ZalvoTiaApplication.getInstance().activityNames.contains("BeSayHiDialog")
                    && (isTop
                    || ZalvoTiaApplication.getInstance().activityNames.contains("MainPageWebActivity")
                    || ZalvoTiaApplication.getInstance().activityNames.contains("MainInsertDialogActivity")
                    || ZalvoTiaApplication.getInstance().activityNames.contains("SignNewActivity"))) {
                StatisticsUtil.onEvent("999265");
                BeSayHiDialog.Companion.start(this, bundle.getString("sayHiJson"));
            }
        } else if (TextUtils.equals(action, "action_maintab_dialog_isshowing")) {
            // Records whether the sender reports a dialog open on this screen.
            isDialogShowing = bundle.getBoolean("isShow", false);
        } else if (TextUtils.equals(action, "action_open_maintab_select_attention")) {
            try {
                if (mBottomTabLayout != null) {
                    // Finds the attention page's tab by scanning the configured fragments. The
                    // last match wins, and 0 is used when nothing matches. With Hall, Discovery,
                    // Attention and Mine, for example, the index is 2. Exceptions are ignored.
                    List<Fragment> mainFragments = MainTabConfig.INSTANCE.getMainFragments();
                    int attentionIndex = 0;
                    for (int i = 0; i < mainFragments.size(); i++) {
                        Fragment fragment = mainFragments.get(i);
                        if (fragment != null && fragment instanceof AttentionCardFragment) {
                            attentionIndex = i;
                        }
                    }
                    mBottomTabLayout.setCurrentTab(attentionIndex);
                }
            } catch (Exception ex) {
            }
        } else if ("action_user_medal_upgrade".equals(action)) {
            // Needs this screen in front and a logged-in user. Pay records are keyed by the uid as
            // a string. pollFirst removes one entry, so each event shows at most one medal and the
            // next event shows the next one.
            if (!isTop || AppGlobals.userInfo == null) {
                return;
            }
            LinkedList<NewUserPaySuccessBean> medalList = (LinkedList) ZalvoTiaApplication.getPayRecords()
                    .get(String.valueOf(AppGlobals.userInfo.getUid()));
            if (medalList != null) {
                NewUserPaySuccessBean paySuccessBean = medalList.pollFirst();
                if (paySuccessBean != null) {
                    MedalPopup medalPopup = new MedalPopup(this);
                    medalPopup.updateContent(paySuccessBean);
                    medalPopup.showPopup();
                }
            }
        } else if (TextUtils.equals(action, "action_skin_update")) {
            // Reapplies the skin; setBottomSkin itself waits for the tab bar if needed.
            setBottomSkin();
        } else if (TextUtils.equals(action, "action_bottom_skin_ok")) {
            // Once the skinned bar is ready, the divider becomes invisible but keeps its space in
            // the layout.
            if (!isFinishing()) {
                ViewFitterUtilKt.setVisibleOrInvisible(bottomDivider, false);
            }
        } else if (TextUtils.equals(action, "action_im_open_web_page")) {
            if (bundle != null && !isFinishing() && !TextUtils.isEmpty(bundle.getString("openUrl"))) {
                MainPageWebActivity.Companion.startActivity(this, bundle.getString("openUrl"), "", false);
            }
        } else if (TextUtils.equals(action, "action_exit_live_room")) {
            // Leaving a live room clears the private-chat timer and starts the countdown again,
            // unless the main-tab popup has already been shown.
            PrivateChatManager.Companion.getInstance().disposeTimer();
            if (!PrivateChatManager.Companion.getInstance().getMainTabPopupShown()) {
                PrivateChatManager.Companion.getInstance().startCountdown(this);
            }
        } else if (TextUtils.equals(action, "action_show_private_chat_pop") && bundle != null
                && getCurrentTabIndex() != 2
                && ActivityStackUtil.isTopActivity(AppGlobals.context, "com.ixvavel.sixninexiu.activity.MainTabActivity")) {
            // Handled only when tab 2 is not selected and this screen is on top. The manager's own
            // popup is closed first. This screen's popup is created once, closed if it is showing,
            // filled with the new notice and shown again.
            NoticeInfo noticeInfo = (NoticeInfo) bundle.getSerializable("CHAT_POP_INFO");
            if (noticeInfo != null) {
                CommonPrivateChatPop chatPop = PrivateChatManager.Companion.getInstance().getChatPop();
                if (chatPop != null && chatPop.isShowing()) {
                    chatPop.dismiss();
                }
                if (privateChatPop == null) {
                    privateChatPop = new CommonPrivateChatPop(this, noticeInfo);
                }
                if (privateChatPop.isShowing()) {
                    privateChatPop.dismiss();
                }
                privateChatPop.setPrivateChatData(noticeInfo);
                privateChatPop.show();
            }
        }
    }

    /**
     * Builds the screen in a fixed order. mediaManager is ensured before anything reads the
     * session. The tabs are built before initView and initSecondFloor, which use the tab bar and
     * pager. mTokenHelper exists before getUserInfo runs. isTestServer is raised here, and
     * showPushDialog or its dialogs lower it later.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.ns_maintab_activity);

        if (ZalvoTiaApplication.mediaManager == null) {
            ZalvoTiaApplication.mediaManager = SessionManager.getInstance();
        }
        if (AppGlobals.userInfo != null) {
            SessionManager.initUserConfig(this, String.valueOf(AppGlobals.userInfo.getUid()));
            HttpHelper.Companion.getInstance().sendMedalMessage();

        }

        mTokenHelper = new LoginErrorHandler();
        setBottomTabData();
        if (AppGlobals.userInfo == null) {
            mHandler.sendEmptyMessageDelayed(MSG_TEENS_MODEL, 1500);
        }

        // Posting MSG_SHOW_SIGN starts the startup popup chain on the handler. The steps
        // are checkPrivacyUpdateTime, then checkAppUpdate, then showTeensModelDialog, then
        // showTopPriorityActivityDialog, and finally showCalendarDialog. Each step is started by
        // the previous one being dismissed or finishing.
        mHandler.sendEmptyMessage(MSG_SHOW_SIGN);
        ZalvoTiaApplication.isTestServer = true;
        getUserInfo();
        setGameInfo();
        // Handles any ad or push target in the launching intent once the tabs exist.
        handlerIntent(getIntent());
        activity = this;
        if (AppGlobals.userInfo != null) {
            ApiRequestManager.getInstance().requestUserConfig();
            HttpHelper.Companion.getInstance().requestUserData(MainTabActivity.class);
        }
        initView();

        if (CommonUtils.isSecondFloorEnabled()) {
            initSecondFloor();
        }
        StatisticsUtil.onEvent("94205");
        Tencent.setIsPermissionGranted(true);
        DownloadZipHelper.Companion.getInstance().requestSkinConfig(MainTabActivity.class);
    }

    @Override
    protected void setStatusBar() {
        // The status bar is made transparent so the page content draws beneath it.
        StatusBarHelper.setTransparent(this, null);
        switchStatusBarMode(AppConfigStore.getInstance().getStatusBarMode() == 0);
    }

    /**
     * Routes the launch extras, all nested under a bundle key. An ad object decides on its own:
     * type 4 opens a game link, type 5 opens an advertisement, and any other type does nothing.
     * Without an ad, pushOutActivity sends the extras to AdvertiseActivity. Otherwise an offline
     * push opens the room. An online push opens the anchor profile when isPlay is 0 and the room
     * when it is not.
     */
    private void handlerIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Bundle extraBundle = bundle.getBundle("bundle");

            if (extraBundle == null) {
                return;
            }

            AdvertiseMent adObj = (AdvertiseMent) extraBundle.getSerializable("adObj");
            if (adObj != null) {
                if (TextUtils.equals(adObj.getAd_type(), "4")) {
                    GameCenterHelper2.enterGame(this, adObj.getLink_url());
                } else if (TextUtils.equals(adObj.getAd_type(), "5")) {
                    GameCenterHelper2.openAdvertise(this, adObj);
                }
                return;
            }

            // 判断是否是从 pushActivity 里过来的
            boolean isPushActivity = extraBundle.getBoolean("pushOutActivity");
            if (isPushActivity) {
                Intent advertiseIntent = new Intent(this, AdvertiseActivity.class);
                Bundle resBundle = new Bundle();
                resBundle.putBundle("bundle", extraBundle);
                advertiseIntent.putExtras(resBundle);
                startActivity(advertiseIntent);
            } else {
                String pushAppStatus = extraBundle.getString("pushAppstatus");
                // 点击推送过来的流
                if ("offline".equals(pushAppStatus)) {
                    CommonUtils.enterLiveRoomById(this, extraBundle.getInt("roomType"), extraBundle.getString("roomId"), extraBundle.getInt("isPlay"), "");
                } else {
                    if (extraBundle.getInt("isPlay") == 0) {
                        PersonalInforActivity.start(this, true, extraBundle.getString("anchorId"));
                    } else {
                        CommonUtils.enterLiveRoomById(this, extraBundle.getInt("roomType"), extraBundle.getString("roomId"), extraBundle.getInt("isPlay"), "//开屏广告");
                    }
                }
            }
        }
    }

    /**
     * Returns true when the intent was a VIEW deep link and has been passed to the scheme helper.
     * That tells onNewIntent to stop there.
     */
    private boolean onBrowsableIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            SchemeHelper.handleIntent(this, intent);
            return true;
        }
        return false;
    }

    /**
     * Handles a new launch into the running screen, in order of priority: a push payload, then a
     * deep link, then nested extras. A payload that fails to parse is ignored and the next handler
     * runs.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            try {
                String customContent = XGPushManager.getCustomContentFromIntent(this, intent);
                if (customContent != null && !customContent.isEmpty()) {
                    ZalvoTiaCustomContentBean zalvoTiaCustomContentBean = GsonUtils.fromJson2(customContent, ZalvoTiaCustomContentBean.class);
                    TPNSManager.INSTANCE.handleCustomContent(this, zalvoTiaCustomContentBean);
                    return;
                }
            } catch (Exception ex) {
            }
            if (onBrowsableIntent(intent)) {
                return;
            }
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Bundle extraBundle = bundle.getBundle("bundle");
                if (extraBundle == null) {
                    return;
                }
                // pushOutActivity re-wraps the extras under bundle for AdvertiseActivity, just as
                // handlerIntent does at launch.
                if (extraBundle.getBoolean("pushOutActivity")) {
                    Log.e("TAG", "pushActivity触发");
                    Intent advertiseIntent = new Intent(this, AdvertiseActivity.class);
                    Bundle resBundle = new Bundle();
                    resBundle.putBundle("bundle", extraBundle);
                    advertiseIntent.putExtras(resBundle);
                    startActivity(advertiseIntent);
                } else {
                    Log.e("TAG", "liveroom触发");
                    AnchorNotification anchorNotification = (AnchorNotification) extraBundle.getSerializable("notification");
                    // Only room types 0 and 6, as read by parseIntSafe, open a room from a
                    // notification. A non-empty status is parsed with Integer.parseInt.
                    if (anchorNotification != null && (CommonUtils.parseIntSafe(anchorNotification.getRoom_type()) == 6 || CommonUtils.parseIntSafe(anchorNotification.getRoom_type()) == 0)) {
                        AnchorInfo anchorInfo = new AnchorInfo();
                        anchorInfo.setRid(anchorNotification.getRoomid());
                        if (!TextUtils.isEmpty(anchorNotification.getStatus())) {
                            anchorInfo.setStatus(Integer.parseInt(anchorNotification.getStatus()));
                        }
                        anchorInfo.setPhonehallposter(anchorNotification.getHostimage());
                        anchorInfo.setHeadimage120(anchorNotification.getHostimage());
                        CommonUtils.enterLiveRoom(this, anchorInfo);
                    }
                }
            }
        }
    }

    /**
     * Progress dialog for logins, replaced by each showProgressDialog call.
     */
    private Dialog mDialog;

    /**
     * Closes the progress dialog only when one exists and is showing, so extra calls do nothing.
     */
    private void dismissProgressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Set to true in onResume and false in onPause. Dialog methods that find it false record a
     * pending flag and return, and onResume replays those flags.
     */
    private boolean isTop = true;
    private boolean isNeedShowDialog = false;
    private boolean isNeedShowInsertDialog = false;


    private void switchStatusBarMode(boolean dark) {
        StatusBarHelper.setLightMode(this);
    }

    /**
     * Tells the game SDK about the login only when a user is present. getUserInfo calls this once
     * more after the first successful profile reply.
     */
    private void setGameInfo() {
        if (AppGlobals.userInfo != null) {
            NJH5GameCenterSDK.getInstance().loginSuccess();
        }
    }

    /**
     * Downloads the alpha-video file on Wi-Fi when it is not stored yet. A stored path returns
     * early, which also skips the resource check at the end. Without a local file, the download
     * needs a URL, an MD5 and a WIFI network type. With URL and MD5 set but a 4G network, nothing
     * downloads, yet checkResources still runs.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //本地没有视频文件且当前网络为WI-FI时下载视频文件
        AlphaVideoHelper alphaVideoHelper = AlphaVideoHelper.INSTANCE;
        String subsTempDir = alphaVideoHelper.getLocalVideoPath(this);
        if (!TextUtils.isEmpty(subsTempDir)) {
            return;
        }

        String svgUrl = alphaVideoHelper.getVideoUrl();
        String md5 = alphaVideoHelper.getVideoMd5();
        if (TextUtils.isEmpty(subsTempDir) && !TextUtils.isEmpty(svgUrl) && !TextUtils.isEmpty(md5)
                && TextUtils.equals("WIFI", CommonUtils.getNetworkType())) {
            LogUtil2.debugWithTag("MBLiveAlphaVideoHelper >> :", "start : start down load video file");
            String savePath = alphaVideoHelper.getSavePath(MainTabActivity.this);
            SvgaResourceManager.COMPANION.getInstance().downloadFile(svgUrl, savePath, md5);
        }

        SvgaResourceManager.COMPANION.getInstance().checkResources();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("MainTabActivity", "onStop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back while tab 3 is selected reloads the profile.
        if (position == 3) {
            getUserInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first, so dialogs requested while hidden are deferred. Removing a pending
        // MSG_SHOW_SIGN keeps the startup popup chain from starting behind another screen.
        isTop = false;
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SHOW_SIGN);
        }
        LogUtil2.errorWithTag("TouristsAndTeenagers", "MainTabActivity onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        NoticeSwitchManager.Companion.getInstance().syncNoticeSwitch();
        isTop = true;
        // Replays the dialogs deferred while this screen was hidden, each one once, and clears its
        // flag.
        if (isNeedShowDialog) {
            showActivityDialog();
            isNeedShowDialog = false;
        }

        if (isNeedShowInsertDialog) {
            showMainInsertDialog();
            isNeedShowInsertDialog = false;
        }

        if (isNeedShowInsertDialogEnd) {
            showInsertEnd();
            isNeedShowInsertDialogEnd = false;
        }

        NewUserHelper.INSTANCE.setPendingCount(0);

        onBackFromReadBook();
        if (notification == null) {
            notification = NotificationManagerCompat.from(this);
        }

        SwitchAccountsManager.INSTANCE.setBinding(false);
        notification.areNotificationsEnabled();

        // The bind-phone prompt is shown on every resume while all of these hold: the user is
        // logged in, registered by one-key registration, has not changed the password, and
        // isCharged is true.
        if (ZalvoTiaApplication.mediaManager.isLoggedIn()
                && ZalvoTiaApplication.isUseOnkeyRegist()
                && !ZalvoTiaApplication.isOnkeyRegistChangePwd()
                && ZalvoTiaApplication.isCharged()) {
            if (boundDialogUtils == null) {
                boundDialogUtils = new BindPhoneDialog();
            }
            boundDialogUtils.show2(MainTabActivity.this);
        }
        // 登陆状态刷新
        if (ZalvoTiaApplication.mediaManager.isLoggedIn() && loginLayout != null) {
            loginLayout.setVisibility(View.GONE);
            iv_login_button.setVisibility(View.GONE);
        } else {
            if (loginLayout != null) {
                loginLayout.setVisibility(View.VISIBLE);
                iv_login_button.setVisibility(View.VISIBLE);
            }
        }

        if (ZalvoTiaApplication.mediaManager.isLoggedIn() && loginLayout != null) {
            loginLayout.setVisibility(View.GONE);
            iv_login_button.setVisibility(View.GONE);
        } else {
            if (loginLayout != null) {
                loginLayout.setVisibility(View.VISIBLE);
                iv_login_button.setVisibility(View.VISIBLE);
            }
        }

        dismissProgressDialog();
        // The random-room check runs 1500 ms after resume. It is skipped once exit has cleared
        // mHandler.
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    enterRandomAnchorRoom();
                }
            }, 1500);
        }

        if (mBottomTabLayout != null) {
            // Resets tab 4 in the tab bar on every resume.
            mBottomTabLayout.resetTab(4);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * With random rooms enabled in the config, this only refreshes the mine badge.
     */
    public void enterRandomAnchorRoom() {
        if (AppConfigStore.getInstance().isRandomRoomEnabled()) {
            if (mBottomTabLayout != null) {
                mBottomTabLayout.refreshMineMessage();
            }
        }
    }

    /**
     * Returns 0 before the tab bar is built, the same value as the first tab.
     */
    public int getCurrentTabIndex() {
        if (mBottomTabLayout != null) {
            return mBottomTabLayout.getCurrentTab();
        }
        return 0;
    }

    public View getRootView() {
        return rl_rootView;
    }

    /**
     * Pool of cover video views owned by this activity. Entries are flagged in use while they are
     * handed out, and videoCoverDestroy releases them.
     */
    private List<ZalvoTiaVideoView> videoViewPool;

    public ZalvoTiaVideoView getVideoCoverView() {
        // Returns null once finishing, so no new player is created during teardown; callers must
        // handle null.
        if (isFinishing()) {
            return null;
        }

        if (videoViewPool == null) {
            videoViewPool = new ArrayList<>();
        }

        ZalvoTiaVideoView videoView = null;
        // Idle views in the pool are reused. A new view is added only when none is idle.
        if (videoViewPool.size() > 0) {
            for (ZalvoTiaVideoView view : videoViewPool) {
                if (!view.isInUse()) {
                    view.setInUse(true);
                    videoView = view;
                    break;
                }
            }
        }
        // A new view uses scale mode 1 and is marked in use before it is returned. Its listeners
        // start playback when it is prepared and reveal it when rendering starts. On error they
        // mark it idle and detach it so a later call can reuse it. For example, two views in use
        // and none idle produce a third view and a pool of three.
        if (videoView == null) {
            videoView = new ZalvoTiaVideoView(this);
            videoView.setScaleMode(1, false);
            videoView.setInUse(true);
            videoView.setOnPreparedListener(new VideoCoverPrepareListener(videoView));
            videoView.setOnRenderingStartListener(new VideoCoverOnRenderingStartListener(videoView));
            videoView.setOnErrorListener(new VideoCoverOnPlayErrorListener(videoView));
            videoViewPool.add(videoView);
        }
        return videoView;
    }

    /**
     * Static listener classes hold the view through a SoftReference, so the player callbacks keep
     * neither the activity nor a strong link to the view. A cleared reference makes the callback
     * do nothing.
     */
    private static class VideoCoverPrepareListener implements IPlayer.OnPreparedListener {

        private SoftReference<ZalvoTiaVideoView> mSoftReference;

        public VideoCoverPrepareListener(ZalvoTiaVideoView videoView) {
            mSoftReference = new SoftReference<>(videoView);
        }

        @Override
        public void onPrepared() {
            // Playback starts as soon as the source is prepared.
            if (mSoftReference != null && mSoftReference.get() != null) {
                mSoftReference.get().startPlay();
            }
        }
    }

    private static class VideoCoverOnRenderingStartListener implements IPlayer.OnRenderingStartListener {

        private SoftReference<ZalvoTiaVideoView> mSoftReference;

        public VideoCoverOnRenderingStartListener(ZalvoTiaVideoView zalvoTiaVideoView) {
            mSoftReference = new SoftReference<>(zalvoTiaVideoView);
        }

        @Override
        public void onRenderingStart() {
            // The view becomes opaque, and its parent's cover state is set, only once the first
            // frame renders.
            if (mSoftReference != null && mSoftReference.get() != null) {
                mSoftReference.get().setAlpha(1.0f);
                if (mSoftReference.get().getParent() != null) {
                    ViewFitterUtilKt.setCoverVisible((ViewGroup) mSoftReference.get().getParent(), true);
                }
            }
        }
    }

    private static class VideoCoverOnPlayErrorListener implements IPlayer.OnErrorListener {

        private SoftReference<ZalvoTiaVideoView> mSoftReference;

        public VideoCoverOnPlayErrorListener(ZalvoTiaVideoView mZalvoTiaVideoView) {
            mSoftReference = new SoftReference<>(mZalvoTiaVideoView);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            try {
                LogUtil2.errorWithTag(TAG, "VideoCoverOnPlayErrorListener errorInfo-->" + errorInfo.getMsg());
                if (mSoftReference != null && mSoftReference.get() != null) {
                    ZalvoTiaVideoView videoView = mSoftReference.get();
                    // The view is marked idle first, so getVideoCoverView can hand it out again.
                    // It is then hidden, stopped and removed from its parent, whose cover state is
                    // turned off. Exceptions are logged, not thrown.
                    videoView.setInUse(false);
                    videoView.setAlpha(0);
                    videoView.stopPlay();
                    if (videoView.getParent() != null) {
                        ViewGroup parent = (ViewGroup) videoView.getParent();
                        parent.removeView(videoView);
                        ViewFitterUtilKt.setCoverVisible(parent, false);
                    }
                }
            } catch (Exception e) {
                LogUtil2.errorWithTag(TAG, "VideoCoverOnPlayErrorListener e-->" + e);
            }
        }
    }

    /**
     * Listeners are cleared before release so that no callback reaches a released player. The pool
     * is then emptied and set to null.
     */
    private void videoCoverDestroy() {
        try {
            if (videoViewPool != null) {
                for (ZalvoTiaVideoView videoView : videoViewPool) {
                    if (videoView != null) {
                        videoView.setOnPreparedListener(null);
                        videoView.setOnRenderingStartListener(null);
                        videoView.setOnErrorListener(null);
                        videoView.release();
                    }
                }
                videoViewPool.clear();
                videoViewPool = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        // Teardown cancels the network calls tagged with this class and removes pending handler
        // work. It closes the popups and the progress dialog and turns the chat state off. It also
        // unregisters the local receiver and releases the cover players.
        super.onDestroy();
        AppResManager.Companion.getInstance().release();
        QiNiuUploadManager.Companion.getINSTANCE().clearTokens();
        PrivateChatManager.Companion.getInstance().releasePop(this);
        PrivateChatManager.Companion.getInstance().disposeTimer();
        DownloadZipHelper.Companion.getInstance().cancelCalls(MainTabActivity.class);
        HttpHelper.Companion.getInstance().cancelCalls(MainTabActivity.class);
        ApiHttpHelper.Companion.getInstance().cancelCalls(MainTabActivity.class);
        SignNewManager.Companion.getInstance().cancelPendingRequests();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (privateChatPop != null) {
            if (privateChatPop.isShowing()) {
                privateChatPop.dismiss();
            }
            privateChatPop = null;
        }

        dismissProgressDialog();
        ZalvoTiaApplication.mediaManager.applyChatState(false);
        activity = null;
        Log.i("MainTabActivity", "onDestroy");
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }
        videoCoverDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mainBgIv != null) {
            // Wide screens crop the background to fill it; other screens stretch it with FIT_XY.
            if (CommonUtils.isWideScreen(this)) {
                mainBgIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                mainBgIv.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }

    /**
     * The personal tab is at index 4 when tab style 1 is in use and at index 3 otherwise. When it
     * is the selected tab, its fragment's onResume is called directly to reload its data.
     * Exceptions are printed and ignored.
     */
    public void refreshPersonalInfo() {
        try {
            if (mBottomTabLayout != null) {
                if (AppConfigStore.getInstance().getMainTabStyle() == 1) {
                    if (mBottomTabLayout.getCurrentTab() == 4) {
                        Fragment personalFragment = mBottomTabLayout.getFragment(4);
                        if (personalFragment instanceof PersonalCenterFragment) {
                            PersonalCenterFragment personalCenterFragment = (PersonalCenterFragment) personalFragment;
                            personalCenterFragment.onResume();
                        }
                    }
                } else {
                    if (mBottomTabLayout.getCurrentTab() == 3) {
                        Fragment mCurrentFrag = mBottomTabLayout.getFragment(3);
                        if (mCurrentFrag instanceof PersonalCenterFragment) {
                            PersonalCenterFragment personalCenterFragment = (PersonalCenterFragment) mCurrentFrag;
                            personalCenterFragment.onResume();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onTabSelect(final int position, int lastPosition, String fragNamesStr) {
        // position is stored before the teen-mode check, so initView, showLoginLayout and
        // onRestart see the new tab even when the rest of this method returns early.
        this.position = position;
        // In children mode, tabs 1, 2 and 3 only show a toast and return. Other tabs, and sessions
        // not in children mode, continue.
        if (position != 1 && position != 2 && position != 3) {
        } else if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
            ToastUtil2.showToastMessage("青少年模式暂不支持此功能哦~");
            return;
        }
        if (position == 3) {
            getUserInfo();
        }

        // In gray mode, the login button gets the gray paint only on tabs 1 and 3; on other tabs
        // it gets the normal paint.
        boolean shouldShowLoadingBg = AppConfigStore.getInstance().getGrayAppModel() == 1 && (position == 1 || position == 3);
        if (shouldShowLoadingBg) {
            setAppTheme(iv_login_button);
        } else {
            setCancleGray(iv_login_button);
        }
        if (position == 1 || position == 3) {
            switchStatusBarMode(AppConfigStore.getInstance().getStatusBarMode() == 0);
        } else {
            switchStatusBarMode(true);
        }
        mBottomTabLayout.animateBackground(false);

        // Compares against the mine tab's label text rather than its index.
        if (TextUtils.equals(getString(R.string.mine), fragNamesStr)) {
            SessionManager.getInstance().setPhoneBindPending(true);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("isHiddenRecomend", true);
        EventBus.getInstance().sendWithBundle("recommend_hide", bundle);

        //通知第三方统计类
        ThinkingTracker.instance.trackTabClick(position);
        // The tracker records the click on the new tab, then flushes what it collected for
        // lastPosition.
        ThinkingTracker.instance.flushEventMap(lastPosition);
        // One statistics event per tab. Tab 3's event depends on the tab style, matching the
        // personal-tab index used in refreshPersonalInfo.
        switch (position) {
            case 0:
                StatisticsUtil.onEvent("91001");
                break;
            case 1:
                StatisticsUtil.onEvent("91004");
                break;
            case 2:
                UnreadMsgCountManager.Companion.getInstance().requestUnreadCount();
                UnreadMsgCountManager.Companion.getInstance().requestGreetUnreadCount();
                StatisticsUtil.onEvent("92008");
                break;
            case 3:
                if (AppConfigStore.getInstance().getMainTabStyle() == 0) {
                    StatisticsUtil.onEvent("91005");
                } else {
                    StatisticsUtil.onEvent("92008");
                    StatisticsUtil.onEvent("91123");
                }
                break;
            case 4:
                StatisticsUtil.onEvent("92008");
                StatisticsUtil.onEvent("91005");
                break;
        }

    }

    @Override
    public void onTabReselect(int position) {
        // A second tap on tab 1 sends the live hall's current sub-page index, unless that index is
        // -1. Tabs 0 and 3 send their own double-tap events, and other tabs do nothing.
        if (position == 1) {
            Fragment hallFragment = mBottomTabLayout.getFragment(1);
            if (hallFragment instanceof LiveHallFragment) {
                LiveHallFragment liveHallFragment = (LiveHallFragment) hallFragment;
                int selectIndex = liveHallFragment.getCurrentPosition();
                if (selectIndex != -1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("current_index", selectIndex);
                    EventBus.getInstance().sendWithBundle("action_main_page_double_click", bundle);
                    StatisticsUtil.onEvent("910011");

                }
            }
        } else {
            if (position == 0) {
                EventBus.getInstance().send("action_main_discovery_double_click");
                StatisticsUtil.onEvent("910012");

            }
            if (position == 3) {
                EventBus.getInstance().send("action_main_addiention_double_click");
            }
        }
    }

    /**
     * Index of the last selected tab, 0 until onTabSelect runs. initView, showLoginLayout,
     * onRestart and onTabSelect read it.
     */
    private int position;


    @Override
    public void dialogDismiss() {
        dismissProgressDialog();
    }

    private CommonPrivateChatPop privateChatPop;

    /**
     * 检测隐私协议是否有更新
     */
    private void checkPrivacyUpdateTime() {
        // First link of the startup chain. On first run the stored time is -1, so it is set to the
        // current lastUpdateTime and no dialog appears. Later, a larger lastUpdateTime, such as
        // 200 against a stored 100, shows the privacy dialog, and its dismissal moves the chain
        // on. Otherwise the chain goes straight to checkAppUpdate.
        if (AppConfigStore.getInstance().getPrivacyPolicyTime() == -1) {
            AppConfigStore.getInstance().setPrivacyPolicyTime((ZalvoTiaApplication.lastUpdateTime));
        }

        if (ZalvoTiaApplication.lastUpdateTime > AppConfigStore.getInstance().getPrivacyPolicyTime()) {
            PrivacyUpdateDialog privacyUpdateDialog = new PrivacyUpdateDialog(this);

            privacyUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    checkAppUpdate();
                }
            });

            privacyUpdateDialog.show();
        } else {
            checkAppUpdate();
        }
    }

    /**
     * 检查App版本升级，以及未成年护眼提示
     */
    private void checkAppUpdate() {
        // The update check reports back through its finish listener, which moves the chain on to
        // showTeensModelDialog.
        AppConfigStore.getInstance().setUpdateFlag(true);
        AppUpdater.getInstance().checkUpdate(this, false, null);
        AppUpdater.getInstance().setOnCheckFinishListener(this::showTeensModelDialog);
    }

    private void showTeensModelDialog() {
        // When no teen dialog is due, or the screen is finishing, the chain skips straight to the
        // top-priority activity step.
        if (!TeensModeManager.INSTANCE.shouldShowTeensDialog() || isFinishing()) {
            showTopPriorityActivityDialog();
            return;
        }

        TeensModelDialog teensModelDialog = new TeensModelDialog(this);
        teensModelDialog.setOnTeensModelListenter(MainTabActivity.this::showTopPriorityActivityDialog);
        teensModelDialog.show();
        // home_popups_03：青少年模式弹窗
        try {
            ThinkingTracker.instance.trackHome("home_popups_03");
            TDEventMap tdEventMap = TDEventMap.INSTANCE;
            // Counts how often this popup has been shown. Any exception in this bookkeeping is
            // printed and does not affect the dialog already on screen.
            int lastTime = tdEventMap.getHomePopups().get("home_popups_03");
            tdEventMap.getHomePopups().put("home_popups_03", lastTime + 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fourth link of the chain. A hidden screen records isNeedShowDialog and stops, and either
     * teen mode ends the chain. A logged-in user gets a top-activity web dialog when the server
     * returns a URL, and closing that dialog moves on to showCalendarDialog. A failed request, an
     * empty URL or a guest user moves on straight away.
     */
    private void showTopPriorityActivityDialog() {
        if (!isTop) {
            isNeedShowDialog = true;
            return;
        }

        if (TouristsManager.INSTANCE.isTeenagerModeShown() || TeensModeManager.INSTANCE.isChildrenModeOn()) {
            return;
        }

        if (AppGlobals.userInfo != null) {
            ApiRequestManager.getInstance().requestTopActivity(new JsonHttpResponseHandler<MainDialogTopActivityBean>() {
                private void onTopDialogDismiss(DialogInterface dialog) {
                    showCalendarDialog();
                }

                @Override
                public void onFailure(int statusCode, String errorMsg) {
                    showCalendarDialog();
                }

                @Override
                public void onSuccess(int statusCode, String response, String msg, MainDialogTopActivityBean topActivityBean) {
                    // A finishing screen ends the chain here without showing anything.
                    if (MainTabActivity.this.isFinishing()) {
                        return;
                    }
                    if (topActivityBean != null && statusCode == 200 && topActivityBean.getData() != null
                            && !TextUtils.isEmpty(topActivityBean.getData().getUrl())) {
                        LogUtil2.errorWithTag("TopPriority", "url:" + topActivityBean.getData().getUrl());
                        WebActivityDialog.create(MainTabActivity.this, topActivityBean.getData().getUrl())
                                .setOnDismissListener(dialog -> onTopDialogDismiss(dialog));
                    } else {
                        showCalendarDialog();
                    }
                }
            });
        } else {
            showCalendarDialog();
        }
    }

    public boolean isNiuEggDialogShow = false;

    private void showNiuEggRemind() {

    }

    /**
     * Returns early under teen modes, for guests without a pending gift-bag login, and when the
     * device flag from NewUserHelper is set.
     */
    private void showNewUserGiftBag(boolean showEgg) {
        if (TouristsManager.INSTANCE.isTeenagerModeShown()) {
            return;
        }

        // 未成年人模式
        if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
            if (showEgg) {
                showNiuEggRemind();
            }
            return;
        }

        if (AppGlobals.userInfo == null && !AppConfigStore.getInstance().isGiftBagLoginPending()) {
            //未登录状态，只显示扭蛋
            if (showEgg) {
                showNiuEggRemind();
            }
            return;
        }

        if (NewUserHelper.INSTANCE.getDeviceAllowed()) {
            return;
        }

        if (showEgg) {
            showNiuEggRemind();
        }
    }

    //默认显示新人弹窗
    private void showNewUserGiftBagNext(boolean showNewUserGiftBag, String faceUrl) {
        // Shows the new-user gift dialog, creating it only once. The dismiss callback and the rule
        // content are fixed at creation, so later calls keep the first showNewUserGiftBag value.
        // The dialog appears only when the screen's width-to-height ratio is below 0.8. For
        // example, 1080 by 2340 gives 0.46 and shows it, while 1200 by 1400 gives 0.86 and does
        // not. Today's date is stored either way.
        if (isFinishing()) {
            return;
        }
        //未成年人模式
        if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
            if (showNewUserGiftBag) {
                showNiuEggRemind();
            }
            return;
        }

        if (newUserGiftBagDialog == null) {
            newUserGiftBagDialog = new NewUserGiftBagDialog(this, this);
            if (!TextUtils.isEmpty(faceUrl)) {
                newUserGiftBagDialog.setRuleContent(faceUrl);
            }
            newUserGiftBagDialog.setUserGIftBagDialogDismiss(() -> onNewUserGiftDismiss(showNewUserGiftBag));
        }
        float width = ScreenUtil3.getScreenWidth(MainTabActivity.this) * 1.0f;
        float height = ScreenUtil3.getScreenHeight(MainTabActivity.this) * 1.0f;
        float h = width / height;
        //长宽小于0.8的高手机需要
        if (h < 0.8) {
            newUserGiftBagDialog.show();
        }
        String today = DateTimeUtils.formatDate(System.currentTimeMillis());
        AppConfigStore.getInstance().setNewUserGiftBagDate(today);
    }

    /**
     * Returns null to satisfy the Kotlin Unit callback. Logged-in users get the hot-icon event
     * after the dialog closes.
     */
    private Unit onNewUserGiftDismiss(boolean showEgg) {
        if (AppGlobals.userInfo != null) {
            EventBus.getInstance().send("action_new_user_show_hot_icon_event");
        }
        if (showEgg) {
            showNiuEggRemind();
        }
        return null;
    }

    private void showTenBilliconDialog(boolean showEgg, int iconState) {
        if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
            if (showEgg) {
                showNiuEggRemind();
            }
            return;
        }

        if (newUser100YiMainDialog == null) {
            newUser100YiMainDialog = new NewUser100YiMainDialog(this);
            newUser100YiMainDialog.setUser100yiDialogDismiss(() -> onTenBillionDialogDismiss(showEgg, iconState));
        }
        newUser100YiMainDialog.show();
        newUser100YiMainDialog.startAnimaton();
    }

    private Unit onTenBillionDialogDismiss(boolean showEgg, int iconState) {
        if (showEgg) {
            showNiuEggRemind();
        }
        NewUserHelper.INSTANCE.setTenBillionIconState(iconState);
        if (iconState == 1) {
            EventBus.getInstance().send("action_show_tenbillicon_smallbag");
        } else {
            EventBus.getInstance().send("action_gone_tenbillicon_smallbag");
        }
        return null;
    }

    private NewUserGiftBagDialog newUserGiftBagDialog;
    private NewUser100YiMainDialog newUser100YiMainDialog;
    NewNiuEggDialog newNiuEggDialog;

    /**
     * After a login, open new-user dialogs are closed, with the SVGA-playing flag set before each
     * one. The calendar step then runs once the teen dialog is no longer due.
     */
    private void showNewUserGiftBagWhenLogin() {
        if (newUserGiftBagDialog != null && newUserGiftBagDialog.isShowing()) {
            NewUserHelper.INSTANCE.setSvgaPlaying(true);
            newUserGiftBagDialog.dismiss();
        }
        if (newUser100YiMainDialog != null && newUser100YiMainDialog.isShowing()) {
            NewUserHelper.INSTANCE.setSvgaPlaying(true);
            newUser100YiMainDialog.dismiss();
        }
        if (!TeensModeManager.INSTANCE.shouldShowTeensDialog()) {
            LogUtil2.debugWithTag("NewUserHelper : ", "登录以后青少年已经弹出，判断新人礼包弹出");
            showCalendarDialog();
        }
    }

    private void showCalendarDialog() {
        if (TouristsManager.INSTANCE.isTeenagerModeShown()) {
            return;
        }

        if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
            return;
        }
    }

    private void onSevenDayDismiss(DialogInterface dialog) {
        showNewUserGiftBag(true);
    }

    private Unit invoke(CalendarShowBeanData calendarShowBeanData) {
        SevenDaySignDialog sevenDaySignDialog = new SevenDaySignDialog(this, calendarShowBeanData);
        sevenDaySignDialog.setOnDismissListener(this::onSevenDayDismiss);
        sevenDaySignDialog.setOnCancelListener(this::onSevenDayCancel);
        sevenDaySignDialog.show();
        isShowSevenDayDialog = true;
        return null;
    }

    private void onSevenDayCancel(DialogInterface dialog) {
        showNewUserGiftBag(true);
    }


    private void showMainInsertDialog() {
        // A hidden screen records isNeedShowInsertDialog, which onResume replays.
        if (!isTop) {
            isNeedShowInsertDialog = true;
            return;
        }

        if (TouristsManager.INSTANCE.isTeenagerModeShown()) {
            return;
        }

        if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
            return;
        }
    }

    /**
     * Shows a confirm-only dialog with the kick reason as its title. It needs activity to be set
     * and the screen not finishing, and its click callback does nothing. Exceptions are printed.
     */
    private void showKickRoomDialog(String text) {
        if (activity != null) {
            if (!isFinishing()) {
                try {
                    CurrencyDialog.create(this)
                            .setTitleText(text)
                            .setCurrencyText("确认")
                            .goneCancelBt()
                            .setOnDismiss()
                            .setOnClickCallback(choice -> {
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Queue of web dialogs. showInsertEnd reads entry 0, and onActivityResult reads later entries
     * by index.
     */
    List<MainDialogActivity> mainDialogActivities;
    private boolean isNeedShowInsertDialogEnd = false;

    /**
     * Opens the first queued web dialog for result, passing 0 when more entries follow and -1 when
     * it is the only one. One specific dialog type also vibrates for 200 ms. Teen modes skip this
     * entirely.
     */
    private void showInsertEnd() {
        // 未成年人模式不弹窗
        if (TouristsManager.INSTANCE.isTeenagerModeShown() || TeensModeManager.INSTANCE.isChildrenModeOn()) {
            return;
        }

        if (mainDialogActivities != null && mainDialogActivities.size() != 0) {
            MainDialogActivity mainDialogActivity = mainDialogActivities.get(0);
            if (mainDialogActivity != null) {
                if (TextUtils.equals("2022year_spring_festival", mainDialogActivity.getType())) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(200);
                }
                MainPageWebActivity.Companion.startActivityForResult(MainTabActivity.this, mainDialogActivity.getUrl(),
                        mainDialogActivities.size() > 1 ? 0 : -1, mainDialogActivity.getType(), ACTIVITY_BACK_RESULT);
            }
        }
    }


    private String game_url;

    private boolean isDialogShowing = false;

    /**
     * Set by action_enter_read. It returns to the main screen once and then clears the flag.
     */
    private void onBackFromReadBook() {
        if (isEnterReadBook) {
            CommonUtils.backToMain(this);
            isEnterReadBook = false;
        }
    }


    /**
     * Starts the MSG_UPDATE_LINE_IP loop. It is called from onCreate, when mHandler already exists
     * as a field.
     */
    public void checkSpeedIpNodeTask() {
        mHandler.sendEmptyMessage(MSG_UPDATE_LINE_IP);
    }

    /**
     * Asks for a recommended room and enters it, tagged with enter source recommend, when the
     * reply code is 200. Any other reply does nothing.
     */
    private void doEspeciallyTask() {
        HttpHelper.Companion.getInstance().getRecommendRoom(mData -> openRecommendRoom(mData));
    }

    private Unit openRecommendRoom(EspeciallyTaskBean espBean) {
        if (espBean != null && espBean.getCode() == 200) {
            AnchorInfo mAnchorInfo = new AnchorInfo();
            mAnchorInfo.setRid(espBean.getData().getRid());
            mAnchorInfo.setEnterSource("recommend");
            CommonUtils.enterLiveRoom(this, mAnchorInfo);
        }
        return null;
    }

    private boolean isCloseShortVideo = false;

    public Boolean getIsCloseShortVideo() {
        return isCloseShortVideo;
    }

    public void setIsCloseShortVideo(boolean closeShortVideo) {
        isCloseShortVideo = closeShortVideo;
    }

    /**
     * Back presses are handled in order: an intercept from a photo view first, then an open second
     * floor, and only then the exit confirmation. Session time is tracked before the dialog shows,
     * and choice 2 calls exit.
     */
    @Override
    public void onBackPressed() {
        if (!canBackPress) {
            EventBus.getInstance().send("action_hide_photo_view");
            return;
        }

        if (secondFloorManager != null && secondFloorManager.closeIfOpen()) {
            return;
        }

        ThinkingTracker.instance.trackSessionTime();
        CommonUtils.showConfirmDialog(this, getString(R.string.Exit), getString(R.string.ensure), getString(R.string.hall_cacle), R.color.color_333333, R.color.color_ff3030, choice -> onExitChoice(choice));
    }

    private void onExitChoice(int choice) {
        if (2 == choice) {
            exit();
        }
    }

    /**
     * Login cancelled: closes the progress dialog and shows the flag text when there is one.
     */
    @Override
    public void onCancel(String flag) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(flag)) {
            ToastUtil2.showToast(this, flag);
        }
    }

    /**
     * Checks the same condition again when it runs, 10 s after startup. The guide is switched off
     * first, so the prompt appears only once.
     */
    class LoginRunnable implements Runnable {

        @Override
        public void run() {
            if (AppGlobals.userInfo == null && TouristsManager.INSTANCE.isGuideEnabled()) {
                TouristsManager.INSTANCE.setGuideEnabled(false);
                LogUtil2.errorWithTag("TouristsAndTeenagers", "LoginRunnable");
                showLoginLayout();
            }
        }
    }



    //第二置顶
    private RelativeLayout secondFloorLayout;
    private ImageView secondFloorToMainTv;

    /**
     * Created only when the second-floor feature is enabled. onBackPressed and
     * isCanShowSecondFloor treat null as not available.
     */
    private SecondFloorManager secondFloorManager;

    /**
     * Needs the pager and tab bar from setBottomTabData, which setContentView calls earlier.
     */
    private void initSecondFloor() {
        secondFloorLayout = findViewById(R.id.secondFloorLayout);
        secondFloorToMainTv = findViewById(R.id.secondFloorToMainTv);
        loadingView = findViewById(R.id.pb_loading);
        headerView = findViewById(R.id.headerView);

        secondFloorManager = new SecondFloorManager(this, secondFloorLayout,
                loadingView, headerView, secondFloorToMainTv, mContentViewPager, mBottomTabLayout);

    }

    /**
     * True until the first successful profile reply in getUserInfo.
     */
    private boolean isfirstFlag = true;

    /**
     * Gray paint is applied through a hardware layer, and only in gray-app mode 1. setCancleGray
     * restores the normal paint in any mode.
     */
    private void setAppTheme(View lv) {
        if (lv == null || AppConfigStore.getInstance().getGrayAppModel() != 1) {
            return;
        }
        lv.setLayerType(View.LAYER_TYPE_HARDWARE, CommonUtils.getGrayPaint());

    }

    private void setCancleGray(View lv) {
        if (lv == null) {
            return;
        }

        lv.setLayerType(View.LAYER_TYPE_HARDWARE, CommonUtils.getNormalPaint());
    }

    // 进入听书模式要回退到主页
    boolean isEnterReadBook = false;

    /**
     * false detaches the pull-down behaviour; true attaches it only when the tab bar has a live
     * hall fragment. Without a manager, nothing happens.
     */
    public void isCanShowSecondFloor(boolean needShow) {
        if (secondFloorManager == null) {
            return;
        }
        if (!needShow) {
            secondFloorManager.detachBehavior();
            return;
        }

        if (mBottomTabLayout != null && mBottomTabLayout.getLiveHallFragment() != null) {
            secondFloorManager.attachBehavior();
        } else {
            secondFloorManager.detachBehavior();
        }

    }

    private boolean isShowCustomDialog = false;
    private boolean isShowSevenDayDialog = false;

    /**
     * Turns on the IM bind-phone reminder when the session has no phone number. Otherwise the
     * reminder is left unchanged.
     */
    private void refershBindPhoneRemind() {
        if (ZalvoTiaApplication.mediaManager != null
                && !ZalvoTiaApplication.mediaManager.hasPhone()) {
            ImManager.getInstance().setBindPhoneRemind(true);
        }
    }
}
