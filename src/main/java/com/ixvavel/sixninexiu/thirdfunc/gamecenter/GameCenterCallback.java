/*
 * Bridges the H5 game-center SDK's callbacks into the app: when the SDK asks for login, login
 * info, logout, payment or live-room entry, each request becomes an Activity launch or a
 * GameCenterHelper2 call. Login requests set GameCenterHelper2.loginRequested before the login UI
 * opens. Logout goes through GameCenterHelper2.logout and reopens login once the server confirms
 * it. The Context given at construction is used for every launch and dialog.
 */
package com.ixvavel.sixninexiu.thirdfunc.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.aldano.h5sdk.INJH5GameCenterCallBack;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.activity.TranslucentThirdPayActivity;
import com.ixvavel.sixninexiu.common.callback.AdLoadCallback;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.thirdfunc.aldano.bean.GameTokenInfo;

public class GameCenterCallback extends INJH5GameCenterCallBack {

    /**
     * Used for every dialog and launch; the launches outside openLogin always add
     * FLAG_ACTIVITY_NEW_TASK, and logout casts it to Activity.
     */
    private Context context;

    public GameCenterCallback(Context context) {
        this.context = context;
    }

    /**
     * Shared by startLogin and the logout success path. An Activity context gets the in-app login
     * dialog, any other context starts LoginActivity in a new task, and with a null context only
     * the flag is set.
     */
    private void openLogin() {
        // 标记用户已在游戏大厅请求登录
        GameCenterHelper2.loginRequested = true;
        if (context != null) {
            if (context instanceof Activity) {
                CommonUtils.showLoginDialog((Activity) context, 0);
            } else {
                Intent it = new Intent(context, LoginActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            }
        }
        LogUtil2.errorWithTag("NjGameCenterCallBack", "njGameLogin ");
    }

    @Override
    public String startLogin() {
        LogUtil2.errorWithTag("NjGameCenterCallBack", "startLogin");
        openLogin();
        // The login UI is only opened here, so no login result is handed back to the SDK.
        return null;
    }

    @Override
    public void onInitResult(int responseCode, String respMsg) {
        LogUtil2.errorWithTag("NjGameCenterCallBack", "responseCode = " + responseCode + " respMsg = " + respMsg);
    }

    @Override
    public String getLoginInfo() {
        LogUtil2.errorWithTag("NjGameCenterCallBack", "getLoginInfo ");
        // Without a logged-in user a GameTokenInfo with no uid set is still serialized, so the SDK
        // receives a JSON object rather than null.
        if (AppGlobals.userInfo != null) {
            GameTokenInfo gameTokenInfo = new GameTokenInfo();
            // Appending an empty string turns the uid into its text form, whatever numeric type
            // getUid returns.
            gameTokenInfo.setThirdUid(AppGlobals.userInfo.getUid() + "");// 三方系统中的用户id
            String json = new Gson().toJson(gameTokenInfo);// 转为json字符串
            LogUtil2.errorWithTag("NjGameCenterCallBack", "json = " + json);
            return json;
        } else {
            return new Gson().toJson(new GameTokenInfo());//转为json字符串
        }
    }

    @Override
    public void logout() {
        // Posted to the UI thread because the helper shows a loading dialog; a confirmed logout
        // reopens login, and a failure does nothing here.
        if (context != null) {
            ((Activity) context).runOnUiThread(() -> GameCenterHelper2.logout(context, new AdLoadCallback() {
                @Override
                public void onSuccess(Object object) {
                    openLogin();
                }

                @Override
                public void onFail() {

                }
            }));
        }
    }

    @Override
    public void gotoPay(String gamePayRequest) {
        // 充值操作
        LogUtil2.errorWithTag("NjGameCenterCallBack", "gotoPay = " + gamePayRequest);
        // Repeated taps inside the throttle window are dropped so the payment screen is not opened
        // twice.
        if (CommonUtils.isClickTooFrequent()) {
            return;
        }
        openThirdPay(gamePayRequest);


    }

    /**
     * Unlike gotoPay, this opens the app's own recharge screen after a toast and skips the click
     * throttle.
     */
    @Override
    public void showPayView(String gamePayRequest) {
        // 跳转进入我们的充值界面
        ToastUtils2.showInfo(context, "币不足，请先充值！");
        Intent it = new Intent(context, ZhiFuActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    /**
     * The request string is passed unparsed to TranslucentThirdPayActivity under the
     * "gamePayRequest" extra.
     */
    private void openThirdPay(String gamePayRequest) {
        Intent intent = new Intent(context, TranslucentThirdPayActivity.class);
        intent.putExtra("gamePayRequest", gamePayRequest);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void enterLiveRoom(int type, String roomNo, String nickname) {
        // 进入直播间
        CommonUtils.openAnchorRoom(context, type, roomNo, 1, nickname);
    }
}
