/*
 * Supplies a PermissionX rationale dialog that explains a permission request before it is made.
 * The static create builds the dialog and shows it at once, which runs onCreate: the layout is
 * inflated, the window is sized and dimmed, and the title, cancel and confirm views are looked up.
 * The chained setters then change the text, colours and backgrounds of those views. The library
 * reads the confirm and cancel views and the permission list through the overridden getters.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.permissionx.guolindev.dialog.RationaleDialog;

import java.util.List;

public class PermissionRemindDialog extends RationaleDialog implements View.OnClickListener {
    private TextView mTvConfirm;
    private TextView mTvCancel;
    /**
     * Share of the screen width given to the dialog in onCreate; on a screen 1080 pixels wide the
     * window is 810 pixels wide.
     */
    private float mDialogWith = 0.75f;
    private boolean mOnKeyDown = true;
    private TextView mTvTitle;
    private Context mContext;
    private List<String> permissions;

    private PermissionRemindDialog(@NonNull Context context, List<String> permissions) {
        super(context);
        this.mContext = context;
        this.permissions = permissions;
    }

    /**
     * show() runs onCreate before it returns, so the views exist when the caller chains setters on
     * the result; setters called before that find null views and do nothing.
     */
    public static PermissionRemindDialog create(Context context, List<String> permissions) {
        PermissionRemindDialog permissionDialog = new PermissionRemindDialog(context, permissions);
        permissionDialog.show();
        return permissionDialog;
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvCancel = findViewById(com.velvato.crash.R.id.tv_cancel);
        mTvConfirm = findViewById(com.velvato.crash.R.id.tv_confirm);
    }

    private void setTextBackground(TextView textView, int resource) {
        if (mContext == null || textView == null) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(mContext, resource);
        textView.setBackground(drawable);
    }

    @androidx.annotation.Nullable
    @Override
    public View getNegativeButton() {
        // Both buttons hold null until onCreate has looked them up, so they are usable only once
        // the dialog has been shown.
        return mTvCancel;
    }

    @NonNull
    @Override
    public List<String> getPermissionsToRequest() {
        return permissions;
    }

    @NonNull
    @Override
    public View getPositiveButton() {
        return mTvConfirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_currency);


        Window window = getWindow();
        if (null != window) {
            // A fully transparent window background, so only the layout's own drawing shows around
            // the content.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = window.getWindowManager();
            windowManager.getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (dm.widthPixels * mDialogWith);
            lp.alpha = 1.0f;
            lp.dimAmount = 0.6f;//外部透明度（灰）
            window.setAttributes(lp);
        }

        initView();
    }

    public PermissionRemindDialog setCancelText(String cancel) {
        setText(mTvCancel, cancel);
        return this;
    }

    public PermissionRemindDialog setCurrencyText(String currency) {
        setText(mTvConfirm, currency);
        return this;
    }

    /**
     * Only stops taps outside the dialog from cancelling it; other ways of cancelling are left as
     * they are.
     */
    public PermissionRemindDialog setOnBgDismiss() {
        setCanceledOnTouchOutside(false);
        return this;
    }

    public PermissionRemindDialog setOnDismiss() {
        mOnKeyDown = false;
        setCanceledOnTouchOutside(false);
        return this;
    }

    public PermissionRemindDialog setOnKeyDownDismiss() {
        this.mOnKeyDown = false;
        return this;
    }

    public PermissionRemindDialog setText(String canCelText, String currencyText) {
        setText(mTvCancel, canCelText);
        setText(mTvConfirm, currencyText);
        return this;
    }

    public PermissionRemindDialog setTextBgColor() {
        // Both calls go through setTextBackground, so nothing changes before onCreate has found
        // the views or when there is no context.
        setTextBackground(mTvCancel, R.drawable.red_bt_03);
        setTextBackground(mTvConfirm, R.drawable.white_bt_01);
        return this;
    }

    public PermissionRemindDialog setTextColor(int canCelTextColor, int currencyTextColor) {
        setTextColor(mTvCancel, canCelTextColor);
        setTextColor(mTvConfirm, currencyTextColor);
        return this;
    }

    public PermissionRemindDialog setTextColor(String cancelColor, String confirmColor) {
        setTextColor(mTvCancel, cancelColor);
        setTextColor(mTvConfirm, confirmColor);
        return this;
    }

    public PermissionRemindDialog setTitleColor(int color) {
        setTextColor(mTvTitle, color);
        return this;
    }

    public PermissionRemindDialog setTitleColor(String color) {
        setTextColor(mTvTitle, color);
        return this;
    }

    public PermissionRemindDialog setTitleText(String title) {
        setText(mTvTitle, title);
        return this;
    }

    private void setText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        // Null or empty text becomes an empty string, so passing either one clears the view rather
        // than keeping the old text.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        textView.setText(text);
    }

    private void setTextColor(TextView textView, int resource) {
        if (mContext == null || textView == null) {
            return;
        }
        // resource must be a colour resource id; ContextCompat.getColor resolves it against
        // mContext and throws for an id it cannot find.
        textView.setTextColor(ContextCompat.getColor(mContext, resource));
    }

    private void setTextColor(TextView textView, String colorStr) {
        if (mContext == null || textView == null) {
            return;
        }
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB, so "#FF0000" gives opaque
        // red, and it throws IllegalArgumentException for a string it cannot parse.
        textView.setTextColor(Color.parseColor(colorStr));
    }

    @Override
    public void onClick(View v) {

    }
}
