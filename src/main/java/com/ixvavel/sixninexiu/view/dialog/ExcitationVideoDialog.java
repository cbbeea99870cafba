/*
 * Shows a dialog at a 0.75f width factor whose close controls depend on the isShow flag passed to
 * the public constructor: true reveals mLlTotal and hides mTvCloseSecond, false does the reverse.
 * Either close view reports 2 to onClickCallback before dismissing, while mTvNext dismisses first
 * and then reports 1. Unlike the other dialogs there is no create here, so the caller constructs
 * and shows it.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;

/**
 * 激励视频 弹窗
 */
public class ExcitationVideoDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Read only in initDatas; nothing in the class changes it after construction.
     */
    private boolean mIsShow;
    private Context mContext;
    private LinearLayout mLlTotal;
    private TextView mTvClose;
    private TextView mTvNext;
    private TextView mTvCloseSecond;

    public ExcitationVideoDialog(@NonNull Context context, boolean isShow) {
        super(context);
        this.mContext = context;
        this.mIsShow = isShow;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_excitation_video;
    }

    @Override
    protected float setDialogWith() {
        return 0.75f;
    }

    @Override
    protected void initView() {
        super.initView();
        mLlTotal = findViewById(R.id.ll_total);
        mTvClose = findViewById(R.id.tv_close);
        mTvNext = findViewById(R.id.tv_next);
        mTvCloseSecond = findViewById(R.id.tv_close_second);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Exactly one of the two areas ends up visible; for example, isShow false leaves only
        // mTvCloseSecond on screen.
        if (mIsShow) {
            mTvCloseSecond.setVisibility(View.GONE);
            mLlTotal.setVisibility(View.VISIBLE);
        } else {
            mLlTotal.setVisibility(View.GONE);
            mTvCloseSecond.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Listeners go on all three views whatever mIsShow is; views set to GONE simply receive no
        // taps.
        mTvClose.setOnClickListener(this);
        mTvCloseSecond.setOnClickListener(this);
        mTvNext.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both close views share code 2, and here the callback runs before dismiss, the reverse of
        // the tv_next branch.
        if (id == R.id.tv_close || id == R.id.tv_close_second) {
            if (onClickCallback != null) {
                onClickCallback.onClickType(2);
            }
            dismiss();
        } else if (id == R.id.tv_next) {
            dismiss();
            if (onClickCallback != null) {
                onClickCallback.onClickType(1);
            }
        }
    }
}
