/*
 * Reminder dialog with a title and cancel and confirm buttons, built on BaseDialog by supplying
 * its layout, width fraction and back-key flag through overridden hooks. The create factories show
 * the dialog before returning it. The chained setters then write into the title and button views
 * looked up in initView. A button click dismisses the dialog and, if a callback is set, reports 1
 * for cancel or 2 for confirm.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;

/**
 * 绑定手机提醒
 */
public class BindPhoneRemindDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Width fraction handed to BaseDialog through setDialogWith; it is 0.75 unless the
     * two-argument create supplies another.
     */
    private float mDialogWith = 0.75f;

    /**
     * Returned by setOnKeyDown; setOnKeyDownDismiss and setOnDismiss set it to false.
     */
    private boolean mOnKeyDown = true;

    private Context mContext;

    private TextView mTvTitle;

    private TextView mTvCancel;

    private TextView mTvConfirm;

    /**
     * Shows the dialog before returning it, so setters chained on the result act on a dialog
     * already shown.
     */
    public static BindPhoneRemindDialog create(Context context) {
        BindPhoneRemindDialog dialog = new BindPhoneRemindDialog(context);
        dialog.show();
        return dialog;
    }

    public static BindPhoneRemindDialog create(Context context, float dialogWith) {
        BindPhoneRemindDialog dialog = new BindPhoneRemindDialog(context, dialogWith);
        dialog.show();
        return dialog;
    }

    private BindPhoneRemindDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    private BindPhoneRemindDialog(@NonNull Context context, float dialogWith) {
        super(context);
        mContext = context;
        mDialogWith = dialogWith;
    }

    /**
     * A null or empty message becomes an empty string, and a missing view is skipped silently.
     */
    private void setText(TextView textView, String message) {
        if (textView == null) return;
        textView.setText(TextUtils.isEmpty(message) ? "" : message);
    }

    private void setText(TextView textView, Spanned spanned) {
        if (textView == null) return;
        textView.setText(spanned);
    }

    /**
     * color is a color resource id resolved through the context, not an ARGB value.
     */
    private void setTextColor(TextView textView, int color) {
        if (mContext != null && textView != null) {
            textView.setTextColor(ContextCompat.getColor(mContext, color));
        }
    }

    private void setTextBackground(TextView textView, int background) {
        if (mContext != null && textView != null) {
            textView.setBackground(ContextCompat.getDrawable(mContext, background));
        }
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException on text
     * it cannot parse.
     */
    private void setTextColor(TextView textView, String color) {
        if (mContext != null && textView != null) {
            textView.setTextColor(Color.parseColor(color));
        }
    }

    @Override
    protected float setDialogWith() {
        return mDialogWith;
    }

    @Override
    protected boolean setOnKeyDown() {
        return mOnKeyDown;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_bindphone_remind;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTitle = findViewById(R.id.tv_title);
        // The button ids come from the com.velvato.crash R class, and onClick compares against
        // those same ids.
        mTvCancel = findViewById(com.velvato.crash.R.id.tv_cancel);
        mTvConfirm = findViewById(com.velvato.crash.R.id.tv_confirm);
    }

    @Override
    protected void initDatas() {
        super.initDatas();

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Depends on initView having found both buttons, since these calls have no null check.
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    public BindPhoneRemindDialog setTitleText(String message) {
        setText(mTvTitle, message);
        return this;
    }

    public BindPhoneRemindDialog setTitleColor(String color) {
        setTextColor(mTvTitle, color);
        return this;
    }

    public BindPhoneRemindDialog setTitleColor(int color) {
        setTextColor(mTvTitle, color);
        return this;
    }

    public BindPhoneRemindDialog setTitleText(Spanned spanned) {
        setText(mTvTitle, spanned);
        return this;
    }

    public BindPhoneRemindDialog setText(String cancelText, String confirmText) {
        setText(mTvCancel, cancelText);
        setText(mTvConfirm, confirmText);
        return this;
    }

    /**
     * Single-button form: sets the confirm text and hides the cancel button.
     */
    public BindPhoneRemindDialog setCurrencyText(String cpl) {
        setText(mTvConfirm, cpl);
        mTvCancel.setVisibility(View.GONE);
        return this;
    }

    public BindPhoneRemindDialog setCancelText(String cancelText) {
        setText(mTvCancel, cancelText);
        return this;
    }

    public BindPhoneRemindDialog setTextColor(String cancelColor, String confirmColor) {
        setTextColor(mTvCancel, cancelColor);
        setTextColor(mTvConfirm, confirmColor);
        return this;
    }

    public BindPhoneRemindDialog setTextColor(int cancelColor, int confirmColor) {
        setTextColor(mTvCancel, cancelColor);
        setTextColor(mTvConfirm, confirmColor);
        return this;
    }

    /**
     * Applies fixed drawables: the red one to cancel, the white one to confirm.
     */
    public BindPhoneRemindDialog setTextBgColor() {
        setTextBackground(mTvCancel, R.drawable.red_bt_03);
        setTextBackground(mTvConfirm, R.drawable.white_bt_01);
        return this;
    }

    public BindPhoneRemindDialog setOnKeyDownDismiss() {
        mOnKeyDown = false;
        return this;
    }

    /**
     * Only turns off cancelling by an outside touch; the back-key flag is left as it is.
     */
    public BindPhoneRemindDialog setOnBgDismiss() {
        setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * Combines both: clears the back-key flag and blocks outside-touch cancelling.
     */
    public BindPhoneRemindDialog setOnDismiss() {
        mOnKeyDown = false;
        setCanceledOnTouchOutside(false);
        return this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.velvato.crash.R.id.tv_cancel) {
            // Dismisses before the callback runs, so the callback sees a dialog that is already
            // closing.
            dismiss();
            if (onClickCallback != null) {
                onClickCallback.onClickType(1);
            }
        } else if (id == com.velvato.crash.R.id.tv_confirm) {
            dismiss();
            if (onClickCallback != null) {
                onClickCallback.onClickType(2);
            }
        }
    }
}
