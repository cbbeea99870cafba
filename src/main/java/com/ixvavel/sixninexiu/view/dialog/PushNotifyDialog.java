/*
 * Shows a centered, non-cancelable push-notification prompt with a close icon and an open button.
 * Close only dismisses. Open first records a home_popups_06 tracking event and bumps its counter
 * in TDEventMap, then opens the system notification settings and dismisses. The screen width is
 * captured at construction but is not used to size any view.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.CountTechnology.TDEventMap;
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker;
import com.ixvavel.sixninexiu.pushmessage.NotifySettingsOpener;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class PushNotifyDialog extends BaseDialog implements View.OnClickListener {

    private ImageView closeIv;

    private RoundTextView openTv;

    private Context mContext;


    private int screenWidth = 0;
    public PushNotifyDialog(@NonNull Context context) {
        super(context);
        this.mContext=context;
        // Falls back to the application context from AppGlobals when a null context is passed, so
        // the width lookup and the settings launch still have a context.
        if (mContext == null){
            mContext = AppGlobals.context;
        }
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    @NotNull
    private Function1<? super LinearLayout, Integer> getSetmargin(int screenWidth, double left){
        return new Function1<LinearLayout, Integer>() {
            @Override
            public Integer invoke(LinearLayout linearLayout) {
                return (int) (screenWidth * left);
            }
        };
    }

    @Override
    protected void getWindows(Window window) {
        super.getWindows(window);
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_push_notice_authority_1;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        closeIv.setOnClickListener(this);
        openTv.setOnClickListener(this);
        // Without this, the back key or an outside tap could dismiss the dialog; here only the two
        // views close it.
        setCancelable(false);
    }

    @Override
    protected void initView() {
        super.initView();
        // The close icon id comes from a different R class than the layout and the open button, so
        // onClick must compare against that same class's id.
        closeIv = findViewById(cn.sixninexiu.tomatojy.R.id.iv_close);
        openTv = findViewById(R.id.tv_push_open);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case cn.sixninexiu.tomatojy.R.id.iv_close:
            dismiss();
                break;
            case R.id.tv_push_open:

                try{
                    // Tracking runs before settings open, the reverse of PushNotifyAnchorDialog. A
                    // failure here is caught and printed, and the settings screen still opens.
                    ThinkingTracker.INSTANCE.trackHome("home_popups_06");
                    Integer integer = TDEventMap.INSTANCE.getEventCache().get("home_popups_06");
                    // When no count is cached yet, get returns null and the unboxing in integer +
                    // 1 throws. The exception is caught and the count stays unset.
                    TDEventMap.INSTANCE.getEventCache().put("home_popups_06", integer + 1);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (mContext != null){
                    NotifySettingsOpener.open(mContext);
                }
                dismiss();
                break;
        }
    }

    @Override
    protected float setDialogWith() {
        return 0.75f;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
