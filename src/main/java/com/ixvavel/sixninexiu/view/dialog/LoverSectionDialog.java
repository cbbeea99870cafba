/*
 * Shows a centred, shake-animated promotional dialog whose background image is loaded from a
 * remote URL by Glide. The action button opens an in-app web page through AdvertiseActivity and
 * then dismisses, while the close button only dismisses. Every dismissal reports type 1 to
 * onClickCallback if one is set. create() only builds the dialog, so the caller must call show().
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;

/**
 * 中秋节活动
 */
public class LoverSectionDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;

    private ImageView mIvBg;
    private ImageView mIvClose;
    private ImageView mIvBtn;

    /**
     * Private, so instances come only from create(), which does not show the dialog.
     */
    private LoverSectionDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public static LoverSectionDialog create(Context context) {
        LoverSectionDialog dialog = new LoverSectionDialog(context);
        return dialog;
    }


    @Override
    protected void getWindows(Window window) {
        // The parent window setup runs first, then gravity and animation are applied; the null
        // check covers a dialog with no window.
        super.getWindows(window);
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialog_shake_Anim);
        }
    }

    @Override
    protected float setDialogWith() {
        return 0.8f;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_lover_section;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // The image URL goes through the image URL config's convertUrl before being loaded into
        // mIvBg, and nothing is loaded without a context.
        if (mContext != null) {
            GlideImageLoader.loadSimpleImage(mContext, DoMainConfigManager.ImageUrlConfig.getInstance().convertUrl("https://img.livestream.example/css-js/others/images/ac2020/zhongqiu/m/tiger.png"), mIvBg);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Relies on initView having already assigned these views, otherwise setOnClickListener
        // throws a NullPointerException.
        mIvClose.setOnClickListener(this);
        mIvBtn.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mIvBg = findViewById(R.id.iv_bg);
        mIvClose = findViewById(cn.sixninexiu.tomatojy.R.id.iv_close);
        mIvBtn = findViewById(R.id.iv_btn);

    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so the page cannot be launched twice by a double tap.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == cn.sixninexiu.tomatojy.R.id.iv_close) {
            dismiss();
        } else if (id == R.id.iv_btn) {
            if (mContext == null) {
                return;
            }
            // The page is opened before dismiss(), and dismiss() in turn triggers onDismiss and
            // its callback.
            AdvertiseActivity.start(mContext, false, false, "https://www.livestream.example/activity/activity_2020zhongqiu/mobile?type=1", "中秋活动");
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whichever button caused it, so the callback always receives 1
        // and cannot tell close from action.
        if (onClickCallback != null) {
            onClickCallback.onClickType(1);
        }
    }
}
