/*
 * Bottom sheet of switches for five live-room effect settings, plus a master switch covering all
 * of them. initDatas creates the PermissionChecker that stores the settings and copies each stored
 * flag into its toggle and label color. The listeners from initEvents then flip one toggle, write
 * its new status back through the matching PermissionChecker setter, recolor its label, toast and
 * usually log an event. upDateAll derives the master toggle from the five stored flags after each
 * single change, while a tap on the master copies its status into all five. show and dismiss act
 * only while the host activity is alive.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.database.PermissionChecker;
import com.ixvavel.sixninexiu.view.PersonCenterToggleImageView;
import com.ixvavel.sixninexiu.view.shape.RoundLinearLayout;

public class SpecialEffectsDialog extends BaseDialog {

    /**
     * Labels beside each toggle; for the five single toggles, color_333333 goes with a true status
     * and color_999999 with a false one, kept in step on load and on every tap.
     */
    private TextView mGiftTv;
    private TextView mWinningTv;
    private TextView carEffectTv;
    private TextView giftSelectedVibratorTv;
    private TextView enterRoomTv;
    private TextView allTv;

    private RoundLinearLayout mLlSpecialEffects;
    private PersonCenterToggleImageView mSpecialEffectsGift;
    private PersonCenterToggleImageView mSpecialEffectsWinning;
    private PersonCenterToggleImageView mSpecialEffectsCar;
    private PersonCenterToggleImageView mGiftVibratorEffects;
    private PersonCenterToggleImageView mytogglebuttonEnterRoom;
    private PersonCenterToggleImageView allBt;

    private Context mContext;
    /**
     * Created lazily in initDatas and read by every click listener and by upDateAll, so taps
     * depend on initDatas having run first.
     */
    private PermissionChecker effectSettingManager;

    /**
     * mContext is kept to resolve label colors and to gate show and dismiss.
     */
    public SpecialEffectsDialog(@NonNull Context context) {
        super(context);

        this.mContext = context;
    }


    public static SpecialEffectsDialog create(Context context) {
        SpecialEffectsDialog specialEffectsDialog = new SpecialEffectsDialog(context);
        specialEffectsDialog.show();
        return specialEffectsDialog;
    }

    @Override
    protected float setBackgroundDimAlpha() {
        return 0f;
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
    protected int getContentView() {
        return R.layout.dialog_special_effects;
    }

    @Override
    protected boolean widthIsMathParent() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();

        mLlSpecialEffects = findViewById(R.id.ll_special_effects);
        mSpecialEffectsGift = findViewById(R.id.mytogglebutton_gift);
        mSpecialEffectsWinning = findViewById(R.id.mytogglebutton_winning);
        mSpecialEffectsCar = findViewById(R.id.tb_car_effect);
        mGiftVibratorEffects = findViewById(R.id.mytogglebutton_vibrator);
        mytogglebuttonEnterRoom = findViewById(R.id.mytogglebutton_enterRoom);
        allBt = findViewById(R.id.button_all);

        mGiftTv = findViewById(R.id.gift_tv);
        mWinningTv = findViewById(R.id.winning_tv);
        carEffectTv = findViewById(R.id.carEffectTv);
        giftSelectedVibratorTv = findViewById(R.id.giftSelectedVibrator);
        enterRoomTv = findViewById(R.id.enterRoom_tv);
        allTv = findViewById(R.id.all_tv);
    }

    @Override
    protected void initDatas() {
        super.initDatas();

        // Reused if initDatas runs again, so an existing instance is not replaced.
        if (effectSettingManager == null) {
            effectSettingManager = new PermissionChecker();
        }

        // Each of the five blocks maps one stored flag to one toggle: isVipHidden to the gift
        // toggle, isMuteAllowed to winning, isSuperAdmin to car, isGhostMode to vibrator and
        // isSilentMode to enter-room. initEvents writes back through the setters with these same
        // pairs.
        if (effectSettingManager.isVipHidden()) {
            mSpecialEffectsGift.setGiftStatus(true);
            mGiftTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
        } else {
            mSpecialEffectsGift.setGiftStatus(false);
            mGiftTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        }

        if (effectSettingManager.isMuteAllowed()) {
            mSpecialEffectsWinning.setGiftStatus(true);
            mWinningTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
        } else {
            mSpecialEffectsWinning.setGiftStatus(false);
            mWinningTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        }

        if (effectSettingManager.isSuperAdmin()) {
            mSpecialEffectsCar.setGiftStatus(true);
            carEffectTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
        } else {
            mSpecialEffectsCar.setGiftStatus(false);
            carEffectTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        }

        if (effectSettingManager.isGhostMode()) {
            mGiftVibratorEffects.setGiftStatus(true);
            giftSelectedVibratorTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
        } else {
            mGiftVibratorEffects.setGiftStatus(false);
            giftSelectedVibratorTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        }

        if (effectSettingManager.isSilentMode()) {
            mytogglebuttonEnterRoom.setGiftStatus(true);
            enterRoomTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
        } else {
            mytogglebuttonEnterRoom.setGiftStatus(false);
            enterRoomTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        }

        // Run last so the master toggle reflects the flags just loaded.
        upDateAll();
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        mSpecialEffectsGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is read, inverted into the toggle, then read back for the setter, so the
                // stored flag always equals the toggle's new state; e.g. a toggle showing true
                // becomes false and setVipHidden(false) is stored.
                LogUtil2.error("mGift回调==" + mSpecialEffectsGift.getCurrentStatus());
                mSpecialEffectsGift.setGiftStatus(!mSpecialEffectsGift.getCurrentStatus());
                // The setting is written through on each tap, not when the dialog closes.
                effectSettingManager.setVipHidden(mSpecialEffectsGift.getCurrentStatus());
                if (mSpecialEffectsGift.getCurrentStatus()) {
                    mGiftTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                    ToastUtil2.showShort("已恢复直播间送礼特效");
                    StatisticsUtil.onEventLogged("999347");
                } else {
                    mGiftTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    ToastUtil2.showShort("已屏蔽直播间送礼特效");
                    StatisticsUtil.onEventLogged("999348");
                }
                // Recomputes the master toggle, since one changed flag can make all five false or
                // end that state.
                upDateAll();
            }
        });

        mSpecialEffectsWinning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil2.error("mGift回调==" + mSpecialEffectsWinning.getCurrentStatus());
                mSpecialEffectsWinning.setGiftStatus(!mSpecialEffectsWinning.getCurrentStatus());
                effectSettingManager.setMuteAllowed(mSpecialEffectsWinning.getCurrentStatus());
                if (mSpecialEffectsWinning.getCurrentStatus()) {
                    ToastUtil2.showShort("已恢复幸运礼物中奖特效");
                    mWinningTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                    StatisticsUtil.onEventLogged("999349");
                } else {
                    ToastUtil2.showShort("已屏蔽幸运礼物中奖特效");
                    mWinningTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    StatisticsUtil.onEventLogged("999350");
                }
                upDateAll();
            }
        });

        mSpecialEffectsCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil2.error("mGift回调==" + mSpecialEffectsCar.getCurrentStatus());
                mSpecialEffectsCar.setGiftStatus(!mSpecialEffectsCar.getCurrentStatus());
                effectSettingManager.setSuperAdmin(mSpecialEffectsCar.getCurrentStatus());
                if (mSpecialEffectsCar.getCurrentStatus()) {
                    ToastUtil2.showShort("已恢复座驾进场特效");
                    carEffectTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                    StatisticsUtil.onEventLogged("999351");
                } else {
                    ToastUtil2.showShort("已屏蔽座驾进场特效");
                    carEffectTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    StatisticsUtil.onEventLogged("999352");
                }
                upDateAll();
            }
        });

        mGiftVibratorEffects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil2.error("mGift回调==" + mGiftVibratorEffects.getCurrentStatus());
                mGiftVibratorEffects.setGiftStatus(!mGiftVibratorEffects.getCurrentStatus());
                effectSettingManager.setGhostMode(mGiftVibratorEffects.getCurrentStatus());
                if (mGiftVibratorEffects.getCurrentStatus()) {
                    ToastUtil2.showShort("已恢复礼物震动");
                    giftSelectedVibratorTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                    StatisticsUtil.onEventLogged("999353");
                } else {
                    ToastUtil2.showShort("已屏蔽礼物震动");
                    giftSelectedVibratorTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    StatisticsUtil.onEventLogged("999354");
                }
                upDateAll();
            }
        });

        mytogglebuttonEnterRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same invert-store-recolor pattern as the other single toggles, but this branch
                // logs no statistics event.
                LogUtil2.error("mGift回调==" + mytogglebuttonEnterRoom.getCurrentStatus());
                mytogglebuttonEnterRoom.setGiftStatus(!mytogglebuttonEnterRoom.getCurrentStatus());
                effectSettingManager.setSilentMode(mytogglebuttonEnterRoom.getCurrentStatus());
                if (mytogglebuttonEnterRoom.getCurrentStatus()) {
                    ToastUtil2.showShort("已恢复其他用户的进场特效");
                    enterRoomTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                } else {
                    ToastUtil2.showShort("已屏蔽其他用户的进场特效");
                    enterRoomTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                }
                upDateAll();
            }
        });

        // The master's status from before the tap is the value given to every child: each child
        // toggle and its stored flag are set to it and its label recolored. Only after that is the
        // master itself flipped. Example: with all five flags false, upDateAll left the master
        // true, so a tap sets all five to true and flips the master to false.
        allBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mytogglebuttonEnterRoom.setGiftStatus(allBt.getCurrentStatus());
                effectSettingManager.setSilentMode(mytogglebuttonEnterRoom.getCurrentStatus());
                if (mytogglebuttonEnterRoom.getCurrentStatus()) {
                    enterRoomTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                } else {
                    enterRoomTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                }

                mGiftVibratorEffects.setGiftStatus(allBt.getCurrentStatus());
                effectSettingManager.setGhostMode(mGiftVibratorEffects.getCurrentStatus());
                if (mGiftVibratorEffects.getCurrentStatus()) {
                    giftSelectedVibratorTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                } else {
                    giftSelectedVibratorTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                }

                mSpecialEffectsCar.setGiftStatus(allBt.getCurrentStatus());
                effectSettingManager.setSuperAdmin(mSpecialEffectsCar.getCurrentStatus());
                if (mSpecialEffectsCar.getCurrentStatus()) {
                    carEffectTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                } else {
                    carEffectTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                }

                mSpecialEffectsWinning.setGiftStatus(allBt.getCurrentStatus());
                effectSettingManager.setMuteAllowed(mSpecialEffectsWinning.getCurrentStatus());
                if (mSpecialEffectsWinning.getCurrentStatus()) {
                    mWinningTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                } else {
                    mWinningTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                }

                mSpecialEffectsGift.setGiftStatus(allBt.getCurrentStatus());
                effectSettingManager.setVipHidden(mSpecialEffectsGift.getCurrentStatus());
                if (mSpecialEffectsGift.getCurrentStatus()) {
                    mGiftTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                } else {
                    mGiftTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                }

                // Flipped after the children are written, so they receive the pre-tap status;
                // upDateAll is not called here, so the master's label color and toast come from
                // this flip alone.
                allBt.setGiftStatus(!allBt.getCurrentStatus());
                if (allBt.getCurrentStatus()) {
                    ToastUtil2.showShort("已屏蔽全部特效");
                    allTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                } else {
                    ToastUtil2.showShort("已恢复全部特效");
                    allTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                }
            }
        });
    }

    /**
     * Shows only when the context is an Activity that is neither finishing nor destroyed.
     * Otherwise the call does nothing, so create can return a dialog that never appeared.
     */
    @Override
    public void show() {
        if (mContext != null && (mContext instanceof Activity) && !((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed()) {
            super.show();
        }
    }

    /**
     * Same guard as show: once the activity is finishing or destroyed, the dismiss call is
     * skipped.
     */
    @Override
    public void dismiss() {
        if (mContext != null && (mContext instanceof Activity) && !((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed()) {
            super.dismiss();
        }
    }

    /**
     * The master toggle becomes true only when all five stored flags are false, and any true flag
     * sets it false with the color_999999 label. E.g. all flags false except isGhostMode gives
     * false.
     */
    void upDateAll() {
        if ( !effectSettingManager.isSilentMode()
                && !effectSettingManager.isGhostMode()
                && !effectSettingManager.isSuperAdmin()
                && !effectSettingManager.isMuteAllowed()
                && !effectSettingManager.isVipHidden()) {

            allBt.setGiftStatus(true);
            allTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
        } else {
            allBt.setGiftStatus(false);
            allTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        }
    }
}
