/*
 * View contract: messages, dialog dismissal, loading state, and an icon-plus-message result.
 */
package com.ixvavel.sixninexiu.mvp.extview;

public interface ExtendedViewCallback {
    void showMessage(String msg);
    void dismissDialog();
    void setLoadingVisible(boolean visible);
    void showResult(String icon, String msg);
}
