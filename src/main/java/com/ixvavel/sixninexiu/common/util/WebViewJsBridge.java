/*
 * Receives calls from JavaScript in a WebView through its @JavascriptInterface methods. Each call
 * is forwarded, with its arguments unchanged, to the JsBridgeCallback passed to the constructor.
 * Android runs these methods on a WebView background thread rather than the main thread, so every
 * callback method is invoked there.
 */
package com.ixvavel.sixninexiu.common.util;

import android.webkit.JavascriptInterface;

public class WebViewJsBridge {

    private JsBridgeCallback callback;

    /**
     * callback may be null only for the methods that check it. closePage, checkUpdateApp,
     * uploadImageFromClient, getUploadImg and jsAlertShow call it without a check and need it set.
     */
    public WebViewJsBridge(JsBridgeCallback callback){
        this.callback = callback;
    }

    /**
     * 跳转公会招募页面
     */
    @JavascriptInterface
    public void pushToUnionRecruitVC(){
        // The null-checked methods do nothing when no callback was given.
        if (callback != null){
            callback.pushToUnionRecruitVC();
        }
    }

    /**
     * 关闭当前H5
     */
    @JavascriptInterface
    public void closePage() {
        callback.closePage();
    }

    /**
     * 修改当前H5页面的标题
     *
     * @param title
     */
    @JavascriptInterface
    public void setNavTitle(String title) {
        if (callback != null) {
            callback.setNavTitle(title);
        }
    }

    /**
     * app直接打开h5页面
     *
     * @param url
     */
    @JavascriptInterface
    public void pushWebview(String url) {

        if (callback != null) {
            callback.pushWebview(url);
        }
    }

    /**
     * 检测更新App(H5)
     */
    @JavascriptInterface
    public void checkUpdateApp(String ignore, String hostUrl) {
        // Both strings pass through as given, and their meaning is left to the callback.
        callback.checkUpdateApp(ignore, hostUrl);
    }

    /**
     * 回到首页
     */
    @JavascriptInterface
    public void backToHome() {
        if (callback != null) {
            callback.backToHome();
        }
    }

    /**
     * 关闭个人帮助H5
     */
    @JavascriptInterface
    public void closePersonHelpH5() {
        if (callback != null) {
            callback.closePersonHelpH5();
        }
    }

    /**
     * 上传图片方法
     */
    @JavascriptInterface
    public void uploadImageFromClient(String imgUrl) {
        callback.uploadImageFromClient(imgUrl);
    }

    /**
     * 认证(h5)(跳转到实名认证)
     */
    @JavascriptInterface
    public void jumpRealNameAuthPage(){
        if (callback != null){
            callback.jumpRealNameAuthPage();
        }
    }

    /**
     * 获取上传图片
     *
     * @param unionId
     */
    @JavascriptInterface
    public void getUploadImg(String unionId) {
        callback.getUploadImg(unionId);
    }

    /**
     * 警示框
     *
     * @param message
     */
    @JavascriptInterface
    public void jsAlertShow(String message) {
        callback.jsAlertShow(message);
    }
}
