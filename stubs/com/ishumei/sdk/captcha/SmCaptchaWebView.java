package com.ishumei.sdk.captcha;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Stand-in for the Shumei captcha view. The captcha page comes from Shumei's server, which can't be
 * reached here: the view shows nothing, an option without an organization is refused, and a valid
 * one is answered with onError(SMCAPTCHA_NETWORK_ERROR); a captcha never passes.
 */
public class SmCaptchaWebView extends WebView {
    public static final int SMCAPTCHA_SUCCESS = 0;
    public static final int SMCAPTCHA_WV_PARAM_ERROR = 1001;
    public static final int SMCAPTCHA_NETWORK_ERROR = 1002;

    public SmCaptchaWebView(Context context) {
        super(context);
    }

    public int initWithOption(SmOption option, ResultListener listener) {
        if (option == null || TextUtils.isEmpty(option.organization) || listener == null) {
            return SMCAPTCHA_WV_PARAM_ERROR;
        }
        post(() -> listener.onError(SMCAPTCHA_NETWORK_ERROR));
        return SMCAPTCHA_SUCCESS;
    }

    public interface ResultListener {
        void onReady();

        void onSuccess(CharSequence rid, boolean pass);

        void onError(int code);
    }

    public static class SmOption {
        private String organization;
        private String appId;
        private String mode;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }
    }
}
