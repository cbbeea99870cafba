package com.aldano.h5sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.aldano.h5sdk.utils.AldaNoDeviceInfoHelper;
import com.aldano.h5sdk.utils.LogUtil;
import com.aldano.h5sdk.view.activity.NJH5GameActivity;

/**
 * Entry of the H5 game center: holds the host's callback and the user it logged in, and opens the
 * center, a game or a third-party page in NJH5GameActivity.
 */
public class NJH5GameCenterSDK {

    /** Whether the center page shows its own title bar. */
    public static boolean showTitleView = true;

    private static final NJH5GameCenterSDK instance = new NJH5GameCenterSDK();

    public INJH5GameCenterCallBack njCallback;
    private Context context;

    public static NJH5GameCenterSDK getInstance() {
        return instance;
    }

    public void init(Context context, boolean debug) {
        this.context = context.getApplicationContext();
        LogUtil.isDebug = debug;
        if (njCallback != null) {
            njCallback.onInitResult(0, "init success");
        }
    }

    public Context getContext() {
        return context;
    }

    public INJH5GameCenterCallBack getNjCallback() {
        return njCallback;
    }

    public void setNjCallback(INJH5GameCenterCallBack callback) {
        this.njCallback = callback;
        loginSuccess();
    }

    /** The host logged a user in (or the callback changed): the game center takes its login info. */
    public void loginSuccess() {
        if (njCallback != null) {
            AldaNoDeviceInfoHelper.getInstance().setLoginInfo(njCallback.getLoginInfo());
        }
    }

    public String getLoginInfo() {
        String info = AldaNoDeviceInfoHelper.getInstance().getLoginInfo();
        return info == null ? "" : info;
    }

    public void enterGameCenterApi(Context context, String url) {
        open(context, NJH5GameActivity.TYPE_CENTER, url);
    }

    public void enterGameApi(Context context, String gameUrl) {
        open(context, NJH5GameActivity.TYPE_GAME, gameUrl);
    }

    public void openThirdPage(Context context, String url) {
        open(context, NJH5GameActivity.TYPE_THIRD, url);
    }

    private void open(Context from, int type, String url) {
        if (from == null) {
            return;
        }
        Intent intent = new Intent(from, NJH5GameActivity.class);
        intent.putExtra(NJH5GameActivity.EXTRA_TYPE, type);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(NJH5GameActivity.EXTRA_URL, url);
        }
        if (!(from instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
