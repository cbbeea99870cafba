/*
 * Builds a centered dialog with a title, a cancel view and a confirm view; create builds and shows
 * it, and chained setters then configure it, each returning the same instance. The width fraction
 * mDialogWith, 0.75f unless given to create, feeds both setDialogWith and the percent width of the
 * bgView container in initView. Every text change posts adjustTitleLayout, which widens the
 * spacing around the title once it wraps past one line. onClick dismisses and reports 1 for cancel
 * and 2 for confirm, while mOnKeyDown and the outside-touch flag govern user cancelling.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;

/**
 * 通用弹窗
 */
public class CurrencyDialog extends BaseDialog implements View.OnClickListener {


    private TextView mTvCancel;
    private TextView mTvConfirm;
    private TextView mTvTitle;
    private View mTitleBottomView;
    private View mVerticalLineView;


    /**
     * Fraction of the available width; for example 0.75f gives bgView 75% of its constrained
     * parent width. Only the two-argument create changes it.
     */
    private float mDialogWith = 0.75f;

    /**
     * Starts true and is handed to BaseDialog through setOnKeyDown; setOnDismiss and
     * setOnKeyDownDismiss only ever set it to false.
     */
    private boolean mOnKeyDown = true;

    /**
     * Used to resolve colors, drawables and dp sizes; the color and background helpers return
     * early when it is null.
     */
    private Context mContext;

    private CurrencyDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_currency;
    }

    @Override
    protected float setDialogWith() {
        return mDialogWith;
    }

    @Override
    protected boolean widthIsMathParent() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTitle = findViewById(R.id.tv_title);
        mTvCancel = findViewById(com.velvato.crash.R.id.tv_cancel);
        mTvConfirm = findViewById(com.velvato.crash.R.id.tv_confirm);
        mTitleBottomView = findViewById(R.id.title_bottom_line);
        mVerticalLineView = findViewById(R.id.dialog_common_vertical_line);

        //找到bgView
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)findViewById(com.velvato.crash.R.id.bgView).getLayoutParams();
        //设置宽
        layoutParams.matchConstraintPercentWidth = mDialogWith;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The title gets no listener, so onClick only ever sees cancel and confirm.
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * Keeps the 0.75f default width. show is requested before returning, so later setters change a
     * dialog that is already showing.
     */
    public static CurrencyDialog create(Context context) {
        CurrencyDialog dialog = new CurrencyDialog(context);
        dialog.show();
        return dialog;
    }

    /**
     * dialogWith is assigned in the constructor, ahead of the show call here.
     */
    public static CurrencyDialog create(Context context, float dialogWith) {
        CurrencyDialog dialog = new CurrencyDialog(context, dialogWith);
        dialog.show();
        return dialog;
    }

    private CurrencyDialog(@NonNull Context context, float dialogWith) {
        super(context);
        this.mContext = context;
        this.mDialogWith = dialogWith;
    }

    public CurrencyDialog setTitleNormalStyle() {
        // Passing a null typeface with NORMAL resets the title to the default typeface in normal
        // style, dropping any bold.
        mTvTitle.setTypeface(null, Typeface.NORMAL);
        return this;
    }

    public CurrencyDialog setLeftNormalStyle() {
        mTvCancel.setTypeface(null, Typeface.NORMAL);
        return this;
    }

    //仅 设置 确定按钮
    public CurrencyDialog goneCancelBt() {
        // With cancel and the divider hidden, confirm takes the whole row: matchConstraintPercentWidth becomes 1f and width
        // -1, which is MATCH_PARENT.
        ViewUtils2.hide(mTvCancel);
        ViewUtils2.hide(mVerticalLineView);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTvConfirm.getLayoutParams();
        layoutParams.matchConstraintPercentWidth = 1f;
        layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        mTvConfirm.setLayoutParams(layoutParams);
        return this;
    }

    public CurrencyDialog setTextBgColor(){
        // Both values are drawable resource ids; each goes through setTextBackground, so a null
        // context leaves both backgrounds unchanged.
        setTextBackground(mTvCancel, R.drawable.red_bt_03);
        setTextBackground(mTvConfirm, R.drawable.white_bt_01);
        return this;
    }

    private void setTextColor(TextView textView, String color) {
        if (mContext == null || textView == null) {
            return;
        }
        textView.setTextColor(Color.parseColor(color));
    }

    private void setTextColor(TextView textView, int color) {
        if (mContext == null || textView == null) {
            return;
        }
        textView.setTextColor(ContextCompat.getColor(mContext, color));
    }

    /**
     * Shared by the title, cancel and confirm, yet every call posts adjustTitleLayout on mTvTitle.
     * A chain of three text setters therefore queues three passes, and since each pass assigns
     * fixed margins rather than adding to them, repeated passes give the same result.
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

        //计算行数，需要在设置文本后的下一个绘制周期进行，这里使用post
        mTvTitle.post(() -> adjustTitleLayout());
    }

    /**
     * Runs after layout, so getLineCount reflects the text just set; a one-line title re-applies
     * the params unchanged.
     */
    private void adjustTitleLayout() {
        ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) mTvTitle.getLayoutParams();
        ConstraintLayout.LayoutParams titleBottomLineParams = (ConstraintLayout.LayoutParams) mTitleBottomView.getLayoutParams();

        //标题文本行数大于1时调整布局
        if (mTvTitle.getLineCount() > 1) {
            titleLayoutParams.topMargin = ViewFitterUtilKt.dpToPxInt(mContext, 24);
            mTvConfirm.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            mTvConfirm.setTypeface(null, Typeface.NORMAL);

            titleBottomLineParams.topMargin = ViewFitterUtilKt.dpToPxInt(mContext, 17);
        }
        //应用调整后的布局参数
        mTvTitle.setLayoutParams(titleLayoutParams);
        // Re-setting the params on both views requests a relayout, so the new margins take effect.
        mTitleBottomView.setLayoutParams(titleBottomLineParams);
    }


    private void setTextBackground(TextView textView, int background) {
        if (mContext == null || textView == null) {
            return;
        }
        textView.setBackground(ContextCompat.getDrawable(mContext, background));
    }

    @Override
    public void onClick(View v) {
        // Cancel reports 1 and confirm reports 2, each after dismiss has been called.
        int viewId = v.getId();
        if (viewId == com.velvato.crash.R.id.tv_cancel) {
            dismiss();
            if (onClickCallback != null) {
                onClickCallback.onClickType(1);
            }
        } else if (viewId == com.velvato.crash.R.id.tv_confirm) {
            dismiss();
            if (onClickCallback != null) {
                onClickCallback.onClickType(2);
            }
        }
    }


    /***
     * 点击背景不消失
     */
    public CurrencyDialog setOnBgDismiss() {
        setCanceledOnTouchOutside(false);
        return this;
    }

    /***
     * 不能通过任何东西 取消
     */
    public CurrencyDialog setOnDismiss() {
        // Combines the effect of setOnKeyDownDismiss and setOnBgDismiss.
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
    public CurrencyDialog setOnKeyDownDismiss() {
        mOnKeyDown = false;
        return this;
    }


    /**
     * 设置左右按钮样式颜色
     * @param textColor 确定按钮
     * @param cleanTextColor 取消按钮
     */
    public CurrencyDialog setTextColor(int textColor, int cleanTextColor ) {
        // The order differs from setText: the first color goes to confirm and the second to
        // cancel. Both are color resource ids.
        setTextColor(mTvConfirm, textColor);
        setTextColor(mTvCancel, cleanTextColor);
        return this;
    }

    /**
     * 设置 两个按钮的 标题
     *
     * @param cancelStr     第一个标题
     * @param ceoncelStrStr 第二个标题
     */

    public CurrencyDialog setText(String cancelStr, String ceoncelStrStr) {
        // cancelStr labels the cancel view and ceoncelStrStr the confirm view; null or "" blanks
        // that label.
        setText(mTvCancel, cancelStr);
        setText(mTvConfirm, ceoncelStrStr);
        return this;
    }

    /***
     * 设置标题颜色
     */
    public CurrencyDialog setTitleColor(int color) {
        setTextColor(mTvTitle, color);
        return this;
    }

    public CurrencyDialog setTitleColor(String color) {
        // color must be a Color.parseColor string such as "#333333".
        setTextColor(mTvTitle, color);
        return this;
    }

    /***
     * 设置弹窗 标题
     */
    public CurrencyDialog setTitleText(String text) {
        // This is the text whose line count adjustTitleLayout checks in the pass this call posts.
        setText(mTvTitle, text);
        return this;
    }

    /**
     * 设置两个按钮 的 颜色
     *
     * @param textColor     确定按钮颜色
     * @param cleanTextColor 取消按钮颜色
     */
    public CurrencyDialog setTextColor(String textColor, String cleanTextColor) {
        // Uses the same confirm-then-cancel order as the int version, but each value is parsed
        // with Color.parseColor.
        setTextColor(mTvConfirm, textColor);
        setTextColor(mTvCancel, cleanTextColor);
        return this;
    }

    /***
     * 设置 确定按钮 标题
     */
    public CurrencyDialog setCurrencyText(String textStr) {
        // Sets only the confirm label; the cancel label is left as it is.
        setText(mTvConfirm, textStr);
        return this;
    }

    /***
     * 设置左边 按钮 标题
     */
    public CurrencyDialog setCancelText(String textStr) {
        setText(mTvCancel, textStr);
        return this;
    }

}
