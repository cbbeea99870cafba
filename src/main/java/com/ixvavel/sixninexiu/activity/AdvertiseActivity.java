/*
 * Hosts a web page in a WebView and bridges it to native features. The page address and header
 * options come from the launch intent, either inside a nested "bundle" extra or as flat extras
 * written by start(). The address has its domain rewritten and query flags added, and initWebView
 * then loads it. The page calls back through a WebViewInterface registered as the JavaScript
 * object "myFun", whose PageRouter overrides start navigation, sharing, dialogs, ad playback and
 * uploads, and results go back to the page as "javascript:" URLs. Photo upload runs as a chain of
 * activity results (camera or gallery, then a crop into uploadUri, then an upload reported through
 * mHandler), while HTML file inputs are answered in handlerChoseMedia.
 */
package com.ixvavel.sixninexiu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.lib.agora.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.ad.PlayerController;
import com.ixvavel.sixninexiu.adapter.PopItemAdapter;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.ActivityNotification;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.bean.ImageLoadBase;
import com.ixvavel.sixninexiu.bean.PersonalInfoResult;
import com.ixvavel.sixninexiu.bean.ShareAdvertise;
import com.ixvavel.sixninexiu.bean.UploadVideo;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.AppInitializer;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.ApiHttpHelper;
import com.ixvavel.sixninexiu.common.util.AccountManager;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.BitmapHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.PageRouter;
import com.ixvavel.sixninexiu.common.util.ShareUtil;
import com.ixvavel.sixninexiu.common.util.StatusBarUtil2;
import com.ixvavel.sixninexiu.common.util.SvgaResourceManager;
import com.ixvavel.sixninexiu.common.util.ThreadUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.WebViewInterface;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper;
import com.ixvavel.sixninexiu.common.util.manager.RouterServiceProvider;
import com.ixvavel.sixninexiu.database.NotificationDbHelper;
import com.ixvavel.sixninexiu.fragment.EditUserInfoFragment;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.UpdateService;
import com.ixvavel.sixninexiu.common.util.GsonUtil;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.ixvavel.sixninexiu.manager.UpLoadVideoManager;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.view.VideoCoverPublishDialog;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.ExcitationVideoDialog;
import com.welretia.picture.PictureSelector;
import com.welretia.picture.entity.Photo;
import com.tencent.qcloud.tim.uikit.utils.GlideEngine;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import statusbar.StatusBarHelper;
/**
 * Most mutable state here (url, shareJson, imgPath, the upload URIs and the chooser callbacks) is
 * written by one callback and read by another, so the order of launch, chooser, activity result
 * and bridge call matters when any of it is changed.
 */
@SuppressLint("NewApi")
public class AdvertiseActivity extends BaseActivity {

    /**
     * Header title from the launch extras. It is also the fallback share title, the game name put
     * into info, and the name given to APK downloads when advertiseMentTitle is null; the share
     * fallback fills it with a string resource when it is empty.
     */
    private String title;
    /**
     * Page address. After launch it is domain-replaced and gains an isInitSuccess parameter (and a
     * from parameter on task pages); the bridge's getUrl and shareMessage later overwrite it, and
     * the share fallback shares whatever value it holds at click time.
     */
    private String url;
    private ProgressBar mProgressBar;
    private WebView webView;
    /**
     * User info handed to WebViewInterface; initHtmlInfo must have built it before initWebView
     * runs, because the bridge reads its rid.
     */
    private HtmlUserInfo info = null;
    private RelativeLayout rl_titlebar;

    /**
     * Starts as "0" and is reassigned only when the page address matches the room pattern checked
     * in setContentView.
     */
    private String isPlay = "0";
    /**
     * Read only from the nested bundle; when web history is exhausted on back, it sends a
     * signed-out user to the login screen and a signed-in user to the main tabs before closing.
     */
    private boolean isloginIn;

    /**
     * Cleared when a file chooser or a share leaves this screen, and set again at the start of
     * every activity result.
     */
    private boolean webViewPause = true;

    /**
     * Overridden with an empty body; the status bar is styled in initTitleBar and by
     * StatusBarUtil2.init at the end of setContentView instead.
     */
    @Override
    protected void setStatusBar() {
    }

    /**
     * Returns true; the actions added in setBroadcastFilter are the events that onReceive reacts
     * to.
     */
    @Override
    public boolean registerReceiver() {
        return true;
    }

    /**
     * Right-hand header image and text buttons start hidden and are revealed one at a time, only
     * by showRightButton when the page asks for them.
     */
    private ImageView ivRightTopButton;
    private TextView tvRightTopButton;
    /**
     * Share button; with rightType 1 it shows a tinted help icon and calls the page's
     * honorMedalRule instead of sharing.
     */
    private ImageView iv_share_button;
    /**
     * Share description, read only from flat extras; a nested-bundle launch leaves it null.
     */
    private String desc;
    /**
     * Hides the share button; read from the "noShare" extra on both launch paths and passed on to
     * pages opened through startAdvertise.
     */
    private boolean isNoShowRight = false;
    /**
     * When true, back (hardware or header arrow) calls the page's honorMedalMethos instead of
     * going back in history or closing.
     */
    private boolean isBackToWeb = false;
    /**
     * Enables the external-scheme hand-off in shouldOverrideUrlLoading; read only from the
     * "thirdBlue" flat extra.
     */
    private boolean isThirdBlue = false;
    /**
     * 1 turns the share button into a help button; any other value (0 when absent) keeps sharing.
     */
    private int rightType;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // -1000 and -1001 tell the page a video upload ended, passing '1' or '0'; 1000 carries
            // the image upload response; 1001 and 1002 are both treated as network failures;
            // PLAYADVIDEO pauses the ad provider.
            switch (msg.what) {
                case -1000:
                    webView.loadUrl("javascript:upLoadVideoCompleted('1')");
                    break;
                case 1000:
                    // The response body arrives as a String in msg.obj; a null body skips parsing
                    // but still closes the progress dialog below.
                    String jsonStrOfthread = (String) msg.obj;
                    if (jsonStrOfthread != null) {
                        try {
                            JSONObject result = new JSONObject(jsonStrOfthread);
                            // Only code 200 counts as success. Any other code shows a toast with
                            // the code and message; getString throws JSONException when "message"
                            // is absent, which lands in the catch below.
                            if (result.optInt("code") == 200) {
                                String imgUrlInfo = result.optString("imgurl");
                                // 上传成功
                                ImageLoadBase imgBase = new ImageLoadBase(200, imgUrlInfo);
                                // The image URL is wrapped in an ImageLoadBase with code 200 and
                                // serialized with Gson, so the page receives a JSON object rather
                                // than a bare URL.
                                Gson gson = new Gson();
                                String result_str = gson.toJson(imgBase);
                                ToastUtils2.showToast(AppGlobals.context, "照片上传成功!");
                                // The serialized JSON is placed between single quotes as the
                                // string argument of the page's upLoadImgResult function.
                                webView.loadUrl("javascript:upLoadImgResult('" + result_str.toString() + "')");
                            } else {
                                ToastUtils2.showToast(AppGlobals.context, "头像上传失败    code = " + result.optInt("code") + " message = " + result.getString("message"));
                                uploadExseption();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            uploadExseption();
                        }
                    }
                    // Reached on every path of message 1000, success, failure or parse error, so
                    // the upload dialog never stays open after a response.
                    dismissProgressDialog();
                    break;
                case 1001:
                case 1002:
                    // Both failure codes show the same toast and close the progress dialog started
                    // in onActivityResult.
                    ToastUtils2.showToast(AppGlobals.context, "网络异常，请重试");
                    dismissProgressDialog();
                    uploadExseption();
                    break;
                case -1001:
                    webView.loadUrl("javascript:upLoadVideoCompleted('0')");
                    break;
                // Pauses the ad provider only when setContentView obtained one.
                case PLAYADVIDEO:
                    if (ttadProvider != null) {
                        ttadProvider.pause();
                    }
                    break;
                default:
                    break;

            }
        }
    };


    /**
     * Loading dialog created lazily by showProgressDialog and reused afterwards.
     */
    private Dialog loadingDialog;
    /*onActivityResult*/
    private int REQUEST_PHOTO = 1;
    /**
     * Request codes for the photo chain: a gallery pick (REQUEST_PHOTO) or camera capture
     * (REQUEST_CAMERA) is followed by a crop whose result comes back as REQUEST_PICKED.
     */
    private int REQUEST_CAMERA = 2;
    private int REQUEST_PICKED = 3;
    /**
     * Upload endpoint string handed in by the page through uploadImg; the cropped file is posted
     * to it, and an empty value stops the upload with a toast.
     */
    private String imgPath;
    /**
     * MediaStore row created by takePhoto for the camera to write into; used as the crop source
     * when the camera result carries no data URI.
     */
    private Uri photoUri;
    /**
     * file: URI of a JPEG named after the creation time in the dynamic dir; the crop writes there
     * and the upload reads from its path.
     */
    private Uri uploadUri;

    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast"})
    @Override
    protected void setContentView() {
        // Window features must be requested before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.ixvavel.sixninexiu.R.layout.ns_advertise_detail);
        // Without extras there is no address to load, so the screen closes at once.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
            return;
        }
        // Two launch shapes are supported: a nested Bundle under "bundle", which also carries push
        // and notification fields, or flat extras as written by start(). A null bundle selects the
        // flat path.
        Bundle bundle = getIntent().getExtras().getBundle("bundle");
        // info must exist before initWebView builds the JavaScript bridge from it.
        initHtmlInfo();
        webView = (WebView) findViewById(cn.sixninexiu.tomatojy.R.id.advertise_detail_content);
        mProgressBar = (ProgressBar) findViewById(com.ixvavel.sixninexiu.R.id.web_progressbar);
        rl_titlebar = (RelativeLayout) findViewById(cn.sixninexiu.tomatojy.R.id.rl_titlebar);
        // The defaults differ by path: 0 from the nested bundle and -1 from flat extras; only the
        // value 1 triggers the notification bookkeeping below.
        int notificationtype =0;
        if (bundle != null) {
            url = bundle.getString("url");
            title = bundle.getString("title");
            titleBgColor = bundle.getInt("titleBgColor", -1);
            isBackToWeb = bundle.getBoolean("isBackToWeb", false);
            notificationtype =bundle.getInt("notificationtype");
            advertiseMentTitle = bundle.getString("advertiseMentTitle");
            isNoShowRight = getIntent().getBooleanExtra("noShare", false);
            rightType = getIntent().getIntExtra("rightType", 0);
            isloginIn = bundle.getBoolean("isLoginIn");
            // Push launches report the push serial number and a click event before anything loads.
            if (bundle.getBoolean("isPush")) {
                String sn = bundle.getString("sn");
                StatisticsUtil.getInstance().reportPush(1, sn);
                StatisticsUtil.getInstance().reportPushClick(this, bundle, 90721);
            }
        } else {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            desc = getIntent().getStringExtra("desc");
            titleBgColor = getIntent().getIntExtra("titleBgColor", -1);
            isBackToWeb = getIntent().getBooleanExtra("isBackToWeb", false);
            isThirdBlue = getIntent().getBooleanExtra("thirdBlue", false);
            advertiseMentTitle = getIntent().getStringExtra("advertiseMentTitle");
            isNoShowRight = getIntent().getBooleanExtra("noShare", false);
            rightType = getIntent().getIntExtra("rightType", 0);
            notificationtype = getIntent().getIntExtra("notificationtype", -1);
            // Only the flat-extras path decides title bar visibility: the bar is hidden when
            // "isScree" parses as true (for example "true" in any case) or "isFullScreen" is set.
            String isode_screen = getIntent().getStringExtra("isScree");
            boolean isFullScreen = getIntent().getBooleanExtra("isFullScreen", false);
            settingTitileBar((!TextUtils.isEmpty(isode_screen) && Boolean.parseBoolean(isode_screen)) || isFullScreen);
            // CommonUtils.isEnabled is a shared flag set only for the "我的账单" page and cleared by
            // every other flat-extras launch.
            if (TextUtils.equals("我的账单", title)) {
                CommonUtils.isEnabled = true;
            } else {
                CommonUtils.isEnabled = false;
            }
            LogUtil2.error("打印是否隐藏" + isode_screen);
        }
        // Both launch paths can leave url null or empty; nothing can be shown, so the screen
        // closes.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        DoMainConfigManager domainManager = DoMainConfigManager.Companion.getInstance();
        // The host is rewritten before any query is appended, so the parameters added below
        // survive the replacement.
        url = domainManager.replaceDomain(url);
        // advertiseMentTitle wins over title for the task-page checks; the header text prefers
        // title instead.
        String title2 = advertiseMentTitle != null ? advertiseMentTitle : title;
        // Task-center pages preload the "pass_check.svga" animation so it is cached before the
        // page asks for it.
        if (title2 != null && (title2.equals("每日任务") || title2.equals("任务中心"))) {
            SvgaResourceManager.SvgaCacheManager.getInstance().loadSvga("pass_check.svga");
        }
        ttadProvider = RouterServiceProvider.INSTANCE.getNavigationService(this);
        if (ttadProvider != null) {
            ttadProvider.attachActivity(this);
            boolean initSuccess = ttadProvider.isPlaying();
            if (url.contains("?")) {
                url += "&isInitSuccess=" + initSuccess;
            } else {
                url += "?isInitSuccess=" + initSuccess;
            }
        } else {
            if (url.contains("?")) {
                url += "&isInitSuccess=false";
            } else {
                url += "?isInitSuccess=false";
            }
        }
        // Runs after the extras are read because it uses title, titleBgColor, isNoShowRight and
        // rightType.
        initTitleBar();
        if (!TextUtils.isEmpty(url)) {
            // 链接以“两位数字/房间号”结尾时直接进入主播房间
            String reg = "[0-9]{2}/[0-9]+$";
            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                String find = matcher.group();
                if (find.length() > 2) {
                    String type = find.substring(1, 2);
                    isPlay = find.substring(0, 1);
                    String id = find.substring(find.lastIndexOf("/") + 1);
                    CommonUtils.openAnchorRoom(this, Integer.parseInt(type), id, Integer.parseInt(isPlay), "");
                    CommonUtils.closeActivityWithAnimation(this);
                    return;
                }
            }
        }
        // Only an unclicked notification (the string "false") is processed: matching entries in
        // the app-wide list are marked "true", the unread count drops and notification id 1 is
        // cancelled; a signed-in user also gets the stored row updated, and the message center is
        // then told to refresh.
        if (1==notificationtype){
            ActivityNotification notification;
            if (bundle != null) {
                notification = (ActivityNotification) bundle.getSerializable("notification");
            } else {
                notification = (ActivityNotification) getIntent().getSerializableExtra("notification");
            }
            if (notification.getClicked().equals("false")) {
                //将activityNotifications中与当前通知相同的项设置成点击字段为true
                List<ActivityNotification> notifications = ZalvoTiaApplication.activityNotifications;
                if (notifications != null) {
                    for (ActivityNotification notification2 : notifications) {
                        if (notification2.equals(notification)) {
                            notification2.setClicked("true");
                        }
                    }
                    // Decremented once per open however many list entries matched, and only when
                    // the shared list exists.
                    ZalvoTiaApplication.activityNotificationCount--;
                    //将未读数量-1，并取消通知栏的通知
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(1);
                }
                if (AppGlobals.userInfo != null) {
                    notification.setClicked("true");
                    NotificationDbHelper.getInstance(this).updateActivityNotification(notification);
                }
                //广播给消息中心，刷新活动消息界面的数量提示
                EventBus.getInstance().sendEvent("action_refersh_message_center", 1048581, null);
            }
        }

        // A leading '&' is correct here because the isInitSuccess step above always gave url a
        // query.
        if (TextUtils.equals(title2, "我的任务")
                || TextUtils.equals(title2, "每日任务")
                || TextUtils.equals(title2, "任务中心")) {
            url += "&from=" + AccountManager.getInstance().sourceInfo.getFrom();
        }
        // Loads the fully built url; every field the bridge and clients use must be set before
        // this point.
        initWebView();
        File dynamicDir = CommonUtils.getDynamicDir(this);
        // Created once per activity, so every crop in this screen's lifetime writes to the same
        // file name.
        uploadUri = Uri.parse("file://" + new File(dynamicDir, System.currentTimeMillis() + ".jpg").toString());
        StatusBarUtil2.init(this);
    }

    /**
     * 设置titiBar
     *
     * @param isParser
     */
    private void settingTitileBar(Boolean isParser) {
        // True hides the whole title bar, leaving the page full screen; false shows it.
        if (isParser) {
            rl_titlebar.setVisibility(View.GONE);
        } else {
            rl_titlebar.setVisibility(View.VISIBLE);
        }
    }

    private void initTitleBar() {
        // Makes the title bar sit under a translucent status bar before colors are chosen.
        StatusBarHelper.setTranslucentForView(this, 0, rl_titlebar);
        // A positive titleBgColor is used as a color resource id: dark status icons, a colored
        // status and title bar, a white back arrow and white title text. The default -1 keeps the
        // light style and layout colors.
        if (titleBgColor > 0) {
            StatusBarHelper.setDarkMode(this);
            StatusBarHelper.setColor(this, ContextCompat.getColor(this, titleBgColor));
        } else {
            StatusBarHelper.setLightMode(this);
        }
        titleTextView = (TextView) findViewById(R.id.title);
        // Title fallback order: title, then advertiseMentTitle, then the default detail string
        // resource.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        } else if (!TextUtils.isEmpty(advertiseMentTitle)) {
            titleTextView.setText(advertiseMentTitle);
        } else {
            titleTextView.setText(com.ixvavel.sixninexiu.R.string.title_activity_detail);
        }

        ImageView mTabBackBtn = (ImageView) findViewById(com.ixvavel.sixninexiu.R.id.ns_advertise_back_iv);
        iv_share_button = (ImageView) findViewById(com.ixvavel.sixninexiu.R.id.iv_share_button);
        // isNoShowRight decides the initial visibility; the page can change it later through
        // getShareBtnShowState.
        if (isNoShowRight) {
            iv_share_button.setVisibility(View.GONE);
        } else {
            iv_share_button.setVisibility(View.VISIBLE);
        }
        ivRightTopButton = (ImageView) findViewById(com.ixvavel.sixninexiu.R.id.ivRightTopButton);
        // Both right-hand buttons start hidden; only a page call to setNavRightButtonItem reveals
        // one of them.
        ivRightTopButton.setVisibility(View.GONE);
        tvRightTopButton = (TextView) findViewById(com.ixvavel.sixninexiu.R.id.tvRightTopButton);
        tvRightTopButton.setVisibility(View.GONE);

        if (titleBgColor > 0) {
            mTabBackBtn.setImageResource(com.ixvavel.sixninexiu.R.drawable.tab_back_second_white);
            rl_titlebar.setBackgroundColor(ContextCompat.getColor(this, titleBgColor));
            titleTextView.setTextColor(ContextCompat.getColor(this, com.ixvavel.sixninexiu.R.color.white));
        }
        // With rightType 1 the share button shows the gray help icon tinted with the anchor_time
        // color; a null drawable leaves the share icon in place.
        if (rightType == 1) {
            Drawable questionWhiteIcon = ContextCompat.getDrawable(this, com.ixvavel.sixninexiu.R.drawable.icon_helper_gray);
            if (questionWhiteIcon != null) {
                questionWhiteIcon.setTint(ContextCompat.getColor(this, com.ixvavel.sixninexiu.R.color.anchor_time));
                iv_share_button.setImageDrawable(questionWhiteIcon);
            }
        }
        ViewFitterUtilKt.fitView(mTabBackBtn, true);
        mTabBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isBackToWeb the page decides what back means: honorMedalMethos is called
                // and the button hidden by honorMedalRule is shown again; the activity closes only
                // if loading the script throws or there is no WebView.
                if (isBackToWeb) {
                    if (webView != null) {
                        try {
                            webView.loadUrl("javascript:honorMedalMethos()");
                            iv_share_button.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            AdvertiseActivity.this.finish();
                        }
                    } else {
                        AdvertiseActivity.this.finish();
                    }
                } else {
                    // Otherwise the arrow walks web history first and closes the screen once there
                    // is nothing to go back to.
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });

        iv_share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In help mode the page shows its rule view; INVISIBLE keeps the button's layout
                // space so the title does not shift.
                if (rightType == 1) {
                    if (webView != null) {
                        try {
                            webView.loadUrl("javascript:honorMedalRule()");
                            iv_share_button.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // The fallback share is used when the page never sent share parameters or sent
                    // the text "undefined", which is what JavaScript produces for an unset value;
                    // otherwise the page's JSON drives shareAdvertise.
                    if (TextUtils.isEmpty(shareJson) || TextUtils.equals(shareJson, "undefined")) {
                        StatisticsUtil.onEvent("95000");
                        ShareAdvertise shareinfo = new ShareAdvertise();
                        if (TextUtils.isEmpty(title)) {
                            // An empty title is replaced permanently, so later header fallbacks
                            // and APK names also see this string.
                            title = getString(com.ixvavel.sixninexiu.R.string.app_activity);
                        }
                        shareinfo.setShareTitle(title);
                        shareinfo.setShareUrl(url);
                        shareinfo.setShareContent(desc);
                        ShareUtil.shareAdvertise(AdvertiseActivity.this, shareinfo);
                    } else {
                        shareAdvertise(shareJson);
                    }
                }
            }
        });
    }

    /**
     * Navigation service obtained in setContentView; it may be null, so every use checks it first.
     */
    private PlayerController ttadProvider;
    /**
     * Share parameters JSON from the page's getShareParams; empty until the page sends them.
     */
    private String shareJson = "";
    private static final int PLAYADVIDEO = 5;

    /**
     * Position 0 is the camera and 1 the gallery; position 2 (cancel) does nothing here. Both real
     * choices require mounted external storage and only toast otherwise.
     */
    private void setDialogClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断sdcard是否可写
                ToastUtil2.showShort("未检测到sd卡");
                return;
            }
            // 照相
            takePhoto();
        } else if (position == 1) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断sdcard是否可写
                ToastUtil2.showShort("未检测到sd卡");
                return;
            }
            // 相册
            invokePhoto();
        }
    }

    /**
     * Runs the chosen item only after storage permission is granted; on this path the picker
     * dialog is not dismissed.
     */
    private void applySDCardPermission(AdapterView<?> parent, View view, int position, long id) {
        PermissionHelper.getInstance().requestStoragePermissions(this, new PermissionHelper.AllGrantedListener() {
            @Override
            public void allGranted() {
                setDialogClick(parent, view, position, id);
            }
        });
    }


    private void uploadExseption() {
    }

    /**
     * Routes navigation and resource requests: http(s) pages stay in the WebView, listed app
     * schemes are handed to other apps, and SSL errors abort the load.
     */
    public class MyWebViewClent extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any reported load error shows the same English toast; the page is not reloaded.
            ToastUtil2.showShort("Failed loading app!");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes the WebView refuse the resource on any certificate error; no prompt
            // to continue is shown.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With isThirdBlue, the listed schemes open in an external app and this screen closes
            // when an app resolves them; without a match nothing happens and the WebView does not
            // load the link.
            if (isThirdBlue && (url.startsWith("weixin://") || url.startsWith("mailto://") || url.startsWith("tel://") || url.startsWith("dianping://") || url.startsWith("openapp.jdmobile://") || url.startsWith("alipays://"))) {//几个协议过滤
                openBrowser(url);
                return true;
            } else if (url.startsWith("alipays://")) {
                if (!checkAliPayInstalled()) {
                    ToastUtils2.showToast(AppGlobals.context, "支付失败!支付宝未安装!");
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
                return true;
            }
            // Returning false lets the WebView load every other address itself.
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The WebView calls this off the main thread for each resource, which is why the toast
            // below is posted to mHandler. The "http" prefix also covers https, so both get
            // default handling.
            if (url.startsWith("http") || url.startsWith("https")) {
                return super.shouldInterceptRequest(view, url);
            }
            try {
                // blob:, data and about: addresses return null so the WebView loads them itself.
                if (url.startsWith("blob:") || url.startsWith("data") || url.startsWith("about:")) {
                    return null;
                } else {
                    // Any other scheme is launched as an ACTION_VIEW intent; null is still
                    // returned afterwards, so the WebView also attempts the request.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
            } catch (Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast("暂未安装相关应用");
                    }
                });
            }

            return null;
        }
    }

    /**
     * Answers page file inputs and tracks load progress and title. The openFileChooser overloads
     * are not overrides: they match callbacks of older WebView versions and store a single-URI
     * callback, while onShowFileChooser stores the array callback; handlerChoseMedia completes
     * both.
     */
    class FileUpWebChromeClient extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> filePathCallback) {
            webViewPause = false;
            uploadMessage = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"),
                    REQUEST_FILE_CHOOSER);

        }

        public void openFileChooser(ValueCallback<Uri> filePathCallback,
                                    String acceptType) {
            webViewPause = false;
            uploadMessage = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // This variant accepts any MIME type; the other two overloads restrict the picker to
            // images.
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"),
                    REQUEST_FILE_CHOOSER);

        }

        public void openFileChooser(ValueCallback<Uri> filePathCallback,
                                    String acceptType, String capture) {
            webViewPause = false;
            uploadMessage = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"),
                    REQUEST_FILE_CHOOSER);
        }

        //Android 5.0+
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            webViewPause = false;
            // A pending callback is answered with null first, because the WebView waits for each
            // chooser callback to be answered before it opens another.
            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
            }
            uploadMessageArray = filePathCallback;

            // The camera is offered only when an app resolves the capture intent and the image
            // file could be created; otherwise the chooser offers only the content picker.
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", cameraImagePath);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // Kept as a "file:" URI so handlerChoseMedia can return it when the camera
                    // result carries no data string.
                    cameraImagePath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    takePictureIntent = null;
                }
            }

            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }

            // The chooser shows the content picker as its main target with the camera intent as an
            // extra initial choice.
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            startActivityForResult(chooserIntent, REQUEST_FILE_CHOOSER);

            // Returning true tells the WebView the chooser is handled and the callback will be
            // answered later.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            mProgressBar.setProgress(newProgress);
            // The bar stays visible for any progress below 100 and hides once loading completes.
            if (newProgress != 100) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String thetitle) {
            super.onReceivedTitle(view, thetitle);
            // Only the "关于本软件" page lets the web page's own title replace the header text.
            if (!TextUtils.isEmpty(AdvertiseActivity.this.title)
                    && TextUtils.equals("关于本软件", AdvertiseActivity.this.title)) {
                titleTextView.setText(thetitle);//强制将网页的标题内容设置为页面的标题
            }
        }
    }

    /**
     * Configures settings, installs both clients, the key and download listeners and the bridge,
     * then loads url. It is also re-run after a web login, which replaces every listener and adds
     * the interface again under the same name.
     */
    public void initWebView() {
        final WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript and DOM storage are required for the page scripts and the "javascript:" calls
        // made throughout this class.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true);
        // Hardware layers on API 19 and above, software layers on API 11 to 18; mixed HTTP/HTTPS
        // content uses compatibility mode from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        //设置5.0以上请求地址混合模式问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new MyWebViewClent());
        webView.setWebChromeClient(new FileUpWebChromeClient());

        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back goes through web history first; when there is no history false is returned,
                // so the activity's onBackPressed runs next.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        // Leaving the "钻石商城" page by history back restores the "我的任务" header.
                        if (TextUtils.equals("钻石商城", titleTextView.getText())) {
                            titleTextView.setText("我的任务");
                        }
                        return true;
                    }
                }

                return false;
            }
        });


        // Each download is passed to startDownload, which handles only APK links.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            startDownload(url, userAgent, contentDisposition, mimeType, contentLength);
        });
        // The room id argument is the rid from info as a string; each override below is a call the
        // page can make, and those touching views post to the main thread first.
        webViewInterface = new WebViewInterface(this, info, new PageRouter(this, String.valueOf(info.getRid()), 1) {
            @Override
            public void getUrl(String geturl) {
                // Updates the address that the fallback share uses.
                AdvertiseActivity.this.url = geturl;
            }

            /**
             * 点击事件中心事件
             * @param url
             */
            @Override
            public void startAdvertise(String title, String url) {
                // Opens a new instance of this screen for the page's address and title, keeping
                // this one and passing on isNoShowRight.
                try {
                    start(AdvertiseActivity.this, false, isNoShowRight, url, title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getAdVideo() {
                // Posted so the ad starts on the main thread.
                if (mHandler != null) {
                    mHandler.post(() -> {
                        playAdVideo();
                    });
                }
            }

            @Override
            public void getGiftNum(int num) {
                if (mHandler != null) {
                    mHandler.post(() -> {
                        showGiftNum(num);
                    });
                }
            }

            @Override
            public void backLoadUrl(String url) {
                Log.e("backLoadUrl", "backLoadUrl: " + url);
                // WebView methods must run on its own thread, hence the post before loadUrl.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(url);
                    }
                });
            }

            @Override
            public void shareMessage(String shareurl) {
                // Like getUrl, this only changes the address shared by the fallback share.
                AdvertiseActivity.this.url = shareurl;
            }

            @Override
            public void upLoadVideoForWebNext(String infos) {
                // Results of the video upload come back through mHandler as -1000 or -1001.
                UpLoadVideoManager.INSTANCE.getVideoToken(infos, mHandler);
            }

            @Override
            public void upLoadVideoForWeb() {
                showUpLoadDialog();
            }

            @Override
            public void jump2Main() {
                // Main tabs are switched by the "act_set_main_tab_position" event: position 0
                // here; jump2Video sends position 1 index 2, jump2Mv position 1 index 1,
                // jump2Square position 1 index 1 item 0. Each then closes this screen.
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                EventBus.getInstance().sendEvent("act_set_main_tab_position", bundle);
                finish();
            }

            @Override
            public void jump2Video() {
                LogUtil2.error("AdvertiseActivity:jump2Video");
                Bundle bundle = new Bundle();
                bundle.putInt("position", 1);
                bundle.putInt("index", 2);
                EventBus.getInstance().sendEvent("act_set_main_tab_position", bundle);
                finish();
            }

            @Override
            public void jump2Mv() {
                LogUtil2.error("AdvertiseActivity:jump2Mv");
                Bundle bundle = new Bundle();
                bundle.putInt("position", 1);
                bundle.putInt("index", 1);
                EventBus.getInstance().sendEvent("act_set_main_tab_position", bundle);
                finish();
            }

            @Override
            public void setNavRightButtonItem(String json) {
                // The JSON describes the right-hand header button; see showRightButton for its
                // keys.
                mHandler.post(() -> {
                    showRightButton(json);
                });
            }

            @Override
            public void jump2Info() {
                // Needs a signed-in user with a non-zero uid; a zero uid shows "参数错误!" and makes
                // no request.
                if (AppGlobals.userInfo == null) return;
                LogUtil2.error("AdvertiseActivity:jump2Info");
                if (AppGlobals.userInfo.getUid() == 0) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils2.showToastMessage("参数错误!");
                        }
                    });
                    return;
                } else {
                    showProgressDialog("加载中...");
                    // The listener is held through a SoftReference so the request does not keep
                    // this activity alive; the progress dialog closes when data arrives, and edit
                    // info opens only for a non-null result.
                    Call call = ApiRequestManager.getInstance().getUserPersonInfo(0, AppGlobals.userInfo.getUid(), new SoftReference<ApiCallbacks.PersonalInfoListener>(new ApiCallbacks.PersonalInfoListener() {

                        @Override
                        public void getData(PersonalInfoResult result) {
                            dismissProgressDialog();
                            if (result != null && result.getData() != null) {
                                EditUserInfoFragment.start(AdvertiseActivity.this, result.getData());
                            }
                        }
                    }));
                    // Registered under this class so onDestroy's cancelCalls cancels the request
                    // if the screen closes first.
                    ApiHttpHelper.Companion.getInstance().addCall(AdvertiseActivity.class, call);
                }
            }

            @Override
            public void dismissFullScreenDialog() {
                super.dismissFullScreenDialog();
                // Closes this screen after the base handling unless it is already finishing.
                if (!isFinishing()) {
                    finish();
                }
            }

            @Override
            public void closeWebViewPage() {
                super.closeWebViewPage();
                finish();
            }

            @Override
            public void showFullScreenDialog(String url) {
                super.showFullScreenDialog(url);
                // Opens the URL in LiveRoomWebCenterDialogActivity with an empty room id,
                // show_type 2 and no loading view, unless this activity is already destroyed.
                if (!isDestroyed()) {
                    Intent intent = new Intent(AdvertiseActivity.this, LiveRoomWebCenterDialogActivity.class);
                    intent.putExtra("roomId", "");
                    intent.putExtra("url", url);
                    intent.putExtra("show_type", 2);
                    intent.putExtra("isLoading", false);
                    startActivity(intent);
                }
            }

            @Override
            public void playVideo(String url) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Sends the play-state event with is_play false before starting
                        // MediaPlayerActivity with the video URL.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_play", false);
                        EventBus.getInstance().sendEvent("act_mb_play_state", bundle);
                        Intent intent = new Intent(AdvertiseActivity.this, MediaPlayerActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void getShareBtnShowState(int state) {
                super.getShareBtnShowState(state);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // State 0 hides the share button; any other value shows it.
                        if (state == 0) {
                            ViewUtils2.hide(iv_share_button);//隐藏分享按钮
                        } else {
                            ViewUtils2.show(iv_share_button);
                        }
                    }
                });

            }

            @Override
            public void getShareParams(String json) {
                // Stored only; the share button click reads it later.
                shareJson = json;
            }

            @Override
            public void doShareavascript(String json) {
                // Sharing is started on the main thread; shareAdvertise posts its dialog there
                // too.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareAdvertise(json);
                    }
                });
            }

            @Override
            public void getUploadImg(String json) {
                // The page's string becomes imgPath, the endpoint the cropped photo is later
                // posted to.
                uploadImg(json);
            }

            @Override
            public void setNavTitle(String json) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty title from the page falls back through title,
                        // advertiseMentTitle and the default string, as in initTitleBar.
                        if (!TextUtils.isEmpty(json)) {
                            titleTextView.setText(json);
                        } else if (!TextUtils.isEmpty(title)) {
                            titleTextView.setText(title);
                        } else if (!TextUtils.isEmpty(advertiseMentTitle)) {
                            titleTextView.setText(advertiseMentTitle);
                        } else {
                            titleTextView.setText(com.ixvavel.sixninexiu.R.string.title_activity_detail);
                        }
                    }
                });
            }

            @Override
            public void jump2Square() {
                LogUtil2.error("AdvertiseActivity:jump2Square");
                Bundle bundle = new Bundle();
                bundle.putInt("position", 1);
                bundle.putInt("index", 1);
                bundle.putInt("item", 0);
                EventBus.getInstance().sendEvent("act_set_main_tab_position", bundle);
                finish();
            }


        });
        // Pages reach every PageRouter method above through the global "myFun".
        webView.addJavascriptInterface(webViewInterface, "myFun");
        webView.loadUrl(url);
        LogUtil2.debugWithTag("http", "url = " + url);
    }


    /**
     * Opens the main tabs and closes this screen with the finish animation.
     */
    private void goMain() {
        Intent intent = new Intent(this, MainTabActivity.class);
        startActivity(intent);
        CommonUtils.finishWithAnim(this, true);
    }

    /**
     * A positive count shows the dialog with a callback: type 2 only closes the progress dialog
     * and any other type starts the ad for the signed-in user. Zero or a negative count shows the
     * dialog without a callback.
     */
    private void showGiftDialog(int gitsNum) {
        if (gitsNum > 0) {
            ExcitationVideoDialog dialog = new ExcitationVideoDialog(AdvertiseActivity.this, true);
            dialog.show();
            dialog.setOnClickCallback(new BaseDialog.OnClickCallback() {
                @Override
                public void onClickType(int type) {
                    if (type == 2) {
                        dismissProgressDialog();
                    } else {
                        if (ttadProvider != null && AppGlobals.userInfo != null) {
                            ttadProvider.loadUrlWithId(webView, AppGlobals.userInfo.getUid());
                        }
                    }
                }
            });
        } else {
            new ExcitationVideoDialog(AdvertiseActivity.this, false).show();
        }
    }

    /**
     * Needs both an ad provider and a signed-in user; otherwise the page's request is silently
     * ignored.
     */
    private void playAdVideo() {
        if (ttadProvider != null && AppGlobals.userInfo != null) {
            ttadProvider.loadUrlWithId(webView, AppGlobals.userInfo.getUid());
        }
    }

    /**
     * 显示礼物数量弹窗
     *
     * @param num
     */
    private void showGiftNum(int num) {
        LogUtil2.error("getGiftNum : " + num);
        showGiftDialog(num);
    }

    /**
     * An "image" key shows the image button, otherwise a "title" key shows the text button; with
     * neither, visibility is left unchanged. A "js_name" key wires both buttons to that page
     * function. Malformed JSON is swallowed and changes nothing.
     */
    private void showRightButton(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!TextUtils.isEmpty(jsonObject.optString("image"))) {
                ivRightTopButton.setVisibility(View.VISIBLE);
                tvRightTopButton.setVisibility(View.GONE);
                GlideImageLoader.loadUrlImage(AdvertiseActivity.this, jsonObject.optString("image"), ivRightTopButton);
            } else if (!TextUtils.isEmpty(jsonObject.optString("title"))) {
                ivRightTopButton.setVisibility(View.GONE);
                tvRightTopButton.setVisibility(View.VISIBLE);
                tvRightTopButton.setText(jsonObject.optString("title"));
            }

            if (!TextUtils.isEmpty(jsonObject.optString("js_name")) && webView != null) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callJsFunction(jsonObject, v);
                    }
                };
                tvRightTopButton.setOnClickListener(listener);
                ivRightTopButton.setOnClickListener(listener);
            }
        } catch (Exception e) {
        }
    }

    private void callJsFunction(JSONObject jsonObject, View v) {
        // Calls the named page function with no arguments, e.g. js_name "openRule" runs
        // "javascript:openRule()".
        webView.loadUrl("javascript:" + jsonObject.optString("js_name") + "()");
    }

    /**
     * 分享资讯
     *
     * @param json
     */
    private void shareAdvertise(String json) {
        // Parses the page's JSON into ShareAdvertise; malformed JSON prints a stack trace and no
        // share is shown.
        webViewPause = false;
        Gson gson = new GsonBuilder().create();
        try {
            final ShareAdvertise shareinfo = gson.fromJson(json, ShareAdvertise.class);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareUtil.shareAdvertiseAll(AdvertiseActivity.this, shareinfo);
                }
            });
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Alternative title: preferred over title for task-page checks and APK names, but only a
     * fallback for the header text.
     */
    public String advertiseMentTitle;
    TextView titleTextView;

    /**
     * A missing crop app is ignored silently, ending the photo chain without a toast.
     */
    protected void doCropPhoto(Uri uri) {
        Intent intent = getCropImageIntent(uri);
        try {
            startActivityForResult(intent, REQUEST_PICKED);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * return-data false makes the crop write to the "output" URI (uploadUri) as JPEG instead of
     * returning a bitmap in the result.
     */
    private Intent getCropImageIntent(Uri photoUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        // 裁剪
        intent.putExtra("return-data", false); // true:不返回uri，false：返回uri
        intent.putExtra("output", uploadUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        return intent;
    }

    /**
     * Picks from external images; the result comes back as REQUEST_PHOTO, and a missing gallery
     * app is ignored.
     */
    protected void invokePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, REQUEST_PHOTO);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Returns null as the Unit value so it fits the Kotlin callback the cover dialog is built
     * with; the album opens only after storage permission is granted.
     */
    private Unit requestPhotoAlbum() {
        PermissionHelper.getInstance().requestStoragePermissions(this, () -> startPhotoAlbum());
        return null;
    }

    private void startPhotoAlbum() {
        // A single item is picked, with filterVideo() set, and the result comes back as
        // REQUEST_CODE_VIDEO.
        PictureSelector.create(this, true, GlideEngine.getInstance())
                .setFileProviderAuthority("com.ixvavel.sixninexiu.provider")
                .setCount(1)
                .setMinDuration(0)
                .filterVideo()
                .start(REQUEST_CODE_VIDEO);
    }

    protected void takePhoto() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        Date date = new Date(System.currentTimeMillis());
        String data = dateFormat.format(date);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, data);
        // An empty MediaStore row titled with a "yyyy_MM_dd_HH_mm_ss" timestamp gives the camera a
        // URI to write into; photoUri keeps it in case the result carries no data.
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // 拍完照后，图片以uriPath路径保存
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Turns a content URI into a file URI by reading the DATA column of the first row the query
     * returns.
     */
    public static Uri getFilePathFromContentUri(Uri selectedVideoUri, ContentResolver contentResolver) {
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
     * Handles the photo chain, permission and video-picker results, then answers any pending page
     * file chooser and forwards the result to UMShareAPI.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set for every result, whatever the request code.
        webViewPause = true;
        // Result 20 for request 31 opens the payment screen; result 20 for request 30 skips the
        // handling below; every other pair continues.
        if (resultCode == 20 && requestCode == 31) {
            ZhiFuActivity.Companion.start(this);
        } else if (resultCode != 20 || requestCode != 30) {
            // A successful capture is cropped from the data URI or, when none came back, from
            // photoUri.
            if (requestCode == REQUEST_CAMERA) {
                if (resultCode == Activity.RESULT_OK) {
                    Uri originalUri = null;
                    if (data != null && data.getData() != null)
                        originalUri = data.getData();
                    if (originalUri == null && photoUri != null)
                        originalUri = photoUri;
                    doCropPhoto(originalUri);
                }
                // This early return skips handlerChoseMedia and UMShareAPI for camera results.
                return;
            } else if (requestCode == REQUEST_PHOTO) {
                if (resultCode == Activity.RESULT_OK) {//表示正常编辑状态退出相册
                    if (data != null)
                        doCropPhoto(data.getData());
                }
            } else if (requestCode == REQUEST_PICKED) {
                //裁剪完成后，data一般会空，如果data不是null，说明之前已经传入outPut的Uri，此时data是缩略图的数据
                if ((resultCode == Activity.RESULT_OK) && (uploadUri != null)) {
                    // The upload needs both the cropped file and an endpoint from the page; the
                    // progress dialog is closed later by mHandler.
                    File file = new File(uploadUri.getPath());
                    if (!file.exists() || TextUtils.isEmpty(imgPath)) {//本地图片不存在
                        CommonUtils.showToast("图片存储异常");
                    } else {
                        BitmapHelper.uploadImage(uploadImageMakePostURLNew(imgPath), uploadUri.getPath(), mHandler);
                        showProgressDialog("正在上传中...请稍候");
                    }
                }

            } else if (requestCode == PermissionHelper.requestCode) {
                // Once the phone-state permission is held, the grant is recorded, app services are
                // initialised and the main tabs open.
                if (PermissionHelper.getInstance().hasPhoneStatePermission(this)) {
                    AppConfigStore.getInstance().setGrantedPermission(true);
                    AppInitializer.initAppServices();
                    goMain();
                }
            } else if (requestCode == REQUEST_CODE_VIDEO) {
                // Only the first picked item is used; an empty or missing list returns before
                // handlerChoseMedia and UMShareAPI run.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    if (resultPhotos == null || resultPhotos.isEmpty()) {
                        return;
                    }
                    Photo photo = resultPhotos.get(0);

                    String path = photo.getPath();
                    long time = photo.getTime();
                    String date = AppUtils.getTodayDateText();
                    String duration = photo.getName();
                    String extension = photo.getType();
                    long size = photo.getSize();
                    UploadVideo uploadVideo = new UploadVideo(
                            date,
                            time,
                            duration,
                            extension,
                            size,
                            path
                    );
                    // The picked video's details are serialized and handed to the page's
                    // upLoadVideo between single quotes.
                    String videoJson = GsonUtil.toJson3(uploadVideo);
                    LogUtil2.errorWithTag("photo_video", "json:" + videoJson);
                    webView.loadUrl("javascript:upLoadVideo('" + videoJson + "')");
                }
            }
        }
        // Runs for every result that did not return early above.
        handlerChoseMedia(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates an empty, uniquely named JPEG in the public Pictures directory for the camera to
     * fill; throws IOException when the file cannot be created.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Callback from the older openFileChooser overloads; answered once and then cleared.
     */
    private ValueCallback<Uri> uploadMessage;

    /**
     * Callback from onShowFileChooser; answered once and then cleared.
     */
    private ValueCallback<Uri[]> uploadMessageArray;

    private static final int REQUEST_FILE_CHOOSER = 98;
    private String cameraImagePath;

    private static final int REQUEST_CODE_VIDEO = 1013;
    private static final int REQUEST_CODE_VIDEO_UPLOAD_SUCCESS = 1014;
    private static final int REQUEST_CODE_VIDEO_OPEN_PHOTOS = 1015;
    private VideoCoverPublishDialog videoCoverPublishDialog;

    /**
     * On API 21 and above, any result while a chooser callback is pending answers it: a successful
     * chooser result returns the picked URI, or the camera file when there is no data, and every
     * other case returns null. Below API 21 only REQUEST_FILE_CHOOSER is handled, and the content
     * URI is converted to a file URI first.
     */
    public void handlerChoseMedia(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (uploadMessageArray == null) {
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_FILE_CHOOSER) {
                if (uploadMessageArray == null) {
                    return;
                }
                if (intent == null) {
                    if (cameraImagePath != null) {
                        results = new Uri[]{Uri.parse(cameraImagePath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    } else if (cameraImagePath != null) {
                        results = new Uri[]{Uri.parse(cameraImagePath)};
                    }
                }
            }
            // The callback must be answered exactly once, so it is cleared right after.
            uploadMessageArray.onReceiveValue(results);
            uploadMessageArray = null;
        } else {
            if (requestCode != REQUEST_FILE_CHOOSER) {
                return;
            }
            if (uploadMessage == null) {
                return;
            }
            Uri result = intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;
            if (result != null)
                result = getFilePathFromContentUri(result, getContentResolver());
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }

    /**
     * Skipped when the screen is finishing; the dialog is shown on the main thread.
     */
    private void showUpLoadDialog() {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(() -> {
            showVideoCoverDialog();
        });
    }

    /**
     * The dialog is created once and reused; its action asks for storage permission and opens the
     * album.
     */
    private void showVideoCoverDialog() {
        if (videoCoverPublishDialog == null) {
            videoCoverPublishDialog = new VideoCoverPublishDialog(this, () -> requestPhotoAlbum());
        }
        videoCoverPublishDialog.show();
    }


    public String uploadImageMakePostURLNew(String postURL) {
        StringBuffer imageUrl;
        String timeString = CommonUtils.getCurrentTimeString();
        imageUrl = new StringBuffer(postURL);
        if (postURL.indexOf("?") == -1) {
            imageUrl.append("?os=1&imei=" + AppGlobals.tag);
        } else {
            imageUrl.append("&os=1&imei=" + AppGlobals.tag);
        }
        imageUrl.append("&reqtime=" + timeString);
        if (AppGlobals.userInfo != null && !TextUtils.isEmpty(AppGlobals.userInfo.getToken())) {
            imageUrl.append("&token=" + AppGlobals.userInfo.getToken() + "&ncode=" + CommonUtils.makeEncryptKey(AppGlobals.userInfo.getToken() + AppGlobals.tag + "1" + timeString));
        } else {
            imageUrl.append("&ncode=" + CommonUtils.makeEncryptKey(AppGlobals.tag + "1" + timeString));
        }
        return imageUrl.toString();
    }


    /**
     * Stores the page's endpoint, then shows the camera, gallery or cancel picker.
     */
    public void uploadImg(String jsonStr) {
        imgPath = jsonStr;
        final String items[] = {getString(com.ixvavel.sixninexiu.R.string.update_icon_camera), getString(com.ixvavel.sixninexiu.R.string.update_icon_gallery), getString(com.ixvavel.sixninexiu.R.string.cancel)};
        AlertDialog dlg = new AlertDialog.Builder(this, com.ixvavel.sixninexiu.R.style.CustomBgTransparentDialog).create();

        dlg.show();
        Window window = dlg.getWindow();
        View v = getLayoutInflater().inflate(com.ixvavel.sixninexiu.R.layout.shop_poplayout, null);
        window.setContentView(v);
        TextView tv = v.findViewById(com.ixvavel.sixninexiu.R.id.vipName);
        tv.setText("上传照片");
        ListView shopListview = (ListView) v.findViewById(com.ixvavel.sixninexiu.R.id.shop_pop_listview);
        shopListview.setAdapter(new PopItemAdapter(this, items));
        shopListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Without write permission the choice waits for the grant; with it the choice runs
                // and the dialog closes.
                if (!PermissionHelper.getInstance().hasWriteStoragePermission(AdvertiseActivity.this)) {
                    applySDCardPermission(parent, view, position, id);
                } else {
                    setDialogClick(parent, view, position, id);
                    dlg.dismiss();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With isBackToWeb the page's honorMedalMethos handles back; the activity closes only if
        // the script call throws.
        if (isBackToWeb) {
            if (webView != null) {
                try {
                    webView.loadUrl("javascript:honorMedalMethos()");
                } catch (Exception e) {
                    finish();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            if (webView != null) {
                // Web history is used first, so back never skips pages the user visited in the
                // WebView.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                // Login-initiated pages route the user onward before closing: to login when signed
                // out, otherwise to the main tabs.
                if (isloginIn) {
                    if (AppGlobals.userInfo == null) {
                        Intent intent = new Intent();
                        intent.setClass(this, LoginEntryActivity.class);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(this, MainTabActivity.class));
                    }
                }
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics start and stop with each resume and pause.
        StatisticsUtil.onResume(this);
        StatisticsUtil.onPageStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtil.onPause(this);
        StatisticsUtil.onPageEnd(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Pending bridge requests are cancelled and the ad provider released; any exception
            // here is swallowed so teardown finishes.
            webView.destroy();
            webView.loadUrl("javascript:endAudio()");
            ApiHttpHelper.Companion.getInstance().cancelCalls(AdvertiseActivity.class);
            if (ttadProvider != null) {
                ttadProvider.onRelease();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Tells the page to stop audio whenever the screen leaves view.
            webView.loadUrl("javascript:endAudio()");
        } catch (Exception e) {
        }
    }

    public void showProgressDialog(String msg) {
        // The dialog is built with the first message only; later calls reuse it, so a different
        // message passed later is not shown.
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.createLoadingDialog3(this, msg, true);
        }
        loadingDialog.show();
    }

    public void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Opens the address in a browsable app and closes this screen only when one resolves it.
     */
    private void openBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        intent.addCategory("android.intent.category.BROWSABLE");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            finish();
        }
    }

    public boolean checkAliPayInstalled() {

        // True when some installed app resolves the alipays scheme.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(AppGlobals.context.getPackageManager());
        return componentName != null;
    }

    /**
     * 让webview重新加载h5
     */
    @Override
    public void onReceive(String event, int type, Bundle bundle) {
        // A web login rebuilds info and the whole WebView setup, reloads the page and then swaps
        // the APK-only download listener for one that opens every download link externally. A
        // payment success calls paySuccess on the page, and the ad dialog event pauses the
        // provider.
        super.onReceive(event, type, bundle);
        if (TextUtils.equals("action_web_login_success", event)) {
            if (webView == null) {
                return;
            }
            initHtmlInfo();
            initWebView();
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            });
        } else if (TextUtils.equals("action_web_pay_success", event) && webView != null) {
            webView.loadUrl("javascript:paySuccess()");
        } else if (TextUtils.equals("action_ad_dialog", event)) {
            if (ttadProvider != null) {
                ttadProvider.pause();
            }
        }


    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        // These three actions match the events handled in onReceive.
        filter.addAction("action_web_login_success");
        filter.addAction("action_web_pay_success");
        filter.addAction("action_ad_dialog");
    }

    /**
     * Convenience overloads fill in defaults and all end in the seven-argument start.
     */
    public static void start(Context context, boolean isOverLoad, String url) {
        start(context, isOverLoad, false, url);
    }

    public static void start(Context context, boolean isOverLoad, boolean isNoShowRight, String url) {
        start(context, isOverLoad, isNoShowRight, url, "");
    }

    public static void start(Context context, boolean isOverLoad, String url, String title) {
        start(context, isOverLoad, false, url, title);
    }

    public static void start(Context context, boolean isOverLoad, boolean isNoShowRight, String url, String title) {
        start(context, isOverLoad, isNoShowRight, url, title, Boolean.FALSE, false);
    }

    public static void start(Context context, boolean isOverLoad, boolean isNoShowRight, String url, String title, Boolean titleBgColor, boolean isBackToWeb) {
        Intent i = new Intent(context, AdvertiseActivity.class);
        i.putExtra("url", url);
        i.putExtra("title", title);
        i.putExtra("noShare", isNoShowRight);
        i.putExtra("titleBgColor", titleBgColor);
        i.putExtra("isBackToWeb", isBackToWeb);
        context.startActivity(i);
        // isOverLoad finishes the caller, so it requires an Activity context.
        if (isOverLoad) {
            ((Activity) context).finish();
        }
    }

    private int titleBgColor;


    private void startDownload(String durl, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        // Only links ending in ".apk" start UpdateService, named by advertiseMentTitle or else
        // title; other downloads are ignored.
        if (!TextUtils.isEmpty(durl) && durl.endsWith(".apk")) {
            Intent intent = new Intent(AdvertiseActivity.this, UpdateService.class);
            if (advertiseMentTitle == null) {
                intent.putExtra("KeyGameName", title);
            } else {
                intent.putExtra("KeyGameName", advertiseMentTitle);
            }
            intent.putExtra("KeyDownUrl", durl);
            intent.putExtra("installpattern", 0);
            intent.putExtra("KeyGameFrom", GameCenterHelper.GAME_TYPE_LIVE);
            intent.putExtra("KeyGameType", 4);
            startService(intent);
        }
    }

    private void initHtmlInfo() {
        // Rebuilds the user info; the game name is set only when title is already known.
        info = CommonUtils.createHtmlUserInfoWithVersion("");
        if (title != null) {
            info.setGameName(title);
        }
    }

    /**
     * Bridge built in initWebView and exposed to the page as "myFun".
     */
    private WebViewInterface webViewInterface;


}
