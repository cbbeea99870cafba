/*
 * Shows a web game or activity page in a WebView over a live room, sized by the show_type extra,
 * and connects that page to the app in both directions. onCreate reads the launch extras, adds the
 * ad provider's state to the URL, then calls initHtmlInfo and init; init sizes and configures the
 * WebView, loads the page and registers a PageRouter subclass under the script name myFun. Page
 * requests such as photo or video upload, gift prompts, payment, height changes and closing arrive
 * through that bridge. Results go back by loading javascript: URLs, often after mHandler receives
 * a network reply. App events reach onReceive for the actions added in setBroadcastFilter, and
 * leaving always goes through finish, which may ask first, and then closePage.
 */
package com.ixvavel.sixninexiu.game;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.ad.PlayerController;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.BaseActivity;
import com.ixvavel.sixninexiu.activity.LiveRoomWebCenterDialogActivity;
import com.ixvavel.sixninexiu.adapter.PopItemAdapter;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.bean.ImageLoadBase;
import com.ixvavel.sixninexiu.bean.SweetHandGuideBean;
import com.ixvavel.sixninexiu.bean.UploadVideo;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.TouristsManager;
import com.ixvavel.sixninexiu.common.util.WebViewInterface;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.PageRouter;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper;
import com.ixvavel.sixninexiu.common.util.manager.RouterServiceProvider;
import com.ixvavel.sixninexiu.common.util.SvgaResourceManager;
import com.ixvavel.sixninexiu.common.util.BitmapUtils2;
import com.ixvavel.sixninexiu.common.util.BitmapHelper;
import com.ixvavel.sixninexiu.common.util.ThreadUtil;
import com.ixvavel.sixninexiu.common.util.svg.down.GiftVideoDownManager;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ViewAnimUtils;
import com.ixvavel.sixninexiu.common.util.StatusBarUtil2;
import com.ixvavel.sixninexiu.common.util.FileUtils;
import com.ixvavel.sixninexiu.common.util.PartyDialogManager;
import com.ixvavel.sixninexiu.common.wish.LiveRoomAnchorWishManager;
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.manager.UpLoadVideoManager;
import com.ixvavel.sixninexiu.pushmessage.JsonUtil;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.VideoCoverPublishDialog;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.WebGameRecongnizerView;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CommonRemindDialog;
import com.ixvavel.sixninexiu.view.dialog.ExcitationVideoDialog;
import com.ixvavel.sixninexiu.view.dialog.GiftResDownloadPromptDialog;
import com.ixvavel.sixninexiu.view.input.CommonJsInputDialog;
import com.welretia.picture.PictureSelector;
import com.welretia.picture.entity.Photo;
import com.tencent.qcloud.tim.uikit.utils.GlideEngine;
import com.umeng.socialize.UMShareAPI;
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

import statusbar.StatusBarHelper;
/**
 * 游戏webview
 */
public class LiveRoomGamesActivity extends BaseActivity {

    private static final String TAG = LiveRoomGamesActivity.class.getSimpleName();
    //竖屏，内容自适应
    public static final int SHOW_TYPE_WRAP = 1;
    //竖屏，全屏展示
    public static final int SHOW_TYPE_MATCH = 2;
    //竖屏顶部带标题
    public static final int SHOW_TITLE_TYPE = 3;
    //竖屏，半屏展示
    public static final int SHOW_TYPE_HALF_SCREEN = 4;
    /**
     * 阴影类型展示
     */
    public static final int SHOW_SHADOW_TYPE = 5;

    private int gameType;
    private int roomId;
    private int anchorUid;
    private int roomType;
    private String gameId = "";
    private String roomInfo = "";
    /**
     * Page address from the url extra. onCreate appends isInitSuccess to it, the bridge's getUrl
     * may replace it, and onResume reloads it when isResumeLoad is 1. A null or empty value ends
     * the activity in onCreate before any view is set up.
     */
    private String url = "";

    /**
     * User and room data handed to the bridge. initHtmlInfo rebuilds it at start and again after
     * an action_login_success broadcast, which also pushes the new object into the bridge.
     */
    private HtmlUserInfo info = null;
    /**
     * Navigation service from RouterServiceProvider. It may be null, and every use checks it
     * first. Its isPlaying result becomes the page's isInitSuccess parameter, and onDestroy
     * releases it.
     */
    private PlayerController mTTAdProvider;

    private String gameName = "";
    private View exitView;
    /**
     * When 0, onStart shows the loading dialog and onPause cancels it. Any other value means no
     * loading dialog is ever created.
     */
    private int isCloseLoading = 0;
    private View loadding_view;
    /**
     * Loading dialog, created at most once in onStart. It is cancelled when a finished page
     * reports progress 100, or when the activity pauses while isCloseLoading is 0.
     */
    private Dialog dialog;
    private WebView webView;

    private int mGameShowtype;//游戏展示形式 半屏or全屏

    private WebViewInterface webViewInterface;

    private WebGameRecongnizerView voiceTurnWords;

    private View viewShadow;

    private boolean isAlertGame = false;
    /**
     * Start time in milliseconds, set in onCreate. closePage passes it to trackStageClick, so the
     * tracker gets the moment play began.
     */
    private long statPlayTime = 0;

    private int isIntercept = 0;//0:不拦截 ，1:拦截
    private String isInterceptText;
    private String isInterceptCommitText;
    private String isInterceptCancelText;
    private int isResumeLoad = 0;//0:不需要刷新页面，1:需要刷新页面
    private ConstraintLayout consTitle;
    private ImageView ivRuleClose;
    private TextView tvRuleTitlt;
    /**
     * Raw jsonStr extra, forwarded to the page inside info through setJsonResult.
     */
    private String jsonStr;
    private int isLiveRoom;

    /**
     * Request codes for camera capture and gallery pick. In onActivityResult, REQUEST_PHOTO also
     * hands the result on to handlerChoseMedia and the share SDK.
     */
    private int REQUEST_CAMERA = 2;
    private int REQUEST_PHOTO = 1;

    @Override
    protected void setStatusBar() {
        // Status bar styling for this activity is delegated to StatusBarHelper.
        StatusBarHelper.apply(this);
    }

    private int isFrom;

    /**
     * Copied from the isShowNextDialog extra. When it is 1, onCreate marks a web dialog as showing
     * in PartyDialogManager. closePage later clears that mark and asks for the next queued dialog,
     * so the flag must stay unchanged between the two.
     */
    private int isShowNextWebDialog;

    /**
     * Called once, from the end of onCreate and after initHtmlInfo, so info is already built when
     * the bridge captures it. It finds the views, sizes the WebView by mGameShowtype, configures
     * and loads the page, wires the bridge and the download listener, and prepares uploadUri.
     */
    private void init() {
        exitView = findViewById(R.id.blank_exit);
        consTitle = findViewById(R.id.cons_title);
        ivRuleClose = findViewById(cn.sixninexiu.tomatojy.R.id.iv_rule_close);
        tvRuleTitlt = findViewById(cn.sixninexiu.tomatojy.R.id.tv_rule_title);

        voiceTurnWords = (WebGameRecongnizerView) findViewById(R.id.voiceTurnWords);

        viewShadow = findViewById(R.id.view_shadow);
        // The shadow is shown only in SHOW_SHADOW_TYPE. Tapping it goes through finish, so the
        // leave confirmation still applies.
        viewShadow.setOnClickListener(view -> {
            finish();
        });

        // The blank exit area also closes through finish rather than closePage, so an active
        // intercept shows its dialog first.
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        AppUtils.hideCurrentKeyboard(this);
        webView = (WebView) findViewById(R.id.game_webview);
        loadding_view = findViewById(R.id.loadding_view);

        // Remote debugging of page content is turned on only for debuggable builds on KitKat or
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The height depends on the show type. Any other value, including the default 0 when the
        // extra is missing, keeps the height from the layout file.
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        //竖屏展示，半屏
        if (mGameShowtype == SHOW_TYPE_HALF_SCREEN) {
            // Half of the screen height without the status bar. For example, a longest side of
            // 2400 px with an 80 px status bar gives (2400 - 80) / 2 = 1160 px.
            layoutParams.height = (AppGlobals.getScreenMaxSide(getBaseContext()) - AppGlobals.getStatusBarHeight(getBaseContext())) / 2;
            //竖屏,内容自适应
        } else if (mGameShowtype == SHOW_TYPE_WRAP) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            //竖屏全屏
        } else if (mGameShowtype == SHOW_TYPE_MATCH) {
            layoutParams.height = AppGlobals.getScreenMaxSide(getBaseContext());
            //竖屏顶部带title
        } else if (mGameShowtype == SHOW_TITLE_TYPE) {
            // Sixty percent of the longest screen side; for example, 2400 px gives 1440 px. The
            // title bar is shown, and its close icon calls closePage directly, which skips the
            // intercept dialog.
            layoutParams.height = (int) (AppGlobals.getScreenMaxSide(getBaseContext()) * 0.6);
            ViewAnimUtils.showView(consTitle);
            tvRuleTitlt.setText(gameName);
            ivRuleClose.setOnClickListener(view -> {
                closePage();
            });
            //展示阴影类型
        } else if (mGameShowtype == SHOW_SHADOW_TYPE) {
            // The page wraps its content, and the shadow fills the rest. On large screens the
            // shadow covers the whole screen; otherwise it runs from the top down to the WebView's
            // top edge. onConfigurationChanged repeats this same choice.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ViewAnimUtils.showView(viewShadow);

            ConstraintLayout.LayoutParams viewShadowParams;
            if (CommonUtils.isLargeScreen(this)) {
                viewShadowParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            } else {
                viewShadowParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                viewShadowParams.topToTop = 0;
                viewShadowParams.bottomToTop = R.id.game_webview;
            }
            if (viewShadow != null) {
                viewShadow.setLayoutParams(viewShadowParams);
            }
        }

        // On Android M and later, a large screen gets a WebView half the screen width, centred by
        // the layout. Every other case uses the full width. onConfigurationChanged applies this
        // same rule again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //折叠屏
            if (CommonUtils.isLargeScreen(this)) {
                layoutParams.width = ViewFitterUtilKt.getScreenWidth(this) / 2;
            } else {
                layoutParams.width = ViewFitterUtilKt.getScreenWidth(this);
            }
        } else {
            layoutParams.width = ViewFitterUtilKt.getScreenWidth(this);
        }


        webView.setLayoutParams(layoutParams);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        settings.setDefaultTextEncodingName("utf-8");
        //页面随着webView大小展示
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // DOM storage is enabled so the page can use localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The background is transparent and its alpha is zeroed, so only what the page draws
        // covers the room behind it.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        webView.loadUrl(url);
        // Broadcasts action_close_draw_bannner as soon as the page starts loading.
        EventBus.getInstance().post("action_close_draw_bannner");
        LogUtil2.debugWithTag(TAG, "loadUrl-->" + url);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The completion work is posted through runOnUiThread, because it touches views
                // and dialogs.
                runOnUiThread(() -> {
                    onPageLoadComplete();
                });
            }

            // Runs after every page finish, including reloads and redirects. It calls the page's
            // pageLoadingComplete, hides the loading dialog and view only once progress is 100,
            // and attaches the voice input callbacks again, replacing the earlier ones.
            private void onPageLoadComplete() {
                if (webView != null) {
                    webView.loadUrl("javascript:pageLoadingComplete()");
                }
                if (dialog != null && webView != null && webView.getProgress() == 100) {
                    dialog.cancel();
                    ViewFitterUtilKt.setVisibilityAll(false, loadding_view);
                }
                setFastInputListener();

            }

            //加载https处理：证书校验失败时不继续加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }


            // Every navigation stays inside this WebView. Returning true after the explicit
            // loadUrl stops the WebView from handling the same URL a second time.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //手机不跳转浏览器重定向
                view.loadUrl(url);

                return true;
            }
        });

        // Bridge from the page to the activity. Each override turns a page request into a call on
        // this activity, an EventBus post or another screen. The room id is passed as a string to
        // PageRouter.
        webViewInterface = new WebViewInterface(this, info, new PageRouter(this, String.valueOf(roomId), 3) {
            @Override
            public void getAdVideo() {
                // The ad provider is asked to load into this WebView for the logged-in user.
                // Nothing happens when there is no provider or no user.
                ThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (LiveRoomGamesActivity.this.mTTAdProvider != null && AppGlobals.userInfo != null) {
                            LiveRoomGamesActivity.this.mTTAdProvider.loadUrlWithId(LiveRoomGamesActivity.this.webView, AppGlobals.userInfo.getUid());
                        }
                    }
                });

            }

            @Override
            public void forceClosePage() {
                LiveRoomGamesActivity.this.closePage();
            }

            // Lets the page switch the leave confirmation in finish on (1) or off at runtime.
            @Override
            public void getIsIntercept(int isIntercept) {
                LiveRoomGamesActivity.this.isIntercept = isIntercept;
            }

            // Replaces the stored URL, so the next resume reload (when isResumeLoad is 1) opens
            // this address.
            @Override
            public void getUrl(String url) {
                LiveRoomGamesActivity.this.url = url;
            }

            // The page supplies the upload endpoint. uploadImg keeps it in imgPath and shows the
            // photo source menu.
            @Override
            public void getUploadImg(String imgPath) {
                LiveRoomGamesActivity.this.uploadImg(imgPath);
            }

            // showGiftDialog picks its dialog variant from count and returns at once if the
            // activity is finishing.
            @Override
            public void getGiftNum(int count) {
                ThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        LiveRoomGamesActivity.this.showGiftDialog(count);
                    }
                });

            }

            @Override
            public void goQuicklyPay() {
                ZhiFuFastCDialog.Companion.showDialog(LiveRoomGamesActivity.this);
            }

            @Override
            public void upLoadVideoForWeb() {
                LiveRoomGamesActivity.this.showUpLoadDialog();
            }

            // Requests a video upload token with the page's JSON. The reply arrives in mHandler as
            // -1000 or -1001 and is passed back to the page through upLoadVideoCompleted.
            @Override
            public void upLoadVideoForWebNext(String json) {
                UpLoadVideoManager.INSTANCE.getVideoToken(json, LiveRoomGamesActivity.this.mHandler);
            }

            @Override
            public void startAdvertise(String title, String actionUrl) {
                AdvertiseActivity.start(LiveRoomGamesActivity.this, false, true, actionUrl, title);
            }

            @Override
            public void openLiveSpeak() {
                EventBus.getInstance().post("ACTION_LIVE_ROOM_SEND_CHAT");
            }

            @Override
            public void refreshAttentionStatus() {
                super.refreshAttentionStatus();
                // Tells the rest of the app about a successful follow through an
                // action_attention_success event.
                EventBus.getInstance().postWithFlag("action_attention_success", 1048581, null);
            }

            // Text from the page is sent in a Bundle under live_room_chat_hint, for whoever
            // handles action_chat_hint.
            @Override
            public void addedTotheInputBox(String addedtext) {
                Bundle bundle = new Bundle();
                bundle.putString("live_room_chat_hint", addedtext);
                EventBus.getInstance().postWithBundle("action_chat_hint", bundle);
            }

            // Returns the three stored guide values as one Gson-built JSON object, so the page
            // reads them in one call.
            @Override
            public String getSweetHandShowGuide() {
                //获取甜手引导指示、引导说明
                LogUtil2.error("js获取信息");
                SweetHandGuideBean sweetHandGuideBean = new SweetHandGuideBean(AppConfigStore.getInstance().getFirstSweetHand(),
                        AppConfigStore.getInstance().getFirstSweetHandRank(), AppConfigStore.getInstance().getSweetHandTodayRemind());
                String sweetJson = new Gson().toJson(sweetHandGuideBean);
                return sweetJson;
            }

            // -1 means the key is missing, and only the keys present are written. For example,
            // {"isNew":0} updates only the first flag. Malformed JSON changes nothing.
            @Override
            public void setSweetHandGuide(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int isGuide = jsonObject.optInt("isNew", -1);
                    int isShowRank = jsonObject.optInt("explainNum", -1);
                    int isRemind = jsonObject.optInt("todayNum", -1);
                    if (isGuide != -1) {
                        AppConfigStore.getInstance().setFirstSweetHand(isGuide);
                    }
                    if (isShowRank != -1) {
                        AppConfigStore.getInstance().setFirstSweetHandRank(isShowRank);
                    }

                    if (isRemind != -1) {
                        AppConfigStore.getInstance().setSweetHandTodayRemind(isRemind);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void closeWebViewPage() {
                LiveRoomGamesActivity.this.finish();
            }

            // Applies the transparent background again after the base handling, the same way init
            // does.
            @Override
            public void resetWebViewBackground() {
                super.resetWebViewBackground();
                LiveRoomGamesActivity.this.webView.setBackgroundColor(Color.TRANSPARENT);
                LiveRoomGamesActivity.this.webView.getBackground().setAlpha(0);
            }

            // The ratio is taken from the longest screen side. For example, "0.5" with 2400 px
            // gives a height of 1200 px. The change is posted to the WebView so it runs on its
            // thread.
            @Override
            public void setHeightRatio(final String ratio) {
                LiveRoomGamesActivity.this.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (LiveRoomGamesActivity.this.webView != null) {
                            ViewGroup.LayoutParams paramsX = LiveRoomGamesActivity.this.webView.getLayoutParams();
                            double heightRatio = Double.parseDouble(ratio);
                            paramsX.height = (int) (heightRatio * AppGlobals.getScreenMaxSide(LiveRoomGamesActivity.this));
                            LiveRoomGamesActivity.this.webView.setLayoutParams(paramsX);
                        }
                    }
                });
            }

            // The page reports its height in dp, and dpToPx converts it before it is applied.
            // Values that are not numbers are ignored, and nothing happens once the WebView or its
            // context is gone.
            @Override
            public void adjustWebHeight(String webHeight) {
                LogUtil2.error("adjustWebHeight  webHeight=" + webHeight);
                LiveRoomGamesActivity.this.webView.post(new Runnable() {

                    @Override
                    public void run() {
                        WebView gameWebView = LiveRoomGamesActivity.this.webView;
                        if (gameWebView == null || gameWebView.getContext() == null) return;
                        float height;
                        try {
                            height = Float.parseFloat(webHeight);
                        } catch (NumberFormatException e) {
                            // A non-numeric webHeight is ignored.
                            return;
                        }
                        ViewGroup.LayoutParams paramsX = gameWebView.getLayoutParams();
                        paramsX.height = ViewFitterUtilKt.dpToPx(gameWebView.getContext(), height);
                        gameWebView.setLayoutParams(paramsX);
                    }
                });
            }

            // Finishes the activity unless it is already finishing, so a repeated request does not
            // finish twice.
            @Override
            public void dismissFullScreenDialog() {
                super.dismissFullScreenDialog();
                if (!LiveRoomGamesActivity.this.isFinishing()) {
                    LiveRoomGamesActivity.this.finish();
                }
            }

            // The input dialog is shown through ThreadUtil.execute, after the base handling has
            // run.
            @Override
            public void showCommonInputDialog(String params) {
                super.showCommonInputDialog(params);
                ThreadUtil.execute(() -> {
                    showCommonJsInput(params);
                });
            }

            // Reads hintText, limitCount (default 15) and saveText from the page's JSON. The typed
            // text goes back through addedSuccess, and a parse failure shows nothing.
            private void showCommonJsInput(String params) {
                try {
                    JSONObject object = new JSONObject(params);
                    String hintText = object.optString("hintText");
                    int limitCount = object.optInt("limitCount", 15);
                    String saveText = object.optString("saveText");
                    CommonJsInputDialog commonDialog = CommonJsInputDialog.Companion.getInstance();
                    commonDialog.show(LiveRoomGamesActivity.this, hintText, limitCount, saveText, result -> notifyAddedSuccess(result));
                } catch (Exception e) {

                }
            }

            // The result is placed inside single quotes in a javascript: URL. The Unit return
            // satisfies the Kotlin callback type.
            private Unit notifyAddedSuccess(String result) {
                LiveRoomGamesActivity.this.webView.loadUrl("javascript:addedSuccess('" + result + "')");
                return null;
            }

            @Override
            public void isExitAlertDialog() {
            }

            // Decides how a gift whose effect resource may be missing locally is handled, and
            // nothing happens without a logged-in user. A missing gid or bad JSON throws, and the
            // catch ends the call silently.
            @Override
            public void isGiftDownloadSkip(String dataStr) {
                try {
                    if (!TextUtils.isEmpty(dataStr)) {

                        JSONObject jsonObject = new JSONObject(dataStr);
                        String giftId = jsonObject.getString("gid");
                        if (AppGlobals.userInfo != null) {
                            // The first branch runs when resource download is on for this user and
                            // isForegroundFlag is false. If the gift can be downloaded, it is
                            // queued and the prompt dialog appears; otherwise the page is told
                            // straight away. Any other case uses the prompt mode below.
                            if (AppConfigStore.getInstance().isGiftResDownload(AppGlobals.userInfo.getUid())
                                    && !ZalvoTiaApplication.getInstance().isForegroundFlag) {
                                //智能下载模式 本地视频没有  —>  下载弹窗  —>  加入缓存队列
                                if (GiftVideoDownManager.Companion.getInstance().canDownload(giftId)) {
                                    GiftVideoDownManager.Companion.getInstance().enqueueSelectGift(giftId);
                                    if (!LiveRoomGamesActivity.this.isFinishing()) {
                                        Runnable postWebRunnable = () -> showGiftResDownloadPrompt(dataStr);
                                        ThreadUtil.execute(postWebRunnable);
                                    }
                                } else {
                                    Runnable postWebRunnable = () -> notifyGiftResStateNeedDownload(dataStr);
                                    ThreadUtil.execute(postWebRunnable);
                                }
                            } else {
                                //提示模式
                                if (ViewFitterUtilKt.showGiftEffectPrompt(giftId, true)) {
                                    GiftVideoDownManager.Companion.getInstance().enqueueSelectGift(giftId);
                                } else {
                                    Runnable postWebRunnable = () -> notifyGiftResStateUnavailable(dataStr);
                                    ThreadUtil.execute(postWebRunnable);
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            // The dialog's confirm result decides whether the page is told to go on with the gift.
            private void showGiftResDownloadPrompt(String dataStr) {
                GiftResDownloadPromptDialog dialog = new GiftResDownloadPromptDialog(LiveRoomGamesActivity.this, result -> onGiftResDownloadConfirm(dataStr, result));
                dialog.show();
            }

            // Only a confirmed choice reaches the page; a declined one sends nothing.
            private Unit onGiftResDownloadConfirm(String dataStr, Boolean isConfirm) {
                if (isConfirm) {
                    Runnable postWebRunnable = () -> notifyGiftResState(dataStr);
                    ThreadUtil.execute(postWebRunnable);
                }
                return null;
            }

            // All three notify helpers send the same sendGiftByResState call with the page's
            // original data, unchanged.
            private void notifyGiftResState(String dataStr) {
                LiveRoomGamesActivity.this.webView.loadUrl("javascript:sendGiftByResState('" + dataStr + "')");
            }

            private void notifyGiftResStateNeedDownload(String dataStr) {
                LiveRoomGamesActivity.this.webView.loadUrl("javascript:sendGiftByResState('" + dataStr + "')");
            }

            private void notifyGiftResStateUnavailable(String dataStr) {
                LiveRoomGamesActivity.this.webView.loadUrl("javascript:sendGiftByResState('" + dataStr + "')");
            }

            @Override
            public void openTheSurpriseGiftBag() {
                //跳转惊喜礼包
                LogUtil2.errorWithTag("TouristsAndTeenagers", "openTheSurpriseGiftBag");
                // Guests are sent to the login dialog after their visitor state is reported.
                // Logged-in users get the gift bag event, and the page closes through finish, so
                // an active intercept asks first.
                if (AppGlobals.userInfo == null) {
                    //未登录时弹出登录
                    TouristsManager.INSTANCE.reportVisitorState(5);
                    CommonUtils.showLoginDialogWithCode(LiveRoomGamesActivity.this, 12, 2);
                } else {
                    EventBus.getInstance().post("ACTION_OPEN_THE_SURPRISE_GIFT_BAG");
                    LiveRoomGamesActivity.this.finish();
                }
            }

            // Opens the given address in AdvertiseActivity. This page stays open underneath.
            @Override
            public void pushWebview(String pushWebviewUrl) {
                AdvertiseActivity.start(LiveRoomGamesActivity.this, false, pushWebviewUrl);
            }

            // Opens the URL in LiveRoomWebCenterDialogActivity in full-screen mode with the same
            // room id and room info, unless this activity is already destroyed.
            @Override
            public void showFullScreenDialog(String url) {
                super.showFullScreenDialog(url);
                if (!LiveRoomGamesActivity.this.isDestroyed()) {
                    Intent intent = new Intent(LiveRoomGamesActivity.this, LiveRoomWebCenterDialogActivity.class);
                    intent.putExtra("roomId", LiveRoomGamesActivity.this.roomId);
                    intent.putExtra("roomInfo", LiveRoomGamesActivity.this.roomInfo);
                    intent.putExtra("url", url);
                    intent.putExtra("show_type", SHOW_TYPE_MATCH);
                    LiveRoomGamesActivity.this.startActivity(intent);
                }

            }
        });

        // Scripts on the page reach the bridge as window.myFun.
        webView.addJavascriptInterface(webViewInterface, "myFun");

        webView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_games_bottom_in));

        // Page downloads go to startGameDownload with the URL, user agent, disposition, MIME type
        // and length.
        webView.setDownloadListener((url1, userAgent, contentDisposition, mimeType, contentLength) -> {
            startGameDownload(url1, userAgent, contentDisposition, mimeType, contentLength);
        });

        /** 获取外部存储文件路径 */
        File dir = CommonUtils.getDynamicDir(this);
        /** 临时相片文件 */
        uploadUri = Uri.parse("file://" + new File(dir,
                (System.currentTimeMillis() + ".jpg")).toString());

    }

    /**
     * Only URLs ending in .apk start UpdateService, which is given the game name, id, source and
     * type as extras. Every other download is ignored.
     */
    private void startGameDownload(String url1, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (!TextUtils.isEmpty(url1) && url1.endsWith(".apk")) {
            Intent serviceUpdate = new Intent(this, UpdateService.class); //启动更新服务
            serviceUpdate.putExtra("KeyGameName", gameName);
            serviceUpdate.putExtra("KeyDownUrl", url1);
            serviceUpdate.putExtra("installpattern", 0);
            serviceUpdate.putExtra("KeyGameId", gameId);
            serviceUpdate.putExtra("KeyGameFrom", GameCenterHelper.GAME_TYPE_LIVE);
            serviceUpdate.putExtra("KeyGameType", 4);
            startService(serviceUpdate);
        }
    }

    /**
     * Returns early once finishing, so no dialog is attached to a closing window. Otherwise the
     * dialog is shown on the UI thread, since the bridge may call from elsewhere.
     */
    private void showUpLoadDialog() {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(() -> showVideoCoverPublishDialog());
    }
    /**
     * Looks up the MediaStore DATA column for a content URI and turns that path back into a file
     * URI. handlerChoseMedia uses it on versions before Lollipop.
     */
    public static Uri getFilePathFromContentUri(Uri selectedVideoUri,
                                                ContentResolver contentResolver) {
        String filePath;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        filePath = cursor.getString(columnIndex);
        cursor.close();
        return Uri.fromFile(new File(filePath));
    }
    /**
     * Opens a gallery image picker with REQUEST_PHOTO and passes uploadUri as the output target.
     * If no app handles the intent, the exception is caught and nothing happens.
     */
    protected void invokePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uploadUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);  //去除人脸识别
        try {
            startActivityForResult(intent, REQUEST_PHOTO);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Adds signed query parameters to the upload URL: os=1, imei, reqtime, and token plus ncode
     * when a token exists, or ncode alone otherwise. "?" is used only if the URL has none; for
     * example, "upload" becomes "upload?os=1&imei=...". ncode is made from token, tag, the digit 1
     * and reqtime joined as text.
     */
    public String uploadImageMakePostURLNew(String send_url) {
        String reqTime = CommonUtils.getCurrentTimeString();
        StringBuffer buf = new StringBuffer(send_url);
        if (send_url.indexOf("?") == -1) {
            buf.append("?os=" + 1 + "&imei=" + AppGlobals.tag);
        } else {
            buf.append("&os=" + 1 + "&imei=" + AppGlobals.tag);
        }

        buf.append("&reqtime=" + reqTime);

        if (AppGlobals.userInfo != null && !TextUtils.isEmpty(AppGlobals.userInfo.getToken())) {
            buf.append("&token=" + AppGlobals.userInfo.getToken() + "&" + "ncode=" + CommonUtils.makeEncryptKey(AppGlobals.userInfo.getToken() + AppGlobals.tag + 1 + reqTime));
        } else {
            buf.append("&ncode=" + CommonUtils.makeEncryptKey(AppGlobals.tag + 1 + reqTime));
        }
        return buf.toString();
    }

    /**
     * Creates an empty MediaStore image entry titled with the current time and asks the camera to
     * write into it. photoUri keeps that entry for onActivityResult.
     */
    protected void takePhoto() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
                .format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, timeStamp);
        photoUri = getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }


    /**
     * Reads every launch extra first, then runs super.onCreate, so all fields are set before the
     * base class starts. The ad state is then added to the URL, and initHtmlInfo and init run
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        gameType = getIntent().getIntExtra("gameType", 0);
        roomId = getIntent().getIntExtra("roomId", 0);
        anchorUid = getIntent().getIntExtra("anchorUid", 0);
        roomType = getIntent().getIntExtra("roomType", 0);
        url = getIntent().getStringExtra("url");
        gameId = getIntent().getStringExtra("gameId");
        roomInfo = getIntent().getStringExtra("roomInfo");
        mGameShowtype = getIntent().getIntExtra("show_type", 0);
        gameName = getIntent().getStringExtra("gameName");
        isCloseLoading = getIntent().getIntExtra("isCloseLoading", 0);

        isIntercept = getIntent().getIntExtra("isIntercept", 0);
        isResumeLoad = getIntent().getIntExtra("isResumeLoad", 0);
        isInterceptText = getIntent().getStringExtra("isInterceptText");
        jsonStr = getIntent().getStringExtra("jsonStr");

        isFrom = getIntent().getIntExtra("isFrom", -1);

        isInterceptCancelText = getIntent().getStringExtra("isInterceptCancelText");
        isInterceptCommitText = getIntent().getStringExtra("isInterceptCommitText");

        isShowNextWebDialog = getIntent().getIntExtra("isShowNextDialog", 0);

        if (isShowNextWebDialog == 1) {
            PartyDialogManager.INSTANCE.setWebDialogShowing(true);
            LogUtil2.errorWithTag("CelebrationParty", "setWebDialogIsShowing true");
        }

        // setPartyActive is called on every start, even when isShowNextDialog is not 1.
        super.onCreate(savedInstanceState);
        PartyDialogManager.INSTANCE.setPartyActive(true);
        //Activity使用WebView全局屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The URL game name setting is reset to 0 here and again in onDestroy.
        AppConfigStore.getInstance().setUrlGameName(0);

        mTTAdProvider = RouterServiceProvider.INSTANCE.getNavigationService(getApplicationContext());
        // For the game named 每日任务, the pass_check.svga stream is requested from
        // SvgaResourceManager.
        if (TextUtils.equals(gameName, "每日任务")) {
            SvgaResourceManager.Companion.getInstance()
                    .getActiveSvgaStream("pass_check.svga");
        }

        // Recorded before the URL check, so the timestamp exists even if the activity finishes
        // right away.
        statPlayTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(url)) {
            ToastUtils2.showToast(getApplicationContext(), "游戏加载出错!");
            finish();
            return;
        }
        // The provider state is added as a query parameter with "&" or "?" as needed. For example,
        // "game.html" with no provider becomes "game.html?isInitSuccess=false", and
        // "game.html?a=1" becomes "game.html?a=1&isInitSuccess=false".
        if (mTTAdProvider != null) {
            mTTAdProvider.attachActivity(this);
            boolean initSuccess = mTTAdProvider.isPlaying();
            if (url.contains("?")) {
                url = url + "&isInitSuccess=" + initSuccess;
            } else {
                url = url + "?isInitSuccess=" + initSuccess;
            }
            LogUtil2.errorWithTag("LiveRoomGames", "mTTAdProvider!=null" + initSuccess);
        } else {
            if (url.contains("?")) {
                url = url + "&isInitSuccess=false";
            } else {
                url = url + "?isInitSuccess=false";
            }
            LogUtil2.errorWithTag("LiveRoomGames", "mTTAdProvider==null");
        }
        // A room id of 0 from the extras shows the room info error toast and requests finish.
        if (roomId == 0) {
            ToastUtils2.showToast(getApplicationContext(), "获取房间信息失败!");
            finish();
        }
        initHtmlInfo();
        init();
    }

    /**
     * The loading dialog is created only once, and only when isCloseLoading is 0. The event with
     * the fixed flag is posted on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getInstance().postWithFlag("action_hide_mblive_close_btn", 1048581, null);
        if (dialog == null && isCloseLoading == 0) {
            dialog = CommonUtils.createLoadingDialog(this, "正在加载中", true);
            dialog.show();
        }
    }

    /**
     * When isResumeLoad is 1, every resume reloads the whole page from url, which may hold an
     * address the page set through getUrl.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            if (isResumeLoad == 1) {
                webView.loadUrl(url);
            }
            PartyDialogManager.INSTANCE.setResumed(true);
        }
        StatisticsUtil.startPage(getTag());
    }

    /**
     * When the screen configuration changes, the shadow and the WebView width are worked out
     * again, because the large-screen check can give a different answer.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mGameShowtype == SHOW_SHADOW_TYPE) {
            ConstraintLayout.LayoutParams viewShadowParams;
            if (CommonUtils.isLargeScreenConfiguration(this, newConfig)) {
                viewShadowParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            } else {
                viewShadowParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                viewShadowParams.topToTop = 0;
                viewShadowParams.bottomToTop = R.id.game_webview;
            }
            if (viewShadow != null) {
                viewShadow.setLayoutParams(viewShadowParams);
            }
        }
        // The width is written into the WebView's existing LayoutParams object, using the same
        // rule as init.
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //折叠屏
            if (CommonUtils.isLargeScreen(this)) {
                layoutParams.width = ViewFitterUtilKt.getScreenWidth(this) / 2;
            } else {
                layoutParams.width = ViewFitterUtilKt.getScreenWidth(this);
            }
        } else {
            layoutParams.width = ViewFitterUtilKt.getScreenWidth(this);
        }
    }

    /**
     * Clears the bridge and voice callbacks, resets the shared current-game fields in
     * BaseLiveRoomFragment, and tears down the WebView. Events then follow that depend on the game
     * name.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webViewInterface != null) {
            webViewInterface.setWebViewJsCallback(null);
            webViewInterface = null;
        }
        if (voiceTurnWords != null) {
            voiceTurnWords.setEventCallBack(null);
            voiceTurnWords.setEventMoveCallBack(null);
            voiceTurnWords = null;
        }
        BaseLiveRoomFragment.currentGameUrl = "";
        BaseLiveRoomFragment.currentGameName = "";
        // Only when PartyDialogManager is not showing a dialog is the dialog restart event posted.
        if (!PartyDialogManager.INSTANCE.isShowingDialog()) {
            EventBus.getInstance().post("action_bestop_dialog_restart");
        }
        // The page first gets closePageOfClient, then is emptied, detached from its parent and
        // destroyed. An exception stops the rest of the teardown and is only printed.
        if (webView != null) {
            try {
                webView.loadUrl("javascript:closePageOfClient()");
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
            } catch (Exception e) {
                System.out.println("后台no kills");
            }
        }
        if (mTTAdProvider != null) {
            mTTAdProvider.onRelease();
        }
        // Closing any of these five named pages posts action_restart_dialog_msg.
        if (TextUtils.equals(gameName, "红包雨")
                || TextUtils.equals(gameName, "自定义礼包弹窗")
                || TextUtils.equals(gameName, "夏日活动")
                || TextUtils.equals(gameName, "周卡月卡")
                || TextUtils.equals(gameName, "老用户回归")) {
            EventBus.getInstance().post("action_restart_dialog_msg");
        }
        if (TextUtils.equals(gameName, "惊喜礼包")) {
            EventBus.getInstance().post("action_open_chat_guide");
        }
        AppConfigStore.getInstance().setUrlGameName(0);
    }

    /**
     * Builds info for this room, then copies the anchor, room type, room info and jsonStr into it.
     * The game name is set only when it is not null.
     */
    private void initHtmlInfo() {
        info = CommonUtils.createHtmlUserInfoWithVersion(roomId + "");
        if (info != null) {
            info.setAnchorUid(anchorUid);
            info.setRoomType(roomType);
            info.setRoomInfo(roomInfo);
            info.setJsonResult(jsonStr);
            if (gameName != null) {
                info.setGameName(gameName);
            }
        }
    }

    /**
     * Nothing is done once the WebView is gone. Each action added in setBroadcastFilter has its
     * own case here.
     */
    @Override
    public void onReceive(String action, int category, Bundle bundle) {
        super.onReceive(action, category, bundle);
        if (webView == null) return;
        switch (action) {
            case "action_live_room_socket":
                if (webView != null && bundle != null && !TextUtils.isEmpty(bundle.getString("chatJson"))) {
                    // JSONObject.quote turns the chat JSON into a JavaScript string literal with
                    // quotes and escapes, so it can be passed to roomSocket. evaluateJavascript is
                    // used from KitKat on.
                    String chatJs = "roomSocket(" + JSONObject.quote(bundle.getString("chatJson")) + ")";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(chatJs, null);
                    } else {
                        webView.loadUrl("javascript:" + chatJs);
                    }
                }
                break;
            case "action_login_success":
                // The user info is rebuilt after login and handed to the bridge, so the page sees
                // the new account.
                initHtmlInfo();
                if (webViewInterface != null) webViewInterface.setHtmlUserInfo(info);
                break;
            case "com.zalvotia.logout":
                // Logging out closes the page without confirmation, but only when the game name
                // contains 福袋.
                if (!TextUtils.isEmpty(gameName) && gameName.contains("福袋")) {
                    closePage();
                }
                break;
            // paySuccess is called first, then the page is reloaded. A success toast shows in
            // between.
            case "action_web_pay_success":
                webView.loadUrl("javascript:paySuccess()");
                LogUtil2.errorWithTag("Summer2023", "支付成功");
                ToastUtil2.showLong("支付成功");

                webView.reload();
                break;
            case "action_refresh_web_url":
                webView.reload();
                break;
            case "action_login_out":
                finish();
                break;
            // msgType "3000" refreshes the command list. "3004" and "3005" reload the panel info.
            // Any other value is ignored.
            case "action_refresh_lucky_bag_command_list": {
                //口令福袋的刷新通知
                if (bundle != null) {
                    String msgType = bundle.getString("msgType");
                    if (!TextUtils.isEmpty(msgType)) {
                        if (TextUtils.equals(msgType, "3000")) {
                            webView.loadUrl("javascript:refreshcommandList()");
                        } else if (TextUtils.equals(msgType, "3004") || TextUtils.equals(msgType, "3005")) {
                            webView.loadUrl("javascript:getReceiveLuckyBagPanelInfo()");
                        }
                    }
                }

            }
            break;
            case "action_refresh_anchor_wish_gift":
                webView.loadUrl("javascript:loadPartpage()");
                break;
            case "action_refresh_anchor_wish_close":
                // Closes only when the current URL contains the anchor wish URL.
                if (url!=null && url.contains(LiveRoomAnchorWishManager.Companion.getWishUrl())){
                    finish();
                }
                break;
        }
    }

    /**
     * Adds this page's nine actions to the filters from the base class. A new action also needs a
     * case in onReceive.
     */
    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        filter.addAction("action_web_pay_success");
        filter.addAction("action_refresh_anchor_wish_gift");
        filter.addAction("action_refresh_anchor_wish_close");
        filter.addAction("action_live_room_socket");
        filter.addAction("action_login_success");
        filter.addAction("com.zalvotia.logout");
        filter.addAction("action_refresh_lucky_bag_command_list");
        filter.addAction("action_refresh_web_url");
        filter.addAction("action_login_out");

    }

    /**
     * Returning true tells BaseActivity to register the receiver that feeds onReceive.
     */
    @Override
    public boolean registerReceiver() {
        return true;
    }


    /**
     * Decodes the image at filePath, compresses it with a limit of 500 through BitmapUtils2, and
     * writes it as a quality-100 JPEG into the report folder. It returns the new path, or an empty
     * string for empty input or on an IOException.
     */
    public String compressImage(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        String filePathResult;
        int maxSize = 500;
        try {
            FileInputStream files = new FileInputStream(filePath);
            final File dir = new File(ZalvoTiaFilePathManager.Companion.getInstance().resolvePath("report"));
            if (!dir.exists()) {
                dir.mkdir();
            }
            // The name report_ plus the current date and time is used as the file name.
            File myCaptureFile = new File(dir, "report_" + AppUtils.getCurrentDateTime() + ".jpg");

            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeStream(files, null, options);
            files.close();
            Bitmap compressedBitmap = BitmapUtils2.compressBitmap(bitmap, maxSize);
            FileOutputStream fileOutputStream = new FileOutputStream(myCaptureFile);
            compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            // Both bitmaps are recycled as soon as the file is written, so their memory can be
            // freed.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            if (compressedBitmap != null && !compressedBitmap.isRecycled()) {
                compressedBitmap.recycle();
                System.gc();
            }
            filePathResult = myCaptureFile.getPath();
        } catch (IOException e) {
            e.toString();
            filePathResult = "";
        }
        return filePathResult;
    }


    /**
     * Handles returns from payment, camera, the photo picker and the video picker. requestCode 31
     * with resultCode 20 opens ZhiFuActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 20 && requestCode == 30) {
        } else if (resultCode == 20 && requestCode == 31) {
            ZhiFuActivity.Companion.start(this);
        } else if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                Uri uri = null;
                if (data != null && data.getData() != null) {
                    uri = data.getData();
                }
                if (uri == null) {
                    if (photoUri != null) {
                        uri = photoUri;
                    }
                }
            }
        } else if (requestCode == REQUEST_PHOTO) {
            // A picked photo is resolved to a path, compressed and uploaded to the endpoint in
            // imgPath. mHandler gets the result, and a progress dialog shows meanwhile. A missing
            // file or a missing endpoint shows a storage error toast instead.
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String filePath = FileUtils.resolveFilePath(this, uri);
                    String compress_imagePath = compressImage(filePath);
                    File compress_imageFle = new File(compress_imagePath);

                    if (compress_imageFle.exists() && !TextUtils.isEmpty(imgPath)) {
                        BitmapHelper.uploadImage(uploadImageMakePostURLNew(imgPath), compress_imagePath, mHandler);
                        showProgressDialog("正在上传中...请稍候");
                    } else {
                        CommonUtils.showToast("图片存储异常");
                    }
                }
            }
            // The same result is then given to handlerChoseMedia, even after the upload has
            // started.
            handlerChoseMedia(requestCode, resultCode, data);

            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        } else if (requestCode == REQUEST_CODE_VIDEO && resultCode == RESULT_OK && data != null) {
            // Only the first picked video is used. Its date, time, name, type, size and path go to
            // the page as JSON through upLoadVideo.
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (resultPhotos != null && !resultPhotos.isEmpty()) {
                Photo photo = resultPhotos.get(0);
                String path = photo.getPath();
                long time = photo.getTime();
                String today = AppUtils.getTodayDateText();
                String name = photo.getName();
                String type = photo.getType();
                long size = photo.getSize();
                UploadVideo uploadVideo = new UploadVideo(today, time, name, type, size, path);
                String json = JsonUtil.toJson4(uploadVideo);
                LogUtil2.errorWithTag("photo_video", "json:" + json);
                webView.loadUrl("javascript:upLoadVideo('" + json + "')");
            }
        }
    }

    /**
     * Request code that startPhotoAlbum and onActivityResult must share.
     */
    private static final int REQUEST_CODE_VIDEO = 1013;


    /**
     * A positive count shows the watch variant, and a tap of any type other than 2 loads the ad
     * into this WebView. Zero or less shows the other variant with no callback.
     */
    private void showGiftDialog(int count) {
        if (isFinishing() || webView == null) return;
        if (count > 0) {
            ExcitationVideoDialog excitationVideoDialog = new ExcitationVideoDialog(LiveRoomGamesActivity.this, true);
            excitationVideoDialog.show();
            excitationVideoDialog.setOnClickCallback(new BaseDialog.OnClickCallback() {
                @Override
                public void onClickType(int type) {
                    if (type != 2 && mTTAdProvider != null && AppGlobals.userInfo != null) {
                        mTTAdProvider.loadUrlWithId(webView, AppGlobals.userInfo.getUid());
                    }
                }
            });
        } else {
            ExcitationVideoDialog excitationVideoDialog = new ExcitationVideoDialog(LiveRoomGamesActivity.this, false);
            excitationVideoDialog.show();
        }
    }


    /**
     * Request code that handlerChoseMedia accepts for file chooser results.
     */
    private static final int REQUEST_FILE_CHOOSER = 98;
    private Uri photoUri;//拍照时的uri

    /**
     * 处理 媒体选择
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handlerChoseMedia(int requestCode, int resultCode, Intent data) {
        // From Lollipop on, the array callback always gets an answer, null unless the chooser
        // returned OK: the camera path when there is no intent data, otherwise the data URI.
        // Before Lollipop, the single callback gets a file URI converted from the content URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (uploadMessageArray == null) {
                return;
            }
            Uri[] results = null;
            if (resultCode == RESULT_OK && requestCode == REQUEST_FILE_CHOOSER) {
                if (uploadMessageArray == null) {
                    return;
                }
                if (data == null) {
                    if (cameraImagePath != null) {
                        results = new Uri[]{Uri.parse(cameraImagePath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            // Each callback is cleared after it is answered, so it is called only once.
            uploadMessageArray.onReceiveValue(results);
            uploadMessageArray = null;
        } else {
            if (requestCode != REQUEST_FILE_CHOOSER) {
                return;
            }
            if (uploadMessage == null) {
                return;
            }
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (result != null) {
                result = getFilePathFromContentUri(result, getContentResolver());
            }
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }

    /**
     * Pending file chooser callbacks. There is one for each API path in handlerChoseMedia, and
     * each is null when no request is waiting.
     */
    private ValueCallback<Uri> uploadMessage;// 表单的数据信息
    private ValueCallback<Uri[]> uploadMessageArray;// 表单的数据信息

    /**
     * Camera output path. It is used when the chooser returns OK with no intent data.
     */
    private String cameraImagePath;   // 使用照相机拍照获取图片的地址
    /**
     * Output file URI passed to the gallery picker. init builds it from the dynamic folder and the
     * current time in milliseconds.
     */
    private Uri uploadUri;
    /**
     * Upload endpoint the page gave through uploadImg. The photo result needs it before uploading.
     */
    private String imgPath;
    /**
     * Upload progress dialog. It is created on first use and reused afterwards.
     */
    private Dialog loadingDialog;

    /**
     * Only the first menu item (gallery) does anything. It needs mounted external storage and asks
     * for write permission before opening the picker.
     */
    private void setDialogClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断是否有sd卡
                    if (!PermissionHelper.getInstance().hasWriteStoragePermission(this)) {
                        applySDCardPermission(parent, view, position, id);
                    } else {
                        invokePhoto();
                    }
                } else {
                    ToastUtil2.showShort("未检测到sd卡");
                }
                break;
            default:
                break;
        }

    }

    /**
     * 申请SD卡读写权限
     */
    private void applySDCardPermission(AdapterView<?> parent, View view, int position, long id) {
        runOnUiThread(() -> {
            requestPhotoPermission();
        });

    }

    /**
     * The picker opens only from the permission callback, after access is granted.
     */
    private void requestPhotoPermission() {
        PermissionHelper.getInstance().requestStoragePermissions(this, () -> {
            invokePhoto();
        });
    }


    /**
     * Keeps the endpoint, then shows a two-item menu built from the gallery and cancel strings.
     * Choosing an item runs setDialogClick and then closes the menu.
     */
    public void uploadImg(String imgPath) {
        this.imgPath = imgPath;
        final String[] mItemStringRes = new String[]{getString(R.string.update_icon_gallery), getString(R.string.cancel)};
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomBgTransparentDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        final View view = getLayoutInflater().inflate(R.layout.shop_poplayout, null);
        window.setContentView(view);
        TextView vipName = (TextView) view.findViewById(R.id.vipName);
        vipName.setText("上传照片");
        ListView listview = (ListView) view.findViewById(R.id.shop_pop_listview);
        PopItemAdapter adapter = new PopItemAdapter(this, mItemStringRes);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setDialogClick(parent, view, position, id);
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示进度条
     *
     * @param msg
     */
    public void showProgressDialog(String msg) {
        // Because the dialog is created once, the message from the first call stays; later calls
        // only show it again.
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.createLoadingDialog3(this, msg, true);
        }
        loadingDialog.show();
    }

    /**
     * 关闭进度条
     */
    public void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Ends the statistics page started in onResume and cancels the loading dialog while
     * isCloseLoading is 0.
     */
    @Override
    protected void onPause() {
        super.onPause();

        StatisticsUtil.endPage(getTag());
        if (dialog != null && isCloseLoading == 0) {
            dialog.cancel();
        }

    }

    /**
     * The simple class name labels both statistics calls, so subclasses report under their own
     * names.
     */
    protected String getTag() {
        return this.getClass().getSimpleName();
    }

    /**
     * The video picker opens only after storage permission is granted.
     */
    private void requestAlbumPermission() {
        PermissionHelper.getInstance().requestStoragePermissions(this, () -> {
            startPhotoAlbum();
        });

    }


    /**
     * Starts a picker for a single video. The result arrives in onActivityResult under
     * REQUEST_CODE_VIDEO.
     */
    private void startPhotoAlbum() {

        PictureSelector.create(this, true, GlideEngine.getInstance())
                .setFileProviderAuthority("com.ixvavel.sixninexiu.provider")
                .setCount(1)
                .setSelectType(0)
                .onlyVideo()
                .start(REQUEST_CODE_VIDEO);//唯一的请求码
    }

    private VideoCoverPublishDialog videoCoverPublishDialog;

    /**
     * The dialog is built once and reused. Its action asks for album permission and then opens the
     * video picker.
     */
    private void showVideoCoverPublishDialog() {
        if (videoCoverPublishDialog == null) {
            videoCoverPublishDialog = new VideoCoverPublishDialog(this, () -> {
                requestAlbumPermission();
                return null;
            });
        }
        videoCoverPublishDialog.show();
    }

    /**
     * Receives the upload results. It is bound to the looper of the thread that creates the
     * activity, so it can change the WebView and dialogs directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                case 1002:
                    ToastUtils2.showToast(AppGlobals.context, "网络异常，请重试");
                    dismissProgressDialog();
                    break;
                // -1000 and -1001 tell the page through upLoadVideoCompleted, with '1' and '0'
                // respectively.
                case -1000:
                    webView.loadUrl("javascript:upLoadVideoCompleted('1')");
                    break;
                case -1001:
                    webView.loadUrl("javascript:upLoadVideoCompleted('0')");
                    break;
                // 1000 carries the server JSON in msg.obj. Code 200 passes imgurl to the page
                // through upLoadImgResult; any other code shows the code and message. Both paths
                // close the progress dialog.
                case 1000:
                    String json = (String) msg.obj;
                    if (json != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                String imgurl = jsonObject.optString("imgurl");
                                ImageLoadBase imageLoadBase = new ImageLoadBase(200, imgurl);
                                String json1 = new Gson().toJson(imageLoadBase);
                                ToastUtils2.showToast(AppGlobals.context, "照片上传成功!");
                                webView.loadUrl("javascript:upLoadImgResult('" + json1.toString() + "')");

                            } else {
                                String message = jsonObject.getString("message");
                                ToastUtils2.showToast(AppGlobals.context, "头像上传失败    code = " + code + " message = " + message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    dismissProgressDialog();
                    break;

                default:
                    break;
            }

        }

    };

    /**
     * With the intercept on, the confirmation dialog is shown and the activity stays open until
     * the user confirms. Otherwise closePage runs at once. setResumed(false) runs in both cases.
     */
    @Override
    public void finish() {
        if (isIntercept == 1 && !isFinishing()) {
            if (TextUtils.isEmpty(isInterceptText)) {
                isInterceptText = "是否要离开" + gameName + "?";
            }
            if (TextUtils.isEmpty(isInterceptCommitText)) {
                isInterceptCommitText = "确定离开";
            }
            if (TextUtils.isEmpty(isInterceptCancelText)) {
                isInterceptCancelText = "我点错了";
            }
            CommonRemindDialog.create(LiveRoomGamesActivity.this)
                    .setText(isInterceptCommitText, isInterceptCancelText)
                    .setTitleText(isInterceptText)
                    .setOnClickCallback(result -> {
                        handleRemindResult(result);
                    });
        } else {
            closePage();
        }

        PartyDialogManager.INSTANCE.setResumed(false);
    }

    /**
     * Only result 1 closes the page; any other result leaves it open.
     */
    private void handleRemindResult(int result) {
        switch (result) {
            case 1:
                closePage();
                break;
        }
    }

    /**
     * 关闭页面
     */
    public void closePage() {
        // Ends the activity without the intercept check, then updates the dialog queue, records
        // play time when a game id exists, sets the slide-out animation and posts the close-button
        // event.
        super.finish();

        if (isShowNextWebDialog == 1) {
            PartyDialogManager.INSTANCE.setWebDialogShowing(false);
            PartyDialogManager.INSTANCE.showNextDialog();
        }

        if (!TextUtils.isEmpty(gameId)) {
            ThinkingTracker.Companion.trackStageClick(String.valueOf(roomId), String.valueOf(anchorUid), String.valueOf(roomType), statPlayTime, "play_" + gameId);
        }

        // The transition must be set right after finishing so the slide-out animation plays.
        overridePendingTransition(R.anim.activity_games_bottom_in, R.anim.activity_games_bottom_out);
        EventBus.getInstance().postWithFlag("action_show_mblive_close_btn", 1048581, null);
    }

    /**
     * The layout is set here, and the base class picks it up; the status bar is styled right
     * after.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_liveroom_games);
        StatusBarUtil2.applyStatusBar(this);
    }

    /**
     * Active only when the voice_open_status extra is 1. It passes the current WebView height to
     * the voice view and forwards its touch events to EventBus.
     */
    public void setFastInputListener() {
        if (getIntent().getIntExtra("voice_open_status", 0) == 1) {
            if (webView != null) {
                voiceTurnWords.setWebHight(webView.getHeight());
                voiceTurnWords.setEventCallBack(new Function1<Integer,Unit>() {
                    @Override
                    public Unit invoke(Integer type) {

                            // Type -13 posts the long-press event and 1 posts the release event.
                            // Other types are ignored.
                            switch (type) {
                                case -13:
                                    EventBus.getInstance().post("action_recogniszer_long_press");
                                    break;
                                case 1:
                                    EventBus.getInstance().post("action_recogniszer_action_up");
                                    break;
                            }

                        return null;
                    }
                });

                voiceTurnWords.setEventMoveCallBack(new Function1<Float, Unit>() {
                    @Override
                    public Unit invoke(Float moveY) {

                            Bundle bundle = new Bundle();
                            bundle.putFloat("moveY", moveY);
                            EventBus.getInstance().postWithBundle("action_recogniszer_action_move", bundle);

                        return null;
                    }
                });
            }
        }
    }
}
