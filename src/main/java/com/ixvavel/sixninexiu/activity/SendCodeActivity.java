/*
 * Runs an account-cancellation flow by SMS code: it sends a verification code to a phone number,
 * then submits the number and the typed code to request cancellation. When the logged-in user has
 * a phone on record, initViews hides the phone input, fills it in, sends the code at once and
 * shows a masked number; otherwise the user types a number. A successful send starts a 60-second
 * countdown that keeps the send button unclickable until onFinish restores it. A successful
 * cancellation opens LogoutRequestSuccessActivity, logs the user out and closes this screen.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ApiUrls;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.json.JsonUtil;
import com.ixvavel.sixninexiu.login.LoginErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCodeActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvNumber;
    private EditText mEtPhone;
    private EditText mEtCode;
    private ImageView mIvClear;
    private Button mBtnSendCode;
    private View mLlInputPhone;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_send_code);
    }

    /**
     * Counts down 60 seconds in 1-second ticks; it is started only after a send succeeds and is
     * cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left come from integer division: 45300 ms remaining gives "(45)".
            mBtnSendCode.setText("重新发送(" + (millisUntilFinished / 1000) + ")");
            mBtnSendCode.setBackgroundResource(R.drawable.button_shape_grey);
        }

        @Override
        public void onFinish() {
            mBtnSendCode.setClickable(true);
            mBtnSendCode.setBackgroundResource(R.drawable.button_shape);
            mBtnSendCode.setText(R.string.get_vercation);
        }
    };

    @Override
    protected void initViews() {
        TextView mTvTitle = findViewById(com.lib.agora.R.id.title);
        mTvTitle.setText("注销账号");
        mBtnSendCode = findViewById(R.id.btn_send_code);
        mBtnSendCode.setOnClickListener(this);
        mLlInputPhone = findViewById(R.id.ll_input_phone);
        mTvNumber = findViewById(R.id.tv_num);
        mEtPhone = findViewById(R.id.et_phoneNumber);
        mEtCode = findViewById(R.id.et_code);
        mIvClear = findViewById(R.id.iv_clear);
        mIvClear.setOnClickListener(this);
        // A user with no stored phone must type one, so the masked-number text is hidden and the
        // input row stays visible.
        if (AppGlobals.userInfo == null || TextUtils.isEmpty(AppGlobals.userInfo.getPhone())) {
            mTvNumber.setVisibility(View.GONE);
        } else {
            mLlInputPhone.setVisibility(View.GONE);
            mEtPhone.setText(AppGlobals.userInfo.getPhone());
            // The code is sent without the user pressing the button, and the fast-click and format
            // checks in sendCode still apply to this call.
            sendCode(AppGlobals.userInfo.getPhone());
            // Masking keeps the first three and last two characters, so it expects an 11-character
            // number: 12345678901 shows as 123******01.
            mTvNumber.setText("已发送短信验证码至"
                    + AppGlobals.userInfo.getPhone().substring(0, 3) + "******" + AppGlobals.userInfo.getPhone().substring(9, 11));
        }
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the phone field has text; clearing it
                // through iv_clear hides the icon again through this same callback.
                if (!TextUtils.isEmpty(mEtPhone.getText())) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void quit(View view){
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, which would otherwise keep updating mBtnSendCode after
        // the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        final String phone = mEtPhone.getText().toString();
        final String code = mEtCode.getText().toString();
        int id = view.getId();
        if (id == R.id.btn_send_code) {
            sendCode(phone);
        } else if (id == R.id.btn_start_logout) {
            logout(phone, code);
        } else if (id == R.id.iv_clear) {
            mEtPhone.setText("");
        }
    }

    private void sendCode(String phone) {
        // Calls that come too soon after the previous click are dropped without any message.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        // The request goes out only if all three checks pass: JsonUtil.isValidJson, a trimmed
        // length of exactly 11, and CommonUtils.isValidPhoneNumber. The untrimmed text is what
        // gets sent.
        if (JsonUtil.isValidJson(phone) && phone.trim().length() == 11 && CommonUtils.isValidPhoneNumber(phone)) {
            ApiHttpClient apiHttpClient = ApiHttpClient.getInstance();
            NSRequestParams params = new NSRequestParams();
            params.put("mobile", phone);
            apiHttpClient.postWithParams(ApiUrls.clearSendMessageUrl, params, new JsonHttpResponseHandler<BaseResultInfo>() {
                @Override
                public void onFailure(int statusCode, String result) {
                    LoginErrorCode.showErrorToast(SendCodeActivity.this, statusCode);
                }

                @Override
                public void onSuccess(int statusCode, String response, String msg, BaseResultInfo bean) {
                    // Only HTTP status 200 starts the countdown and locks the button; any other
                    // status reaching onSuccess shows the server's msg instead.
                    if (statusCode == 200) {
                        CommonUtils.showToast("获取手机验证码成功！");
                        countDownTimer.start();
                        mBtnSendCode.setClickable(false);
                    } else {
                        CommonUtils.showToast(msg);
                    }
                }
            });
        } else {
            CommonUtils.showToast("手机号码输入错误,请核对后重新输入");
        }
    }

    /**
     * Sends the number and code as they are, with no local check of either; the server decides
     * whether they match.
     */
    private void logout(String phone, String code) {
        LogUtil2.errorWithTag("devlog", "logout");
        ApiHttpClient apiHttpClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("mobile", phone);
        params.put("icode", code);
        apiHttpClient.postWithParams(ApiUrls.applyClearUrl, params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String result) {
                LoginErrorCode.showErrorToast(SendCodeActivity.this, statusCode);
            }

            @Override
            public void onSuccess(int statusCode, String response, String msg, BaseResultInfo bean) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Unlike sendCode, success here is judged by the code field inside the
                    // response body, not by the HTTP status. optInt yields 0 when the field is
                    // missing, which counts as failure.
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    if (code == 200) {
                        //注销成功
                        Intent intent = new Intent(SendCodeActivity.this, LogoutRequestSuccessActivity.class);
                        // The success screen is started before logoutUser runs and before finish,
                        // so it opens even though this screen then closes.
                        startActivity(intent);
                        //注销成功，退出账号
                        CommonUtils.logoutUser();
                        finish();

                    } else {
                        CommonUtils.showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
