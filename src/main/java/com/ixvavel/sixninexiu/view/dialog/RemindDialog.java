/*
 * A confirm/cancel dialog built through two create factories that show it at once and return it
 * for a chain of setters. These setters set the title and button texts, colors and backgrounds,
 * and can switch off back-key or outside-tap dismissal. The width fraction and back-key flag are
 * kept in fields that BaseDialog reads through setDialogWith and setOnKeyDown. Cancel reports type
 * 1 and confirm reports type 2 through the inherited onClickCallback, each after dismissing.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;

public class RemindDialog extends BaseDialog implements View.OnClickListener {
    private Context mContext;

    private TextView mTvTitle;
    private TextView mTvCancel;
    private TextView mTvConfirm;

    /**
     * Stays 0.75 unless create(context, w) passes a fraction, which setDialogWith then returns.
     */
    private float mDialogWith = 0.75f;
    /**
     * Returned by setOnKeyDown; both setOnDismiss and setOnKeyDownDismiss set it to false.
     */
    private boolean mOnKeyDown = true;

    private RemindDialog(@NonNull Context context, float w) {
        super(context);
        this.mContext = context;
        this.mDialogWith = w;
    }

    private RemindDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public static RemindDialog create(Context context) {
        RemindDialog remindDialog = new RemindDialog(context);
        // show() runs before the instance is returned, so the caller's setter chain acts on a
        // dialog that is already showing.
        remindDialog.show();
        return remindDialog;
    }

    public static RemindDialog create(Context context, float w) {
        RemindDialog remindDialog = new RemindDialog(context, w);
        remindDialog.show();
        return remindDialog;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_remind;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTitle = findViewById(R.id.tv_title);
        mTvCancel = findViewById(com.velvato.crash.R.id.tv_cancel);
        mTvConfirm = findViewById(com.velvato.crash.R.id.tv_confirm);
    }

    /**
     * The first argument goes to the cancel button and the second to the confirm button; the title
     * is left as it is.
     */
    public RemindDialog setText(String titleStr, String singleStr) {
        setText(mTvCancel, titleStr);
        setText(mTvConfirm, singleStr);
        return this;
    }

    public RemindDialog setTitleText(String titleStr) {
        setText(mTvTitle, titleStr);
        return this;
    }

    public RemindDialog setCurrencyText(String singleStr) {
        setText(mTvConfirm, singleStr);
        // Hides the cancel button completely (GONE, not INVISIBLE), leaving confirm as the only
        // choice.
        mTvCancel.setVisibility(View.GONE);
        return this;
    }

    public RemindDialog setCancelText(String cancelStr) {
        setText(mTvCancel, cancelStr);
        return this;
    }

    /**
     * Both strings go through Color.parseColor, so each must be a form it accepts, such as
     * "#FF435E"; anything else throws IllegalArgumentException.
     */
    public RemindDialog setTextColor(String cancelColor, String confirmColor) {
        setTextColor(mTvCancel, cancelColor);
        setTextColor(mTvConfirm, confirmColor);
        return this;
    }

    /**
     * These ints are color resource ids resolved through ContextCompat.getColor, not raw ARGB
     * values.
     */
    public RemindDialog setTextColor(int cancelColor, int confirmColor) {
        setTextColor(mTvCancel, cancelColor);
        setTextColor(mTvConfirm, confirmColor);
        return this;
    }

    public RemindDialog setTitleColor(int cancelColor) {
        setTextColor(mTvTitle, cancelColor);
        return this;
    }

    public RemindDialog setTitleColor(String cancelColor) {
        setTextColor(mTvTitle, cancelColor);
        return this;
    }

    public RemindDialog setTextBgColor() {
        // Cancel gets the red drawable and confirm gets the white one.
        setTextBackground(mTvCancel, R.drawable.red_bt_03);
        setTextBackground(mTvConfirm, R.drawable.white_bt_01);
        return this;
    }

    public RemindDialog setOnDismiss() {
        // Switches off back-key dismissal and outside-tap dismissal together; setOnKeyDownDismiss
        // and setOnBgDismiss each switch off only one of them.
        this.mOnKeyDown = false;
        setCanceledOnTouchOutside(false);
        return this;
    }

    public RemindDialog setOnKeyDownDismiss() {
        this.mOnKeyDown = false;
        return this;
    }

    public RemindDialog setOnBgDismiss() {
        setCanceledOnTouchOutside(false);
        return this;
    }

    @Override
    protected float setDialogWith() {

        return mDialogWith;
    }

    @Override
    protected boolean setOnKeyDown() {
        return mOnKeyDown;
    }

    /**
     * A null view is skipped, and null or empty text becomes "", so the view never keeps stale
     * text from an earlier call.
     */
    private void setText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        String str = "";
        if (!TextUtils.isEmpty(text)) {
            str = text;
        }
        textView.setText(str);
    }

    /**
     * Despite the parameter name, the int is a drawable resource id loaded through
     * ContextCompat.getDrawable.
     */
    private void setTextBackground(TextView textView, int color) {
        if (mContext == null || textView == null) {
            return;
        }
        textView.setBackground(ContextCompat.getDrawable(mContext, color));
    }

    private void setTextColor(TextView textView, int color) {
        if (mContext == null || textView == null) {
            return;
        }
        textView.setTextColor(ContextCompat.getColor(mContext, color));
    }

    private void setTextColor(TextView textView, String color) {
        if (mContext == null || textView == null) {
            return;
        }
        textView.setTextColor(Color.parseColor(color));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both ids come from the library R class, the same one initView used, so the comparisons
        // match the views that received the listeners.
        if (viewId == com.velvato.crash.R.id.tv_cancel){
            dismiss();
            if (onClickCallback != null) {
                onClickCallback.onClickType(1);
            }
        }else if (viewId == com.velvato.crash.R.id.tv_confirm){
            dismiss();
            if (onClickCallback != null) {
                onClickCallback.onClickType(2);
            }
        }
    }
}
