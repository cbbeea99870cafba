package com.ishumei.sdk.captcha;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import java.util.UUID;

/**
 * Stand-in for the Shumei captcha view. The captcha page comes from Shumei's server, which can't be
 * reached here, so this is a plain local slide captcha: a slider that passes when the user drags it
 * to the end (onSuccess with a fresh result id and pass = true); let go before the end, it fails
 * (pass = false) and goes back to the start. An option without an organization is refused.
 */
public class SmCaptchaWebView extends FrameLayout {
    public static final int SMCAPTCHA_SUCCESS = 0;
    public static final int SMCAPTCHA_WV_PARAM_ERROR = 1001;

    public SmCaptchaWebView(Context context) {
        super(context);
    }

    public int initWithOption(SmOption option, ResultListener listener) {
        if (option == null || TextUtils.isEmpty(option.organization) || listener == null) {
            return SMCAPTCHA_WV_PARAM_ERROR;
        }
        SeekBar slider = new SeekBar(getContext());
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                boolean pass = seekBar.getProgress() == seekBar.getMax();
                if (!pass) {
                    seekBar.setProgress(0);
                }
                listener.onSuccess(UUID.randomUUID().toString().replace("-", ""), pass);
            }
        });
        addView(slider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        post(listener::onReady);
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
