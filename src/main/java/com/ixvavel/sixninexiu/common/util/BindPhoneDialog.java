/*
 * Shows a non-cancelable dialog that binds a phone number and password to the logged-in user. A
 * click on the send-code view goes to SendCodeClickListener, which checks the number, runs a
 * ShuMeiHelper captcha and, through CaptchaValidateCallback, calls sendBindingCode. A "200" reply
 * starts a CountDownRunnable thread that posts one message per second to countDownHandler, which
 * greys the view out and restores it at the end. The confirm button calls bindPhone, which checks
 * the input, posts to the binding endpoint and on success updates AppGlobals.userInfo. show2
 * creates the dialog and sets the view fields that the handler and listeners read, so it has to
 * run first.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.ShuMeiHelper;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.json.JsonUtil;
import com.ixvavel.sixninexiu.login.LoginErrorCode;
import com.ixvavel.sixninexiu.login.LoginInputValidator;
import com.ixvavel.sixninexiu.login.LoginRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneDialog {
    /**
     * Replaced on each show2 call. The null checks cover calls made before the first show2.
     */
    private AlertDialog dialog;
    private TextView sendCodeView;
    private EditText authCodeInput;
    /**
     * Package-private so SendCodeClickListener can read the typed number when the send-code view
     * is clicked.
     */
    EditText phoneInput;
    private EditText pwdInput;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs this
     * object. The view updates therefore run there, while the messages come from the background
     * countdown thread.
     */
    Handler countDownHandler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            // Only messages with arg2 0 are handled; arg1 carries the seconds left.
            if (msg.arg2 == 0) {
                // Once the dialog is dismissed, messages are ignored, but the countdown thread
                // keeps posting until it finishes.
                if (dialog != null && dialog.isShowing()) {
                    int sdk = Build.VERSION.SDK_INT;
                    sendCodeView.setEnabled(false);
                    sendCodeView.setTextColor(AppGlobals.context.getResources().getColor(R.color.TextColorGray));
                    // For example, arg1 = 60 shows the resend label with 60 while the view stays
                    // disabled.
                    sendCodeView.setText("重新发送(" + msg.arg1 + ")");

                    if (sdk < 16) {
                        sendCodeView.setBackgroundDrawable(AppGlobals.context.getResources().getDrawable(R.drawable.count_down_vercation_shape));
                    } else {
                        sendCodeView.setBackgroundDrawable(AppGlobals.context.getResources().getDrawable(R.drawable.count_down_vercation_shape));
                    }
                    // The last message (arg1 = 1) turns the view back into a clickable "get code"
                    // button with its selector colors and background.
                    if (msg.arg1 == 1) {
                        sendCodeView.setEnabled(true);
                        sendCodeView.setText(AppGlobals.context.getResources().getString(R.string.get_vercation));
                        sendCodeView.setTextColor(AppGlobals.context.getResources().getColorStateList(R.color.get_vercation_code_font_selector));
                        if (sdk < 16) {
                            sendCodeView.setBackgroundDrawable(AppGlobals.context.getResources().getDrawable(R.drawable.send_vercation_selector));
                        } else {
                            sendCodeView.setBackgroundDrawable(AppGlobals.context.getResources().getDrawable(R.drawable.send_vercation_selector));
                        }
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    final void sendBindingCode(String phone, Context context, String dynamicCode) {

        LoginRequest.sendAuthCode(phone, LoginRequest.AuthCodeType.BINDING, dynamicCode, new LoginRequest.LoginCallback() {


            @Override
            public void success(Object data) {

                String result = (String) data;

                // The countdown starts only when the result passes JsonUtil.isValidJson and equals
                // "200". Any other successful payload produces no toast and no countdown.
                if (JsonUtil.isValidJson(result)) {

                    if ("200".equals(result)) {
                        CommonUtils.showToast("获取手机验证码成功");
                        // Each successful request starts a new countdown thread.
                        new Thread(new CountDownRunnable()).start();
                    }
                }
            }

            @Override
            public void error(int errorCode) {
                // LoginErrorCode turns the numeric error into a toast.
                LoginErrorCode.showErrorToast(context, errorCode);
            }

            @Override
            public void neterror(int code, String errorString) {
                // A network error shows a toast only when it comes with a non-empty message.
                if (!TextUtils.isEmpty(errorString)) {
                    CommonUtils.showToast(errorString);
                }

            }
        });

    }

    private void bindPhone(Context context, String phone, String pwd, String code) {
        // The code must be exactly 6 characters. This is checked before the phone and password, so
        // each attempt shows at most one error toast.
        if (TextUtils.isEmpty(code) || code.length() != 6) {

            CommonUtils.showToast("短信验证码长度不正确");
            return;
        }
        // The validator returns 200 when phone and password are acceptable; any other value is an
        // error code for the toast.
        int result = LoginInputValidator.validateAccountPassword(phone, pwd);
        if (result != 200) {
            LoginErrorCode.showErrorToast(context, result);
            return;
        }

        ApiHttpClient apiHttpClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("mobile", phone);
        params.put("code", code);
        // uid comes from AppGlobals.userInfo, which show2 required to be non-null when the dialog
        // opened.
        params.put("uid", AppGlobals.userInfo.getUid());
        params.put("pwd", pwd);
        apiHttpClient.postWithParams("https://api.appservice.example/user/bindingMobile", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String responseString, String url, BaseResultInfo baseResultInfo) {
                try {
                    // code and message are read from the raw response string, not from the parsed
                    // BaseResultInfo.
                    JSONObject jsonObject = new JSONObject(responseString);
                    String msg = "";
                    // A response without a "code" key shows nothing and leaves the dialog open.
                    if (jsonObject.has("code")) {
                        int rtNum = jsonObject.optInt("code");
                        // getString throws if "message" is missing; the catch below then skips
                        // both the toast and the user update.
                        msg = jsonObject.getString("message");
                        if (rtNum == 200) {
                            CommonUtils.showToast(msg);
                            // The local phone and password change only after the server answers
                            // 200.
                            AppGlobals.userInfo.setPhone(phone);
                            AppGlobals.userInfo.setPassword(pwd);
                            if (dialog != null)
                                dialog.dismiss(); // 绑定已完成
                        } else {
                            CommonUtils.showToast(msg);
                        }
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString) {

            }
        });

    }

    public void show2(Context context) {
        if (AppGlobals.userInfo == null) {
            return;
        }
        // The dialog is shown before window.setContentView so that the custom layout replaces the
        // AlertDialog's default content.
        dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        View inflate = LayoutInflater.from(context).inflate(R.layout.ns_onekeyregist_bangding_dialog, null);
        window.setContentView(inflate);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditTexts in this AlertDialog bring up the soft
        // keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        phoneInput = (EditText) inflate.findViewById(R.id.et_phoneNumber);
        authCodeInput = (EditText) inflate.findViewById(R.id.et_authcode);
        pwdInput = (EditText) inflate.findViewById(R.id.et_pwd);
        sendCodeView = (TextView) inflate.findViewById(R.id.get_vercation_code);
        ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_del_button);
        Button confirmButton = (Button) inflate.findViewById(R.id.bt_regist_ok);


        iv_close.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }

        });
        sendCodeView.setOnClickListener(new SendCodeClickListener(this, context));
        // The three fields are read at click time, so the values typed last are the ones sent.
        confirmButton.setOnClickListener(v ->
                bindPhone(context, phoneInput.getText().toString(), pwdInput.getText().toString(), authCodeInput.getText().toString()));

    }


    /**
     * Created lazily by SendCodeClickListener on the first valid number and reused afterwards.
     * CaptchaValidateCallback dismisses its captcha on success.
     */
    ShuMeiHelper shuMeiHelper;


    // Counts down from 60 to 1, one message per second; an interrupted sleep is retried.
    class CountDownRunnable implements Runnable {
        @Override
        public void run() {
            // Trace: the first message goes out after one second with 60. count is decremented
            // only after a send, so 60 messages arrive over about 60 seconds, the last with 1. An
            // interrupted sleep skips both the send and the decrement.
            int count = 60;
            while (true) {
                try {
                    Thread.sleep(1000);
                    Message m = new Message();
                    m.arg2 = 0;
                    m.arg1 = count;
                    countDownHandler.sendMessage(m);
                } catch (InterruptedException e) {

                    e.printStackTrace();
                    continue;
                }
                if (count == 1) {
                    return;
                }
                count--;
            }
        }
    }
}
