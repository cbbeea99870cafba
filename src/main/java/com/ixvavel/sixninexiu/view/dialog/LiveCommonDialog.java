/*
 * Shared confirm/cancel prompt for the live room, with one layout restyled by six setCommonStyle
 * variants, one of them overloaded with button colours. Each setter fills the title and button
 * texts, falling back to fixed defaults when a string is empty, and shows or hides the content,
 * divider and single protocol button. Most of them then post a layout pass that reads the measured
 * line count to choose margins, gravity and button emphasis. A tap dismisses the dialog and then
 * reports 1 for cancel, 2 for confirm or 3 for the protocol button through the inherited
 * onClickCallback. onDismiss can finish the host Activity before clearing the context and
 * callbacks.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;

/**
 * 直播间公共提示弹窗
 */
public class LiveCommonDialog extends BaseDialog implements View.OnClickListener {
    private Context mContext;
    /**
     * Fraction of the width handed to BaseDialog through setDialogWith; 0.75 unless the float
     * constructor supplies another value.
     */
    private float mDialogWith = 0.75f;
    private View mTitleBottomView;
    private View mVerticalLine;

    /**
     * Returned by setOnBackgroundDismiss to decide whether a background tap closes the prompt;
     * setIsCancel is the only method here that changes it.
     */
    private boolean isCancel = true;
    private boolean mOnKeyDown = true;
    /**
     * When true, initView gives the content a 260dp minimum width and widthIsWrapContent reports
     * true to BaseDialog.
     */
    private boolean widthIsWrap = false;
    /**
     * Read in onDismiss: when set and the context is an Activity, dismissing the prompt also
     * finishes that Activity.
     */
    public boolean isCloseActivity = false;

    private TextView mTvTitle;
    private TextView mContentTv;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private TextView mUserConfirmPermissionTv;
    private ConstraintLayout contentView;

    public LiveCommonDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public LiveCommonDialog(@NonNull Context context, float dialogWidthScale) {
        super(context);
        this.mContext = context;
        this.mDialogWith = dialogWidthScale;
    }

    public LiveCommonDialog(@NonNull Context context, boolean widthIsWrap) {
        super(context);
        this.mContext = context;
        this.widthIsWrap = widthIsWrap;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_common_layout;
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
        mUserConfirmPermissionTv.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTitle = (TextView) findViewById(R.id.dialog_common_title_tv);
        mContentTv = (TextView) findViewById(R.id.dialog_common_content_tv);
        mTvCancel = findViewById(com.velvato.crash.R.id.tv_cancel);
        mTvConfirm = findViewById(com.velvato.crash.R.id.tv_confirm);
        mTitleBottomView = findViewById(R.id.title_bottom_line);
        mVerticalLine = findViewById(R.id.dialog_common_vertical_line);
        mUserConfirmPermissionTv = findViewById(R.id.tv_user_confirm_permission);
        contentView = findViewById(cn.sixninexiu.tomatojy.R.id.contentView);
        if(widthIsWrap){
            // With a wrapped width the card sizes to its text, so this floor stops a short prompt
            // from making it narrower than 260dp.
            contentView.setMinWidth(ViewFitterUtilKt.dpToPxInt(mContext,260));
        }
    }

    @Override
    protected float setDialogWith() {
        return mDialogWith;
    }

    @Override
    protected boolean widthIsWrapContent() {
        return widthIsWrap;
    }

    @Override
    protected boolean setOnKeyDown() {
        return mOnKeyDown;
    }

    @Override
    protected boolean setOnBackgroundDismiss() {
        return isCancel;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback fires; each case still checks for null
        // because no callback may have been set.
        dismiss();
        switch (v.getId()) {
            case com.velvato.crash.R.id.tv_cancel:
                if (onClickCallback != null) {
                    onClickCallback.onClickType(1);
                }
                break;
            case com.velvato.crash.R.id.tv_confirm:
                if (onClickCallback != null) {
                    onClickCallback.onClickType(2);
                }
                break;
            case R.id.tv_user_confirm_permission:
                if (onClickCallback != null) {
                    onClickCallback.onClickType(3);
                }
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // After this runs, mContext and the callbacks are null. The style setters and the posted
        // layout passes therefore take the dialog's own context.
        if(isCloseActivity&&mContext!=null&&mContext instanceof Activity){
            Activity activity = (Activity) mContext;
            // Skipped when the Activity is already finishing, so finish is not requested a second
            // time.
            if(!activity.isFinishing()){
                activity.finish();
            }
        }
        mContext = null;
        setOnClickCallback(null);
        setOnCancelListener(null);
    }

    /**
     * 普通界面样式
     */
    public void setCommonStyle1(String title, String message, String confirm, String cancel) {
        // Empty or null title and button strings fall back to the default texts, while the message
        // is set exactly as given.
        mTvTitle.setText(TextUtils.isEmpty(title) ? "提醒" : title);
        mContentTv.setText(message);
        mTvConfirm.setText(TextUtils.isEmpty(confirm) ? "确认" : confirm);
        mTvCancel.setText(TextUtils.isEmpty(cancel) ? "取消" : cancel);
        mUserConfirmPermissionTv.setVisibility(View.GONE);

        // Posted so it runs after the next layout pass; before that getLineCount returns 0 and
        // every prompt would take the single-line branch.
        mContentTv.post(()->adjustContentLayout());
    }

    /**
     * 大标题样式
     */
    public void setCommonStyle2(String title, String confirm, String cancel) {
        mTvTitle.setText(TextUtils.isEmpty(title) ? "提醒" : title);
        mTvConfirm.setText(TextUtils.isEmpty(confirm) ? "确认" : confirm);
        mTvCancel.setText(TextUtils.isEmpty(cancel) ? "取消" : cancel);
        // Title-only layout: the content is hidden and the title's measured line count decides the
        // margins and the confirm emphasis.
        mContentTv.setVisibility(View.GONE);
        mUserConfirmPermissionTv.setVisibility(View.GONE);

        mTvTitle.post(() -> adjustTitleLayout());
    }

    /**
     * 单按钮样式，隐藏确认和取消按钮
     */
    public void setCommonStyle3(String title, String content, String userProtocol) {
        mTvTitle.setText(TextUtils.isEmpty(title) ? "提醒" : title);
        mContentTv.setText(content);
        // Single-button layout in which the protocol button replaces confirm and cancel and
        // reports type 3; no layout pass is posted, so the margins stay as the layout defines
        // them.
        mUserConfirmPermissionTv.setText(userProtocol);
        mUserConfirmPermissionTv.setVisibility(View.VISIBLE);
        mTvConfirm.setVisibility(View.GONE);
        mTvCancel.setVisibility(View.GONE);
        mVerticalLine.setVisibility(View.GONE);
    }

    /**
     * 大标题样式 且 取消按钮突出显示
     */
    public void setCommonStyle4(String title, String confirm, String cancel) {
        mTvTitle.setText(TextUtils.isEmpty(title) ? "提醒" : title);
        mTvConfirm.setText(TextUtils.isEmpty(confirm) ? "确认" : confirm);
        mTvCancel.setText(TextUtils.isEmpty(cancel) ? "取消" : cancel);
        mContentTv.setVisibility(View.GONE);
        mUserConfirmPermissionTv.setVisibility(View.GONE);

        // Same title measurement as style 2, but the single-line case puts the red bold emphasis
        // on cancel instead of confirm.
        mTvTitle.post(() -> adjustTitleLayoutCancelEmphasis());
    }

    /**
     * 取消按钮突出显示
     */
    public void setCommonStyle5(String title, String message, String confirm, String cancel) {
        mTvTitle.setText(TextUtils.isEmpty(title) ? "提醒" : title);
        mContentTv.setText(message);
        mTvConfirm.setText(TextUtils.isEmpty(confirm) ? "确认" : confirm);
        mTvCancel.setText(TextUtils.isEmpty(cancel) ? "取消" : cancel);
        mUserConfirmPermissionTv.setVisibility(View.GONE);

        mContentTv.post(()->adjustContentMargins());
        // Colours are applied directly because adjustContentMargins only touches margins and
        // gravity, so nothing posted later overrides cancel's red bold emphasis.
        mTvConfirm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        mTvConfirm.setTypeface(null, Typeface.NORMAL);

        mTvCancel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff3030));
        mTvCancel.setTypeface(null, Typeface.BOLD);
        }

    /**
     * 单按钮样式，按钮文字红色
     */
    public void setCommonStyle6(String title, String message, String protocol) {
        mTvTitle.setText(TextUtils.isEmpty(title) ? "提醒" : title);
        mContentTv.setText(message);
        mUserConfirmPermissionTv.setText(protocol);
        mUserConfirmPermissionTv.setVisibility(View.VISIBLE);
        mTvConfirm.setVisibility(View.GONE);
        mTvCancel.setVisibility(View.GONE);
        mVerticalLine.setVisibility(View.GONE);
        // Same arrangement as style 3, with the protocol button text turned red.
        mUserConfirmPermissionTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff3030));
    }

    /**
     * 设置是否点击背景消失
     */
    public void setIsCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

    public void setCommonStyle1(String title, String message, String confirm, String cancel,
                                @ColorRes int mConfirmTextColor, @ColorRes int mCancelTextColor) {
        mTvTitle.setText(TextUtils.isEmpty(title) ? "提醒" : title);
        mContentTv.setText(message);
        mTvConfirm.setText(TextUtils.isEmpty(confirm) ? "确认" : confirm);
        mTvCancel.setText(TextUtils.isEmpty(cancel) ? "取消" : cancel);
        mUserConfirmPermissionTv.setVisibility(View.GONE);
        // An empty message hides the content view; it then has at most one line, so
        // applyButtonColors takes the centred branch.
        ViewFitterUtilKt.setVisibleOrGone(mContentTv,!TextUtils.isEmpty(message));

        // Despite its name the posted pass also sets margins for multi-line messages; the two
        // colours are resource ids resolved with ContextCompat.
        mContentTv.post(()-> applyButtonColors(mConfirmTextColor, mCancelTextColor));
    }

    /**
     * 设置按钮文字颜色的通用方法
     */
    private void applyButtonColors(int confirmColorResId, int cancelColorResId) {
        // For example, a message wrapping to 3 lines sets title 16dp, content 8dp and divider 17dp
        // top margins and a normal-weight confirm, while one line only centres the text; both
        // branches apply the caller's two colours.
        if (mContentTv.getLineCount() > 1) {
            /*行数多*/
            ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) mTvTitle.getLayoutParams();
            titleParams.topMargin = ViewFitterUtilKt.dpToPxInt(getContext(), 16);
            mTvTitle.setLayoutParams(titleParams);
            ConstraintLayout.LayoutParams mContentParams = (ConstraintLayout.LayoutParams) mContentTv.getLayoutParams();
            mContentParams.topMargin = ViewFitterUtilKt.dpToPxInt(getContext(), 8);
            mContentTv.setLayoutParams(mContentParams);
            ConstraintLayout.LayoutParams mTitleBottomViewParams = (ConstraintLayout.LayoutParams) mTitleBottomView.getLayoutParams();
            mTitleBottomViewParams.topMargin = ViewFitterUtilKt.dpToPxInt(getContext(), 17);
            mTitleBottomView.setLayoutParams(mTitleBottomViewParams);

            mTvConfirm.setTypeface(null, Typeface.NORMAL);
            mTvConfirm.setTextColor(ContextCompat.getColor(getContext(), confirmColorResId));
            mTvCancel.setTextColor(ContextCompat.getColor(getContext(), cancelColorResId));
        } else {
            /*行数少*/
            mContentTv.setGravity(Gravity.CENTER);
            mTvConfirm.setTextColor(ContextCompat.getColor(getContext(), confirmColorResId));
            mTvCancel.setTextColor(ContextCompat.getColor(getContext(), cancelColorResId));
        }
    }

    /**
     * 调整标题布局，取消按钮突出显示
     */
    private void adjustTitleLayoutCancelEmphasis() {
        // Both param objects are changed in place and assigned back at the end so the new margins
        // take effect in one place for either branch.
        final ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) mTvTitle.getLayoutParams();
        final ConstraintLayout.LayoutParams mTitleBottomViewParams = (ConstraintLayout.LayoutParams) mTitleBottomView.getLayoutParams();

        // A wrapping title gets 24dp above it and 25dp before the divider; a single line gets 32dp
        // and 17dp, plus a color_999999 confirm and a red bold cancel.
        if (mTvTitle.getLineCount() > 1) {
            /*行数多*/
            titleParams.topMargin = ViewFitterUtilKt.dpToPxInt(getContext(), 24);
            mTitleBottomViewParams.topMargin = ViewFitterUtilKt.dpToPxInt(getContext(), 25);
            mTvConfirm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            mTvConfirm.setTypeface(null, Typeface.NORMAL);
        } else {
            /*行数少*/
            titleParams.topMargin = ViewFitterUtilKt.dpToPxInt(getContext(), 32);
            mTitleBottomViewParams.topMargin = ViewFitterUtilKt.dpToPxInt(getContext(), 17);
            mTvConfirm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            mTvConfirm.setTypeface(null, Typeface.NORMAL);
            mTvCancel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff3030));
            mTvCancel.setTypeface(null, Typeface.BOLD);
        }

        mTvTitle.setLayoutParams(titleParams);
        mTitleBottomView.setLayoutParams(mTitleBottomViewParams);
    }

    /**
     * 调整标题布局
     */
    private void adjustTitleLayout() {
        final ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) mTvTitle.getLayoutParams();
        final ConstraintLayout.LayoutParams mTitleBottomViewParams = (ConstraintLayout.LayoutParams) mTitleBottomView.getLayoutParams();

        // Same margins as the cancel-emphasis version; only the single-line case differs, making
        // confirm red and bold instead.
        if (mTvTitle.getLineCount() > 1) {
            /*行数多*/
            titleParams.topMargin = ViewFitterUtilKt.dpToPxInt(getContext(), 24);
            mTitleBottomViewParams.topMargin = ViewFitterUtilKt.dpToPxInt(getContext(), 25);
            mTvConfirm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            mTvConfirm.setTypeface(null, Typeface.NORMAL);
        } else {
            /*行数少*/
            titleParams.topMargin = ViewFitterUtilKt.dpToPxInt(getContext(), 32);
            mTitleBottomViewParams.topMargin = ViewFitterUtilKt.dpToPxInt(getContext(), 17);
            mTvConfirm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff3030));
            mTvConfirm.setTypeface(null, Typeface.BOLD);
        }

        mTvTitle.setLayoutParams(titleParams);
        mTitleBottomView.setLayoutParams(mTitleBottomViewParams);
    }

    /**
     * 调整内容布局
     */
    private void adjustContentLayout() {
        // Runs after layout, so the line count reflects the wrapped message: 2 or more lines take
        // the tighter margins with a normal color_333333 confirm, and 1 line centres the text with
        // a red bold confirm.
        if (mContentTv.getLineCount() > 1) {
            /*行数多*/
            ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) mTvTitle.getLayoutParams();
            titleParams.topMargin = ViewFitterUtilKt.dpToPxInt(getContext(), 16);
            mTvTitle.setLayoutParams(titleParams);

            ConstraintLayout.LayoutParams mContentParams = (ConstraintLayout.LayoutParams) mContentTv.getLayoutParams();
            mContentParams.topMargin = ViewFitterUtilKt.dpToPxInt(getContext(), 8);
            mContentTv.setLayoutParams(mContentParams);

            ConstraintLayout.LayoutParams mTitleBottomViewParams = (ConstraintLayout.LayoutParams) mTitleBottomView.getLayoutParams();
            mTitleBottomViewParams.topMargin = ViewFitterUtilKt.dpToPxInt(getContext(), 17);
            mTitleBottomView.setLayoutParams(mTitleBottomViewParams);

            mTvConfirm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            mTvConfirm.setTypeface(null, Typeface.NORMAL);
        } else {
            /*行数少*/
            mContentTv.setGravity(Gravity.CENTER);
            mTvConfirm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff3030));
            mTvConfirm.setTypeface(null, Typeface.BOLD);
        }
    }

    /**
     * 调整内容布局
     */
    private void adjustContentMargins() {
        // Margin-only twin of adjustContentLayout, used by style 5 so that the button colours it
        // set directly stay untouched.
        if (mContentTv.getLineCount() > 1) {
            /*行数多*/
            ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) mTvTitle.getLayoutParams();
            titleParams.topMargin = ViewFitterUtilKt.dpToPxInt(getContext(), 16);
            mTvTitle.setLayoutParams(titleParams);

            ConstraintLayout.LayoutParams mContentParams = (ConstraintLayout.LayoutParams) mContentTv.getLayoutParams();
            mContentParams.topMargin = ViewFitterUtilKt.dpToPxInt(getContext(), 8);
            mContentTv.setLayoutParams(mContentParams);

            ConstraintLayout.LayoutParams mTitleBottomViewParams = (ConstraintLayout.LayoutParams) mTitleBottomView.getLayoutParams();
            mTitleBottomViewParams.topMargin = ViewFitterUtilKt.dpToPxInt(getContext(), 17);
            mTitleBottomView.setLayoutParams(mTitleBottomViewParams);
        } else {
            /*行数少*/
            mContentTv.setGravity(Gravity.CENTER);
        }
    }
}
