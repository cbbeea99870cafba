package com.tencent.shadow.dynamic.host;

import android.view.View;

/** Stand-in for the Tencent Shadow plugin host's enter callback. */
public interface EnterCallback {
    void onShowLoadingView(View view);

    void onCloseLoadingView();

    void onEnterComplete();

    void onException(Exception e);
}
