/*
 * A single-button notice whose private constructor forces creation through create(), which returns
 * the dialog without showing it. The caller sets a title and shows it. Confirm dismisses and then
 * reports type 2 to the inherited onClickCallback. Both the back-key and background-dismiss hooks
 * return false.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvato.crash.R;

public class PersonalSubmitDialog extends BaseDialog implements View.OnClickListener {
    private TextView mTvConfirm;
    private Context mContext;
    private TextView mTvTitle;

    private PersonalSubmitDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public static PersonalSubmitDialog create(Context context){
        PersonalSubmitDialog dialog = new PersonalSubmitDialog(context);
        return dialog;
    }
    @Override
    protected float setDialogWith() {
        return 0.75f;
    }

    @Override
    protected boolean setOnKeyDown() {
        return false;
    }

    @Override
    protected boolean setOnBackgroundDismiss() {
        return false;
    }

    @Override
    protected int getContentView() {
        // The layout comes from the app's R class, while the confirm button id comes from the
        // imported library R, so both classes must stay in step with the layout.
        return com.ixvavel.sixninexiu.R.layout.dialog_single_currency;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvConfirm = findViewById(R.id.tv_confirm);
        mTvTitle = findViewById(com.ixvavel.sixninexiu.R.id.tv_title);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The dialog dismisses before the callback runs, so the callback may open another dialog
        // without this one on top.
        if (viewId == R.id.tv_confirm){
            dismiss();
            if (onClickCallback != null) {
                onClickCallback.onClickType(2);
            }
        }
    }


    /**
     * mTvTitle is assigned only in initView; a call made before the view is set up dereferences
     * null. Returns this so calls can be chained.
     */
    public PersonalSubmitDialog setTitleText(String titleStr) {
        mTvTitle.setText(titleStr);
        return this;
    }
}
