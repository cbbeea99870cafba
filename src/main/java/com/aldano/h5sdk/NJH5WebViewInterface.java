package com.aldano.h5sdk;

import android.webkit.JavascriptInterface;

import com.aldano.h5sdk.utils.AldaNoDeviceInfoHelper;

/**
 * The JavaScript bridge ("myFun") of the game-center pages; each call goes to the page's
 * NJH5WebViewCallBack.
 */
public class NJH5WebViewInterface {

    private final NJH5WebViewCallBack callBack;

    public NJH5WebViewInterface(NJH5WebViewCallBack callBack) {
        this.callBack = callBack;
    }

    @JavascriptInterface
    public void openGame(String gameUrl) {
        callBack.openGame(gameUrl);
    }

    @JavascriptInterface
    public void openPage(String url) {
        callBack.openPage(url);
    }

    @JavascriptInterface
    public void closePage() {
        callBack.closePage();
    }

    @JavascriptInterface
    public void jumpWebClient(String url) {
        callBack.jumpWebClient(url);
    }

    @JavascriptInterface
    public void baiduPay(String orderId) {
        callBack.baiduPay(orderId);
    }

    @JavascriptInterface
    public void gotoPay(String orderNo, String payType, String paymentMethod) {
        callBack.gotoPay(orderNo, payType, paymentMethod);
    }

    @JavascriptInterface
    public void showPayView(String payUrl, String orderNo) {
        callBack.showPayView(payUrl, orderNo);
    }

    @JavascriptInterface
    public void closePayView() {
        callBack.closePayView();
    }

    @JavascriptInterface
    public void setViewTitle(boolean isShow, String title, int style) {
        callBack.setViewTitle(isShow, title, style);
    }

    @JavascriptInterface
    public void screenType(String type) {
        callBack.screenType(type);
    }

    @JavascriptInterface
    public void goLogin() {
        callBack.goLogin();
    }

    @JavascriptInterface
    public void escLogin() {
        AldaNoDeviceInfoHelper.getInstance().clearLogin();
        callBack.escLogin();
    }

    @JavascriptInterface
    public void thirdPartyLogin(String thirdName) {
        callBack.thirdPartyLogin(thirdName);
    }

    /** The logged-in user as the game center knows it; "" when nobody is logged in. */
    @JavascriptInterface
    public String getLoginInfo() {
        return NJH5GameCenterSDK.getInstance().getLoginInfo();
    }
}
