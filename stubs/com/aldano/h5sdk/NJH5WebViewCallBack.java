package com.aldano.h5sdk;

/** Stand-in for the H5 game-center SDK's page callback; each request a page makes is empty by default. */
public abstract class NJH5WebViewCallBack {
    public void openGame(String gameUrl) {
    }

    public void openPage(String url) {
    }

    public void closePage() {
    }

    public void jumpWebClient(String url) {
    }

    public void screenType(String type) {
    }

    public void setViewTitle(boolean isShow, String title, int style) {
    }

    public void baiduPay(String orderId) {
    }

    public void gotoPay(String orderNo, String payType, String paymentMethod) {
    }

    public void showPayView(String payUrl, String orderNo) {
    }

    public void closePayView() {
    }

    public void goLogin() {
    }

    public void escLogin() {
    }

    public void thirdPartyLogin(String thirdName) {
    }

    public void getLoginInfo() {
    }
}
