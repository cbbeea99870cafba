/*
 * Dialog hosting an SmCaptchaWebView slide captcha, built through the create factories and shown
 * by the caller. During initDatas the captcha view is sized from the screen width and the width
 * scale, initialised with a fixed option set and added to ll_parent, which initView must have
 * found first. The captcha's error and success results are logged and forwarded to the
 * OnLoginVerListener when one has been set.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import cn.sixninexiu.tomatojy.R;

import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;

public class LoginVerDialog extends BaseDialog {
    private Context mContext;
    private OnLoginVerListener mOnLoginVerListener;
    /**
     * Scale of the screen width; it drives both the dialog width and the captcha size computed in
     * initSM.
     */
    private float mDialogWith = 0.75f;
    private boolean mOnDismiss = true;
    private boolean mOnKeyDown = true;
    private LinearLayout ll_parent;

    private LoginVerDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The constructors are private, so instances come only from these factories; neither factory
     * shows the dialog.
     */
    public static LoginVerDialog create(Context mContext) {
        return new LoginVerDialog(mContext);
    }

    private LoginVerDialog(@NonNull Context context, float dialogWith) {
        super(context);
        this.mContext = context;
        this.mDialogWith = dialogWith;
    }

    public static LoginVerDialog create(Context mContext, float dialogWith) {
        return new LoginVerDialog(mContext, dialogWith);
    }

    @Override
    protected int getContentView() {
        return com.ixvavel.sixninexiu.R.layout.dialog_login_ver;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        initSM();
    }

    @Override
    protected void initView() {
        super.initView();
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
    }

    @Override
    protected float setDialogWith() {
        return mDialogWith;
    }

    @Override
    protected boolean setOnBackgroundDismiss() {
        return mOnDismiss;
    }

    @Override
    protected boolean setOnKeyDown() {
        return mOnKeyDown;
    }

    public LoginVerDialog setOnBgDismiss() {
        return this;
    }

    public LoginVerDialog setOnDismiss() {
        return this;
    }

    public LoginVerDialog setOnKeyDownDismiss() {
        return this;
    }

    private void initSM() {
        SmCaptchaWebView mVerifyView = new SmCaptchaWebView(mContext);
        // Width is the scaled screen width minus 60 and height keeps a 300:234 ratio; a screen
        // width of 1080 at scale 0.75 gives 750 wide and 585 high.
        int verifyWidth = (int) (ScreenUtil3.getScreenWidth(mContext) * mDialogWith - 60.0F);
        int viewHieght = (int) (verifyWidth / 300.0d * 234.0d);
        mVerifyView.setLayoutParams(new LinearLayout.LayoutParams(verifyWidth, viewHieght));
        SmCaptchaWebView.ResultListener callback = new SmCaptchaWebView.ResultListener() {
            @Override
            public void onReady() {
                LogUtil2.error("onReady");
            }

            @Override
            public void onError(int code) {
                LogUtil2.error("code:" + code);
                // Results reach the caller only if setmOnLoginVerListener ran before the captcha
                // reports; otherwise they are only logged.
                if (mOnLoginVerListener != null)
                    mOnLoginVerListener.onError(code);
            }

            @Override
            public void onSuccess(CharSequence rid, boolean extraData) {
                LogUtil2.error("onSuccess rid:" + rid + " pass:" + extraData);
                if (mOnLoginVerListener != null)
                    mOnLoginVerListener.onSuccess(rid, extraData);
            }
        };
        SmCaptchaWebView.SmOption smOption = new SmCaptchaWebView.SmOption();
        smOption.setOrganization("YOUR_ORGANIZATION");
        smOption.setAppId("default");
        smOption.setMode("slide");
        int code = mVerifyView.initWithOption(smOption, callback);
        // A failed init is only logged: the view is still added below, and no listener call is
        // made for the failure.
        if (SmCaptchaWebView.SMCAPTCHA_SUCCESS != code) {
            LogUtil2.error("init failed:" + code);
        }
        ll_parent.addView(mVerifyView);
        LogUtil2.error("LoginVerDialog:" + "test");


    }


    /**
     * Receives the captcha outcome: onError with the SDK's code, or onSuccess with the rid and the
     * pass flag.
     */
    public interface OnLoginVerListener {
        void onError(int code);

        void onSuccess(CharSequence rid, boolean extraData);
    }

    public void setmOnLoginVerListener(OnLoginVerListener mOnLoginVerListener) {
        this.mOnLoginVerListener = mOnLoginVerListener;
    }
}
