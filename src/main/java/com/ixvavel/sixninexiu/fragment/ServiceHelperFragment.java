/*
 * Hosts the help center inside a WebView and keeps native controls in step with the page being
 * shown. initData builds the start URL from the login token, app version and fixed bundle
 * parameters, loads it, and registers a JS bridge named myFun. Through that bridge the page can
 * pick and upload images, set the title, open native screens or change back-key behaviour.
 * onPageFinished reads each finished URL to toggle the bottom bars and the resolved/luck-tip
 * widgets, and to count pageDepth, which the back button and back key then unwind. Network calls
 * fill the feedback entry and the agent contact list, and resolved help ids are stored with
 * timestamps in AppPreferences.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountFaceVerifySuccessEvent;
import com.ixvavel.sixninexiu.activity.AccountIdentityActivity;
import com.ixvavel.sixninexiu.activity.ServiceCenterActivity;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ImageLoadBase;
import com.ixvavel.sixninexiu.bean.ServiceAgentInfo;
import com.ixvavel.sixninexiu.bean.ServiceHelpBean;
import com.ixvavel.sixninexiu.bean.ServiceqqResult;
import com.ixvavel.sixninexiu.broadcast.BroadcastHelper;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AccountManager;
import com.ixvavel.sixninexiu.common.util.BitmapHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DensityUtil;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.GsonUtils;
import com.ixvavel.sixninexiu.common.util.ImagePicker;
import com.ixvavel.sixninexiu.common.util.JsBridgeCallback;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ViewAnimUtils;
import com.ixvavel.sixninexiu.common.util.WebViewJsBridge;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;
import com.ixvavel.sixninexiu.view.dialog.AppUpdateTipsDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;
import com.welretia.picture.entity.Photo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.ixvavel.sixninexiu.broadcast.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose view is built in createContentView; initView must run before initData because
 * initData wires listeners onto the views initView looks up.
 */
public class ServiceHelperFragment extends BaseFragment {

    private View rootView7;
    private TextView titleView;
    private TextView rightTextView;
    private RippleImageButton backButton;
    private WebView webView;
    private LinearLayout bottomBar;
    private LinearLayout bottomContainer;
    private RelativeLayout turnLayout;
    private View turnButtonView;
    private TextView luckTipView;
    private ImageView qqView;
    private ImageView callView;
    private ConstraintLayout outLayout;
    private TextView onlineServiceView;
    private TextView onlineTimeView;
    /**
     * True while a problem detail, search or problem list page is showing; set in onPageFinished
     * and read by both back handlers to restore the "resolved" widgets.
     */
    private boolean inProblemPage = false;
    /**
     * Help ids the user marked as resolved, each with the time it was marked; read from
     * AppPreferences at the end of initData and written back after each tap on the turn button.
     */
    private ArrayList<ServiceHelpBean> helpHistory;
    /**
     * First entry of agentList once loadRecruitQq succeeds; stays null before that, and
     * openServiceQq does nothing while it is null.
     */
    private ServiceAgentInfo defaultAgent;
    private List<ServiceAgentInfo> agentList = new ArrayList<>();
    /**
     * Set to 1 only when the feedback-status request reports status 1; the back handlers then
     * re-show the feedback entry whenever pageDepth returns to 0.
     */
    private int feedbackStatus = 0;
    private ImagePicker imagePicker;
    private AppUpdateTipsDialog updateTipsDialog;
    /**
     * Counts detail, search and list pages entered, as seen in onPageFinished; each in-WebView
     * back step subtracts one, so 0 means the user is back at the entry level.
     */
    private int pageDepth = 0;
    /**
     * Starts as the bare service URL and is replaced by the fully built URL in initData, then by
     * each problem, search or list URL; the id-extraction code reads it.
     */
    private String currentUrl = ZalvoTiaApplication.customerServiceUrl;
    private String pageTitle;
    /**
     * Throttle flag for title updates: false while a delayed title update is pending, so bursts of
     * titles produce a single setText.
     */
    private boolean titleChangeAllowed = true;

    private Dialog loadingDialog;
    /**
     * Static, so the value is shared across instances; the JS bridge sets it before opening the
     * picker and onActivityResult reads it to choose between direct upload and cropping.
     */
    public static boolean useEasyPhotos; // 是否使用的封面图片上传 （如果是做封面图使用了easyphoto库）

    /**
     * 上传图片时的handler
     */
    @SuppressLint("HandlerLeak")
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message code chooses a branch: 1000 carries the server's JSON reply, 1001 and
            // 1002 both show the network toast, and 1003 shows the toast about the 1:1 crop ratio.
            switch (msg.what) {
                case 1000:
                    String result = (String) msg.obj;
                    if (result != null) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            // Only a JSON code of 200 counts as success; imgurl is wrapped in
                            // ImageLoadBase(200, imgurl), serialised, and passed to the page's
                            // upLoadImgResult function as one single-quoted string argument.
                            if (jo.optInt("code") == 200) {
                                String imgurl = jo.optString("imgurl");
                                Gson gson = new Gson();
                                String resultStr = gson.toJson(new ImageLoadBase(200, imgurl));
                                ToastUtil2.showToast(AppGlobals.context, "照片上传成功!");
                                webView.loadUrl("javascript:upLoadImgResult('" + resultStr.toString() + "')");
                            } else {
                                ToastUtil2.showToast(AppGlobals.context, "头像上传失败    code = " + jo.optInt("code") + " message = " + jo.optString("message"));
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    // Reached for success, server error, parse failure and a null result, so the
                    // loading dialog never stays open after a 1000 message.
                    dismissLoadingDialog();
                    break;
                case 1001:
                case 1002:
                    ToastUtil2.showToast(AppGlobals.context, "网络异常，请重试");
                    dismissLoadingDialog();
                    break;
                case 1003:
                    ToastUtil2.showToast(AppGlobals.context, "首页海报需选1:1剪切比例~");
                    dismissLoadingDialog();
                    break;
            }
        }
    };
    /**
     * Set by the page through enableCloseOnBack; once true, both back handlers finish the activity
     * instead of navigating the WebView back.
     */
    private boolean closeOnBack = false;
    /**
     * Both numbers come from loadRecruitQq; they stay null until that request succeeds, and
     * showContactDialog returns early while both are empty.
     */
    private String hotlinePhone;
    private String recruitPhone;

    /**
     * which is 1 for the hotline line and 2 for the second line of the bottom dialog; any other
     * value dials nothing but still logs the event and reports type "2".
     */
    private void handleCallChoice(int which) {
        switch (which) {
            case 1:
                dialPhone(hotlinePhone);
                break;
            case 2:
                dialPhone(recruitPhone);
                break;
        }

        StatisticsUtil.onEventLogged("999082");
        reportHelpValid("2", null);
    }

    /**
     * Sends the help id and a type to the server without using the reply; the callers pass "1"
     * when the turn button is tapped and "2" for contact actions, with a null id when no problem
     * card applies.
     */
    private void reportHelpValid(String type, String id) {
        ApiHttpClient apiHttpClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("id", id);
        params.put("type", type);
        String url = "https://api.liveshow.example/api/help/setValid";
        apiHttpClient.postWithParams(url, params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, @Nullable String response, @Nullable String message, BaseResultInfo result) {

            }

            @Override
            public void onFailure(int statusCode, @Nullable String errorMsg) {

            }
        });
    }

    /**
     * Shows the bottom dialog only while the host activity is alive and at least one phone number
     * is known; when only one number exists, the other row is hidden.
     */
    private void showContactDialog() {
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(hotlinePhone) && TextUtils.isEmpty(recruitPhone)) {
            return;
        }
        try {
            CurrencyBottomDialog currencyBottomDialog = CurrencyBottomDialog.create(getHostActivity());
            // With both numbers present each row gets its label; otherwise only the row for the
            // present number stays visible, so the click index still maps to the right number.
            if (!TextUtils.isEmpty(hotlinePhone) && !TextUtils.isEmpty(recruitPhone)) {
                currencyBottomDialog.setText("客服电话：" + hotlinePhone, "未成年人专线：" + recruitPhone);
            } else if (!TextUtils.isEmpty(recruitPhone)) {
                currencyBottomDialog.setSecondText("未成年人专线：" + recruitPhone);
                currencyBottomDialog.setFirstHideView();
            } else if (!TextUtils.isEmpty(hotlinePhone)) {
                currencyBottomDialog.setFirstText("客服电话：" + hotlinePhone);
                currencyBottomDialog.setSecondHideView();
            } else {
                return;
            }
            // Any exception while building the dialog is printed and swallowed, so a failure
            // leaves no dialog and no callback.
            currencyBottomDialog.setOnClickCallback(which -> handleCallChoice(which));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses a single dialog instance, updating its title and URL before each show; onDestroy
     * dismisses it and clears the reference.
     */
    private void showUpdateTips(String title, String url) {
        if (updateTipsDialog == null) {
            updateTipsDialog = new AppUpdateTipsDialog(getContext());
        }
        updateTipsDialog.setTitleText(title);
        updateTipsDialog.setUpdateUrl(url);
        updateTipsDialog.show();
    }

    /**
     * Slides the luck tip up by 12 dp while fading it in over 400 ms; the view becomes visible as
     * the animation starts.
     */
    private void showLuckTip() {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, -DensityUtil.dip2px(getHostActivity(), 12));
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(400);
        luckTipView.startAnimation(animationSet);
        // Fill-after keeps the tip at the raised, opaque end state; the back handlers call
        // clearAnimation to drop it when leaving the problem page.
        animationSet.setFillAfter(true);
        animationSet.setFillEnabled(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                luckTipView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initData() {
        // 标题栏
        rightTextView.setText("在线反馈");
        rightTextView.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.my_text_color));
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil2.showToast(AppGlobals.context, "加载中...");
            }
        });
        // The feedback entry starts hidden, and its click only shows a loading toast;
        // loadFeedbackStatus makes it visible when the server reports status 1.
        rightTextView.setVisibility(View.GONE);
        titleView.setText("客服中心");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back behaviour is decided in order: close the activity when the page asked for
                // it, step back in the WebView when it has history, otherwise finish the activity.
                if (closeOnBack) {
                    Activity activity = getHostActivity();
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                    return;
                }

                if (webView.canGoBack()) {
                    webView.goBack();
                    // Leaving a problem page restores the "resolved" row and moves the luck tip
                    // back to bottom gravity with zero margins, undoing the centring done in
                    // onPageFinished.
                    if (inProblemPage) {
                        bottomBar.setVisibility(View.GONE);
                        luckTipView.setVisibility(View.GONE);
                        luckTipView.clearAnimation();
                        turnLayout.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) luckTipView.getLayoutParams();
                        layoutParams.gravity = Gravity.BOTTOM;
                        layoutParams.setMargins(0, 0, 0, 0);
                        luckTipView.setLayoutParams(layoutParams);
                    }

                    // Example: home, then a list page (depth 1), then a detail page (depth 2); two
                    // back presses bring depth to 0, and the feedback entry reappears if
                    // feedbackStatus is 1.
                    --pageDepth;
                    if (pageDepth == 0 && feedbackStatus == 1) {
                        rightTextView.setVisibility(View.VISIBLE);
                    }

                    // inProblemPage still holds the value from the page being left, because the
                    // goBack load has not finished yet.
                    if (!inProblemPage) {
                        bottomBar.setVisibility(View.GONE);
                    }
                } else {
                    if (getHostActivity() != null)
                        getHostActivity().finish();
                }
            }
        });

        //座机
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactDialog();
            }
        });
        //qq
        qqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openServiceQq();
//                与我们联系 按钮   点击
                StatisticsUtil.onEventLogged("999081");
                reportHelpValid("2", null);
            }
        });
        //精灵 与我们联系
        outLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openServiceQq();
                StatisticsUtil.onEventLogged("999081");
                // 上报问题卡片
                if (currentUrl.contains("id") && currentUrl.split("id", 2)[1].length() > 7) {
                    String s = currentUrl.split("id", 2)[1];
                    String id = s.substring(1, s.length() - 7);
                    reportHelpValid("2", id);
                }
            }
        });
        //设置webView
        WebSettings webSettings = webView.getSettings();
        // JavaScript must stay enabled for the myFun bridge and the javascript: calls used for
        // upload and face results.
        webSettings.setJavaScriptEnabled(true);//启用js支持
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);  //不允许js自动打开窗口，如window.open()
        webSettings.setDomStorageEnabled(true);//启用DOM缓存
        webSettings.setUseWideViewPort(true);// 打开页面时， 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);//设置自动加载图片
        webSettings.setAppCacheEnabled(true);//启用缓存
        webSettings.supportMultipleWindows();
        // 允许访问内容提供者
        webSettings.setAllowContentAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSaveFormData(true);
        webSettings.setBlockNetworkImage(false);

        // 兼容模式下支持https和http混合请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Appends token only when a user is logged in, then version when device info exists, then
        // bundleId and os=1, choosing "?" or "&" for each step; the result goes through
        // resolveDoMainUrl.
        String url = currentUrl;
        String token = "";
        String version = "";
        String bundleId = "";
        AccountManager.DeviceInfo mDeviceInfo = AccountManager.getInstance().deviceInfo;
        if (AppGlobals.userInfo != null) {
            token = AppGlobals.userInfo.getToken();
            url = url + urlSeparator(url) + "token=" + token;
        }
        if (mDeviceInfo != null) {
            version = mDeviceInfo.getVersionName();
            url = url + urlSeparator(url) + "version=" + version;
        }
        if (!TextUtils.isEmpty(url)) {
            bundleId = "cn.example.liveapp";
            url += urlSeparator(url) + "bundleId=" + bundleId + "&os=1";
        }
        if (!TextUtils.isEmpty(url)) {
            url = DoMainConfigManager.Companion.getInstance().resolveDoMainUrl(url);
        }
        // currentUrl now holds the full URL with its query parameters, which the id-extraction
        // code later reads.
        currentUrl = url;
        webView.loadUrl(url);
        // Bridge methods are called from the page on a WebView worker thread, which is why most of
        // them post to the UI thread before touching views or dialogs.
        webView.addJavascriptInterface(new WebViewJsBridge(new JsBridgeCallback() {
            @Override
            public void selectImage(String uploadUrl) {
                useEasyPhotos = false;
                imagePicker = ImagePicker.getInstance();
                imagePicker.openImagePicker(uploadUrl, getHostActivity());
            }

            @Override
            public void showUpdateDialog(String title, String updateUrl) {
                super.showUpdateDialog(title, updateUrl);
                if (getHostActivity() == null || getHostActivity().isFinishing()) return;
                // The activity check runs before posting, so a finishing activity never gets a
                // dialog.
                getHostActivity().runOnUiThread(() -> {
                    showUpdateTips(title, updateUrl);
                });
            }

            @Override
            public void backToHome() {
                LogUtil2.debugWithTag("ServiceHelp", "backToHome");
                // Navigates back without touching pageDepth or the bottom-bar state that the
                // native back handlers adjust.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.goBack();
                    }
                });
            }

            @Override
            public void enableCloseOnBack() {
                closeOnBack = true;
            }

            @Override
            public void closePage() {
                if (getHostActivity() != null) {
                    getHostActivity().finish();
                }
            }

            @Override
            public void loadUrl(String pageUrl) {
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(pageUrl);
                    }
                });
            }

            @Override
            public void setNavTitle(String title) {
                titleView.post(() -> titleView.setText(title));
            }

            @Override
            public void openServiceCenter() {
                Intent intent = new Intent(getHostActivity(), ServiceCenterActivity.class);
                // The agent list is passed as a Serializable extra; it is empty if loadRecruitQq
                // has not succeeded yet.
                intent.putExtra("ServiceAgentInfo", (Serializable) agentList);
                getHostActivity().startActivity(intent);
            }

            @Override
            public void openIdentityVerify() {
                Activity activity = getHostActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> AccountIdentityActivity.Companion.startActivity(activity));
                }
            }

            @Override
            public void showToast(String text) {
                ToastUtil2.showToast(AppGlobals.context, text);
            }

            @Override
            public void selectImageWithType(String json) {
                JSONObject jo = null;
                try {
                    jo = new JSONObject(json);
                    String url = jo.optString("url");
                    //1上传封面图片需要做裁剪，0上传其他图片只做正常的选择照片上传
                    if (jo.optInt("type") == 1) {
                        useEasyPhotos = true;
                    } else {
                        useEasyPhotos = false;
                    }
                    imagePicker = ImagePicker.getInstance();
                    imagePicker.openImagePicker(url, getHostActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void handleJsEvent() {

            }
        }), "myFun");
        // 监听返回键
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of the back key is handled, so the matching ACTION_UP does not
                // trigger a second back step.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    // 判断是否按下了返回键
                    LogUtil2.debugWithTag("ServiceHelper : ", "back");

                    if (closeOnBack) {
                        Activity activity = getHostActivity();
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                        }
                        return true;
                    }

                    // Returning true consumes the key after an in-page back step; returning false
                    // when there is no history lets the system handle back, usually by closing the
                    // screen.
                    if (webView.canGoBack()) {
                        webView.goBack();

                        if (inProblemPage) {
                            bottomBar.setVisibility(View.GONE);
                            luckTipView.setVisibility(View.GONE);
                            luckTipView.clearAnimation();
                            turnLayout.setVisibility(View.VISIBLE);
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) luckTipView.getLayoutParams();
                            layoutParams.gravity = Gravity.BOTTOM;
                            layoutParams.setMargins(0, 0, 0, 0);
                            luckTipView.setLayoutParams(layoutParams);
                        }

                        --pageDepth;
                        if (pageDepth == 0 && feedbackStatus == 1) {
                            rightTextView.setVisibility(View.VISIBLE);
                        }

                        if (!inProblemPage) {
                            bottomBar.setVisibility(View.GONE);
                        }
                        return true;
                    } else {
                        // 无法回退时交由系统处理
                        return false;
                    }
                }
                // Other keys and actions pass through to the WebView.
                return false;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops any page with a certificate error from loading.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The bottom contact container is shown only on the index page; every other URL
                // hides it with an animation.
                if (url.contains("mobile_customer/index")) {
                    ViewAnimUtils.show(bottomContainer);
                    inProblemPage = false;
                } else {
                    ViewAnimUtils.hide(bottomContainer);
                }

                // Problem detail page: the bottom bar appears, and if this id was marked resolved
                // within the last 24 hours the centred luck tip replaces the "resolved" row.
                if (url.contains("problemText")) {
                    bottomBar.setVisibility(View.VISIBLE);
                    //显示幸运星
                    if (url.contains("id") && url.split("id", 2)[1].length() > 7) {
                        String s = url.split("id", 2)[1];
                        String id = s.substring(1, s.length() - 7);
                        boolean hasId = false;
                        Long time = Long.valueOf(0);
                        if (helpHistory != null) {
                            // The loop does not break, so if the id occurs more than once, the
                            // time of the last match is used.
                            for (int i = 0; i < helpHistory.size(); i++) {
                                ServiceHelpBean bean = helpHistory.get(i);
                                if (TextUtils.equals(id, bean.getId())) {
                                    hasId = true;
                                    time = bean.getTime();
                                }
                            }
                        }
                        // 24 * 60 * 60 * 1000 is 86,400,000 ms. Example: an entry stamped 10 hours
                        // ago passes, one stamped 25 hours ago fails, and the "resolved" row
                        // stays.
                        if (hasId && (System.currentTimeMillis() - time) < 24 * 60 * 60 * 1000) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) luckTipView.getLayoutParams();
                            layoutParams.gravity = Gravity.CENTER;
                            luckTipView.setLayoutParams(layoutParams);
                            luckTipView.setVisibility(View.VISIBLE);
                            turnLayout.setVisibility(View.GONE);
                        }
                    }

                    inProblemPage = true;

                    // Looks at the text after the first "type"; if it contains "=0", the contact
                    // banner and the bottom bar are both hidden for this problem, otherwise the
                    // banner is shown.
                    if (url.contains("type")) {
                        String ss = url.split("type")[1];
                        if (ss != null && ss.contains("=0")) {//不展现跳转qq /在线客服   banner界面
                            outLayout.setVisibility(View.GONE);
                            bottomBar.setVisibility(View.GONE);
                        } else {
                            outLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Each finished problem page adds one to pageDepth and hides the feedback
                    // entry until depth returns to 0.
                    currentUrl = url;
                    ++pageDepth;

                    rightTextView.setVisibility(View.GONE);
                } else if (url.contains("search") || url.contains("problemList")) {
                    if (url.contains("search")) {
                        //搜索 问题界面
                        StatisticsUtil.onEventLogged("999080");
                    }
                    bottomBar.setVisibility(View.GONE);
                    inProblemPage = true;
                    rightTextView.setVisibility(View.GONE);
                    ++pageDepth;
                    currentUrl = url;
                } else {
                    // Any other URL leaves problem mode, so a later back press will not restore
                    // the "resolved" widgets.
                    inProblemPage = false;
                    bottomBar.setVisibility(View.GONE);
                }
            }
        });

        // 同步网页标题
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                pageTitle = title;
                // The first title in a quiet period schedules an update 500 ms later; titles
                // arriving in between only replace pageTitle, so the newest title is shown once
                // the delay ends.
                if (titleChangeAllowed) {
                    titleView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            titleChangeAllowed = true;
                            if (!(title == null)) {
                                titleView.setText(pageTitle);
                            }
                        }
                    }, 500);
                    titleChangeAllowed = false;
                }
            }
        });

        // Both requests are sent asynchronously, and their replies update the views and fields
        // later on.
        loadFeedbackStatus();
        loadRecruitQq();

        //turn
        turnButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上报问题卡片 已解决

                if (currentUrl.contains("id") && currentUrl.split("id", 2)[1].length() > 7) {
                    String s = currentUrl.split("id", 2)[1];
                    String id = s.substring(1, s.length() - 7);
                    reportHelpValid("1", id);

                    // At most one entry is kept per id, because the loop stops at the first match
                    // and only appends when none is found.
                    if (helpHistory != null && helpHistory.size() > 0) {
                        boolean hasId = false;
                        for (int i = 0; i < helpHistory.size(); i++) {
                            if (TextUtils.equals(id, helpHistory.get(i).getId())) {
                                hasId = true;
                                helpHistory.get(i).setTime(System.currentTimeMillis());
                                break;
                            }
                        }
                        if (!hasId) {
                            ServiceHelpBean serviceHelpBean = new ServiceHelpBean();
                            serviceHelpBean.setId(id);
                            serviceHelpBean.setTime(System.currentTimeMillis());
                            helpHistory.add(serviceHelpBean);
                        }
                    } else {
                        helpHistory = new ArrayList<ServiceHelpBean>();
                        ServiceHelpBean serviceHelpBean = new ServiceHelpBean();
                        serviceHelpBean.setId(id);
                        serviceHelpBean.setTime(System.currentTimeMillis());
                        helpHistory.add(serviceHelpBean);
                    }
                }

                // The whole list is saved on every tap, even when no id was parsed, so the stored
                // JSON always matches helpHistory.
                String str = GsonUtils.toJson3(helpHistory);
                AppPreferences.getInstance().setSaveServiceHelp(str);

                AnimationSet animationSet = new AnimationSet(true);
                // The row slides up by 44 dp while fading out over 400 ms, then is set to GONE,
                // and showLuckTip fades the tip in its place.
                TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, -DensityUtil.dip2px(getHostActivity(), 44));
                AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.addAnimation(alphaAnimation);
                animationSet.setDuration(400);
                turnLayout.startAnimation(animationSet);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        turnLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        turnLayout.setVisibility(View.GONE);
                        showLuckTip();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });

        // The saved history is restored here; the page's onPageFinished callback runs later on the
        // main thread, so the list is ready before the first check.
        String str = AppPreferences.getInstance().getSaveServiceHelp();
        if (!TextUtils.isEmpty(str)) {
            helpHistory = new Gson().fromJson(str, new TypeToken<ArrayList<ServiceHelpBean>>() {
            }.getType());
        }

    }

    /**
     * Each view lookup must match the fragment_servicehelper layout, or a cast fails; the title
     * and right text ids come from library resource classes.
     */
    private void initView() {
        titleView = (TextView) rootView7.findViewById(com.lib.agora.R.id.title);
        rightTextView = (TextView) rootView7.findViewById(com.velvato.crash.R.id.right_tv);
        backButton = (RippleImageButton) rootView7.findViewById(R.id.service_left_btn);
        webView = (WebView) rootView7.findViewById(R.id.helperservice_web);
        bottomBar = (LinearLayout) rootView7.findViewById(R.id.detailsservice_ll_bottom);
        bottomContainer = (LinearLayout) rootView7.findViewById(R.id.helperservice_ll_bottom);
        turnLayout = (RelativeLayout) rootView7.findViewById(R.id.helperservice_ll_turn);
        // turnButtonView refers to the same view as turnLayout, so the whole row is the tap
        // target.
        turnButtonView = rootView7.findViewById(R.id.helperservice_ll_turn);
        luckTipView = (TextView) rootView7.findViewById(R.id.helperservice_tv_luck);
        qqView = (ImageView) rootView7.findViewById(R.id.helperservice_onserviceqq);
        callView = (ImageView) rootView7.findViewById(R.id.helperservice_onservciecall);
        outLayout = (ConstraintLayout) rootView7.findViewById(R.id.helperservice_cl_out);
        onlineServiceView = (TextView) rootView7.findViewById(R.id.helperservice_tv_onlineservice);
        onlineTimeView = (TextView) rootView7.findViewById(R.id.helperservice_tv_onlinetime);
    }

    /**
     * Returns "&" when the URL already has a query and "?" otherwise; an empty URL returns itself,
     * so nothing is added.
     */
    private String urlSeparator(String url) {
        if (TextUtils.isEmpty(url))
            return url;
        else if (url.contains("?")) {
            return "&";
        }
        return "?";
    }

    private void loadFeedbackStatus() {
        ApiHttpClient instance = ApiHttpClient.getInstance();
        String url = "https://api.liveshow.example/api/help/getFeedbackStatus";
        instance.getWithParams(url, null, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, @Nullable String response, @Nullable String message, BaseResultInfo result) {
                if (!android.text.TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optInt("code") == 200) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            // Only status 1 enables the feedback entry; 0 or a missing field leave
                            // it hidden and feedbackStatus at 0.
                            if (data.optInt("status") == 1) {//1 有 0或者字段没有 无
                                rightTextView.setVisibility(View.VISIBLE);
                                feedbackStatus = 1;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, @Nullable String errorMsg) {

            }
        });
        // The broadcast is sent only on the first visit, and the flag is then cleared so later
        // visits skip it.
        if (AppCnfSpHelper.getInstance().isFirstEnterService()) {
            BroadcastHelper.getInstance().sendBroadcast("action_mine_refersh_remind", 1048581, null);
            AppCnfSpHelper.getInstance().setFirstEnterService(false);
        }
    }

    /**
     * Does nothing until the agent list has loaded. If the agent has a positive limit level, a
     * logged-out user or one below that wealth level only gets the notice toast; otherwise
     * getIsUseQidian() == 1 opens the agent's URL and any other value opens a chat with the
     * agent's number from getQq.
     */
    public void openServiceQq() {
        if (defaultAgent == null || (getHostActivity() == null || getHostActivity().isFinishing())) {
            return;
        }
        int limitLevel = defaultAgent.getLimit_level();
        if (limitLevel > 0) {
            // Example: limit level 5 and wealth level 3 shows the toast; wealth level 5 or more
            // continues to open the agent contact.
            if (AppGlobals.userInfo != null && AppGlobals.userInfo.getWealthlevel() < limitLevel
                    || (AppGlobals.userInfo == null)) {
                CommonUtils.showToast(getString(R.string.service_qq_notice, "" + defaultAgent.getLimit_level()));
            } else {
                if (defaultAgent.getIsUseQidian() == 1) {
                    CommonUtils.openUrl(getHostActivity(), defaultAgent.getQidianUrl());
                } else {
                    CommonUtils.openQqChat(getHostActivity(), defaultAgent.getQq());
                }
            }
        } else {
            if (defaultAgent.getIsUseQidian() == 1) {
                CommonUtils.openUrl(getHostActivity(), defaultAgent.getQidianUrl());
            } else {
                CommonUtils.openQqChat(getHostActivity(), defaultAgent.getQq());
            }
        }
    }

    /**
     * The dialog is created once, and its message is fixed at that first call; later calls reuse
     * it with the first message.
     */
    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.createLoadingDialog3(getHostActivity(), msg, true);
        }
        loadingDialog.show();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // The check prevents a second registration when the content view is created again;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView and then initData run here, so all views exist before listeners and the WebView
        // are set up.
        rootView7 = inflater.inflate(R.layout.fragment_servicehelper, null);
        initView();
        initData();
        return rootView7;
    }

    /**
     * When face verification succeeds elsewhere, the page's faceRecognition function is called so
     * the page can continue its flow.
     */
    @Subscribe
    public void closeActivity(AccountFaceVerifySuccessEvent event) {
        if (webView != null) {
            webView.loadUrl("javascript:faceRecognition()");
        }
    }

    /**
     * Handles the three picker steps: a camera result is cropped, a gallery result is either
     * uploaded directly in cover mode or cropped, and a crop result is uploaded; results other
     * than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImagePicker.REQUEST_CAPTURE_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri = null;
                if (data != null && data.getData() != null) {
                    imageUri = data.getData();
                }
                // Some camera apps return no data Uri, so the Uri that the picker prepared for the
                // capture is used instead.
                if (imageUri == null && imagePicker.captureUri != null) {
                    imageUri = imagePicker.captureUri;
                }
                imagePicker.startCrop(imageUri);
            }
        } else if (requestCode == ImagePicker.REQUEST_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                if (useEasyPhotos) {
                    // In cover mode the result list comes from the photo picker library, and only
                    // the crop path of the first photo is uploaded.
                    ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    if (photos != null && photos.size() > 0) {
                        String url = photos.get(0).getCropPath();
                        BitmapHelper.uploadImage(imagePicker.getUploadUrl(), url, useEasyPhotos, uploadHandler);
                        showLoadingDialog("正在上传中...请稍候");
                    }
                } else {
                    if (data != null) {
                        Uri pickImageUri = data.getData();
                        imagePicker.startCrop(pickImageUri);
                    }
                }
            }
        } else if (requestCode == ImagePicker.REQUEST_CROP_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                if (imagePicker.cropOutputUri != null) {
                    File file = new File(imagePicker.cropOutputUri.getPath());
                    // A missing crop file or an empty baseUrl stops with a toast before any upload
                    // starts or any loading dialog opens.
                    if (!file.exists() || TextUtils.isEmpty(imagePicker.baseUrl)) {
                        CommonUtils.showToast("图片存储异常");
                        return;
                    }

                    BitmapHelper.uploadImage(imagePicker.getUploadUrl(), imagePicker.cropOutputUri.getPath(), useEasyPhotos, uploadHandler);
                    showLoadingDialog("正在上传中...请稍候");
                }
            }
        }
    }

    /**
     * Dismisses the update dialog if it is showing and unregisters from EventBus, so the
     * subscriber method is not called after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateTipsDialog != null) {
            if (updateTipsDialog.isShowing()) {
                updateTipsDialog.dismiss();
            }
            updateTipsDialog = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Opens the dialer with the number filled in rather than placing a call; a null phone builds
     * the Uri "tel:null".
     */
    public void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Fills agentList from the server, keeping the previous list if the reply fails or has no
     * data; the phone numbers and defaultAgent are derived from the new list.
     */
    public void loadRecruitQq() {
        ApiHttpClient instance = ApiHttpClient.getInstance();
        String url = "https://api.liveshow.example/common/getRecruitQQ";
        instance.postWithParams(DoMainConfigManager.Companion.getInstance().resolveDoMainUrl(url), new NSRequestParams(), new JsonHttpResponseHandler<ServiceqqResult>() {
            @Override
            public void onSuccess(int statusCode, String response, String message, ServiceqqResult serviceqqResult) {
                if (serviceqqResult != null && serviceqqResult.getCode() == 200 && serviceqqResult.getData() != null) {
                    agentList.clear();
                    agentList.addAll(serviceqqResult.getData());
                    if (agentList.size() > 0) {
                        String unsupportedPhone = "";
                        // Titles pick out the hotline and the second line, while unsupportedPhone
                        // keeps the last non-empty phone in list order as a fallback.
                        for (ServiceAgentInfo agentInfo : agentList) {
                            if ("客服热线".equals(agentInfo.getTitle())) {
                                hotlinePhone = agentInfo.getPhone();
                            } else if ("未成年专线".equals(agentInfo.getTitle())) {
                                recruitPhone = agentInfo.getPhone();
                            }

                            if (!TextUtils.isEmpty(agentInfo.getPhone())) {
                                unsupportedPhone = agentInfo.getPhone();
                            }
                        }

                        // Example: if no agent has either title but the list has phones A and then
                        // B, B becomes the hotline and the dialog shows one row.
                        if (TextUtils.isEmpty(hotlinePhone) && TextUtils.isEmpty(recruitPhone)) {
                            hotlinePhone = unsupportedPhone;
                        }

                        // The first agent in the server's order becomes the contact used by
                        // openServiceQq.
                        defaultAgent = agentList.get(0);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {

            }
        });
    }

}
