package com.baidu.api;

import android.os.Bundle;

/** Stand-in for the Baidu OAuth dialog: only its result listener is used. */
public class BaiduDialog {
    public interface BaiduDialogListener {
        void onComplete(Bundle values);

        void onBaiduException(BaiduException e);

        void onError(BaiduDialogError e);

        void onCancel();
    }
}
