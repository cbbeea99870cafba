/*
 * Shows a centered dialog asking the user to turn on push notifications. Its root, its three icons
 * and its header margins are sized in code as fractions of the screen width captured at
 * construction. The back key and outside taps do not close it. Agree opens the system notification
 * settings through NotifySettingsOpener, records a home_popups_06 tracking event with a matching
 * counter and dismisses. Disagree only dismisses.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.CountTechnology.TDEventMap;
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker;
import com.ixvavel.sixninexiu.pushmessage.NotifySettingsOpener;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.shape.RoundLinearLayout;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class PushNotifyAnchorDialog extends BaseDialog implements View.OnClickListener {

    private TextView agreeBtn,disagreeBtn;
    private Context mContext;


    /**
     * Read once in the constructor; every size and margin below derives from this value, so a
     * later width change does not resize the dialog.
     */
    private int screenWidth = 0;
    public PushNotifyAnchorDialog(@NonNull Context context) {
        super(context);
        this.mContext=context;
        // If a null context is passed, the application context from AppGlobals is used for the
        // width lookup and for opening settings.
        if (mContext == null){
            mContext = AppGlobals.context;
        }
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }


    private Integer getRootWidth(){
        // For a 1080-pixel screen: (int)(1080 * 0.75) = 810.
        return (int)(screenWidth * 0.75);
    }

    private Integer getLeftIconSize(){
       // For a 1080-pixel screen: (int)(1080 * 0.133) = (int)143.64 = 143. The center and right
       // icons use the same fraction, so all three match.
       return (int)(screenWidth * 0.133);
    }

    private Integer getCenterIconSize(){
        return (int)(screenWidth * 0.133);
    }

    private Integer getRightIconSize(){
        return (int)(screenWidth * 0.133);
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
        return R.layout.dialog_push_notice_authority;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        disagreeBtn.setOnClickListener(this);
        agreeBtn.setOnClickListener(this);
        setCancelable(false);
    }

    @Override
    protected void initView() {
        super.initView();

        RelativeLayout roolLayout = findViewById(R.id.rl_root);
        // The second lambda scales the value it receives by 1.07; given 810 it yields (int)866.7 =
        // 866.
        ViewFitterUtilKt.fitLayoutSize(roolLayout,this::getRootWidth,((integer) -> (int)(integer * 1.07)));


        ImageView iv_left_icon = findViewById(R.id.iv_left_icon);
        // The identity mapping (integer * 1) passes the value through unchanged, so each icon
        // stays square at the computed size.
        ViewFitterUtilKt.fitLayoutSize(iv_left_icon,this::getLeftIconSize,((integer)-> integer * 1));

        ImageView iv_center_icon = findViewById(R.id.iv_center_icon);
        ViewFitterUtilKt.fitLayoutSize(iv_center_icon,this::getCenterIconSize,((integer)-> integer * 1));

        ImageView iv_right_icon = findViewById(R.id.iv_right_icon);
        ViewFitterUtilKt.fitLayoutSize(iv_right_icon,this::getRightIconSize,((integer)-> integer * 1));

        LinearLayout ly_head = findViewById(R.id.ly_head);
        // For a 1080-pixel screen the header gets 44 pixels vertically, from (int)44.928, and 362
        // horizontally, from (int)362.88.
        ViewFitterUtilKt.setMarginByOrientation(ly_head,LinearLayout.VERTICAL,getSetmargin(screenWidth, 0.0416));
        ViewFitterUtilKt.setMarginByOrientation(ly_head,LinearLayout.HORIZONTAL,getSetmargin(screenWidth, 0.336));


        RoundLinearLayout ly_center = findViewById(R.id.ly_center);
        ViewFitterUtilKt.setMarginByOrientation(ly_center,LinearLayout.VERTICAL,getSetmargin(screenWidth, 0.0416));

        disagreeBtn=findViewById(R.id.dialog_btn_disagree);
        agreeBtn=findViewById(R.id.dialog_btn_agree);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_btn_agree:
                if (mContext != null){
                    // Settings open before tracking, so a tracking failure cannot stop the
                    // settings screen from opening.
                    NotifySettingsOpener.open(mContext);
                }

                try{
                    ThinkingTracker.INSTANCE.trackHome("home_popups_06");
                    // If the cache has no home_popups_06 entry yet, get returns null and unboxing
                    // it throws. The catch block then prints the stack trace, the count stays
                    // unset and the dialog still dismisses.
                    Integer integer = TDEventMap.INSTANCE.getEventCache().get("home_popups_06");
                    TDEventMap.INSTANCE.getEventCache().put("home_popups_06", integer + 1);
                }catch (Exception e){
                    e.printStackTrace();
                }

                dismiss();
                break;
            case R.id.dialog_btn_disagree:
      dismiss();
                break;
            default:break;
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
