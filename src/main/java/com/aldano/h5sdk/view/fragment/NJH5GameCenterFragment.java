/*
 * Hosts the game hall page in a WebView and bridges the page's JavaScript calls back to native
 * code. onCreateView binds views, picks the start URL from the arguments or a fixed default, and
 * calls initWebView. initWebView configures settings, installs navigation and progress clients,
 * registers the bridge object under the name "myFun" and loads the page. The latest created
 * instance is kept in the static fragment field, so other code can reach it through
 * getGameCenterFragment and call refershGameCenter; onDestroyView clears that field.
 */
package com.aldano.h5sdk.view.fragment;

import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.h5sdk.NJH5GameCenterSDK;
import com.aldano.h5sdk.NJH5WebViewCallBack;
import com.aldano.h5sdk.NJH5WebViewInterface;
import com.aldano.h5sdk.utils.LogUtil;
import com.aldano.h5sdk.utils.NJH5ResourceUtil;

/**
 * 介绍: 游戏大厅 主页面
 */
public class NJH5GameCenterFragment extends NJBaseFragment {

    private RelativeLayout rl_main ,rl_title;
    private WebView njh5WebView;
    private TextView game_title;
    private String gameUrl;
    private NJH5WebViewInterface webViewInterface;

    private ProgressBar mProgressBar;// 加载进度条
    private ImageView left_back_icon;
    /**
     * Set at the end of onCreateView and set to null in onDestroyView, so getGameCenterFragment
     * returns null when no hall view exists.
     */
    public static NJH5GameCenterFragment fragment;
    /**
     * Time in milliseconds of the last reload, used by refershGameCenter to throttle reloads. It
     * starts at 0, so the first refresh always goes through.
     */
    public long refershTime;

    public static NJH5GameCenterFragment getGameCenterFragment(){
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(NJH5ResourceUtil.getLayout(getActivity(),"nj_fragment_gamecenter"),container,false);

        rl_main = (RelativeLayout) view.findViewById(NJH5ResourceUtil.getId(getActivity(),"nj_rl_main"));
        rl_title = (RelativeLayout) view.findViewById(NJH5ResourceUtil.getId(getActivity(),"nj_rl_title"));
        left_back_icon = (ImageView) view.findViewById(NJH5ResourceUtil.getId(getActivity(),"nj_left_back_icon"));
        game_title = (TextView) view.findViewById(NJH5ResourceUtil.getId(getActivity(),"nj_game_title"));
        njh5WebView = (WebView) view.findViewById(NJH5ResourceUtil.getId(getActivity(),"nj_gamecenter"));
        mProgressBar = (ProgressBar) view.findViewById(NJH5ResourceUtil.getId(getActivity(),"nj_web_progressbar"));

        // Builds new params from the title bar's current ones and adds a 25 dp top margin,
        // converted to pixels for this screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rl_title.getLayoutParams());
        params.setMargins(0,NJH5ResourceUtil.dip2px(getActivity(),25),0,0);
        rl_title.setLayoutParams(params);

        rl_main.setBackgroundResource(NJH5ResourceUtil.getDrawable(getActivity(),"nj_9xiu_game_main_bg"));

        Bundle bundle = getArguments();
        // The back icon shows only when the caller passed isCanBack=true; missing arguments hide
        // it.
        if (bundle != null && bundle.getBoolean("isCanBack")) {
            left_back_icon.setVisibility(View.VISIBLE);
        } else {
            left_back_icon.setVisibility(View.GONE);
        }
        // A missing or empty gameCenterUrl argument falls back to the built-in hall address.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("gameCenterUrl"))) {
            gameUrl = bundle.getString("gameCenterUrl");
        } else {
            gameUrl =  "https://mgapi.example/gameCenter/index.html#/";
        }
        // Called after gameUrl is set because initWebView loads gameUrl at its end.
        initWebView();

        // The SDK-wide flag sets the starting title visibility, and the page can change it later
        // through setViewTitle.
        if (NJH5GameCenterSDK.showTitleView) {
            rl_title.setVisibility(View.VISIBLE);
        } else {
            rl_title.setVisibility(View.GONE);
        }

        left_back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        fragment = this;

        return view;
    }

    private void gotoSecondPage(String url) {
        NJH5GameCenterSDK.getInstance().enterGameApi(getActivity(),url);
    }


    public void initWebView() {
        WebSettings webSettings = njh5WebView.getSettings();

        webSettings.setAllowFileAccess(true);
        njh5WebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Remote WebView debugging is turned on only above KITKAT and only when the app is built
        // debuggable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);// 使用谷歌浏览器调试 WebView
        }
        // JavaScript is required for the page to call the "myFun" bridge registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setGeolocationEnabled(true);
        webSettings.setBlockNetworkImage(false);//解决图片不显示
        webSettings.setDisplayZoomControls(true); // 可以关闭
        webSettings.setUseWideViewPort(true); //将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);// WebView最优渲染

        njh5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than proceeding.
                handler.cancel(); // 证书校验失败时不加载
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Logs every resource request the page makes, which helps trace what the hall
                // loads.
                LogUtil.i("shouldInterceptRequest  url = " + url);
                if (!(url.startsWith("http") || url.startsWith("https"))) {//url不可用及时拦截
                    return null;
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i("shouldOverrideUrlLoading  url = " + url);
                // Loads every link inside this same WebView and returns true, so no navigation
                // leaves the app.
                view.loadUrl(url);
                return  true;
            }
        });

        njh5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                // The bar stays visible while progress is below 100 and hides when the page
                // reports 100.
                if (newProgress != 100) {
                    mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });

        // The bridge methods are invoked from page JavaScript on a background thread, so each one
        // that touches views or starts activities moves to the UI thread first.
        webViewInterface = new NJH5WebViewInterface(new NJH5WebViewCallBack() {

            // 跳转到二级页面
            @Override
            public void openPage(final String url) {
                LogUtil.d("openPage 跳转二级页面 url=" + url);
                // The null check drops an openPage request that arrives after the fragment has
                // detached.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gotoSecondPage(url);
                        }
                    });
                }
            }

            // 回调游戏方向
            @Override
            public void screenType(String type) {
                LogUtil.d("---gameCenter---screenType 游戏方向 type=" + type);
                // Records the orientation reported by the page; no view changes happen here, so no
                // thread hop is needed.
                screenType = type;
            }

            //回调到游戏大厅 是否显示 title
            @Override
            public void setViewTitle(final boolean isShow, final String title, int BackgroundColor) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isShow) {
                            rl_title.setVisibility(View.VISIBLE);
                        } else {
                            rl_title.setVisibility(View.GONE);
                        }
                        // An empty title keeps the current text, so the page can toggle visibility
                        // without resetting the title. The background color argument is not used.
                        if (!TextUtils.isEmpty(title)) {
                            game_title.setText(title);
                        }
                    }
                });

            }

            // 显示 支付页面
            @Override
            public void showPayView(String payUrl, String order_no) {
                // Payment requests from the page are only logged here.
                LogUtil.i(" showPayView  payUrl:" + payUrl + "   order_no:" + order_no);

            }

            // 第三方登录 接口回调
            @Override
            public void thirdPartyLogin(String thirdName) {
                LogUtil.i("thirdPartyLogin   thirdName " + thirdName);
                //回调登录
                if (NJH5GameCenterSDK.getInstance().getNjCallback() != null) {
                    NJH5GameCenterSDK.getInstance().getNjCallback().thirdPartyLogin(getActivity(), thirdName);
                }
            }

            ///回调登录 回调到游戏大厅做登录
            @Override
            public void goLogin() {
                if (NJH5GameCenterSDK.getInstance().getNjCallback() != null) {
                    NJH5GameCenterSDK.getInstance().getNjCallback().startLogin();
                }
            }
        });

        //设置WebView对象JS调用Android原生方法
        njh5WebView.addJavascriptInterface(webViewInterface, "myFun");
        LogUtil.i("NJH5GameCenterFragment  加载页面  gameUrl：" + gameUrl);
        // Loaded only after the clients and bridge are in place, so the first page already has
        // them.
        njh5WebView.loadUrl(gameUrl);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The base-class WebView helpers are paired with the lifecycle: pause here, resume in
        // onResume, destroy in onDestroyView.
        onWebViewPause(njh5WebView);
    }

    @Override
    public void onDestroyView() {
        onWebViewDestroy(njh5WebView);
        // Cleared together with the WebView, so a later refershGameCenter call through the static
        // accessor cannot reach a destroyed view.
        fragment = null;
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("----------  onResume  --------");
        onWebViewResume(njh5WebView);
    }

    /**
     * Reloads the page at most once per second. If the last reload was at 5000 ms, a call at 5800
     * is ignored and a call at 6001 reloads and stores 6001.
     */
    public void refershGameCenter() {
        LogUtil.i("----------  refershGameCenter  --------");
        if (njh5WebView != null && (System.currentTimeMillis() - refershTime) > 1000) {
            refershTime = System.currentTimeMillis();
            njh5WebView.reload();
        }
    }

}
