/*
 * Receives the ShuMeiHelper captcha result for a send-code click. On success it closes the captcha
 * and calls sendBindingCode with the dynamic code, the listener's context and the stored phone; on
 * failure it only shows a toast.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.common.ShuMeiHelper;

class CaptchaValidateCallback implements ShuMeiHelper.ShuMeiListener {
    final SendCodeClickListener listener;
    final String inputPhone;

    CaptchaValidateCallback(SendCodeClickListener sendCodeClickListener, String inputPhone) {
        this.listener = sendCodeClickListener;
        this.inputPhone = inputPhone;
    }

    @Override
    public void onShuMeiValidate(String dynamicCode, boolean succeed) {

        if (succeed) {
            listener.dialog.shuMeiHelper.dismissDialog();
            listener.dialog.sendBindingCode(dynamicCode, listener.context, inputPhone);
        } else
            CommonUtils.showToast("没有对齐喔！");
    }

    @Override
    public void onShuMeiError(int status) {
    }
}
