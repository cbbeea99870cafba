package com.aldano.h5sdk;

/**
 * What a game-center page asks of its fragment through NJH5WebViewInterface; every call does
 * nothing unless the fragment overrides it.
 */
public abstract class NJH5WebViewCallBack {
    public void openGame(String gameUrl) {
    }

    public void openPage(String url) {
    }

    public void closePage() {
    }

    public void jumpWebClient(String url) {
    }

    public void baiduPay(String orderId) {
    }

    public void gotoPay(String orderNo, String payType, String paymentMethod) {
    }

    public void showPayView(String payUrl, String orderNo) {
    }

    public void closePayView() {
    }

    public void setViewTitle(boolean isShow, String title, int style) {
    }

    public void screenType(String type) {
    }

    public void goLogin() {
    }

    /** The page logged out of the game center. */
    public void escLogin() {
    }

    public void thirdPartyLogin(String thirdName) {
    }

    /** The login info changed; the fragment may refresh its page. */
    public void getLoginInfo() {
    }
}
