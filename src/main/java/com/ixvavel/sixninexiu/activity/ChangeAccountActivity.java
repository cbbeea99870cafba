/*
 * Lets the signed-in user set a new account name and password. onCreate binds the inputs and takes
 * the current user from AppGlobals. Pressing bt_ok trims both fields and validates them; a result
 * of 200 sends the token, name and password to the account-update endpoint, and any other result
 * shows the matching error toast. The response text is parsed as JSON: code 200 stores the new
 * credentials, logs the media manager in again, sets a flag and closes the screen; 410 reports the
 * name as taken.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.login.LoginErrorCode;
import com.ixvavel.sixninexiu.login.LoginInputValidator;

import org.json.JSONObject;

/**
 * @Description:设置账号
 */
public class ChangeAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from AppGlobals.userInfo in onCreate. It supplies the token for the request and
     * receives the new credentials on success.
     */
    private UserBase mUser;
    private EditText et_set_accountname;
    private EditText et_set_accountpwd;
    /**
     * Set from the trimmed inputs on each click and read back in the success callback, so the
     * values stored are the ones that were sent.
     */
    private String accountname, accountpwd;
    private TextView title;
    private Dialog mDialog;

    @Override
    protected String getActStatisticsTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.change_account);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                accountname = et_set_accountname.getText().toString().trim();
                accountpwd = et_set_accountpwd.getText().toString().trim();

                // The validator returns 200 for acceptable input. Any other code goes to
                // LoginErrorCode for the toast text.
                if (LoginInputValidator.validateAccountNotNumericStart(accountname, accountpwd) == 200) {
                    changeAccountTask();
                } else {
                    int errorCode = LoginInputValidator.validateAccountNotNumericStart(accountname, accountpwd);
                    LoginErrorCode.showErrorToast(this, errorCode);
                }
                break;
        }
    }

    private void changeAccountTask() {
        ApiHttpClient apiClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // The request authenticates with the current user's token, so mUser must already be set by
        // onCreate.
        params.put("token", mUser.getToken());
        params.put("accountname", accountname);
        params.put("password", accountpwd);
        apiClient.postWithParams("https://api.appserver.example/auth/updateUserAccountInfo", params, new JsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onFailure(int code, String errorMsg) {
                // On a network failure only the dialog is dismissed; no toast is shown.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int code, String errorMsg, String userId, BaseResultInfo data) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                System.out.println("ChangeAccountActivity" + errorMsg);
                // The errorMsg string carries the raw response. Its "code" field decides the
                // outcome, and optInt yields 0 when the field is absent, which leads to the "修改失败"
                // toast.
                if (errorMsg != null) {
                    try {
                        JSONObject obj = new JSONObject(errorMsg);
                        int code_success = obj.optInt("code");
                        if (code_success == 200) {
                            // The in-memory user is updated and published globally before the
                            // media manager login, so the login uses the new name and password.
                            mUser.setPassword(accountpwd);
                            mUser.setUsername(accountname);
                            AppGlobals.userInfo = mUser;
                            ZalvoTiaApplication.mediaManager.login(mUser);
                            CommonUtils.showToast("修改成功");
                            //修改成功后添加标识位
                            ZalvoTiaApplication.setOnkeyRegistChangePwd(true);
                            finish();
                        } else if (code_success == 410) {
                            CommonUtils.showToast("该用户名已被占用");
                        } else {
                            CommonUtils.showToast("修改失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = (TextView) findViewById(com.lib.agora.R.id.title);
        title.setText("设置账号");
        et_set_accountname = (EditText) findViewById(R.id.et_set_accountname);
        et_set_accountpwd = (EditText) findViewById(R.id.et_set_accountpwd);
        mUser = AppGlobals.userInfo;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the activity.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}
