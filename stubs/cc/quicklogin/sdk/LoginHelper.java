package cc.quicklogin.sdk;

import android.content.Context;

import cc.quicklogin.sdk.open.LoginInfo;
import cc.quicklogin.sdk.open.LoginResultListener;
import cc.quicklogin.sdk.open.OperatorType;

/**
 * Stand-in for the carrier one-tap login SDK. One-tap login needs a SIM and the carrier's gateway,
 * neither of which exists here: the operator is UNKNOWN, and pre-login and access-code requests are
 * answered (on a worker thread, as the SDK does) with RESULT_NOT_SUPPORTED, i.e. not signed in.
 */
public class LoginHelper {
    public static final int RESULT_NOT_SUPPORTED = 10006;

    private static LoginHelper instance;

    public static synchronized LoginHelper getInstance() {
        if (instance == null) {
            instance = new LoginHelper();
        }
        return instance;
    }

    public static OperatorType getOperatorType(Context context) {
        return OperatorType.UNKNOWN;
    }

    public void preLogin(LoginResultListener listener, long timeoutMillis) {
        answerNotSupported(listener);
    }

    public void getAccessCode(LoginResultListener listener, long timeoutMillis) {
        answerNotSupported(listener);
    }

    public void destroy() {
        synchronized (LoginHelper.class) {
            instance = null;
        }
    }

    private void answerNotSupported(LoginResultListener listener) {
        if (listener == null) {
            return;
        }
        new Thread(() -> listener.onComplete(new LoginInfo(RESULT_NOT_SUPPORTED, "no SIM or carrier gateway",
                OperatorType.UNKNOWN.name(), null, null, null, null)), "quicklogin").start();
    }
}
