/*
 * Bottom pop-up that lets the viewer pick one of four playback lines for the live fragment passed
 * in. Its four TextViews map to indexes 0 to 3. A tap dismisses the dialog, asks the fragment to
 * switchLine with that index, then re-reads the fragment's mLineSwitchIndex so only the matching
 * view is selected. show and dismiss act only while the context is an Activity that is neither
 * finishing nor destroyed. onDismiss drops the fragment reference and the click listeners, so a
 * dismissed instance no longer drives the fragment.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.fragment.MBLiveFragment;
import com.ixvavel.sixninexiu.view.shape.RoundLinearLayout;

public class LineChangeDialog extends BaseDialog implements View.OnClickListener {
    private Context mContext;
    private MBLiveFragment mMBLiveFragment;
    private RoundLinearLayout mLlLine;
    private TextView mTvLine01;
    private TextView mTvLine02;
    private TextView mTvLine03;
    private TextView mTvLine04;
    /**
     * Last index read from the fragment; its only use is the comparison against 0 to 3 that marks
     * the selected line.
     */
    private int  mCurrentLine;

    public LineChangeDialog(@NonNull Context context, MBLiveFragment mMBLiveFragment) {
        super(context);
        this.mContext = context;
        this.mMBLiveFragment = mMBLiveFragment;
    }

    /**
     * Builds and immediately shows the dialog; the instance is returned even when show declined
     * because the Activity is going away.
     */
    public static LineChangeDialog create(Context context,MBLiveFragment mMBLiveFragment){
        LineChangeDialog dialog = new LineChangeDialog(context,mMBLiveFragment);
        dialog.show();
        return dialog;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_line_change;
    }

    @Override
    protected boolean isBottom() {
        return true;
    }

    @Override
    protected boolean isBottomPop() {
        return true;
    }

    @Override
    protected float setBackgroundDimAlpha() {
        // Zero alpha leaves the screen behind the bottom pop-up undimmed.
        return 0F;
    }

    @Override
    public void dismiss() {
        if(mContext==null)return;
        if(!(mContext instanceof Activity))return;
        Activity activity = (Activity) mContext;
        if(activity.isFinishing()||activity.isDestroyed())return;
        super.dismiss();
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Marks the current line at setup; it uses the TextViews looked up in initView, so that
        // lookup has to have run first.
        initLineView();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTvLine01.setOnClickListener(this);
        mTvLine02.setOnClickListener(this);
        mTvLine03.setOnClickListener(this);
        mTvLine04.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mLlLine = (RoundLinearLayout) findViewById(R.id.ll_line);
        mTvLine01 = (TextView) findViewById(R.id.tv_line01);
        mTvLine02 = (TextView) findViewById(R.id.tv_line02);
        mTvLine03 = (TextView) findViewById(R.id.tv_line03);
        mTvLine04 = (TextView) findViewById(R.id.tv_line04);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Re-checked because onDismiss sets the fragment to null; once it is cleared, a tap only
        // closes the dialog.
        if(mMBLiveFragment==null)return;
        switch (v.getId()){
            case R.id.tv_line01:
                mMBLiveFragment.switchLine(0);
                initLineView();
                break;
            case R.id.tv_line02:
                mMBLiveFragment.switchLine(1);
                initLineView();
                break;
            case R.id.tv_line03:
                mMBLiveFragment.switchLine(2);
                initLineView();
                break;
            case R.id.tv_line04:
                mMBLiveFragment.switchLine(3);
                initLineView();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(mMBLiveFragment!=null)
            mMBLiveFragment = null;
        if(mTvLine01!=null)
            mTvLine01.setOnClickListener(null);
        if(mTvLine02!=null)
            mTvLine02.setOnClickListener(null);
        if(mTvLine03!=null)
            mTvLine03.setOnClickListener(null);
        if(mTvLine04!=null)
            mTvLine04.setOnClickListener(null);
    }

    private void initLineView(){
        if(mMBLiveFragment==null)return;
        // An index outside 0 to 3 leaves all four lines unselected; for example 2 selects only the
        // third view.
        mCurrentLine = mMBLiveFragment.mLineSwitchIndex;
        mTvLine01.setSelected(mCurrentLine==0);
        mTvLine02.setSelected(mCurrentLine==1);
        mTvLine03.setSelected(mCurrentLine==2);
        mTvLine04.setSelected(mCurrentLine==3);
    }
    @Override
    public void show() {
        if(mContext==null)return;
        if(!(mContext instanceof Activity))return;
        Activity activity = (Activity) mContext;
        if(activity.isFinishing()||activity.isDestroyed())return;
        super.show();
    }
}
