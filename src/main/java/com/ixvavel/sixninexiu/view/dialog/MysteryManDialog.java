/*
 * Bottom dialog with two text actions about one user. initDatas shows tv_out only when the bean's
 * type is 8, 2 or 1 and anchorOrUser is not 4, and always hides it when mUid is the logged-in
 * user's uid. Either action dismisses the dialog and reports 1 for tv_out or 2 for tv_more through
 * onClickCallback. Fast repeated taps are ignored. initDatas and initEvents both use the views
 * that initView looks up.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.common.util.AppUtils;

public class MysteryManDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    private UserBean mUserBean;
    private TextView mTvOut;
    private TextView mTvMore;
    /**
     * Compared with the logged-in uid to hide tv_out for the user's own profile.
     */
    private long mUid;

    private MysteryManDialog(@NonNull Context context, UserBean userBean, long uid) {
        super(context);
        this.mContext = context;
        this.mUserBean = userBean;
        this.mUid = uid;
    }

    public static MysteryManDialog create(Context context, UserBean userBean, long uid) {
        MysteryManDialog dialog = new MysteryManDialog(context, userBean, uid);
        dialog.show();
        return dialog;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_mystery_man;
    }

    @Override
    protected boolean isBottomPop() {
        return true;
    }

    @Override
    protected float setDialogWith() {
        return 1;
    }

    @Override
    protected float setBackgroundDimAlpha() {
        return 0.4f;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // With a null bean, tv_out keeps the visibility set by the layout.
        if (mUserBean == null) {
            return;
        }
        int userStatus = mUserBean.getType();
        int anchorOrUser = mUserBean.getAnchorOrUser();
        if ((userStatus == 8 || userStatus == 2 || userStatus == 1) && anchorOrUser != 4) {
            mTvOut.setVisibility(View.VISIBLE);
        } else {
            mTvOut.setVisibility(View.GONE);
        }

        // This check runs last, so it overrides the status rule above.
        if (AppGlobals.userInfo != null && AppGlobals.userInfo.getUid() == mUid) {
            mTvOut.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTvOut.setOnClickListener(this);
        mTvMore.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvOut = (TextView) findViewById(R.id.tv_out);
        mTvMore = (TextView) findViewById(R.id.tv_more);
    }

    @Override
    public void onClick(View view) {
        // Taps that AppUtils.isFastDoubleClick flags are dropped before any dismiss or callback.
        if (AppUtils.isFastDoubleClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.tv_out:
                dismiss();
                if (onClickCallback != null) {
                    onClickCallback.onClickType(1);
                }
                break;
            case R.id.tv_more:
                dismiss();
                if (onClickCallback != null) {
                    onClickCallback.onClickType(2);
                }
                break;
        }
    }
}
