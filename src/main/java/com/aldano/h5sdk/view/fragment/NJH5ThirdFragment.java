/*
 * Hosts a web page in a WebView under a native title bar with a back icon and a progress bar.
 * newInstance stores the URL. onCreateView binds views looked up by resource name and takes the
 * title from a pageTitle= value in the URL, then calls initView. initView configures the WebView,
 * installs its clients, exposes the script bridge as "myFun" and loads the URL. Page scripts call
 * back through njh5WebViewCallBack, whose methods post UI work to the activity thread to close the
 * page, open a game or restyle the title bar, while lifecycle callbacks hand the WebView to
 * base-class pause, resume and destroy hooks.
 */
package com.aldano.h5sdk.view.fragment;

import android.content.pm.ApplicationInfo;
import android.net.Uri;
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
import com.aldano.h5sdk.utils.StatusBarUtil;

public class NJH5ThirdFragment extends NJBaseFragment implements View.OnClickListener {

    /**
     * Set only by newInstance; when it stays empty, onCreateView skips title parsing and loadUrl
     * receives an empty string.
     */
    private String pageUrl = "";//游戏对应的网址
    /**
     * Stays empty unless pageUrl carries a pageTitle= value, and is shown as the initial bar
     * title.
     */
    private String pageTitle = "";
    private WebView njh5WebView;

    /**
     * Built in initView around njh5WebViewCallBack and exposed to page scripts under the name
     * myFun.
     */
    private NJH5WebViewInterface webViewInterface; //js接口类
    private View rootView;

    private ImageView game_left_back_icon;
    private TextView game_title;
    private ProgressBar mProgressBar;
    private RelativeLayout rl_game;
    private RelativeLayout rl_game_title;

    /**
     * @param pageUrl 网页的地址，可带 pageTitle= 参数作为标题
     * @return NJH5ThirdFragment
     */
    public static NJH5ThirdFragment newInstance(String pageUrl) {
        LogUtil.i("NJH5GameFragment  newInstance  pageUrl：" + pageUrl);
        NJH5ThirdFragment njBindFragment = new NJH5ThirdFragment();
        // Assigned as a plain field, not through fragment arguments; onCreateView parses it and
        // initView loads it.
        njBindFragment.pageUrl = pageUrl;
        return njBindFragment;
    }


    /**
     * 加载页面
     */
    public void initView() {
        // Must run after onCreateView has bound njh5WebView and mProgressBar, since both are
        // dereferenced here and inside the clients.
        WebSettings settings = njh5WebView.getSettings();
        settings.setAllowFileAccess(true);//允许访问文件
        njh5WebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); //滚动条在WebView内侧显示
        settings.setJavaScriptEnabled(true); //打开javascript
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");// 设置编码格式
        settings.setBlockNetworkImage(false);
        settings.setDisplayZoomControls (true);
        settings.setUseWideViewPort(true); //支持viewport
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setDomStorageEnabled(true);//允许使用存储localStorage.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // API 21 and up also allows mixed http/https content and uses a hardware layer, API 19–20
        // uses a hardware layer, API 11–18 uses a software layer, and older versions leave the
        // layer type unset.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){   //安卓5.0以上的处理
            // 兼容模式下的https和http混合使用
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            njh5WebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //安卓4.4以上的处理 硬件加速
            njh5WebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {  //安卓3.0到4.4之间的处理  软件加速
            njh5WebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Remote debugging is turned on only above API 19 and only when the app's manifest
        // debuggable flag is set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true); //开启WebView调试
        }

        njh5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so such pages are not shown.
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                // Every requested URL is logged; returning null lets the WebView fetch the
                // resource itself.
                LogUtil.i("shouldInterceptRequest  url = " + url);
                if (url.startsWith("http") || url.startsWith("https")) {
                    return super.shouldInterceptRequest(webView, url);
                } else {
                    return null;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                //跳转
                webView.loadUrl(s);
                // Each navigation is loaded in this same WebView, and returning true claims the
                // URL so links stay inside the page.
                return true;
            }
        });

        njh5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // The bar tracks progress and hides only at 100; for example, 40 shows it at 40
                // and 100 hides it.
                mProgressBar.setProgress(newProgress);
                if (newProgress != 100) {
                    mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        //添加js接口的监听
        webViewInterface = new NJH5WebViewInterface(njh5WebViewCallBack);
        // Registered before loadUrl so the first loaded page can already reach the bridge as
        // window.myFun.
        njh5WebView.addJavascriptInterface(webViewInterface, "myFun"); //参数1：接口类     参数2：和h5协商定义的  h5用这个对象调用到里面的方法

        LogUtil.i("NJH5GameDetailFragment  加载页面  pageUrl：" + pageUrl);
        njh5WebView.loadUrl(pageUrl);//加载的页面
    }

    /**
     * Ends the whole host activity instead of stepping back through the WebView's history.
     */
    public void onBackPressed() {
        LogUtil.i("onBackPressed---detailfragment");
        getActivity().finish();
    }

    /**
     * h5与原生交互的函数
     */
    private NJH5WebViewCallBack njh5WebViewCallBack = new NJH5WebViewCallBack() {
        // Bridge methods are called on a WebView background thread, so each one posts its UI work
        // through runOnUiThread.
        @Override
        public void closePage() {
            //h5调用后关闭H5界面。
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            });
        }

        @Override
        public void openGame(String gameurl) {
            //打开游戏并关闭当前界面。
            LogUtil.i(" openGame  gameurl:" + gameurl);
            // enterGameApi is handed the activity before that activity is finished in the same UI
            // task.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NJH5GameCenterSDK.getInstance().enterGameApi(getActivity(), gameurl);
                    getActivity().finish();
                }
            });

        }

        @Override
        public void setViewTitle(boolean isShow, String titleString, int bgColor) {
            //设置页面顶部的标题
            //0:不显示标题栏    1:主背景图    2：白色背景  3：带背景图片的
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When isShow is true, bgColor 0 hides the bar. Value 1 uses the main
                    // background with white text and icon, 2 a white background with black text
                    // and icon plus a light status bar, and 3 another background image with white
                    // text and icon. Other values leave the bar unchanged. When isShow is false,
                    // the bar is always hidden.
                    if (isShow) {
                        if (bgColor == 0) {
                            rl_game_title.setVisibility(View.GONE);

                        } else if (bgColor == 1) {
                            rl_game_title.setVisibility(View.VISIBLE);
                            rl_game.setBackgroundResource(NJH5ResourceUtil.getDrawable(getActivity(), "nj_9xiu_game_main_bg"));
                            game_title.setTextColor(getActivity().getResources().getColor(NJH5ResourceUtil.getColor(getActivity(), "nj_white")));
                            game_left_back_icon.setImageResource(NJH5ResourceUtil.getDrawable(getActivity(), "nj_public_left_back_white"));
                        } else if (bgColor == 2) {//白色背景
                            rl_game_title.setVisibility(View.VISIBLE);
                            rl_game.setBackgroundDrawable(getActivity().getResources().getDrawable(NJH5ResourceUtil.getDrawable(getActivity(), "nj_white")));
                            game_title.setTextColor(getActivity().getResources().getColor(NJH5ResourceUtil.getColor(getActivity(), "nj_black")));
                            game_left_back_icon.setImageResource(NJH5ResourceUtil.getDrawable(getActivity(), "nj_public_left_back_black"));
                            StatusBarUtil.setLightMode(getActivity());//状态栏浅色模式
                        } else if (bgColor == 3) {//带背景图片的
                            rl_game_title.setVisibility(View.VISIBLE);
                            rl_game.setBackgroundResource(NJH5ResourceUtil.getDrawable(getActivity(), "nj_micro_nj_game_main_bg"));
                            game_title.setTextColor(getActivity().getResources().getColor(NJH5ResourceUtil.getColor(getActivity(), "nj_white")));
                            game_left_back_icon.setImageResource(NJH5ResourceUtil.getDrawable(getActivity(), "nj_public_left_back_white"));
                        }
                    } else { //顶部不显示
                        rl_game_title.setVisibility(View.GONE);
                    }
                    // A null or empty title keeps the current text, so a call can restyle the bar
                    // without renaming it.
                    if (!TextUtils.isEmpty(titleString)) {
                        game_title.setText(titleString);
                    }
                }
            });
        }
    };

    @Override
    public void onClick(View view) {
        // The back icon is the only view registered with this listener.
        if (view == game_left_back_icon) {//返回键
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i("onCreateView----------------");
        // Layout and view ids are resolved by name through NJH5ResourceUtil rather than through
        // generated constants.
        rootView = inflater.inflate(NJH5ResourceUtil.getLayout(getActivity(), "nj_fragment_third"), container, false);
        rl_game = rootView.findViewById(NJH5ResourceUtil.getId(getActivity(), "nj_rl_game"));
        rl_game_title = rootView.findViewById(NJH5ResourceUtil.getId(getActivity(), "nj_rl_game_title"));
        game_left_back_icon = rootView.findViewById(NJH5ResourceUtil.getId(getActivity(), "nj_game_left_back_icon"));
        game_title = rootView.findViewById(NJH5ResourceUtil.getId(getActivity(), "nj_game_title"));
        njh5WebView = rootView.findViewById(NJH5ResourceUtil.getId(getActivity(), "nj_gamecenter"));
        mProgressBar = rootView.findViewById(NJH5ResourceUtil.getId(getActivity(), "nj_web_progressbar"));

        // Copies the bar's existing layout params and adds a top margin of 25, converted by
        // dip2px, then forces the bar visible.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rl_game_title.getLayoutParams());
        params.setMargins(0, NJH5ResourceUtil.dip2px(getActivity(), 25.0F), 0, 0);
        rl_game_title.setLayoutParams(params);
        rl_game_title.setVisibility(View.VISIBLE);
        game_left_back_icon.setOnClickListener(this);
        rl_game.setBackgroundResource(NJH5ResourceUtil.getDrawable(getActivity(), "nj_9xiu_game_main_bg"));
        if (!TextUtils.isEmpty(pageUrl)) {
            String[] split = pageUrl.split("pageTitle=");
            if (split != null && split.length > 1) {
                String title = split[split.length - 1];
                int end = title.indexOf('&');
                if (end >= 0) {
                    title = title.substring(0, end);
                }
                pageTitle = Uri.decode(title);
            }
        }
        game_title.setTextColor(getActivity().getResources().getColor(NJH5ResourceUtil.getColor(getActivity(), "nj_white")));
        game_title.setText(pageTitle);
        // Runs last because it uses the WebView and progress bar bound above.
        initView();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The WebView goes to the base-class destroy hook before super.onDestroyView runs.
        onWebViewDestroy(njh5WebView);  //销毁webview
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        onWebViewPause(njh5WebView);
    }

    @Override
    public void onResume() {
        super.onResume();
        onWebViewResume(njh5WebView);
    }
}
