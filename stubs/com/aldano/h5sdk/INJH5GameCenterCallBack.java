package com.aldano.h5sdk;

import android.content.Context;

/** Stand-in for the H5 game-center SDK's host callback: what the game pages ask of the host app. */
public abstract class INJH5GameCenterCallBack {
    public abstract String startLogin();

    public abstract void onInitResult(int responseCode, String respMsg);

    /** The signed-in user as JSON (e.g. {"thirdUid": "..."}), empty fields when nobody is signed in. */
    public abstract String getLoginInfo();

    public abstract void logout();

    public abstract void gotoPay(String gamePayRequest);

    public abstract void showPayView(String gamePayRequest);

    public abstract void enterLiveRoom(int type, String roomNo, String nickname);

    /** A page asks to sign in with a third party; the host has no such sign-in, so this asks for the host's own. */
    public void thirdPartyLogin(Context context, String thirdName) {
        startLogin();
    }
}
