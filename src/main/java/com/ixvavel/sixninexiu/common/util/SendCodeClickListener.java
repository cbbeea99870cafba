/*
 * Handles clicks on the bind dialog's send-code view. It checks the typed phone number and then
 * starts a ShuMeiHelper captcha, whose result goes to a CaptchaValidateCallback holding that
 * number.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.view.View;

import com.ixvavel.sixninexiu.common.ShuMeiHelper;
import com.ixvavel.sixninexiu.json.JsonUtil;

class SendCodeClickListener implements View.OnClickListener {
    final BindPhoneDialog dialog;
    final Context context;

    SendCodeClickListener(BindPhoneDialog bindPhoneDialog, Context context) {

        this.dialog = bindPhoneDialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        String inputPhone = dialog.phoneInput.getText().toString();
        // The number must pass JsonUtil.isValidJson, have exactly 11 characters after trimming,
        // and pass CommonUtils.isValidPhoneNumber; otherwise an error toast appears.
        if (JsonUtil.isValidJson(inputPhone) && inputPhone.trim().length() == 11 && CommonUtils.isValidPhoneNumber(inputPhone)) {
            if (dialog.shuMeiHelper == null) {
                dialog.shuMeiHelper = new ShuMeiHelper();
            }
            dialog.shuMeiHelper.startValidate(context, new CaptchaValidateCallback(this, inputPhone));
        } else if (context != null)
            CommonUtils.showToast("手机号码输入错误,请核对后重新输入");
    }
}
