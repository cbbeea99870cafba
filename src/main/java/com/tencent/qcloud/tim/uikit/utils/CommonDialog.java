/*
 * Builds a two-button confirm dialog on top of BaseCommonDialog. The base class gets the layout,
 * width ratio and key setting from the overridden hooks, initView looks up the title, button and
 * divider views, and initEvents wires both buttons to onClick. The text and style setters return
 * this for chaining and write straight to the views found in initView, so they need initView to
 * have run first. Clicking either button dismisses the dialog and then reports 1 for cancel or 2
 * for confirm to onClickCallback.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tim.uikit.R;

public class CommonDialog extends BaseCommonDialog implements View.OnClickListener {

    private TextView mTvTitle, mTvCancel, mTvConfirm;

    /**
     * Fraction of the available width the background view takes, so 0.75 means 75 percent. The
     * base class reads it through setDialogWith, and initView applies it to bgView.
     */
    private float mDialogWith = 0.75f;
    /**
     * Reported to the base class by setOnKeyDown; setOnKeyDownDismiss and setOnDismiss set it to
     * false.
     */
    private boolean mOnKeyDown = true;
    private Context mContext;
    private View mTitleBottomView;
    private View mVerticalLineView;

    /**
     * Shows the dialog at once and returns it so setters can be chained.
     */
    public static CommonDialog create(Context activity) {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.show();
        return dialog;
    }

    public static CommonDialog create(Context activity, float withRatio) {
        CommonDialog dialog = new CommonDialog(activity, withRatio);
        dialog.show();
        return dialog;
    }

    protected CommonDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    private CommonDialog(@NonNull Context context, float dialogWith) {
        super(context);
        mContext = context;
        mDialogWith = dialogWith;
    }

    public CommonDialog goneCancelBt() {
        Utils.goneView(mTvCancel);

        Utils.goneView(mVerticalLineView);

        // Confirm takes the whole row, with percent width 1.0 and MATCH_PARENT, because the cancel
        // button and divider it shared the row with are now gone.
        ConstraintLayout.LayoutParams confirmParams = (ConstraintLayout.LayoutParams) mTvConfirm.getLayoutParams();
        confirmParams.matchConstraintPercentWidth = 1.0f;
        confirmParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        mTvConfirm.setLayoutParams(confirmParams);

        return this;
    }

    private void setTextBackground(TextView view, int res) {
        if (mContext == null || view == null) {
            return;
        }
        view.setBackground(ContextCompat.getDrawable(mContext, res));
    }

    private void setTextColor(TextView view, int color) {
        if (mContext == null || view == null) {
            return;
        }
        view.setTextColor(ContextCompat.getColor(mContext, color));
    }

    private void setTextColor(TextView view, String color) {
        if (mContext == null || view == null) {
            return;
        }
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for text it cannot parse.
        view.setTextColor(Color.parseColor(color));
    }

    @Override
    protected boolean widthIsMathParent() {
        return true;
    }

    @Override
    protected float setDialogWith() {
        return mDialogWith;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_common;
    }

    @Override
    protected boolean setOnKeyDown() {
        return mOnKeyDown;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTitle = findViewById(R.id.tv_title);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvConfirm = findViewById(R.id.tv_confirm);
        mTitleBottomView = findViewById(R.id.title_bottom_line);
        mVerticalLineView = findViewById(R.id.dialog_common_vertical_line);
        View bgView = findViewById(R.id.bgView);
        // Writes the width ratio into the background's existing params. For example, 0.75 makes it
        // span 75 percent of its parent.
        ConstraintLayout.LayoutParams bgParams = (ConstraintLayout.LayoutParams) bgView.getLayoutParams();
        bgParams.matchConstraintPercentWidth = mDialogWith;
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
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs. Type 1 means cancel and type 2 means
        // confirm.
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
            if (onClickCallback != null) {
                onClickCallback.onClickType(1);
            }
        } else if (v.getId() == R.id.tv_confirm) {
            dismiss();
            if (onClickCallback != null) {
                onClickCallback.onClickType(2);
            }
        }
    }

    /**
     * The first argument becomes the cancel button text and the second the confirm button text,
     * whatever the parameter names suggest.
     */
    public CommonDialog setText(String title, String currencyText) {
        setText(mTvCancel, title);
        setText(mTvConfirm, currencyText);
        return this;
    }

    public CommonDialog setTitleText(String title) {
        setText(mTvTitle, title);
        return this;
    }

    public CommonDialog setCancelText(String title) {
        setText(mTvCancel, title);
        return this;
    }

    public CommonDialog setCurrencyText(String currencyText) {
        setText(mTvConfirm, currencyText);
        return this;
    }

    private void setText(TextView view, String str) {
        if (view == null) {
            return;
        }
        // Null becomes an empty string before display.
        view.setText(TextUtils.isEmpty(str) ? "" : str);

        // The check is posted to the title view so it runs after the new text is laid out, since
        // getLineCount returns 0 before layout. Every setText call, even one for a button,
        // rechecks the title.
        mTvTitle.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams tvTitleParams =
                        (ConstraintLayout.LayoutParams) mTvTitle.getLayoutParams();

                ConstraintLayout.LayoutParams titleBottomParams =
                        (ConstraintLayout.LayoutParams) mTitleBottomView.getLayoutParams();

                // Only a wrapped title changes the layout. For example, a two-line title gets a
                // 24dp top margin, the line under it gets 17dp, and the confirm button switches to
                // color_333333 in normal weight. A one-line title leaves the params as they were.
                if (mTvTitle.getLineCount() > 1) {
                    tvTitleParams.topMargin = Utils.dp2px(mContext, 24);
                    mTvConfirm.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                    mTvConfirm.setTypeface(null, Typeface.NORMAL);
                    titleBottomParams.topMargin = Utils.dp2px(mContext, 17);
                }

                mTvTitle.setLayoutParams(tvTitleParams);
                mTitleBottomView.setLayoutParams(titleBottomParams);

            }
        });
    }

    /**
     * Both values are color resource ids resolved through the context, not ARGB ints. Confirm
     * comes first and cancel second.
     */
    public CommonDialog setTextColor(int colorConfirm, int colorCancel) {
        setTextColor(mTvConfirm, colorConfirm);
        setTextColor(mTvCancel, colorCancel);
        return this;
    }

    public CommonDialog setTextColor(String colorConfirm, String colorCancel) {
        setTextColor(mTvConfirm, colorConfirm);
        setTextColor(mTvCancel, colorCancel);
        return this;
    }

    public CommonDialog setTextBgColor() {
        // Cancel gets the red drawable and confirm gets the white one.
        setTextBackground(mTvCancel, R.drawable.red_bt_03);
        setTextBackground(mTvConfirm, R.drawable.white_bt_01);
        return this;
    }

    public CommonDialog setOnKeyDownDismiss() {
        mOnKeyDown = false;
        return this;
    }

    /**
     * Clears the key flag and also stops touches outside the dialog from dismissing it, doing the
     * work of setOnKeyDownDismiss and setOnBgDismiss together.
     */
    public CommonDialog setOnDismiss() {
        mOnKeyDown = false;
        setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * 背景色不监听
     */
    public CommonDialog setOnBgDismiss() {
        setCanceledOnTouchOutside(false);
        return this;
    }

    public CommonDialog setLeftNormalStyle() {
        mTvCancel.setTypeface(null, Typeface.NORMAL);
        return this;
    }

    public CommonDialog setTitleNormalStyle() {
        mTvTitle.setTypeface(null, Typeface.NORMAL);
        return this;
    }

    public CommonDialog setTitleColor(int color) {
        setTextColor(mTvTitle, color);
        return this;
    }

    public CommonDialog setTitleColor(String color) {
        setTextColor(mTvTitle, color);
        return this;
    }

}
