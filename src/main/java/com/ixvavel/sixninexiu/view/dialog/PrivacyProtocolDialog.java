/*
 * Shows a centered privacy-consent dialog whose body text contains two tappable titles, the
 * registration agreement and the privacy policy, and each opens its document in
 * PrivacyWebActivity. The back key and outside taps cannot close it. Agree calls the optional
 * PrivacyAgreeListener, stores agreement as true in AppConfigStore and dismisses. Disagree only
 * calls the optional RefuseListener and dismisses, and leaves the stored flag unchanged. Link
 * spans are built in initView and need LinkMovementMethod there to receive taps.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PrivacyWebActivity;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.util.ApiUrls;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;

public class PrivacyProtocolDialog extends BaseDialog implements View.OnClickListener {

    private TextView agreeBtn,disagreeBtn;
    private Context mContext;
    private PrivacyAgreeListener onAgreeListenter;
    private RefuseListener onRefuseListenter;
    public PrivacyProtocolDialog(@NonNull Context context) {
        super(context);
        this.mContext=context;
    }

    /**
     * 获取span
     */
    private ClickableSpan getClickSpan(int i){
        // The argument picks the target page: 1 opens the registration agreement, and any other
        // value opens the privacy policy. Each URL is resolved through DoMainConfigManager before
        // the page starts.
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (AppUtils.isFastDoubleClick()){  //过滤重复点击事件
                    return;
                }
                if (i == 1){
                    PrivacyWebActivity.Companion.start(getContext(), "用户注册协议", DoMainConfigManager.Companion.getInstance().resolveWebPrivateUrl(ApiUrls.agreement16Url));
                }else {
                    PrivacyWebActivity.Companion.start(getContext(), mContext.getString(R.string.user_privacy_policy), DoMainConfigManager.Companion.getInstance().resolveWebPrivateUrl(ApiUrls.agreement17Url));
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Overrides the default link look, so both titles are drawn red with no underline.
                ds.setColor(Color.parseColor("#FF435E"));
                ds.setUnderlineText(false);
            }
        };
    }

    @Override
    protected void getWindows(Window window) {
        super.getWindows(window);
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_privacy_protocol;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        disagreeBtn.setOnClickListener(this);
        agreeBtn.setOnClickListener(this);
        setCancelable(false);
    }

    @Override
    protected void initView() {
        super.initView();
        disagreeBtn=findViewById(R.id.dialog_btn_disagree);
        agreeBtn=findViewById(R.id.dialog_btn_agree);

        TextView mPrivacyProtocolContentTv = findViewById(R.id.tv_privacy_protocol_content);
        String str = mContext.getResources().getString(R.string.user_agreement);
        // The user_agreement string must contain both bracketed titles. If either is missing,
        // indexOf returns -1 and the setSpan calls below get an invalid range.
        int a = str.indexOf("《用户注册协议》");
        String sStr = "《" + getContext().getString(R.string.user_privacy_policy) + "》";
        int b = str.indexOf(sStr);
        SpannableStringBuilder str_style = new SpannableStringBuilder(str);
        // The fixed 8 is the length of the registration title, its six characters plus the two
        // brackets. If a is 10, the span covers indexes 10 up to 18.
        str_style.setSpan(getClickSpan(1), a, a+8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The policy title comes from a resource, so its span length is measured from sStr and not
        // hard-coded.
        str_style.setSpan(getClickSpan(2), b, b+sStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrivacyProtocolContentTv.setText(str_style);
        // Without this movement method the TextView does not send taps to ClickableSpan.onClick.
        mPrivacyProtocolContentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_btn_agree:
                if (onAgreeListenter != null) {
                    onAgreeListenter.onAgree();
                }
                AppConfigStore.getInstance().setPrivacyProtocolAgreed(true);
                dismiss();
                break;
            case R.id.dialog_btn_disagree:
                // Unlike agree, refusing writes nothing to AppConfigStore; any record of the
                // refusal is left to the listener.
                if (onRefuseListenter != null) {
                    onRefuseListenter.onRefuse();
                }
                dismiss();
                break;
            default:break;
        }
    }

    public void setOnAgreeListenter(PrivacyAgreeListener onAgreeListenter) {
        this.onAgreeListenter = onAgreeListenter;
    }

    public void setOnRefuseListenter(RefuseListener onRefuseListenter) {
        this.onRefuseListenter = onRefuseListenter;
    }

    public void setWindowWidth() {
        try {
            Window window = getWindow();
            if (window != null) {
                DisplayMetrics dm = new DisplayMetrics();
                window.getWindowManager().getDefaultDisplay().getMetrics(dm);
                WindowManager.LayoutParams lp = window.getAttributes();
                // With widthPixels 1440 the dialog gets 1440 * 0.75 = 1080 pixels; a failure in
                // the try block leaves the width unchanged.
                int width = (int) (dm.widthPixels * setDialogWith());
                lp.width = width;
                window.setAttributes(lp);
            }
        } catch (Exception e) {
            return;
        }
    }
    @Override
    protected float setDialogWith() {
        return 0.75f;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    public interface PrivacyAgreeListener {
        void onAgree();
    }

    public interface RefuseListener {
        void onRefuse();
    }
}
