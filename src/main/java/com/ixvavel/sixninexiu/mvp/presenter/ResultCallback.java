/*
 * Single-method callback that delivers a result as an icon string and a message.
 */
package com.ixvavel.sixninexiu.mvp.presenter;

public interface ResultCallback {

    void onResult(String icon, String msg);
}
