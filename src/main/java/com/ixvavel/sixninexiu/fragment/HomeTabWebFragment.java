/*
 * Hosts an H5 page inside a pull-to-refresh layout and bridges it to native features. initView
 * reads the "h5Url" and "isTransparent" arguments, appends a navHeight query parameter and
 * captures the host activity. initData then uses those values to build the WebView, load the URL
 * and register the "myFun" JavaScript interface, so initView must run first. PageRouter callbacks
 * open pages and dialogs, start payment, sharing and video upload. Native results go back to the
 * page as javascript: calls, such as start9Refresh on pull, upLoadVideo after a pick and
 * upLoadVideoCompleted from uploadHandler. onDestroy drops pending upload messages and tears the
 * WebView down.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.LiveRoomWebCenterDialogActivity;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.bean.ShareAdvertise;
import com.ixvavel.sixninexiu.bean.UploadVideo;
import com.ixvavel.sixninexiu.common.SwitchAccountsManager;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.WebViewInterface;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DensityUtil;
import com.ixvavel.sixninexiu.common.util.PageRouter;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper;
import com.ixvavel.sixninexiu.common.util.ThreadUtil;
import com.ixvavel.sixninexiu.common.util.ShareUtil;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.UpdateService;
import com.ixvavel.sixninexiu.pushmessage.JsonUtil;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.manager.UpLoadVideoManager;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.TouchWebView;
import com.ixvavel.sixninexiu.view.VideoCoverPublishDialog;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.welretia.picture.PictureSelector;
import com.welretia.picture.entity.Photo;
import com.tencent.qcloud.tim.uikit.utils.GlideEngine;

import statusbar.StatusBarHelper;
import java.util.ArrayList;

import kotlin.Unit;

public class HomeTabWebFragment extends LazyLoadFragment {

    public static final String PAGE_POSITION = "page_position";

    /**
     * Passed to the album picker and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_VIDEO = 1013;

    private RelativeLayout rootLayout;
    
    private SmartRefreshLayout refreshLayout;
    
    private TouchWebView webView;
    
    private RelativeLayout webContainer;
    
    private ProgressBar loadingBar;
    
    private Context context;
    
    /**
     * Overwritten with whatever string the page passes to getRefershHeight.
     */
    private String navTitle = "s11排位福利";

    private VideoCoverPublishDialog publishDialog;
    /**
     * initView replaces this with the "h5Url" argument plus a navHeight parameter.
     */
    private String h5Url = "";
    /**
     * Read from the "isTransparent" argument. At 0, onViewCreated adds top padding for the status
     * bar and a 48dp title.
     */
    private int transparentFlag = 0;
    // the page's background color is applied to the refresh layout only once
    private boolean needSetBackground = true;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_home_tab_web;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        
        // The WebView is created in code inside webContainer, so destroyWebView can remove and
        // destroy it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView = new TouchWebView(context);
        webView.setClickable(true);
        webView.setLayoutParams(lp);
        webContainer.addView(webView, lp);
        
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        
        HtmlUserInfo htmlUserInfo = CommonUtils.createHtmlUserInfoWithVersion("");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // API 21 and up allow mixed content in compatibility mode and use a hardware layer. API
        // 19–20 use a hardware layer too, and API 11–18 use a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            //强制开启硬件加速
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // 3.0
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        
        // A black background with alpha 1 of 255 is used while loading. onPageFinished switches it
        // to fully transparent, and shouldOverrideUrlLoading and loadUrlInWebView restore alpha 1
        // for each new navigation.
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        webView.loadUrl(h5Url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels that load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (webView != null) {
                    webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
                }
                // Returns the default result, so the WebView loads the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Once destroyWebView has nulled the field, a late callback does nothing.
                if (webView == null) return;
                if (refreshLayout != null) refreshLayout.finishRefresh();
                ViewFitterUtilKt.setVisible(loadingBar, false);
                if (webView != null) webView.setBackgroundColor(Color.TRANSPARENT);
                if (webContainer != null) webContainer.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        // context is cast to Activity here, so initView must have captured a real Activity.
        WebViewInterface webViewInterface = new WebViewInterface(context, htmlUserInfo, new PageRouter((Activity) context, "", 2) {
            @Override
            public void upLoadVideoForWeb() {
                uploadVideoOnUiThread();
            }
            @Override
            public void upLoadVideoForWebNext(String origFile) {
                // Starts the upload for the file name the page passes back; uploadHandler receives
                // the outcome.
                UpLoadVideoManager.INSTANCE.getVideoToken(origFile, uploadHandler);
            }
            @Override
            public void backLoadUrl(String url) {
                Log.e("backLoadUrl", "backLoadUrl: " + url);
                if(webView == null) return;
                // WebView methods must run on the UI thread, so the load is posted there.
                ThreadUtil.runOnUiThread(() -> loadUrlInWebView(url));
            }
            @Override
            public void closeWebViewPage() {
            }
            @Override
            public void pushWebview(String url) {
                super.pushWebview(url);
                // After the superclass handling, opens AdvertiseActivity with the URL on the UI
                // thread.
                ThreadUtil.runOnUiThread(() -> openAdvertisePage(url));
            }
            @Override
            public void goQuicklyPay() {
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(() -> payFastDialog());
                }
            }
            @Override
            public void doShareavascript(String msg) {
                shareAdvertise(msg);
            }
            @Override
            public void showFullScreenDialog(String url) {
                super.showFullScreenDialog(url);
                //显示全屏对话框
                if (context != null){
                    Intent intent = new Intent(context, LiveRoomWebCenterDialogActivity.class);
                    try {
                        intent.putExtra("roomId", "");
                    } catch (Exception e) {
                    }
                    intent.putExtra("url", url);
                    intent.putExtra("show_type", 2);
                    // Opens LiveRoomWebCenterDialogActivity with the page URL, an empty roomId and
                    // show_type 2.
                    context.startActivity(intent);
                }
            }
            @Override
            public void resetWebViewBackground() {
                ThreadUtil.runOnUiThread(() -> resetWebViewBackgroundColor());
            }
            @Override
            public void s13WebViewBackground(String backColor) {
                super.s13WebViewBackground(backColor);
                // needSetBackground lets only the first color that parses take effect. The
                // refreshLayout and color checks repeat inside the runnable, since it runs later.
                if (needSetBackground && refreshLayout != null && !TextUtils.isEmpty(backColor)) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null) {
                                try {
                                    if (refreshLayout != null && !TextUtils.isEmpty(backColor)) {
                                        // Color.parseColor throws IllegalArgumentException for
                                        // unknown formats, which sends control to the
                                        // quote-splitting fallback.
                                        refreshLayout.setBackgroundColor(Color.parseColor(backColor));
                                        refreshLayout.setPrimaryColors(Color.parseColor(backColor));
                                    }
                                    needSetBackground = false;
                                } catch (Exception e) {
                                    // the color may arrive wrapped in quotes
                                    try {
                                        if (refreshLayout != null && !TextUtils.isEmpty(backColor)) {
                                            // For the input "#FF0000" wrapped in double quotes,
                                            // split gives ["", "#FF0000"], so parts[1] is the
                                            // color. Without quotes parts[1] throws, the error is
                                            // swallowed and needSetBackground stays true, so a
                                            // later call can try again.
                                            String[] parts = backColor.split("\"");
                                            refreshLayout.setBackgroundColor(Color.parseColor(parts[1]));
                                            refreshLayout.setPrimaryColors(Color.parseColor(parts[1]));
                                        }
                                        needSetBackground = false;
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    });
                }
            }
            @Override
            public void setHeightRatio(String ratio) {
                LogUtil2.error("setHeightRatio  ratio=" + ratio);
            }
            @Override
            public void startAdvertise(String url, String type) {
                ThreadUtil.runOnUiThread(() -> startAdvertisePage(type, url));
            }
            @Override
            public void getRefershHeight(String noticeHeight) {
                super.getRefershHeight(noticeHeight);
                navTitle = noticeHeight;
                LogUtil2.debugWithTag("WebActivityDialog : ", noticeHeight);
            }
            @Override
            public void end9Refresh() {
                // The page signals the end of a pull refresh through this call.
                ThreadUtil.runOnUiThread(() -> finishRefreshing());
            }
            @Override
            public void openPage(String url, String title) {
                if (SwitchAccountsManager.INSTANCE.isBinding()) {
                }
            }
        });
        // Every download request goes to startApkDownload, which acts only on .apk URLs.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> startApkDownload(url, userAgent, contentDisposition, mimeType, contentLength));
        // Page scripts reach this bridge under the name "myFun".
        webView.addJavascriptInterface(webViewInterface, "myFun");
    }
    
    @Override
    public void initView(@NonNull LayoutInflater view, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(view, container, savedInstanceState);
        rootLayout = (RelativeLayout)mRootView.findViewById(R.id.rl_rootView);
        refreshLayout = (SmartRefreshLayout)mRootView.findViewById(cn.sixninexiu.tomatojy.R.id.refresh_layout);
        webContainer = (RelativeLayout)mRootView.findViewById(R.id.rl_web);
        loadingBar = (ProgressBar)mRootView.findViewById(R.id.pb_loading);
        // initData later builds the WebView with this context and casts it to Activity.
        context = getHostActivity();
        //禁用加载
        refreshLayout.setEnableLoadMore(false);

        // 给顶部栏目下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if(webView == null) return;
                try {
                    // A pull does not reload the page; it calls the page's start9Refresh. The
                    // indicator stops when the page calls end9Refresh or a page load finishes.
                    webView.loadUrl("javascript:start9Refresh()");
                } catch (Exception e) {}
            }
        });
        // 获得参数 h5地址
        Bundle arguments = getArguments();
        if (arguments != null) {
            h5Url = arguments.getString("h5Url");
            transparentFlag = arguments.getInt("isTransparent"); }
        // Adds 38 to px2dip's result for the status bar height; if px2dip gives 24.0, the
        // parameter is "navHeight=62.0".
        float dp = DensityUtil.px2dip(context, StatusBarHelper.getStatusBarHeight(context)) + 38.0F;
        String navHeight = "navHeight=" + dp;
        if (h5Url.contains("?")) {
            h5Url = h5Url + "&" + navHeight;
        } else {
            h5Url = h5Url + "?" + navHeight; }
        if (context == null) return;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick for this request code counts, and only the first selected item is
        // used.
        if (requestCode == REQUEST_CODE_PICK_VIDEO && resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            ArrayList<Photo> selectPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (selectPhotos == null || selectPhotos.isEmpty()) return;
            Photo photo = selectPhotos.get(0);
            String path = photo.getPath();
            long lastModify = photo.getTime();
            String createTime = AppUtils.getCurrentTimeString();
            String origFile = photo.getName();
            String origFileType = photo.getType();
            long origFileSize = photo.getSize();
            // createTime is the current time string, and lastModify is the file's own time.
            UploadVideo uploadVideo = new UploadVideo(createTime, lastModify, origFile, origFileType, origFileSize, path);
            String json = JsonUtil.toJson4(uploadVideo);
            LogUtil2.errorWithTag("photo_video", "json:" + json);
            // Passes the serialized video description to the page's upLoadVideo function.
            webView.loadUrl("javascript:upLoadVideo('" + json + "')");
        }
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (transparentFlag == 0 && getHostActivity() != null) {
            int statusHeight = StatusBarHelper.getStatusBarHeight(getHostActivity());
            int titleHeightDp = AppUtils.dip2px(getHostActivity(), 48.0F);
            // Adds the status bar height and dip2px of 48 to the existing padding. A 50px status
            // bar, a 96px title and zero padding give 146.
            int topPadding = view.getPaddingTop() + statusHeight + titleHeightDp;
            view.setPadding(
                    view.getPaddingLeft(),
                    topPadding,
                    view.getPaddingRight(),
                    view.getPaddingBottom()
            );
        }
    }

    private void shareAdvertise(String json) {
        if (context == null || webView == null) {
            return;
        }
        // A JSON parse error is logged and nothing is shared; the share itself is posted through
        // the WebView.
        Gson gson = new GsonBuilder().create();
        try {
            final ShareAdvertise advertise = gson.fromJson(json, ShareAdvertise.class);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    ShareUtil.share((Activity) context,advertise);
                }
            });
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
    
    private void startApkDownload(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Starts UpdateService only for non-empty URLs ending in ".apk" while the host activity is
        // alive. All other downloads are ignored.
        if (!TextUtils.isEmpty(url) && url.endsWith(".apk") && getHostActivity() != null && !getHostActivity().isFinishing()) {
            Intent intent = new Intent(getHostActivity(), UpdateService.class);
            intent.putExtra("KeyGameName", "安装包下载");
            intent.putExtra("KeyDownUrl", url);
            intent.putExtra("installpattern", 0);
            intent.putExtra("KeyGameFrom", GameCenterHelper.GAME_TYPE_LIVE);
            intent.putExtra("KeyGameType", 4);
            getHostActivity().startService(intent);
        }
    }

    private void loadUrlInWebView(String url) {
        if(webView != null) {
            webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
            webView.loadUrl(url);
        }
    }

    private void reloadWebView() {
        if(webView != null) {
            webView.reload();
        }
    }

    private void finishRefreshing() {
        if(refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    private void resetWebViewBackgroundColor() {
        if(webView != null) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void openAdvertisePage(String url) {
        AdvertiseActivity.start(context, false, url);
    }

    private void startAdvertisePage(String type, String url) {
        AdvertiseActivity.start(this.getContext(), false, type, url);
    }

    private void payFastDialog() {
        // The dialog is given reloadWebView as its callback.
        ZhiFuFastCDialog.Companion.show(context, () -> this.reloadWebView());
    }

    @SuppressLint("HandlerLeak")
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (webView == null) return;
            switch (msg.what) {
                case -1001:
                    webView.loadUrl("javascript:upLoadVideoCompleted('0')");
                    break;
                case -1000:
                    webView.loadUrl("javascript:upLoadVideoCompleted('1')");
                    break;
            }
        }
    };

    private void uploadVideoOnUiThread() {
        Activity activity = getHostActivity();
        // Shows the dialog only while the host activity is alive.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                showPublishDialog();
            });
        }
    }

    private void showPublishDialog() {
        // Created once and reused; its callback requests storage permission before opening the
        // picker.
        if (publishDialog == null) {
            publishDialog = new VideoCoverPublishDialog(getHostActivity(), HomeTabWebFragment.this::requestStoragePermission);
        }
        publishDialog.show();
    }

    private Unit requestStoragePermission() {
        PermissionHelper.getInstance().requestStoragePermissions(getHostActivity(), () -> {
            openVideoPicker();
        });
        // The callback is typed as returning Kotlin Unit; null is returned in its place.
        return null;
    }

    private void openVideoPicker() {
        // Opens the album for a single video (count 1, no pictures). The choice comes back in
        // onActivityResult under REQUEST_CODE_PICK_VIDEO.
        PictureSelector.createAlbum(this, true, GlideEngine.getInstance())
                .setFileProviderAuthority("com.ixvavel.sixninexiu.provider")
                .setCount(1)
                .setPictureCount(0)
                .onlyVideo()
                .start(REQUEST_CODE_PICK_VIDEO);
    }

    private void destroyWebView() {
        if (webView != null) {
            // Loads an empty document, removes and destroys the view, then nulls the field. The
            // callbacks that check for null then do nothing.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending upload messages are dropped before the WebView is torn down.
        uploadHandler.removeCallbacksAndMessages(null);
        destroyWebView();
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle bundle) {
        super.onReceive(action, resultCode, bundle);
        if (TextUtils.equals("action_main_page_double_click", action)) {
            // A double-click on the main page starts an auto refresh, which runs the pull listener
            // and so calls start9Refresh.
            if (refreshLayout != null) refreshLayout.autoRefresh();
        }
    }
    
    @Override
    public boolean registerReceiver() {
        return true;
    }
    
    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        super.setBroadcastFilter(intentFilter);
        // Adds the main-page double-click action that onReceive checks for.
        intentFilter.addAction("action_main_page_double_click");
    }

}
