package com.ixvavel.sixninexiu.common.util;

/**
 * What a help/service H5 page asks of the page that hosts it, through WebViewJsBridge. The
 * bridge's calls land on the host's actions (the methods a host overrides); a host overrides
 * only what its page uses.
 */
public abstract class JsBridgeCallback {

    // The host's actions.

    public void selectImage(String uploadUrl) {
    }

    public void selectImageWithType(String json) {
    }

    public void showUpdateDialog(String title, String updateUrl) {
    }

    public void backToHome() {
    }

    public void enableCloseOnBack() {
    }

    public void closePage() {
    }

    public void loadUrl(String pageUrl) {
    }

    public void openServiceCenter() {
    }

    public void openIdentityVerify() {
    }

    public void showToast(String text) {
    }

    public void handleJsEvent() {
    }

    // What the bridge calls.

    public void pushToUnionRecruitVC() {
        openServiceCenter();
    }

    /** The title the page asks for; a host with a title bar shows it. */
    public void setNavTitle(String title) {
    }

    public void pushWebview(String url) {
        loadUrl(url);
    }

    public void checkUpdateApp(String ignore, String hostUrl) {
        showUpdateDialog(ignore, hostUrl);
    }

    /** From now on the back key closes the help page. */
    public void closePersonHelpH5() {
        enableCloseOnBack();
    }

    public void uploadImageFromClient(String uploadUrl) {
        selectImage(uploadUrl);
    }

    public void jumpRealNameAuthPage() {
        openIdentityVerify();
    }

    public void getUploadImg(String json) {
        selectImageWithType(json);
    }

    public void jsAlertShow(String message) {
        showToast(message);
    }
}
