package com.aldano.h5sdk;

import android.app.Activity;

/**
 * What the H5 game center asks of the host app: login, pay, its user and its rooms. The app sets
 * one through NJH5GameCenterSDK.setNjCallback.
 */
public abstract class INJH5GameCenterCallBack {

    /** Starts the host's login; the return value is not used. */
    public abstract String startLogin();

    public abstract void onInitResult(int responseCode, String respMsg);

    /** JSON of the logged-in user for the game center ({"thirdUid": …}). */
    public abstract String getLoginInfo();

    public abstract void logout();

    /** Pays an order the game center created (pay_data from payOrder). */
    public abstract void gotoPay(String gamePayRequest);

    /** Opens the host's recharge page (balance too low). */
    public abstract void showPayView(String gamePayRequest);

    public abstract void enterLiveRoom(int type, String roomNo, String nickname);

    /** A third-party login the page asked for; the host's login page handles it. */
    public void thirdPartyLogin(Activity activity, String thirdName) {
        startLogin();
    }
}
