/*
 * Shows a bottom-sheet dialog with a WebView that loads a live-room task page. The page URL
 * carries the user's token, the room id, app info, and whether the ad player reports it is
 * playing. Setup runs through the base-class hooks: initView finds the layout views, initDatas
 * builds and configures the WebView and exposes a page bridge as "myFun", and initEvents wires up
 * dismissal. Two named broadcasts from the app's EventBus are forwarded into the page as
 * JavaScript calls. Dismissing the dialog unregisters the receiver and destroys the WebView, after
 * which the null-checked callbacks return early.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.ad.PlayerController;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.ShareAdvertise;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.util.AccountManager;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.PageRouter;
import com.ixvavel.sixninexiu.common.util.ShareUtil;
import com.ixvavel.sixninexiu.common.util.WebViewInterface;
import com.ixvavel.sixninexiu.common.util.manager.RouterServiceProvider;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.UpdateService;

import org.json.JSONObject;

/**
 * Implements BroadcastListener so that onReceive gets the actions registered in the constructor.
 * Instances come only from create, because the constructor is private.
 */
public class WebTaskDialog extends BaseBottomSheetDialog implements BroadcastManager.BroadcastListener {
    private RelativeLayout mRlRootView;
    private RelativeLayout mRlWeb;
    private WebView mWebView;
    private ProgressBar mPbLoading;

    /**
     * Several paths cast this to Activity (finish, the PageRouter built in initDatas, sharing), so
     * any other context type throws ClassCastException there.
     */
    private Context mContext;

    private String mRoomId;//房间ID
    private RoomInfo mRoomInfo;
    /**
     * Created in the constructor and set back to null by onDestroy after unregistering, so a
     * second dismissal does not unregister it again.
     */
    public BroadcastReceiver receiver;
    /**
     * Looked up in initDatas. Its playing state feeds isInitSuccess, getAdVideo loads ads through
     * it, and finish releases it.
     */
    private PlayerController ttadProvider;

    /**
     * The receiver is registered when the dialog is built, not when it is shown, so every instance
     * must be dismissed to unregister it. EventBus.init is called before this class first uses
     * EventBus.getInstance.
     */
    private WebTaskDialog(@NonNull Context context, RoomInfo roominfo, String rid) {
        super(context);
        EventBus.init();
        if (registerReceiver()) {
            receiver = getDataBroadcase().createReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            setBroadcastFilter(intentFilter);
            getDataBroadcase().registerReceiver(receiver, intentFilter);
        }
        mContext = context;
        mRoomInfo = roominfo;
        mRoomId = rid;
    }

    /**
     * Builds and immediately shows the dialog, then returns it so the caller can set callbacks
     * such as onClickCallback.
     */
    public static WebTaskDialog create(Context context, RoomInfo room, String roomId) {
        WebTaskDialog dialog = new WebTaskDialog(context, room, roomId);
        dialog.show();
        return dialog;
    }

    /**
     * dismiss triggers onDestroy through the dismiss listener. The hosting Activity is then
     * finished and, last, the player controller is released.
     */
    private void finish() {
        dismiss();
        if (mContext == null) {
            return;
        }
        Activity activity = (Activity) mContext;
        activity.finish();
        if (ttadProvider != null) {
            ttadProvider.onRelease();
        }
    }

    /**
     * Computed in initDatas and sent in the page URL as true or false.
     */
    boolean isInitSuccess=false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initDatas() {
        super.initDatas();
        ViewGroup.LayoutParams params = mRlWeb.getLayoutParams();
        int width = AppGlobals.getScreenMinSide(mContext);
        params.width = width;
        mRlWeb.setLayoutParams(params);

        // The bottom-alignment rule is added to this same params object before addView, so the
        // WebView sits at the bottom of mRlWeb.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWebView = new WebView(mContext);
        mWebView.setClickable(true);

        mWebView.setLayoutParams(layoutParams);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRlWeb.addView(mWebView, layoutParams);

        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // When room info exists, it is serialized to JSON for the page along with the anchor uid.
        // A serialization failure is swallowed and leaves the room info unset.
        HtmlUserInfo user = CommonUtils.createHtmlUserInfoWithVersion(mRoomId);
        if (mRoomInfo != null) {
            user.setAnchorUid(mRoomInfo.getArtistuid());
            try {
                Gson gson = new Gson();
                user.setRoomInfo(gson.toJson(mRoomInfo));
            } catch (Exception e) {

            }
        }

        if (mContext != null) {
            ttadProvider = RouterServiceProvider.INSTANCE.getNavigationService(mContext);
        }
        // True only when a controller was found, the context is an Activity, and isPlaying returns
        // true. Otherwise it is false.
        if(ttadProvider!=null&&mContext!=null&&mContext instanceof Activity){
            ttadProvider.attachActivity((Activity) mContext);
            isInitSuccess = ttadProvider.isPlaying();
        } else {
            isInitSuccess = false;
        }
        WebSettings webSettings = mWebView.getSettings();

        // 设置是否支持JS，这里一定要设置允许，不然网页无法正常访问
        webSettings.setJavaScriptEnabled(true);

        // 设置默认的语言编码
        webSettings.setDefaultTextEncodingName("UTF-8");

        // 设置WebView是否使用预览模式加载界面。
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 设置是否支持DomSotage
        webSettings.setDomStorageEnabled(true);

        // 按系统版本设置混合内容与硬件加速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Between Honeycomb and KitKat the view uses a software layer. Below Honeycomb no
            // layer type is set, and mixed content is configured only from Lollipop.
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The token falls back to an empty value when no user is logged in, and os is fixed at 1.
        String url = "https://www.streamsite.example/mobileapp/mobile_liveTask?openSource=2&token=" + (AppGlobals.userInfo != null ? AppGlobals.userInfo.getToken() : "") + "&from=" + AccountManager.getInstance().appInfo.getFrom() + "&isInitSuccess="+isInitSuccess+"&rid=" + mRoomId + "&mac=" + AccountManager.getInstance().appInfo.getMac() + "&version=" + AccountManager.getInstance().appInfo.getVersion() + "&os=1";

        // A black background with alpha 1 of 255 is shown while loading. onPageFinished replaces
        // it with full transparency and hides the progress bar.
        mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The dialog may already be dismissed and the WebView destroyed when a load
                // finishes.
                if (mWebView == null) return;
                mPbLoading.setVisibility(View.GONE);
                mWebView.setBackgroundColor(Color.TRANSPARENT);
                mRlWeb.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so that page is not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded inside this same WebView, and returning true tells
                // WebView the app handled it. The background goes back to the loading shade until
                // the next onPageFinished.
                if (mWebView != null){
                    mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
                    mWebView.loadUrl(url);
                }
                return true;
            }
        });
        // Every download request goes to downloadApk, which acts only on URLs ending in .apk.
        mWebView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimetype, contentLength) -> {
            downloadApk(downloadUrl, userAgent, contentDisposition, mimetype, contentLength);
        });
        // The PageRouter subclass receives the page's calls through the WebViewInterface. Click
        // types reported to onClickCallback are 1 after sharing, 2 for the gift count, and 3 for
        // opening live speech.
        WebViewInterface wvi = new WebViewInterface(mContext, user, new PageRouter((Activity) mContext, "", 2) {
            @Override
            public void backLoadUrl(final String url) {
                Log.e("backLoadUrl", "backLoadUrl: "+url);
                // The load is posted to the WebView so that it runs on the view's UI thread.
                if (mWebView == null)
                    return; mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
                        mWebView.loadUrl(url);
                    }

                });

            }

            @Override
            public void closeWebViewPage() {
                WebTaskDialog.this.dismiss();
            }

            @Override
            public void collTaskInfo() {
                MBLiveExplainDialog.create(mContext).show();
            }

            @Override
            public void resetWebViewBackground() {
                if (mWebView == null) {
                    return;
                }
                mWebView.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void doShareavascript(String params) {
                // The dialog is dismissed before the share is parsed and posted.
                WebTaskDialog.this.dismiss();
                shareAdvertise(params);
                if (onClickCallback != null)
                    onClickCallback.onClickType(1);
            }

            @Override
            public void getGiftNum(int GiftNum) {
                // Unlike sharing and speech, this keeps the dialog open and shows the gift dialog
                // on top of it.
                if (onClickCallback != null)
                    onClickCallback.onClickType(2);
                showGiftDialog(GiftNum);

            }

            @Override
            public void openLiveSpeak() {
                WebTaskDialog.this.dismiss();
                if (onClickCallback != null)
                    onClickCallback.onClickType(3);
            }

            @Override
            public void getAdVideo() {
                // Needs both the controller and a logged-in user, because the ad is loaded into
                // this WebView with the user's uid.
                if (ttadProvider != null && AppGlobals.userInfo!= null){
                    ttadProvider.loadUrlWithId(mWebView,AppGlobals.userInfo.getUid());
                }
            }

            @Override
            public void jump2Mv() {
                if (WebTaskDialog.this.getContext() != null) {
                    Intent intent = new Intent(WebTaskDialog.this.getContext(), MainTabActivity.class);
                    WebTaskDialog.this.getContext().startActivity(intent);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("position", 1);
                bundle.putInt("index", 1);
                EventBus.getInstance().sendEvent("act_set_main_tab_position", bundle);
                WebTaskDialog.this.finish();
            }

            @Override
            public void jump2Video() {
                Bundle bundle = new Bundle();
                bundle.putInt("position", 1);
                bundle.putInt("index", 2);
                EventBus.getInstance().sendEvent("act_set_main_tab_position", bundle);
                WebTaskDialog.this.finish();
            }
        });
        // "myFun" is the global name the page's scripts use to reach the bridge.
        mWebView.addJavascriptInterface(wvi, "myFun");
    }
    /**
     * Parses params as ShareAdvertise JSON. Malformed JSON is only logged and nothing is shared. A
     * successful parse posts the share to the WebView's UI thread.
     */
    private void shareAdvertise(String params) {
        if (mContext == null)
            return;
        if (mWebView == null)
            return;
        Gson gson = new GsonBuilder().create();
        try {
            final ShareAdvertise advertise = gson.fromJson(params, ShareAdvertise.class);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    ShareUtil.shareAdvertiseAll((Activity) mContext, advertise);
                }
            });
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
    /**
     * A positive count opens ExcitationVideoDialog with true and an empty click callback. Zero or
     * a negative count opens it with false.
     */
    private void showGiftDialog(int GiftNum) {
        if (mContext == null)
            return;
        if (mWebView == null)
            return;
        if (GiftNum > 0) {
            ExcitationVideoDialog dialog = new ExcitationVideoDialog(mContext, true);
            dialog.show();
            dialog.setOnClickCallback(new BaseDialog.OnClickCallback() {
                @Override
                public void onClickType(int clickEvent) {
                }
            });
        }else{
            ExcitationVideoDialog dialog = new ExcitationVideoDialog(mContext, false);
            dialog.show();
        }
    }
    @Override
    protected void initEvents() {
        super.initEvents();
        // Taps that reach the root layout dismiss the dialog.
        mRlRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Every dismissal path (root tap, closeWebViewPage, share, speech, finish) ends in
        // onDestroy through this listener.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDestroy();
            }
        });
    }

    /**
     * Loads a blank page and clears history, then detaches the WebView from its parent before
     * destroy. Android expects a WebView to be out of the view hierarchy before it is destroyed.
     * Nulling mWebView makes the guarded callbacks return early.
     */
    private void onDestroy() {
        if (receiver != null) {
            unregisterReceiver();
            receiver = null;
        }
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // 清空访问历史记录
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mRlRootView = (RelativeLayout) findViewById(R.id.rl_rootView);
        mRlWeb = (RelativeLayout) findViewById(R.id.rl_web);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    @Override
    public void onReceive(String name, int id, Bundle param) {
        // A payment success calls the page's paySuccess(). A socket event passes chatJson as a
        // quoted JavaScript string, so {"a":1} becomes roomSocket("{\"a\":1}"). A missing bundle
        // or empty JSON is ignored.
        if (TextUtils.equals("action_web_pay_success", name)){
            if (mWebView == null) return;
            mWebView.loadUrl("javascript:paySuccess()");
        }else if (TextUtils.equals(name,"action_live_room_socket")){
            if (mWebView == null || param == null) return;
            String chatJson = param.getString("chatJson");
            if (TextUtils.isEmpty(chatJson)) return;
            // 以 JS 字符串字面量传入，防止脚本注入
            String socketResult = "javascript:roomSocket(" + JSONObject.quote(chatJson) + ")";
            mWebView.loadUrl(socketResult);
        }
    }

    private BroadcastManager getDataBroadcase() {
        return EventBus.getInstance().getBroadcastManager();
    }

    /**
     * These action names must match the ones compared in onReceive.
     */
    public void setBroadcastFilter(IntentFilter intentFilter) {
        intentFilter.addAction("action_web_pay_success");
        intentFilter.addAction("action_live_room_socket");
    }

    /**
     * Runs only when registerReceiver returns true, mirroring the condition used for registration
     * in the constructor.
     */
    public void unregisterReceiver() {
        if (registerReceiver()) {
            EventBus.getInstance().getBroadcastManager().unregisterReceiver(receiver);
        }
    }

    private void downloadApk(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // endsWith checks the whole URL, so a link ending in "app.apk" starts a download but one
        // ending in ".apk?x=1" is ignored.
        if (TextUtils.isEmpty(url) || !url.endsWith(".apk"))
            return;
        // A context that is not an Activity, or an Activity that is finishing, skips the download.
        if (mContext != null && mContext instanceof Activity) {
            if (((Activity)mContext).isFinishing()) {
                return;
            }
        }else {
            return;
        }
        /**下载apk*/
        Intent intent = new Intent(mContext, UpdateService.class);
        intent.putExtra("KeyGameName", "安装包下载");
        intent.putExtra("KeyDownUrl", url);
        intent.putExtra("installpattern", 0);
        intent.putExtra("KeyGameFrom", GameCenterHelper.GAME_TYPE_LIVE);
        intent.putExtra("KeyGameType", 4);
        // UpdateService receives the URL and fixed labels, and the extra keys must match what that
        // service reads.
        mContext.startService(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_web_task;
    }

    @Override
    protected boolean setIsSlide() {
        return false;
    }

    @Override
    protected float setBackgroundDimAlpha() {
        return 0;
    }

    @Override
    protected float setDialogHeight() {
        return 0.7f;
    }

    /**
     * The constructor and unregisterReceiver both check this, so returning false skips both
     * registration and unregistration.
     */
    public boolean registerReceiver() {
        /**是否需要注册广播*/
        return true;
    }

}
