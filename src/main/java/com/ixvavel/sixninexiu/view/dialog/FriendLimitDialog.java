/*
 * Shows a full-width notice dialog whose only action is a close button; instances come from
 * create() because the constructor is private.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.sixninexiu.tomatojy.R;

import com.ixvavel.sixninexiu.common.util.AppUtils;

/**
 *
 * 谁都不能加我
 */
public class FriendLimitDialog extends BaseDialog implements View.OnClickListener {


    private Context mContext;
    private ImageView mIvClose;


    private FriendLimitDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }


    public static FriendLimitDialog create(Context context) {
        return new FriendLimitDialog(context);
    }


    @Override
    protected float setDialogWith() {
        // Passes 1.0f as the width factor to the base dialog, the widest value used among these
        // dialogs.
        return 1.0f;
    }


    @Override
    protected int getContentView() {
        return com.ixvavel.sixninexiu.R.layout.dialog_friend_limit;
    }

    @Override
    protected void initDatas() {
        super.initDatas();


    }

    @Override
    protected void initEvents() {
        super.initEvents();

        mIvClose.setOnClickListener(this);
    }


    @Override
    protected void initView() {
        super.initView();
        mIvClose = (ImageView) findViewById(R.id.iv_close);

    }


    @Override
    public void onClick(View v) {
        // Repeated fast taps are ignored, so the close handler runs once per burst.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_close) {
            this.dismiss();
        }
    }
}
