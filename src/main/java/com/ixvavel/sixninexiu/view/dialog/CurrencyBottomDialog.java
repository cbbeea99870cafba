/*
 * Builds a bottom-anchored dialog with two option rows and a cancel view. create builds and shows
 * it in one step, and chained setters then tune it, each returning the same instance. initView
 * binds the three views and initEvents routes their clicks to onClick, which dismisses and then
 * reports 1, 2 or 17 to onClickCallback. show and dismiss act only when the context is an Activity
 * that is neither finishing nor destroyed, while mOnKeyDown and the outside-touch flag decide
 * which user gestures can cancel it.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;

/**
 * 通用底部弹窗
 */
public class CurrencyBottomDialog extends BaseDialog implements View.OnClickListener {


    private TextView mIvCancel;
    private TextView mTvFirst;
    private TextView mTvSecond;

    /**
     * Starts true and is reported through setOnKeyDown; only setOnDismiss and setOnKeyDownDismiss
     * assign it, both to false, so no setter turns key cancelling back on.
     */
    private boolean mOnKeyDown = true;

    /**
     * Used for the Activity state checks in show and dismiss and for resolving color and drawable
     * resources; when it is null the color and background helpers return without changing
     * anything.
     */
    private Context mContext;

    /**
     * Private so instances come only from create, which also requests show.
     */
    private CurrencyBottomDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_currency_bottom;
    }

    @Override
    protected float setDialogWith() {
        // Width factor handed to BaseDialog, fixed at 1f for this dialog.
        return 1f;
    }

    @Override
    protected boolean isBottomPop() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        // These views are the ones every setter below dereferences, so those setters rely on
        // initView having run before they are called.
        mTvFirst = findViewById(R.id.tv_first);
        mTvSecond = findViewById(R.id.tv_second);
        // This id comes from com.velvato.crash.R, not the app R. onClick must compare against the
        // same class or cancel taps never match.
        mIvCancel = findViewById(com.velvato.crash.R.id.iv_cancel);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // All three views share this one listener, and onClick tells them apart by id.
        mTvFirst.setOnClickListener(this);
        mTvSecond.setOnClickListener(this);
        mIvCancel.setOnClickListener(this);
    }

    /**
     * show is requested before returning, so setters chained on the result change a dialog that is
     * already showing; if the context is not a live Activity, the returned dialog is never shown.
     */
    public static CurrencyBottomDialog create(Context context) {
        CurrencyBottomDialog dialog = new CurrencyBottomDialog(context);
        dialog.show();
        return dialog;
    }

    @Override
    public void show() {
        // Only an Activity context gets through: with any other context the call does nothing, and
        // a finishing or destroyed Activity is skipped as well.
        if (mContext != null && mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            if (((Activity) mContext).isDestroyed()){
                return;
            }
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Uses the same gate as show, so every dismiss in onClick becomes a no-op while the
        // Activity is finishing or destroyed.
        if (mContext != null && mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()){
                return;
            }
            if (((Activity) mContext).isDestroyed()){
                return;
            }
            super.dismiss();
        }
    }

    /**
     * color is a color resource id resolved against mContext, not a packed ARGB value.
     */
    private void setTextColor(TextView textView, int color) {
        if (mContext == null || textView == null) {
            return;
        }
        textView.setTextColor(ContextCompat.getColor(mContext, color));
    }

    /**
     * color must be a string Color.parseColor accepts, such as "#FF3366"; a string it cannot parse
     * makes that call throw.
     */
    private void setTextColor(TextView textView, String color) {
        if (mContext == null || textView == null) {
            return;
        }
        textView.setTextColor(Color.parseColor(color));
    }

    /**
     * Null and "" both become an empty label, so passing nothing clears the previous text instead
     * of keeping it.
     */
    private void setText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        String content;
        if (TextUtils.isEmpty(text)) {
            content = "";
        } else {
            content = text;
        }
        textView.setText(content);
    }

    /**
     * background is a drawable resource id resolved against mContext.
     */
    private void setTextBackground(TextView textView, int background) {
        if (mContext == null || textView == null) {
            return;
        }
        textView.setBackground(ContextCompat.getDrawable(mContext, background));
    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses first and then reports a fixed code: 1 for the first row, 2 for
        // the second, 17 for cancel. The callback still fires when dismiss returned early because
        // the Activity was finishing.
        int viewId = v.getId();
        if (viewId == R.id.tv_first) {
            dismiss();
            if (onClickCallback != null) {
                onClickCallback.onClickType(1);
            }
        } else if (viewId == R.id.tv_second) {
            dismiss();
            if (onClickCallback != null) {
                onClickCallback.onClickType(2);
            }
        } else if (viewId == com.velvato.crash.R.id.iv_cancel) {
            dismiss();
            if (onClickCallback != null) {
                onClickCallback.onClickType(17);
            }
        }
    }


    /***
     * 点击背景不消失
     */
    public CurrencyBottomDialog setOnBgDismiss() {
        // Blocks only outside touches; key cancelling still follows mOnKeyDown.
        setCanceledOnTouchOutside(false);
        return this;
    }

    /***
     * 不能通过任何东西 取消
     */
    public CurrencyBottomDialog setOnDismiss() {
        // Clears mOnKeyDown and outside-touch cancelling together, the combined effect of
        // setOnKeyDownDismiss and setOnBgDismiss.
        mOnKeyDown = false;
        setCanceledOnTouchOutside(false);
        return this;
    }

    /***
     * 重写  展示界面 按键 取消
     */
    @Override
    protected boolean setOnKeyDown() {
        return mOnKeyDown;
    }

    /***
     * 仅禁用按键取消
     */
    public CurrencyBottomDialog setOnKeyDownDismiss() {
        mOnKeyDown = false;
        return this;
    }

    /***
     * 隐藏第一个按钮
     */
    public CurrencyBottomDialog setFirstHideView() {
        // Hides the first row through ViewUtils2, the same as setFirstIsShowView(false); passing
        // true there brings it back.
        ViewUtils2.hide(mTvFirst);
        return this;
    }

    /***
     * 是否显示第一个按钮
     */
    public CurrencyBottomDialog setFirstIsShowView(boolean isShow) {
        if (isShow) {
            ViewUtils2.show(mTvFirst);
        } else {
            ViewUtils2.hide(mTvFirst);
        }
        return this;
    }

    public CurrencyBottomDialog setSecondHideView() {
        ViewUtils2.hide(mTvSecond);
        return this;
    }

    /***
     * 是否显示第二个按钮
     */
    public CurrencyBottomDialog setSecondIsShowView(boolean isShow) {
        if (isShow) {
            ViewUtils2.show(mTvSecond);
        } else {
            ViewUtils2.hide(mTvSecond);
        }
        return this;
    }

    /**
     * 设置第一个按钮颜色
     */
    public CurrencyBottomDialog setFirstTextColor(String color) {
        setTextColor(mTvFirst, color);
        return this;
    }

    public CurrencyBottomDialog setFirstTextColor(int color) {
        setTextColor(mTvFirst, color);
        return this;
    }

    public CurrencyBottomDialog setSecondTextColor(String color) {

        setTextColor(mTvSecond, color);
        return this;
    }

    /**
     * 设置第二个按钮颜色
     */
    public CurrencyBottomDialog setSecondTextColor(int color) {
        setTextColor(mTvSecond, color);
        return this;
    }

    public CurrencyBottomDialog setCancelColor(String color) {
        // The cancel view goes through the same color and text helpers as the two rows, so the
        // same null rules apply.
        setTextColor(mIvCancel, color);
        return this;
    }

    public CurrencyBottomDialog setCancelColor(int color) {
        setTextColor(mIvCancel, color);
        return this;
    }

    public CurrencyBottomDialog setCancelText(String textStr) {
        setText(mIvCancel, textStr);
        return this;
    }

    /**
     * 设置两个按钮 的 标题
     *
     * @param firstStr  第一个标题
     * @param secondStr 第二个标题
     */
    public CurrencyBottomDialog setText(String firstStr, String secondStr) {
        // Each title passes through the helper, so a null argument blanks that row rather than
        // keeping its current text.
        setText(mTvFirst, firstStr);
        setText(mTvSecond, secondStr);
        return this;
    }

    /** 设置第一个按钮标题 */
    public CurrencyBottomDialog setFirstText(String text) {
        setText(mTvFirst, text);
        return this;
    }

    /** 设置第二个按钮标题 */
    public CurrencyBottomDialog setSecondText(String text) {
        setText(mTvSecond, text);
        return this;
    }

    /***
     * 仅设置第一个按钮标题，隐藏第二个按钮
     */
    public CurrencyBottomDialog setText(String text) {
        // Unlike setText(first, second), this also sets the second row to GONE directly;
        // setSecondIsShowView(true) can show it again.
        setText(mTvFirst, text);
        mTvSecond.setVisibility(View.GONE);
        return this;
    }


    /**
     * 设置两个按钮 的 颜色
     *
     * @param firstColor  第一个按钮颜色
     * @param secondColor 第二个按钮颜色
     */
    public CurrencyBottomDialog setTextColor(String firstColor, String secondColor) {
        // The first argument always colors the first row and the second the second row; both must
        // parse with Color.parseColor.
        setTextColor(mTvFirst, firstColor);
        setTextColor(mTvSecond, secondColor);
        return this;
    }

    /**
     * 设置两个按钮 的 颜色
     *
     * @param firstColor  第一个按钮颜色
     * @param secondColor 第二个按钮颜色
     */
    public CurrencyBottomDialog setTextColor(int firstColor, int secondColor) {
        // Both arguments are color resource ids resolved through ContextCompat.
        setTextColor(mTvFirst, firstColor);
        setTextColor(mTvSecond, secondColor);
        return this;
    }
}
