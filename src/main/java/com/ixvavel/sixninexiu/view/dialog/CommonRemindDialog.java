/*
 * Generic two-button prompt with cancel and confirm, built on BaseDialog by supplying its layout,
 * width fraction and back-key flag through overridden hooks. create shows the dialog first and
 * returns it for chained setters, which fill the title and buttons found in initView. A
 * single-button mode hides cancel together with the divider view. Clicking a button dismisses the
 * dialog and, when a callback is set, reports 1 for cancel or 2 for confirm.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;

/**
 * 通用弹框：取消  确定
 */
public class CommonRemindDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Width fraction reported by setDialogWith; it stays 0.75 unless a value is passed to create.
     */
    private float mDialogWith = 0.75f;

    /**
     * Read through setOnKeyDown; it becomes false after setOnKeyDownDismiss or setOnDismiss.
     */
    private boolean mOnKeyDown = true;

    private Context mContext;

    private TextView mTvTitle;

    private TextView mTvCancel;

    private TextView mTvConfirm;

    /**
     * Divider between the two buttons; setCurrencyText hides it together with cancel.
     */
    private View line_v;

    public static CommonRemindDialog create(Context context) {
        CommonRemindDialog dialog = new CommonRemindDialog(context);
        dialog.show();
        return dialog;
    }

    /**
     * Same as the one-argument form but with a custom width fraction, for example 0.9 for a wider
     * dialog.
     */
    public static CommonRemindDialog create(Context context, float dialogWith) {
        CommonRemindDialog dialog = new CommonRemindDialog(context, dialogWith);
        dialog.show();
        return dialog;
    }

    private CommonRemindDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    private CommonRemindDialog(@NonNull Context context, float dialogWith) {
        super(context);
        mContext = context;
        mDialogWith = dialogWith;
    }

    /**
     * Null or empty text shows as an empty string, and a null view is ignored.
     */
    private void setText(TextView textView, String message) {
        if (textView == null) return;
        textView.setText(TextUtils.isEmpty(message) ? "" : message);
    }

    /**
     * Takes a color resource id and resolves it against mContext.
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
     * Parses a color string such as #333333; a string it cannot parse makes Color.parseColor throw
     * IllegalArgumentException.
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
        return R.layout.dialog_common_remind;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTitle = findViewById(R.id.tv_title);
        mTvCancel = findViewById(com.velvato.crash.R.id.tv_cancel);
        mTvConfirm = findViewById(com.velvato.crash.R.id.tv_confirm);
        line_v = findViewById(R.id.line_v);
    }

    @Override
    protected void initDatas() {
        super.initDatas();

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // No null checks here, so both buttons must exist in the layout.
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    public CommonRemindDialog setTitleText(String message) {
        setText(mTvTitle, message);
        return this;
    }

    public CommonRemindDialog setTitleColor(String color) {
        setTextColor(mTvTitle, color);
        return this;
    }

    public CommonRemindDialog setTitleColor(int color) {
        setTextColor(mTvTitle, color);
        return this;
    }

    /**
     * size is taken in sp, so it scales with the user's font-size setting.
     */
    public CommonRemindDialog setTitleSize(int size) {
        if (mContext != null && mTvTitle != null)
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public CommonRemindDialog setText(String cancelText, String confirmText) {
        setText(mTvCancel, cancelText);
        setText(mTvConfirm, confirmText);
        return this;
    }

    /**
     * Switches to one button: confirm gets the text, while cancel and the divider are hidden.
     */
    public CommonRemindDialog setCurrencyText(String cpl) {
        setText(mTvConfirm, cpl);
        mTvCancel.setVisibility(View.GONE);
        line_v.setVisibility(View.GONE);
        return this;
    }

    public CommonRemindDialog setCancelText(String cancelText) {
        setText(mTvCancel, cancelText);
        return this;
    }

    public CommonRemindDialog setTextColor(String cancelColor, String confirmColor) {
        setTextColor(mTvCancel, cancelColor);
        setTextColor(mTvConfirm, confirmColor);
        return this;
    }

    public CommonRemindDialog setTextColor(int cancelColor, int confirmColor) {
        setTextColor(mTvCancel, cancelColor);
        setTextColor(mTvConfirm, confirmColor);
        return this;
    }

    /**
     * Fixed styling: the red drawable goes on cancel and the white one on confirm.
     */
    public CommonRemindDialog setTextBgColor() {
        setTextBackground(mTvCancel, R.drawable.red_bt_03);
        setTextBackground(mTvConfirm, R.drawable.white_bt_01);
        return this;
    }

    public CommonRemindDialog setOnKeyDownDismiss() {
        mOnKeyDown = false;
        return this;
    }

    public CommonRemindDialog setOnBgDismiss() {
        setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * Blocks both ways of closing without a button, the back key and an outside touch.
     */
    public CommonRemindDialog setOnDismiss() {
        mOnKeyDown = false;
        setCanceledOnTouchOutside(false);
        return this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel reports 1 and confirm reports 2; the dialog is dismissed before either is
        // reported.
        if (id == com.velvato.crash.R.id.tv_cancel) {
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
