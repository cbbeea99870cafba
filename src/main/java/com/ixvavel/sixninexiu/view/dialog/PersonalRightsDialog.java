/*
 * Shows a centered prompt warning that declining the privacy terms may cost the user the best
 * live-streaming experience, with the closing line tinted red. The back key and outside taps do
 * not close it, so it closes only through its two buttons. Agree calls an optional AgreeListener,
 * records agreement as true in AppConfigStore and dismisses. Disagree records false; when the host
 * is a still-running PermissionPromptActivity, it also opens LoginEntryActivity and finishes the
 * host. initEvents attaches listeners to the buttons found in initView, so it relies on initView
 * having run first.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PermissionPromptActivity;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;

public class PersonalRightsDialog extends BaseDialog implements View.OnClickListener {

    private TextView agreeBtn,disagreeBtn;
    private Context mContext;
    /**
     * Optional callback set through setOnAgreeListenter; when it is null, agreeing only stores the
     * flag and dismisses.
     */
    private AgreeListener onAgreeListenter;
    public PersonalRightsDialog(@NonNull Context context) {
        super(context);
        this.mContext=context;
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
        return R.layout.dialog_personal_rights;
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
        // Blocks dismissal by the back key and by outside taps, so a choice must be made through a
        // button.
        setCancelable(false);
    }

    @Override
    protected void initView() {
        super.initView();
        disagreeBtn=findViewById(R.id.dialog_btn_disagree);
        agreeBtn=findViewById(R.id.dialog_btn_agree);

        TextView mPrivacyProtocolContentTv = findViewById(R.id.tv_privacy_protocol_content);
        SpannableStringBuilder spannableString = new SpannableStringBuilder("为了保障您的个人权益，不同意\n您可能无法在本软件中获得\n最佳直播体验");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF435E"));
        // Colors the range from index 28 up to, but not including, 34. Counting the two newlines,
        // the text has 34 characters and its third line starts at index 28, so exactly that last
        // line of six characters turns red.
        spannableString.setSpan(colorSpan, 28, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrivacyProtocolContentTv.setText(spannableString);
        disagreeBtn.setText("下次再说");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_btn_agree:
                if (onAgreeListenter != null) {
                    // The listener runs before the flag is saved, so code inside onAgree that
                    // reads AppConfigStore still sees the previous value.
                    onAgreeListenter.onAgree();
                }
                AppConfigStore.getInstance().setPrivacyProtocolAgreed(true);
                dismiss();
                break;
            case R.id.dialog_btn_disagree:
                AppConfigStore.getInstance().setPrivacyProtocolAgreed(false);
                if (mContext != null) {
                    // The instanceof check makes both Activity casts valid. The isFinishing test
                    // skips navigation when the host is already closing.
                    if (mContext instanceof PermissionPromptActivity && !((Activity) mContext).isFinishing()) {
                        Intent loginIntent = new Intent(mContext, LoginEntryActivity.class);
                        mContext.startActivity(loginIntent);
                        ((Activity) mContext).finish();
                    }
                }
                dismiss();
                break;
            default:break;
        }
    }

    public void setOnAgreeListenter(AgreeListener onAgreeListenter) {
        this.onAgreeListenter = onAgreeListenter;
    }

    public interface AgreeListener {
        void onAgree();
    }

    public void setWindowWidth() {
        try {
            Window window = getWindow();
            if (window != null) {
                DisplayMetrics dm = new DisplayMetrics();
                window.getWindowManager().getDefaultDisplay().getMetrics(dm);
                WindowManager.LayoutParams lp = window.getAttributes();
                // The fraction comes from setDialogWith; with widthPixels 1080 the dialog gets
                // 1080 * 0.75 = 810 pixels.
                int width = (int) (dm.widthPixels * setDialogWith());
                lp.width = width;
                window.setAttributes(lp);
            }
        } catch (Exception e) {
            // Any failure while reading metrics or attributes leaves the window width as it was.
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
}
