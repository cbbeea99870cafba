/*
 * Collects a new remark name in a centered dialog and passes the trimmed text to the listener set
 * through setOnUpdateRemarkListenter. Cancel only closes the dialog. Confirm submits and closes
 * only when a listener is set and the trimmed text is non-empty; otherwise it shows a toast and
 * stays open. setCancelable(false) stops the back key and outside taps from closing it, so the two
 * buttons are the only way out.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;

/**
 * 修改备注名称
 */
public class FriendUpdateRemarkDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    private TextView tvCancel;
    private TextView tvSure;
    private EditText edRemake;

    /**
     * Stays null until set; while null, confirm never submits and only shows the toast.
     */
    private OnUpdateRemarkListener onUpdateRemarkListenter;

    public FriendUpdateRemarkDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }


    @Override
    protected float setDialogWith() {
        return 0.75f;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_friend_update_remark;
    }

    @Override
    protected void getWindows(Window window) {
        super.getWindows(window);
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        this.setCancelable(false);

    }


    @Override
    protected void initView() {
        super.initView();
        edRemake = (EditText) findViewById(R.id.ed_remake);
        tvCancel = (TextView) findViewById(com.velvato.crash.R.id.tv_cancel);
        tvSure = (TextView) findViewById(R.id.tv_sure);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.velvato.crash.R.id.tv_cancel) {
            // 取消
            this.dismiss();
        } else if (id == R.id.tv_sure) {
            // Leading and trailing spaces are dropped: "  Tom " submits "Tom", while "   " becomes
            // empty and shows the toast.
            String trim = edRemake.getText().toString().trim();
            // 确认
            if (onUpdateRemarkListenter != null && !TextUtils.isEmpty(trim)) {
                onUpdateRemarkListenter.onRemarkSubmit(trim);
                this.dismiss();
            } else {
                ToastUtil2.showToastMessage("修改的备注名称不能为空");
            }

        }
    }

    public void setOnUpdateRemarkListenter(OnUpdateRemarkListener onUpdateRemarkListenter) {
        this.onUpdateRemarkListenter = onUpdateRemarkListenter;
    }

    /**
     * The listener receives the trimmed name, which is non-empty whenever it is called.
     */
    public interface OnUpdateRemarkListener {
        void onRemarkSubmit(String name);
    }
}
