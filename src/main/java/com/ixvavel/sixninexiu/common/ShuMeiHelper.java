package com.ixvavel.sixninexiu.common;

import android.app.Activity;
import android.content.Context;

import com.ixvavel.sixninexiu.view.dialog.LoginVerDialog;

/**
 * The slider captcha (Shumei) shown before a code is sent or a login goes on: a LoginVerDialog
 * whose outcome reaches the listener.
 */
public class ShuMeiHelper {

    public interface ShuMeiListener {
        /** {@code rid} is the captcha's result id, sent along with the request it guards. */
        void onShuMeiValidate(String rid, boolean pass);

        void onShuMeiError(int code);
    }

    private LoginVerDialog dialog;

    public void startVerify(Context context, ShuMeiListener listener) {
        dismiss();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = LoginVerDialog.create(context);
        dialog.setmOnLoginVerListener(new LoginVerDialog.OnLoginVerListener() {
            @Override
            public void onError(int code) {
                listener.onShuMeiError(code);
            }

            @Override
            public void onSuccess(CharSequence rid, boolean pass) {
                listener.onShuMeiValidate(rid == null ? "" : rid.toString(), pass);
            }
        });
        dialog.show();
    }

    public void validate(Context context, ShuMeiListener listener) {
        startVerify(context, listener);
    }

    public void checkShuMei(Context context, ShuMeiListener listener) {
        startVerify(context, listener);
    }

    public void startValidate(Context context, ShuMeiListener listener) {
        startVerify(context, listener);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public void dismissDialog() {
        dismiss();
    }

    public void closeVerify() {
        dismiss();
    }

    public void release() {
        dismiss();
    }
}
