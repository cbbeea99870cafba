/*
 * Shows a web page, either an activity poster or a plain ad URL, inside a bottom-sheet dialog. It
 * also bridges that page to native features through a JavaScript interface named "myFun". The
 * factory methods build the dialog and show it at once. The overridden hooks then run in order:
 * initView finds the views and the ad provider, and initDatas registers a broadcast receiver,
 * builds and sizes the WebView, and loads the URL with an isInitSuccess query flag. initEvents
 * wires clicks and dismissal. After each page load the dialog height comes from a ratio sent by
 * the page, from a saved bottom offset, or from repeated measuring. On dismiss it sends EventBus
 * actions, unregisters the receiver and destroys the WebView and ad provider.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.LiveRoomWebCenterDialogActivity;
import com.ixvavel.sixninexiu.ad.PlayerController;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.ShareAdvertise;
import com.ixvavel.sixninexiu.bean.SweetHandGuideBean;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LiveMsgHelper;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.PageRouter;
import com.ixvavel.sixninexiu.common.util.PartyDialogManager;
import com.ixvavel.sixninexiu.common.util.ShareUtil;
import com.ixvavel.sixninexiu.common.util.ThreadUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.WebViewInterface;
import com.ixvavel.sixninexiu.common.util.manager.RouterServiceProvider;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.UpdateService;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.shape.RoundRelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BroadcastListener so that onReceive gets the four actions added in setBroadcastFilter
 * while the dialog is open.
 */
public class WebActivityDialog extends BaseBottomSheetDialog implements BroadcastManager.BroadcastListener {
    /**
     * Built in code in initDatas rather than taken from the layout, and set to null in onDestroy;
     * most callbacks check for null so that late page or broadcast calls after dismissal do
     * nothing.
     */
    private WebView mWebView;
    private RelativeLayout mRlWeb, mRlRootView;
    private Context mContext;
    private String mRoomId;
    /**
     * Null when the dialog was built from an ad URL. Many branches use this null check to tell the
     * two modes apart.
     */
    private ActivityInformation mActivityinfo;
    private String Tag = WebActivityDialog.class.getSimpleName();
    private RoomInfo mRoomInfo;
    /**
     * Compared with the activity name in onPageFinished to pick the saved-bottom-offset height
     * branch. The page can replace it through getRefershHeight, so the branch follows whichever
     * name the page last sent.
     */
    private String onRefersh = "s11排位福利";

    private RoundRelativeLayout titleLayout;
    private TextView titleTv;
    private ImageView backIv;
    private ImageView rightIv;

    private String ACTIVITY_LOVE_SUM = "lovesum";                 //活动相关
    private String ACTIVITY_WEEK_STAR = "weekstart";             //活动相关
    /**
     * Fraction of the screen's longer side, set from the page by setHeightRatio. A value of 0
     * means none was sent, so onPageFinished falls back to other height rules.
     */
    private double heightRatio = 0.0;
    /**
     * Number of measuring attempts in the current measureH5Height retry chain. It is reset to 0
     * after a success or once the attempt limit is reached.
     */
    private int count = 0;
    /**
     * Set from outside through setUserMiaoRepertoryIsShowing; while true, showGiftDialog shows
     * nothing.
     */
    private boolean isShowing = false;
    private PlayerController mTTAdProvider;
    /**
     * Set only by the ad-URL constructor; it is loaded when mActivityinfo is null.
     */
    private String mAdUrl;
    private boolean mSendCloseEvent;
    /**
     * Chooses the initial sheet height fraction in setDialogHeight: 0.7 in landscape, 0.5
     * otherwise.
     */
    private boolean mIsLandScape;
    private BroadcastReceiver receiver;
    private ProgressBar mPbLoading;

    /**
     * Private so callers go through create, which also shows the dialog.
     */
    private WebActivityDialog(@NonNull Context context, ActivityInformation mActivityinfo, RoomInfo roomInfo, String roomId, boolean isLandScape, boolean sendCloseEvent) {
        super(context, R.style.BottomSheetEdit);
        this.mContext = context;
        this.mActivityinfo = mActivityinfo;
        this.mRoomInfo = roomInfo;
        this.mRoomId = roomId;
        this.mIsLandScape = isLandScape;
        this.mSendCloseEvent = sendCloseEvent;
    }

    private WebActivityDialog(@NonNull Context context, String adUrl) {
        super(context, R.style.BottomSheetEdit);
        this.mContext = context;
        this.mAdUrl = adUrl;
    }

    /**
     * Same as the six-argument create with sendCloseEvent false, so dismissing sends no
     * close-and-restart action.
     */
    public static WebActivityDialog create(Context ctx, ActivityInformation mActivityinfo, RoomInfo roomInfo, String roomId,
                                           boolean isLandScape) {
        return create(ctx, mActivityinfo, roomInfo, roomId, isLandScape, false);
    }

    /**
     * Shows the dialog before returning and marks it as shown in PartyDialogManager; the ad-URL
     * create does not set that flag.
     */
    public static WebActivityDialog create(Context ctx, ActivityInformation mActivityinfo, RoomInfo roomInfo, String roomId,
                                           boolean isLandScape, boolean sendCloseEvent) {
        WebActivityDialog webActivityDialog = new WebActivityDialog(ctx, mActivityinfo, roomInfo, roomId, isLandScape, sendCloseEvent);
        webActivityDialog.show();
        PartyDialogManager.INSTANCE.setWebActivityDialogShown(true);
        return webActivityDialog;
    }

    /**
     * Ad mode: no activity info, room or landscape flag. The URL is loaded as is, apart from the
     * isInitSuccess parameter, and the height comes from measuring.
     */
    public static WebActivityDialog create(Context ctx, String adUrl) {
        WebActivityDialog webActivityDialog = new WebActivityDialog(ctx, adUrl);
        webActivityDialog.show();
        return webActivityDialog;
    }


    @Override
    protected int getContentView() {
        return R.layout.dialog_web_activity;
    }

    /**
     * Always true. initDatas and onDismissDialog both check it, which keeps the receiver's
     * registration and unregistration paired.
     */
    public boolean registerReceiver() {
        return true;
    }



    /**
     * Only the starting height fraction; resetDialogHeight replaces it once the page reports or
     * measures its size.
     */
    @Override
    protected float setDialogHeight() {
        if (mIsLandScape) {
            return 0.7f;
        }
        return 0.5f;
    }

    /**
     * An alpha of 0 leaves the screen behind the sheet undimmed.
     */
    @Override
    protected float setBackgroundDimAlpha() {
        return 0;
    }

    @Override
    protected boolean setIsSlide() {
        return false;
    }

    /**
     * Acts only on URLs whose text ends in ".apk". For example, ".../a.apk" starts a download, but
     * ".../a.apk?v=1" is ignored. It also needs the context to be an Activity that is not
     * finishing. The download goes to UpdateService with fixed extras for name, pattern, source
     * and type.
     */
    private void startApkDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {
            if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                Intent intent = new Intent(mContext, UpdateService.class);
                intent.putExtra("KeyGameName", "安装包下载");
                intent.putExtra("KeyDownUrl", url);
                intent.putExtra("installpattern", 0);
                intent.putExtra("KeyGameFrom", GameCenterHelper.GAME_TYPE_LIVE);
                intent.putExtra("KeyGameType", 4);
                mContext.startService(intent);
            }
        }
    }


    /**
     * When a title bar is shown, back is handed to the page's honorMedalMethos script instead of
     * closing the dialog. The dialog closes only if there is no WebView, if loading the script
     * throws, or if there is no title.
     */
    @Override
    public void onBackPressed() {
        if (mActivityinfo != null && mActivityinfo.isShowTitle()) {
            if (mWebView != null) {
                try {
                    mWebView.loadUrl("javascript:honorMedalMethos()");
                } catch (Exception e) {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void initView() {
        super.initView();
        mRlRootView = (RelativeLayout) findViewById(R.id.rl_rootView);
        mRlWeb = (RelativeLayout) findViewById(R.id.rl_web);
        mPbLoading = (ProgressBar)findViewById(R.id.pb_loading);
        titleLayout = (RoundRelativeLayout) findViewById(cn.sixninexiu.tomatojy.R.id.rl_titlebar);
        backIv = (ImageView) findViewById(cn.sixninexiu.tomatojy.R.id.left_btn);
        titleTv = (TextView) findViewById(com.lib.agora.R.id.title);
        rightIv = (ImageView) findViewById(R.id.iv_share_button);
        // Fetched with the application context here; initDatas later attaches it to the hosting
        // Activity before reading isPlaying.
        mTTAdProvider = RouterServiceProvider.INSTANCE.getAdProvider(mContext.getApplicationContext());
        // Matching the activity name exactly raises the seven-day-watch flag in PartyDialogManager
        // for as long as this dialog is in use.
        if (mActivityinfo != null && TextUtils.equals(mActivityinfo.getActivity_name(), "7天观看活动")) {
            PartyDialogManager.INSTANCE.setSevenDayWatchShowing(true);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initDatas() {
        final int sdkVersion = Build.VERSION.SDK_INT;
        super.initDatas();
        // Registered before the WebView exists; onReceive returns early while mWebView is null.
        if (registerReceiver()) {
            receiver = getDataBroadcase().createReceiver(this);
            IntentFilter mIntentFilter = new IntentFilter();
            setBroadcastFilter(mIntentFilter);
            getDataBroadcase().registerReceiver(receiver, mIntentFilter);
        }

        // Width rule: from API 23, a large screen gets half the screen width, for example 1080
        // becomes 540, and other screens get the full width. The container, the WebView and the
        // title bar all get the same width. Any exception here is swallowed, and setup continues.
        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRlWeb.getLayoutParams();
            RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mWebView = new WebView(mContext);
            mWebView.setClickable(true);
            if (mContext instanceof Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (CommonUtils.isLargeScreen((Activity) mContext)) {
                        params.width = ViewFitterUtilKt.getScreenWidth(mContext) / 2;
                        webParams.width = ViewFitterUtilKt.getScreenWidth(mContext) / 2;
                        titleLayout.getLayoutParams().width = ViewFitterUtilKt.getScreenWidth(mContext) / 2;
                    } else {
                        params.width = ViewFitterUtilKt.getScreenWidth(mContext);
                        webParams.width = ViewFitterUtilKt.getScreenWidth(mContext);
                        titleLayout.getLayoutParams().width = ViewFitterUtilKt.getScreenWidth(mContext);
                    }
                } else {
                    params.width = ViewFitterUtilKt.getScreenWidth(mContext);
                    webParams.width = ViewFitterUtilKt.getScreenWidth(mContext);
                    titleLayout.getLayoutParams().width = ViewFitterUtilKt.getScreenWidth(mContext);
                }
            }
            // With the panel aligned to the parent's end, a half-width panel sits on the end side
            // of the screen.
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            mRlWeb.setLayoutParams(params);
            // The WebView sits at the bottom of its container with wrap-content height, so its
            // measured height follows the page content.
            webParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mRlWeb.addView(mWebView, webParams);
        } catch (Exception e) {

        }
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.clearHistory();
        // This user info is passed to the JavaScript bridge; when room info exists, its anchor uid
        // and its Gson JSON are added, and a failure to serialize is ignored.
        HtmlUserInfo htmlUserInfo = CommonUtils.createHtmlUserInfoWithVersion(mRoomId);
        if (this.mRoomInfo != null) {
            htmlUserInfo.setAnchorUid(mRoomInfo.getArtistuid());
            try {
                htmlUserInfo.setRoomInfo(new Gson().toJson(mRoomInfo));
            } catch (Exception ex){

            }
        }
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is required for the javascript: calls made by this class and for the "myFun"
        // bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // Layer type depends on the SDK: hardware from API 19 and software on 11 to 18. From API
        // 21, mixed HTTP and HTTPS content is also allowed in compatibility mode.
        if (sdkVersion >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (sdkVersion >= 19) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (sdkVersion >= 11 && sdkVersion < 19) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Alpha 1 of 255, almost transparent; dismisPbLoading later makes it fully transparent.
        mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0)); //设置背景色
        String posterurl;
        if (mActivityinfo != null) {
            posterurl = mActivityinfo.getPosterurl();
        } else {
            posterurl = mAdUrl;
        }
        if (mTTAdProvider != null && mContext != null && mContext instanceof Activity) {
            mTTAdProvider.attachActivity((Activity) mContext);
            boolean isInitSuccess = mTTAdProvider.isPlaying();
            posterurl = posterurl.contains("?") ? posterurl + "&isInitSuccess=" + isInitSuccess : posterurl + "?isInitSuccess=" + isInitSuccess;
        } else {
            posterurl = posterurl.contains("?") ? posterurl + "&isInitSuccess=false" : posterurl + "?isInitSuccess=false";
        }
        // The page starts loading before the client below is set; the client is attached in the
        // same call sequence on the UI thread.
        mWebView.loadUrl(posterurl);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if(mWebView == null){
                    return;
                }
                // Lets the page know loading has finished, after which it may call back through
                // the bridge.
                mWebView.loadUrl("javascript:pageLoadingComplete()");
                LogUtil2.errorWithTag(Tag, "heightRatio ==================== " + heightRatio);
                // With a page-sent ratio, height is the screen's longer side times the ratio. For
                // example, 2340 × 0.6 gives 1404 px, applied to both the sheet and the WebView.
                if (heightRatio > 0) {
                    dismisPbLoading();
                    int height = (int) (AppGlobals.getScreenMaxSide(mContext) * heightRatio);
                    resetDialogHeight(height);
                    mWebView.getLayoutParams().height = height;
                } else if (mActivityinfo != null && TextUtils.equals(mActivityinfo.getActivity_name(), onRefersh)) {
                    dismisPbLoading();
                    LiveMsgHelper instance = LiveMsgHelper.INSTANCE;
                    int measuredHeight = instance.getSavedBottomOffset();
                    LogUtil2.debugWithTag(Tag, "measuredHeight 0=" + measuredHeight);
                    if (measuredHeight > 0) {
                        setWebViewHeight(instance.getSavedBottomOffset());
                    }
                } else if (mActivityinfo != null || !TextUtils.isEmpty(mAdUrl)) {
                    measureH5Height();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(mWebView != null){
                    mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0)); //设置背景色
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        // Bridge object exposed to the page as "myFun" at the end of initDatas. Its overrides of
        // PageRouter handle page requests. The ones that touch views hop onto the UI thread
        // through post or runOnUiThread.
        WebViewInterface interfaceObj = new WebViewInterface(mContext, htmlUserInfo, new PageRouter((Activity) mContext, String.valueOf(htmlUserInfo.getRid()), 2) {

            @Override
            public void pushWebview(String url) {
                super.pushWebview(url);
                AdvertiseActivity.start(mContext, false, url);
            }

            @Override
            public String getSweetHandShowGuide() {
                if (mActivityinfo != null && mActivityinfo.getWebViewHeight() > 0) {
                    mWebView.post(() -> {
                        refreshDialogHeight();
                    });
                }
                LogUtil2.errorWithTag(Tag, "js获取信息");
                SweetHandGuideBean sweetHandGuideBean = new SweetHandGuideBean(AppConfigStore.getInstance().getFirstSweetHand(), AppConfigStore.getInstance().getFirstSweetHandRank(), AppConfigStore.getInstance().getSweetHandTodayRemind());
                Gson gson = new Gson();
                String s = gson.toJson(sweetHandGuideBean);
                return s;
            }

            @Override
            public void backLoadUrl(final String url) {
                LogUtil2.errorWithTag(Tag, "backLoadUrl: " + url);
                if(mWebView == null){
                    return;
                }
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0)); //设置背景色
                        mWebView.loadUrl(url);
                    }
                });

            }

            @Override
            public void setSweetHandGuide(String lastSweetHandsInfo) {
                try {
                    JSONObject jObject = new JSONObject(lastSweetHandsInfo);
                    int isNew = jObject.optInt("isNew", -1);
                    int explainNum = jObject.optInt("explainNum", -1);
                    int todayNum = jObject.optInt("todayNum", -1);
                    if (isNew != -1) {
                        AppConfigStore.getInstance().setFirstSweetHand(isNew);
                    }
                    if (explainNum != -1) {
                        AppConfigStore.getInstance().setFirstSweetHandRank(explainNum);
                    }
                    if (todayNum != -1) {
                        AppConfigStore.getInstance().setSweetHandTodayRemind(todayNum);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void closeWebViewPage() {
                dismiss();
            }

            @Override
            public void getRefershHeight(String msg) {
                super.getRefershHeight(msg);
                onRefersh = msg;
                LogUtil2.debugWithTag(Tag, msg);
            }


            @Override
            public void doShareavascript(String jsonData) {
                shareAdvertise(jsonData);
            }

            @Override
            public void getAdVideo() {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTTAdProvider != null && AppGlobals.userInfo != null) {
                            mTTAdProvider.loadUrlWithId(mWebView, AppGlobals.userInfo.getUid());
                        }
                    }
                });
            }

            @Override
            public void getGiftNum(final int num) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showGiftDialog(num);
                    }
                });
            }

            //设置页面高度占屏幕的比例
            @Override
            public void setHeightRatio(String ratio) {
                LogUtil2.errorWithTag(Tag, "setHeightRatio  ratio=" + ratio);
                heightRatio = Double.parseDouble(ratio);
            }

            @Override
            public void startAdvertise(String url, String shareid) {
                AdvertiseActivity.start(getContext(), false, url, shareid);
            }

            @Override
            public void resetWebViewBackground() {
                if(mWebView == null){
                    return;
                }
                mWebView.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void goQuicklyPay() {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).runOnUiThread(() -> showQuickPay());
                }
            }

            /**
             * 重新加载页面
             */
            private void reloadWebView() {
                if (mWebView != null) {
                    mWebView.reload();
                }
            }

            private void showQuickPay() {
                ZhiFuFastCDialog.Companion.showDialog(mContext, () -> {
                    reloadWebView();
                });
            }

            @Override
            public void showFullScreenDialog(String url) {
                super.showFullScreenDialog(url);
                if(mContext == null){
                    return;
                }
                Intent intent = new Intent(mContext, LiveRoomWebCenterDialogActivity.class);
                try {
                    if(!TextUtils.isEmpty(mRoomId)){
                        intent.putExtra("roomId", Integer.parseInt(mRoomId));
                    }
                    intent.putExtra("roomInfo", new Gson().toJson(mRoomInfo));
                } catch (Exception e) {
                }
                intent.putExtra("url", url);
                intent.putExtra("show_type", 2);
                mContext.startActivity(intent);
            }

            // measure(0, 0) passes UNSPECIFIED specs, so the WebView reports its full content
            // height, which then becomes the sheet height.
            private void refreshDialogHeight() {
                mWebView.measure(0, 0);
                int measuredHeight = mWebView.getMeasuredHeight();
                resetDialogHeight(measuredHeight);
                LogUtil2.debugWithTag(Tag, "measuredHeight=" + measuredHeight);
            }
        });

        // Every download request goes to startApkDownload, which keeps only .apk URLs.
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> startApkDownload(url, userAgent, contentDisposition, mimetype, contentLength));
        // The page calls the bridge methods under the global name "myFun".
        mWebView.addJavascriptInterface(interfaceObj, "myFun");
    }

    /**
     * Runs once a height is known: hides the spinner and clears the backgrounds. When the activity
     * wants a title, it styles and shows the title bar. Title and back-icon colours come from the
     * activity's colour resource ids when positive, else white. The top corner radius comes from a
     * dimension resource id.
     */
    private void dismisPbLoading(){
        mPbLoading.setVisibility(View.GONE);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mRlWeb.setBackgroundColor(Color.TRANSPARENT);
        if (mActivityinfo != null && mActivityinfo.isShowTitle()) {
            if (titleTv != null && !TextUtils.isEmpty(mActivityinfo.getActivity_name())) {
                titleTv.setText(mActivityinfo.getActivity_name());
            }
            if (mActivityinfo.getTitleColorId() > 0) {
                titleTv.setTextColor(mContext.getResources().getColor(mActivityinfo.getTitleColorId()));
            } else {
                titleTv.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            //判断是否配置了颜色 没有直接用默认白色
            if(mActivityinfo.getImageTintColorId() >0){
                backIv.setImageTintList(ColorStateList.valueOf(mContext.getResources().getColor(mActivityinfo.getImageTintColorId())));
            }else{
                backIv.setImageTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.white)));
            }
            // Background and corner changes go through the layout's delegate, so they are skipped
            // when it has none.
            if (titleLayout != null && titleLayout.getDelegate() != null) {
                if(mActivityinfo.getTitleBackcolorId() > 0 && mContext != null){
                    titleLayout.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext,mActivityinfo.getTitleBackcolorId()));
                }
                if(mActivityinfo.getTitleRoundSize() > 0){
                    titleLayout.getDelegate().setCornerRadiusTopLeft(mContext.getResources().getDimensionPixelSize(mActivityinfo.getTitleRoundSize()));
                    titleLayout.getDelegate().setCornerRadiusTopRight(mContext.getResources().getDimensionPixelSize(mActivityinfo.getTitleRoundSize()));
                }
            }
            ViewFitterUtilKt.setVisibleOrGone(titleLayout, true);
            // Right-icon type 1 gets the gray helper icon tinted gray; other types keep the
            // layout's image but are still made visible.
            if (mActivityinfo.isTitleRightIsShow() && rightIv != null) {
                if (mActivityinfo.getTitleRightType() == 1 && mContext != null) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_helper_gray);
                    if (drawable != null) {
                        drawable.setTint(ContextCompat.getColor(mContext, R.color.color_737576));
                        rightIv.setImageDrawable(drawable);
                    }
                }
                ViewFitterUtilKt.setVisibleOrGone(rightIv, true);
            }
        }
    }

    /**
     * 动态设置WebView高度
     */
    private void measureH5Height() {
        // Retry schedule: a first failure retries after 500 ms. A second failure sets a fallback
        // height of 0.6 of the longer screen side, for example 2400 becomes 1440, and retries
        // every 1000 ms. The fifth failure stops and resets the counter. A positive result at any
        // point sets the height and ends the chain.
        if (mWebView != null) {
            count++;
            mWebView.measure(0, 0);
            int measuredHeight = mWebView.getMeasuredHeight();
            LogUtil2.errorWithTag(Tag, "measureH5Height=========" + measuredHeight);
            // getContentHeight is in CSS pixels, so it is scaled by density: for example, 800 ×
            // 2.75 gives 2200 px.
            if (measuredHeight == 0) {
                measuredHeight = (int) (mWebView.getContentHeight() * AppGlobals.context.getResources().getDisplayMetrics().density);
            }
            LogUtil2.errorWithTag(Tag, "measureH5Height=========" + measuredHeight + " " + "  count  = " + count);
            if (measuredHeight > 0) {
                count = 0;
                dismisPbLoading();
                resetDialogHeight(measuredHeight);
                mWebView.getLayoutParams().height = measuredHeight;
            } else if (count >= 5) {
                count = 0;
                return;
            } else if (count >= 2) {
                if (count == 2) {
                    dismisPbLoading();
                    int height = (int) (AppGlobals.getScreenMaxSide(mContext) * 0.6);
                    resetDialogHeight(height);
                    mWebView.getLayoutParams().height = height;
                }
                mWebView.postDelayed(() -> {
                    measureH5Height();
                }, 1000);
            } else {
                mWebView.postDelayed(() -> {
                    measureH5Height();
                }, 500);
            }
        }
    }

    /**
     * Type 1 only: asks the page to show its rules and hides the icon; onBackClick brings it back.
     */
    private void onRightClick(View view) {
        if (mActivityinfo != null && mActivityinfo.getTitleRightType() == 1) {
            try {
                if(mWebView != null){
                    mWebView.loadUrl("javascript:honorMedalRule()");
                    rightIv.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Hands back to the page's honorMedalMethos and restores the type-1 right icon. The dialog is
     * dismissed if there is no WebView or the call throws.
     */
    private void onBackClick(View view) {
        try {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:honorMedalMethos()");
                if (mActivityinfo != null && mActivityinfo.getTitleRightType() == 1) {
                    rightIv.setVisibility(View.VISIBLE);
                }
            } else {
                this.dismiss();
            }
        } catch (Exception e) {
            this.dismiss();
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        backIv.setOnClickListener(this::onBackClick);
        rightIv.setOnClickListener(this::onRightClick);
        mRlRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mSendCloseEvent) {
                    EventBus.getInstance().sendAction("action_close_page_and_restart_dialog");
                }
                EventBus.getInstance().sendAction("action_bestop_dialog_restart");
                Bundle bundle = new Bundle();
                bundle.putBoolean("isShow", false);
                EventBus.getInstance().sendAction("action_maintab_dialog_isshowing", bundle);
                onDestroy();
            }
        });
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShow", true);
        EventBus.getInstance().sendAction("action_maintab_dialog_isshowing", bundle);
    }

    /**
     * Loads a blank page and clears history before detaching and destroying the view. Setting the
     * field to null makes later bridge, broadcast and load callbacks return early. The ad provider
     * is released as well.
     */
    private void onDestroy() {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        if (mTTAdProvider != null) {
            mTTAdProvider.onRelease();
        }
    }

    /**
     * 根据内容来重新设置高度
     *
     * @param height
     */
    private void resetDialogHeight(int height) {
        // design_bottom_sheet is the Material sheet container. Setting the peek height along with
        // the layout height makes the collapsed state show the whole new height.
        View view = getWindow().findViewById(R.id.design_bottom_sheet);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
        BottomSheetBehavior.from(view).setPeekHeight(height);

    }

    /**
     * set WebView height
     **/
    private void setWebViewHeight(int height) {
        // Sizes the WebView and the sheet to the same height so no gap or clipping is left between
        // them.
        ViewGroup.LayoutParams params = mWebView.getLayoutParams();
        params.height = height;
        mWebView.setLayoutParams(params);
        resetDialogHeight(height);
    }

    /**
     * Does nothing without a context or WebView. Invalid JSON is printed and ignored. The share
     * runs on the WebView's message queue, that is, the UI thread.
     */
    private void shareAdvertise(final String jsonData) {
        if (mContext == null || mWebView == null) {
            return;
        }
        Gson gson = new GsonBuilder().create();
        try {
            final ShareAdvertise data = gson.fromJson(jsonData, ShareAdvertise.class);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    ShareUtil.shareAdvertiseAll((Activity) mContext, data);
                }
            });
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public hook that reloads the current page so it reflects a newly bound phone; it does
     * nothing after teardown.
     */
    public void bindPhoneUpdate() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    protected void onDismissDialog(DialogInterface dialog) {
        if (registerReceiver()){
            getDataBroadcase().unregisterReceiver(receiver);
        }
        EventBus.getInstance().sendAction("action_bestop_dialog_restart");
        super.onDismissDialog(dialog);
    }

    @Override
    public void onReceive(String action, int type, Bundle data) {
        if(mWebView == null){
            return;
        }
        if (TextUtils.equals("action_web_pay_success", action)) {
            // The page is told about the payment first, then a toast is shown, and then the page
            // is reloaded.
            mWebView.loadUrl("javascript:paySuccess()");
            ToastUtil2.showLong("支付成功");
            mWebView.reload();
        } else if (TextUtils.equals(action, "action_live_room_socket")) {
            if (mWebView != null && data != null && !TextUtils.isEmpty(data.getString("chatJson"))) {
                callRoomSocket(data.getString("chatJson"));
            }
        } else if (TextUtils.equals(action, "action_refresh_web_url")) {
            mWebView.reload();
        } else if (TextUtils.equals(action, "action_configuration_changed")) {
            try {
                if (mContext instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (CommonUtils.isLargeScreen((Activity) mContext)) {
                            mRlWeb.getLayoutParams().width = ViewFitterUtilKt.getScreenWidth(mContext) / 2;
                            mWebView.getLayoutParams().width = ViewFitterUtilKt.getScreenWidth(mContext) / 2;
                            titleLayout.getLayoutParams().width = ViewFitterUtilKt.getScreenWidth(mContext) / 2;
                        } else {
                            mRlWeb.getLayoutParams().width = ViewFitterUtilKt.getScreenWidth(mContext);
                            mWebView.getLayoutParams().width = ViewFitterUtilKt.getScreenWidth(mContext);
                            titleLayout.getLayoutParams().width = ViewFitterUtilKt.getScreenWidth(mContext);
                        }
                    } else {
                        mRlWeb.getLayoutParams().width = ViewFitterUtilKt.getScreenWidth(mContext);
                        mWebView.getLayoutParams().width = ViewFitterUtilKt.getScreenWidth(mContext);
                        titleLayout.getLayoutParams().width = ViewFitterUtilKt.getScreenWidth(mContext);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private void callRoomSocket(String chatJson) {
        // JSONObject.quote turns the chat JSON into a JavaScript string literal. For example,
        // {"a":1} becomes roomSocket("{\"a\":1}"). U+2028 and U+2029 are escaped as well because
        // older JavaScript treats them as line breaks inside strings.
        String script = "roomSocket(" + JSONObject.quote(chatJson)
                .replace(String.valueOf((char) 0x2028), "\\u2028")
                .replace(String.valueOf((char) 0x2029), "\\u2029") + ")";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(script, null);
        } else {
            // Before KitKat the script goes through a javascript: URL, which is percent-decoded,
            // so "%" is written as "%25" to survive.
            mWebView.loadUrl("javascript:" + script.replace("%", "%25"));
        }
    }

    private BroadcastManager getDataBroadcase() {
        return EventBus.getInstance().getBroadcastManager();
    }

    /**
     * These four actions are the only ones onReceive handles; any others fall through its
     * branches.
     */
    public void setBroadcastFilter(IntentFilter filter) {
        filter.addAction("action_web_pay_success");
        filter.addAction("action_live_room_socket");
        filter.addAction("action_refresh_web_url");
        filter.addAction("action_configuration_changed");
    }

    /**
     * 礼物弹窗
     */
    private void showGiftDialog(int giftNum) {
        // A positive count shows the reward-video dialog with a callback that loads the ad for any
        // click type except 2. Zero or less shows the other variant with no callback.
        if (isShowing || mWebView == null) return;
        if (giftNum > 0) {
            ExcitationVideoDialog excitationDialog = new ExcitationVideoDialog(mContext, true);
            excitationDialog.show();
            excitationDialog.setOnClickCallback(new BaseDialog.OnClickCallback() {
                @Override
                public void onClickType(int type) {
                    if (type != 2 && mTTAdProvider != null && AppGlobals.userInfo != null) {
                        mTTAdProvider.loadUrlWithId(mWebView, AppGlobals.userInfo.getUid());
                    }
                }
            });
            return;
        }
        new ExcitationVideoDialog(mContext, false).show();
    }


    /**
     * Set by outside code; while true, gift counts from the page show no dialog.
     */
    public void setUserMiaoRepertoryIsShowing(boolean showing) {
        isShowing = showing;
    }
}
