/*
 * View contract for showing messages, dismissing a dialog and toggling loading.
 */
package com.ixvavel.sixninexiu.mvp.view;

public interface ViewCallback {
    void showMessage(String msg);
    void dismissDialog();
    void setLoadingVisible(boolean visible);
}
