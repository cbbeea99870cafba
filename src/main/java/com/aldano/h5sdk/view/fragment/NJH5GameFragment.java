/*
 * Hosts a web game center page in a fragment's WebView and adds a second WebView as a payment
 * overlay. Script on either page calls back into Java through an object exposed as "myFun". The
 * main page's callbacks switch title bars, open games and links, start login and place orders,
 * posting view work to the UI thread. loadPayView builds a query string for the payment page,
 * loads it into the overlay and shows it; that page's own bridge places the order and hides the
 * overlay again. Each resume schedules a delayed login refresh, which can reload or close the page
 * after a logout; back presses close the overlay first.
 */
package com.aldano.h5sdk.view.fragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import com.aldano.h5sdk.NJH5GameCenterSDK;
import com.aldano.h5sdk.NJH5WebViewCallBack;
import com.aldano.h5sdk.NJH5WebViewInterface;
import com.aldano.h5sdk.http.NJHttpUtil;
import com.aldano.h5sdk.http.NJNetCallBackToUI;
import com.aldano.h5sdk.http.NJNetUtils;
import com.aldano.h5sdk.utils.LogUtil;
import com.aldano.h5sdk.utils.NJH5ResourceUtil;
import com.aldano.h5sdk.utils.AldaNoDeviceInfoHelper;
import com.aldano.h5sdk.utils.StatusBarUtil;
import com.aldano.h5sdk.view.activity.NJH5GameActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 游戏界面，直接加载游戏页面，标题
 */
public class NJH5GameFragment extends NJBaseFragment implements View.OnClickListener {

    private View rootView;
    private WebView njh5WebView;
    /**
     * Set once by newInstance and read by initView, which both loads it and parses gid out of it.
     */
    private String gameUrl = "";//游戏链接地址
    private ImageView game_left_back_icon;
    private ImageView details_left_back_icon;
    private TextView game_title;
    private TextView details_title;
    private NJH5WebViewInterface webViewInterface;
    /**
     * Set to true only by the screenType callback; from then on onBackPressed shows the exit
     * dialog instead of finishing.
     */
    private boolean isEnterGame = false;
    private RelativeLayout rl_game;
    private RelativeLayout rl_gotoPay, rl_pay_title;
    private ImageView iv_pay_close;
    private WebView nj_pay;
    /**
     * Stays empty unless gameUrl contains "gid="; passed to the exit dialog on back press.
     */
    private String gid = "";
    private RelativeLayout rl_game_title, rl_gameDetails_title;
    /**
     * Read only inside the delayed message 1001, so a logout reported by the page takes effect
     * after the next resume.
     */
    private boolean isDoneLogout = false;//是否执行注销,注销后在回调登陆信息消息之后去判断
    /**
     * Handles only message 1001, which onResume posts 1500 ms after each resume and onPause and
     * onDestroy cancel, so it never fires while the fragment is paused.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // Nothing happens until device info exists; getThirdToken below dereferences
                    // it.
                    if (AldaNoDeviceInfoHelper.getInstance().getDeviceInfo() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The login info is refreshed first, then the logout state decides
                                // whether to close or reload.
                                if (njh5WebViewCallBack != null)
                                    njh5WebViewCallBack.getLoginInfo();
                                // After a logout with no third-party token left, the activity
                                // closes instead of reloading.
                                if(isDoneLogout && TextUtils.isEmpty(AldaNoDeviceInfoHelper.getInstance().getDeviceInfo().getThirdToken())){
                                    getActivity().finish();
                                    return;
                                }
                                if (isDoneLogout) {
                                    // A logout that still has a token reloads the game page once;
                                    // clearing the flag stops later resumes from reloading again.
                                    njh5WebView.reload();
                                    isDoneLogout = false;
                                }
                            }
                        });
                    break;
            }
        }
    };
    private ProgressBar mProgressBar;

    /**
     * A null or empty gameUrl is replaced by the built-in game center address, so initView always
     * has a page to load.
     */
    public static NJH5GameFragment newInstance(String gameUrl) {
        LogUtil.i("NJH5GameFragment  newInstance  gameUrl：" + gameUrl);
        NJH5GameFragment njh5GameConversionFragment = new NJH5GameFragment();
        njh5GameConversionFragment.gameUrl = gameUrl;
        if (TextUtils.isEmpty(gameUrl))
            njh5GameConversionFragment.gameUrl = "https://mgapi.aldano.com/gameCenter/index.html#/";
        return njh5GameConversionFragment;
    }

    /**
     * Called from onCreateView after every view is looked up, because it configures njh5WebView
     * and the progress callback uses mProgressBar. It also reads njh5WebViewCallBack, which field
     * initialization has already set by that time.
     */
    public void initView() {
        // 获取WebView 设置 对象
        WebSettings settings = njh5WebView.getSettings();
        settings.setAllowFileAccess(true);//启用或禁止WebView访问文件数据
        njh5WebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//设置是否支持使用JavaScript打开窗口
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setBlockNetworkImage(false);
        settings.setDisplayZoomControls(true);//是否显示缩放按钮，默认true
        settings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // API 19 and up uses a hardware layer, and 21 and up also allows mixed content in
        // compatibility mode. API 11 to 18 falls back to a software layer, and below 11 no layer
        // type is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            njh5WebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            njh5WebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            njh5WebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        // Remote inspection is turned on only on API 20 and up, and only when the app is built
        // debuggable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，则返回true,否则返回false
        njh5WebView.setWebViewClient(new WebViewClient() {
            // Cancelling rejects the page on any certificate error, with no prompt to the user.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书校验失败时拒绝加载
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogUtil.i("shouldInterceptRequest  url = " + url);
                if(url.startsWith("http")||url.startsWith("https")){
                    return super.shouldInterceptRequest(view,url);
                }
                return null;
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url); //在当前的webview中跳转到新的url
                return true;
            }
        });
        njh5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view,newProgress);
                //加载进度显示
                mProgressBar.setProgress(newProgress);
                // The bar stays visible for any value below 100 and hides only when loading
                // completes.
                if (newProgress != 100) {
                    mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        webViewInterface = new NJH5WebViewInterface(njh5WebViewCallBack);
        // Page script reaches the callbacks below through this name; the payment WebView uses the
        // same name with its own callback object.
        njh5WebView.addJavascriptInterface(webViewInterface, "myFun");
        LogUtil.i("NJH5GameDetailFragment  加载页面  gameUrl：" + gameUrl);
        njh5WebView.loadUrl(gameUrl);
        if (!TextUtils.isEmpty(gameUrl)) {
            // Takes the text after the first "gid=" and cuts it at the next "&". For
            // "game.html?gid=42&t=1" the split gives "42&t=1", indexOf returns 2, and gid becomes
            // "42".
            String[] split = gameUrl.split("gid=");
            if (split != null && split.length > 1) {
                int i = split[1].indexOf("&");
                // gid 为最后一个参数时没有 "&"
                gid = i >= 0 ? split[1].substring(0,i) : split[1];
            }
        }
        LogUtil.i("NJH5GameDetailFragment  gid = "+gid);
    }

    /**
     * Bridge callbacks for the main page. Android runs JavaScript interface calls off the UI
     * thread, which is why each method that touches views or finishes the activity posts through
     * runOnUiThread.
     */
    private NJH5WebViewCallBack njh5WebViewCallBack = new NJH5WebViewCallBack() {
        @Override
        public void openGame(final String gameurl) {
            LogUtil.i(" openGame  gameurl:" + gameurl);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The SDK enters the chosen game first, and then this activity is finished.
                    NJH5GameCenterSDK.getInstance().enterGameApi(getActivity(),gameurl);
                    getActivity().finish();
                }
            });
        }

        @Override
        public void baiduPay(String orderId) {
            LogUtil.i(" baiduPay  orderId:" + orderId);
            NJH5GameCenterSDK.getInstance().njCallback.showPayView(orderId);
        }

        @Override
        public void gotoPay(String orderNo, String payType, String paymentMethod) {
            // Places the order for the page's chosen payment type and method. On success only code
            // 200 is parsed; a non-empty "pay_data" goes to the SDK callback, and a JSON error is
            // only logged.
            NJNetUtils.payOrder(orderNo, payType, paymentMethod, new NJNetCallBackToUI() {
                @Override
                public void success(int code, String str) {
                    if (code == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            String pay_data = jsonObject.optString("pay_data");
                            if (!TextUtils.isEmpty(pay_data)) {
                                LogUtil.i("支付下单返回的参数：" + pay_data);
                                NJH5GameCenterSDK.getInstance().njCallback.gotoPay(pay_data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void fail(final int code, final String Msg) {
                    LogUtil.i("支付接口返回：code = " + code + "  str = " + Msg);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(rl_gotoPay != null)
                                rl_gotoPay.setVisibility(View.GONE);
                            if (code == 511) {
                                NJH5GameCenterSDK.getInstance().njCallback.showPayView("");
                            } else if (code == 1414) {
                                Toast.makeText(getActivity(), Msg, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), "error code："+ code + "：" +Msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void closePage() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            });
        }

        @Override
        public void jumpWebClient(final String strUrl) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    // Hands the address to whatever app handles VIEW intents. NEW_TASK is required
                    // because the SDK context used below need not be an Activity.
                    intent.setAction("android.intent.action.VIEW");//为Intent设置动作
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(strUrl));//为Intent设置数据
                    NJH5GameCenterSDK.getInstance().getContext().startActivity(intent);
                }
            });
        }

        @Override
        public void showPayView(final String payUrl, final String order_no) {
            LogUtil.i(" showPayView  payUrl:" + payUrl + "   order_no:" + order_no);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadPayView(payUrl, order_no);
                }
            });
        }

        @Override
        public void setViewTitle(final boolean isShow, final String str, final int style) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShow) {
                        if (style == 0) {
                            rl_game_title.setVisibility(View.GONE);
                            rl_gameDetails_title.setVisibility(View.VISIBLE);
                        } else if (style == 1) {
                            rl_game_title.setVisibility(View.VISIBLE);
                            rl_gameDetails_title.setVisibility(View.GONE);
                            rl_game.setBackgroundResource(NJH5ResourceUtil.getDrawable(getActivity(), "nj_9xiu_game_main_bg"));
                            game_title.setTextColor(getActivity().getResources().getColor(NJH5ResourceUtil.getColor(getActivity(), "nj_white")));
                            game_left_back_icon.setImageResource(NJH5ResourceUtil.getDrawable(getActivity(), "nj_public_left_back_white"));
                        } else if (style == 2) {
                            rl_game_title.setVisibility(View.VISIBLE);
                            rl_gameDetails_title.setVisibility(View.GONE);
                            rl_game.setBackgroundDrawable(getActivity().getResources().getDrawable(NJH5ResourceUtil.getDrawable(getActivity(), "nj_white")));
                            game_title.setTextColor(getActivity().getResources().getColor(NJH5ResourceUtil.getColor(getActivity(), "nj_black")));
                            game_left_back_icon.setImageResource(NJH5ResourceUtil.getDrawable(getActivity(), "nj_public_left_back_black"));
                            StatusBarUtil.setLightMode(getActivity());
                        } else if (style == 3) {
                            rl_game_title.setVisibility(View.VISIBLE);
                            rl_gameDetails_title.setVisibility(View.GONE);
                            rl_game.setBackgroundResource(NJH5ResourceUtil.getDrawable(getActivity(), "nj_micro_nj_game_main_bg"));
                            game_title.setTextColor(getActivity().getResources().getColor(NJH5ResourceUtil.getColor(getActivity(), "nj_white")));
                            game_left_back_icon.setImageResource(NJH5ResourceUtil.getDrawable(getActivity(), "nj_public_left_back_white"));
                        }
                    } else {
                        rl_game_title.setVisibility(View.GONE);
                        rl_gameDetails_title.setVisibility(View.GONE);
                    }
                    // A null or empty title leaves both bars' previous text in place; any other
                    // title is written to both bars.
                    if (!TextUtils.isEmpty(str)) {
                        game_title.setText(str);
                        details_title.setText(str);
                    }
                }
            });
        }

        @Override
        public void screenType(String type) {
            isEnterGame = true;
            LogUtil.d("---gameDetail---screenType 游戏方向 type=" + type);
            screenType = type;
            if(TextUtils.equals(screenType,"0")){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rl_game_title.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public void goLogin() {
            // The activity closes only when an SDK callback exists to start login; otherwise
            // nothing happens.
            if (NJH5GameCenterSDK.getInstance().getNjCallback() != null) {
                NJH5GameCenterSDK.getInstance().getNjCallback().startLogin();
                getActivity().finish();
            }
        }

        @Override
        public void escLogin() {
            // Besides the default handling, it records the logout so that the next message 1001
            // decides whether to reload or close.
            super.escLogin();
            isDoneLogout = true;
        }

        @Override
        public void thirdPartyLogin(String thirdName) {
            LogUtil.i("thirdPartyLogin   thirdName "+ thirdName);
            if (NJH5GameCenterSDK.getInstance().getNjCallback() != null)
                NJH5GameCenterSDK.getInstance().getNjCallback().thirdPartyLogin(getActivity(),thirdName);
        }

        @Override
        public void openPage(final String url) {
            LogUtil.i(" openPage  url:" + url);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NJH5GameCenterSDK.getInstance().openThirdPage(getActivity(), url);
                }
            });
        }
    };

    /**
     * Sends order_no plus the helper's base params through its signing and empty-param helpers,
     * then joins the result as key=value pairs. The map's iteration order sets the pair order, and
     * entries with empty keys are skipped. For order_no=A1 and k=v this gives
     * payUrl?order_no=A1&k=v.
     */
    public void loadPayView(String payUrl, String order_no) {
        NJHttpUtil njHttpUtil = NJHttpUtil.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("order_no", order_no);
        Map<String, Object> tempParams = njHttpUtil.sortMD5Sign(njHttpUtil.appendBaseParams(params));
        tempParams = njHttpUtil.clearEmptyParam(tempParams);
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = tempParams.keySet().iterator();
        for (; iterator.hasNext(); ) {
            String key = iterator.next();
            Object value = tempParams.get(key);
            if (!TextUtils.isEmpty(key)) {
                sb.append(key);
                sb.append("=");
                sb.append(value);
                sb.append("&");
            }
        }
        // Drops the trailing "&". At least one non-empty key must be present, because deleting at
        // index -1 of an empty builder throws.
        sb.deleteCharAt(sb.length() - 1);
        StringBuilder sbUrl = new StringBuilder(payUrl);
        sbUrl.append("?");
        sbUrl.append(sb);

        // 获取WebView 设置 对象
        WebSettings settings = nj_pay.getSettings();
        settings.setAllowFileAccess(true);//启用或禁止WebView访问文件数据
        nj_pay.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//设置是否支持使用JavaScript打开窗口
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            nj_pay.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            nj_pay.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            nj_pay.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，则返回true,否则返回false
        nj_pay.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtil.i("nj_pay  onReceivedSslError error = "+ error.toString());
                handler.cancel();// 证书校验失败时拒绝加载
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogUtil.i("nj_pay  shouldInterceptRequest url = "+ url);
                if(url.startsWith("http")||url.startsWith("https")){
                    return super.shouldInterceptRequest(view,url);
                }
                return null;
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url); //在当前的webview中跳转到新的url
                return true;
            }
        });
        nj_pay.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view,newProgress);
            }
        });
        // Each call installs a new bridge object under "myFun", so the payment page sees the
        // callback for the latest order.
        NJH5WebViewInterface njh5WebViewInterface = new NJH5WebViewInterface(new NJH5WebViewCallBack() {
            @Override
            public void closePayView() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(rl_gotoPay != null)
                            rl_gotoPay.setVisibility(View.GONE);
                    }
                });
            }
            @Override
            public void gotoPay(String payOrderNo, String payType, String paymentMethod) {
                NJNetUtils.payOrder(payOrderNo, payType, paymentMethod, new NJNetCallBackToUI() {
                    @Override
                    public void success(int code, String str) {
                        if (code == 200) {
                            try {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(rl_gotoPay != null)
                                            rl_gotoPay.setVisibility(View.GONE);
                                    }
                                });
                                JSONObject jsonObject = new JSONObject(str);
                                String pay_data = jsonObject.optString("pay_data");
                                if (!TextUtils.isEmpty(pay_data)) {
                                    LogUtil.i("支付下单返回的参数：" + pay_data);
                                    NJH5GameCenterSDK.getInstance().njCallback.gotoPay(pay_data);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void fail(final int code, final String Msg) {
                        LogUtil.i("支付接口返回：code = " + code + "  str = " + Msg);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(rl_gotoPay != null)
                                    rl_gotoPay.setVisibility(View.GONE);
                                // Failure handling here has no branch for code 1414: any code
                                // other than 511 toasts the code together with the message.
                                if (code == 511) {
                                    NJH5GameCenterSDK.getInstance().njCallback.showPayView("");
                                } else {
                                    Toast.makeText(getActivity(), "错误码：" + code + " " + "错误信息：" + Msg, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
            }
        });
        nj_pay.addJavascriptInterface(njh5WebViewInterface, "myFun");
        LogUtil.d( "调起支付方式界面 payInfoUrl= " + sbUrl.toString());
        nj_pay.loadUrl(sbUrl.toString());
        // The overlay becomes visible only after the load has started; the close button, the back
        // key, closePayView and both order paths hide it.
        rl_gotoPay.setVisibility(View.VISIBLE);
    }

    /**
     * Checks run in priority order: an open payment overlay closes first, then an entered game
     * shows the exit dialog, and only otherwise does the activity finish. The dialog path casts
     * the host to NJH5GameActivity, so that must be the hosting activity.
     */
    public void onBackPressed() {
        LogUtil.i("onBackPressed---detailfragment");
        if (rl_gotoPay != null && rl_gotoPay.getVisibility() == View.VISIBLE) {
            rl_gotoPay.setVisibility(View.GONE);
        } else if (isEnterGame) {
            ((NJH5GameActivity) getActivity()).showExitGameDialogFragment(screenType, gid);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == game_left_back_icon) {
            onBackPressed();
        } else if (v == details_left_back_icon) {
            onBackPressed();
        } else if (v == iv_pay_close) {
            if (rl_gotoPay != null)
                rl_gotoPay.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i("onCreateView----------------");
        // Resources are looked up by name through NJH5ResourceUtil rather than through generated R
        // fields.
        rootView = inflater.inflate(NJH5ResourceUtil.getLayout(getActivity(), "nj_fragment_game"), container, false);
        rl_game = rootView.findViewById(NJH5ResourceUtil.getId(getActivity(), "nj_rl_game"));
        rl_game_title = rootView.findViewById(NJH5ResourceUtil.getId(getActivity(), "nj_rl_game_title"));
        rl_gameDetails_title = rootView.findViewById(NJH5ResourceUtil.getId(getActivity(), "nj_rl_gameDetails_title"));
        game_left_back_icon = rootView.findViewById(NJH5ResourceUtil.getId(getActivity(), "nj_game_left_back_icon"));
        details_left_back_icon = rootView.findViewById(NJH5ResourceUtil.getId(getActivity(),"nj_details_left_back_icon"));
        game_title = rootView.findViewById(NJH5ResourceUtil.getId(getActivity(), "nj_game_title"));
        details_title = rootView.findViewById(NJH5ResourceUtil.getId(getActivity(), "nj_details_title"));
        njh5WebView = rootView.findViewById(NJH5ResourceUtil.getId(getActivity(), "nj_gamecenter"));
        rl_gotoPay = rootView.findViewById(NJH5ResourceUtil.getId(getActivity(), "nj_rl_gotoPay"));
        rl_pay_title = rootView.findViewById(NJH5ResourceUtil.getId(getActivity(), "nj_rl_pay_title"));
        iv_pay_close = rootView.findViewById(NJH5ResourceUtil.getId(getActivity(), "nj_iv_pay_close"));
        nj_pay = rootView.findViewById(NJH5ResourceUtil.getId(getActivity(), "nj_pay"));
        mProgressBar = (ProgressBar) rootView.findViewById(NJH5ResourceUtil.getId(getActivity(), "nj_web_progressbar"));
        // Builds new params from the title bar's existing ones and adds a 25 dp top margin,
        // converted to pixels, to clear the status bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rl_game_title.getLayoutParams());
        params.setMargins(0, NJH5ResourceUtil.dip2px(getActivity(), 25f), 0, 0);
        rl_game_title.setLayoutParams(params);
        game_left_back_icon.setOnClickListener(this);
        details_left_back_icon.setOnClickListener(this);
        rl_gotoPay.setVisibility(View.GONE);
        // The default game background matches style 1 of setViewTitle until the page asks for
        // another style.
        rl_game.setBackgroundResource(NJH5ResourceUtil.getDrawable(getActivity(), "nj_9xiu_game_main_bg"));
        iv_pay_close.setOnClickListener(this);
        // Must come last, after every view lookup above has run.
        initView();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        onWebViewPause(njh5WebView);
        onWebViewPause(nj_pay);
        if(mHandler != null){
            // Cancels any pending login refresh, so message 1001 cannot run while paused.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onWebViewResume(njh5WebView);
        onWebViewResume(nj_pay);
        // Clearing first keeps at most one refresh pending even after quick pause and resume
        // cycles.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(1001, 1500);
    }

    @Override
    public void onDestroyView() {
        // Both WebViews go to the destroy helper before the superclass tears down the view.
        onWebViewDestroy(njh5WebView);
        onWebViewDestroy(nj_pay);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the handler again in case a message was posted after the last pause.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
