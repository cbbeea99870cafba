/*
 * Simple explanation dialog sized at 0.75 that shows a fixed layout. Its only interaction is the
 * confirm text, which dismisses it. create() only builds the dialog; the caller must call show().
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvato.crash.R;

public class MBLiveExplainDialog extends BaseDialog implements View.OnClickListener {


    private Context mContext;

    private TextView mTvConfirm;


    private MBLiveExplainDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;


    }

    public static MBLiveExplainDialog create(Context context) {
        MBLiveExplainDialog dialog = new MBLiveExplainDialog(context);
        return dialog;
    }



    @Override
    protected float setDialogWith() {
        return 0.75f;
    }

    @Override
    protected int getContentView() {
        return com.ixvavel.sixninexiu.R.layout.dialog_mblive_explain;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Relies on initView having already assigned mTvConfirm.
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvConfirm = findViewById(R.id.tv_confirm);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm view is handled; clicks from any other view are ignored.
        if (v.getId() == R.id.tv_confirm) {
            dismiss();
        }
    }
}
