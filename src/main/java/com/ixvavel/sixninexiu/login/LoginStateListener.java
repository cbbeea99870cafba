/*
 * Callback that LoginStateHolder invokes from notifyListeners when the current user changes.
 */
package com.ixvavel.sixninexiu.login;

public interface LoginStateListener {
    void onUserChanged();
}
