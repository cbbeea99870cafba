/*
 * Reacts to error payloads from the server during login. JSON text comes in through
 * handleJsonError, parsed with org.json into a BaseResultInfo, or through handleErrorResponse,
 * parsed with Gson into an ErrorResponse. Both branch on the code. Code 4101 starts an
 * asynchronous token check, and any new token it returns is stored in the shared media manager.
 * Code 400 logs the user out, shows a toast and opens LoginActivity. Other codes do nothing, and
 * an exception raised while handling falls back to the token check.
 */
package com.ixvavel.sixninexiu.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.CheckTokenResult;
import com.ixvavel.sixninexiu.bean.ErrorResponse;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.LogUtil2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginErrorHandler {
    /**
     * Refreshes the stored token of a logged-in user.
     */
    public void checkToken() {
        // Returns without sending any request when the media manager reports no logged-in user.
        if (!ZalvoTiaApplication.mediaManager.isLoggedIn()) {
            return;
        }

        NSRequestParams requestParams = new NSRequestParams();
        // The request runs asynchronously through the shared client and its callbacks run after
        // checkToken has returned. Callers see the outcome only through the updated token.
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/index.php/auth/checktoken", requestParams, new Callback() {
            // A failed request leaves the stored token unchanged.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseString = response.body().string();
                    LogUtil2.error("ck  responseString  received");
                    Gson gson = new Gson();
                    CheckTokenResult tokenResult = gson.fromJson(responseString, CheckTokenResult.class);
                    // The token is replaced only when the parsed result, its data and a non-empty
                    // token are all present. Otherwise the stored token is kept, as it is when
                    // reading or parsing the body throws.
                    if (tokenResult != null && tokenResult.getData() != null && !TextUtils.isEmpty(tokenResult.getData().getToken())) {
                        LogUtil2.error("Tk refreshed");
                        ZalvoTiaApplication.mediaManager.updateToken(tokenResult.getData().getToken());
                    }

                } catch (Exception e) {

                }
            }
        });
    }


    public void handleJsonError(Context context, String json) {
        try {
            BaseResultInfo resultInfo=new BaseResultInfo();
            JSONObject jsonObject=new JSONObject(json);
            // optInt yields 0 when code is absent. getString throws when message is missing, so
            // the catch below runs and handleResultInfo is never reached.
            resultInfo.setCode(jsonObject.optInt("code"));
            resultInfo.setMessage(jsonObject.getString("message"));

            handleResultInfo(context,resultInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void handleResultInfo(Context context ,BaseResultInfo resultInfo){
        LogUtil2.error("-----mResultInfo----"+resultInfo.getCode());
        try {
            // Code 4101 only triggers a token check; no logout or navigation follows.
            if (resultInfo.getCode() == 4101) {//4101
                checkToken();
                return;
            }else if (resultInfo.getCode()==400){
                // Logout happens before the login screen opens. The toast uses the
                // application-wide context, while the context passed in is the one that starts the
                // activity.
                CommonUtils.logoutUser();
                ToastUtils2.showLongToast(AppGlobals.context,"账号异常，请重新登录");
                goToLogin(context);
                return;
            }
        } catch (Exception e) {
            // Any exception thrown while handling, for example from logout or from starting the
            // activity, falls back to a token check.
            checkToken();
            LogUtil2.error("e2  go 2 cT");
        }
    }

    public void handleErrorResponse(Context context ,String json){
        try {
            // For empty json Gson returns null, so getCode throws and the catch below runs
            // checkToken. Malformed json throws and ends up in the same catch.
            ErrorResponse response=new Gson().fromJson(json,ErrorResponse.class);
            if (response.getCode() == 4101) {//4101
                checkToken();
                return;
            }else if (response.getCode()==400){
                CommonUtils.logoutUser();
                ToastUtils2.showLongToast(AppGlobals.context,"用户信息异常，请重新登录");
                goToLogin(context);
                return;
            }
        } catch (Exception e) {
            checkToken();
            LogUtil2.error("e2  go 2 cT");
        }
    }

    public void goToLogin(Context context){
        // LoginActivity is started directly from the given context, with no extra flags or data.
        Intent intent=new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
}
