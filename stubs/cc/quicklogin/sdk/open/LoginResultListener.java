package cc.quicklogin.sdk.open;

/** Stand-in for the carrier one-tap login callback. */
public interface LoginResultListener {
    void onComplete(LoginInfo info);
}
