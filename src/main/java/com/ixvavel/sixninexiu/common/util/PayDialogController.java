/*
 * Shows the first-recharge dialog, the top-up pay dialog and a confirmation dialog with cancel and
 * confirm buttons, and closes the first-recharge dialog when broadcasts report a payment or
 * user-data change. showFirstRechargeDialog keeps one FirstRechargeDialog in a field. Its click
 * callback goes through openPayDialog to showPayDialog, which picks the recharge tier from the
 * logged-in user's pack-bag type. onReceive reacts to the actions registered in configureFilter.
 * On the room-closing action it unregisters the receiver and drops the cached dialog, so the next
 * show builds a new one.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastDispatcher;
import com.ixvavel.sixninexiu.view.dialog.FirstRechargeDialog;
import com.ixvavel.sixninexiu.view.dialog.LiveCommonDialog;
import com.ixvavel.sixninexiu.view.dialog.PayDialog;

/**
 * 充值弹窗控制类
 */
public class PayDialogController extends BaseReceiver {
    private FirstRechargeDialog firstRechargeDialog;
    private View dialogView;
    private AlertDialog alertDialog;
    private boolean dialogShown = false;
    private static final String userKey = (AppGlobals.userInfo == null ? "" : AppGlobals.userInfo.getUid()) + "-" + AppUtils.getTodayDate();

    private final MmkvPreferences prefsStore = new MmkvPreferences(AppGlobals.context, "nslive");


    @Override
    public boolean shouldRegister() {
        return true;
    }

    @Override
    public void configureFilter(IntentFilter filter) {
        super.configureFilter(filter);
        // Registers the actions that onReceive handles, along with others that only the base class
        // may use.
        filter.addAction("action_closeing_liveroom");
        filter.addAction("navice_pay_succeed");
        filter.addAction("action_on_ar_pay_succes");
        filter.addAction("com.zalvotia.login");
        filter.addAction("action_updataed_userbase_for_livedialog");

    }

    @Override
    public void onReceiverReady() {
        // Unregisters this receiver from the dispatcher's broadcast manager; onReceive calls it
        // when the live room closes.
        BroadcastDispatcher.getInstance().getBroadcastManager().unregisterReceiver(receiver);
    }

    @Override
    public void onReceive(String action, int start, Bundle paras) {
        super.onReceive(action, start, paras);
        if ("navice_pay_succeed".equals(action)) {
            if (firstRechargeDialog != null && firstRechargeDialog.isShowing()) {
                // superDismiss closes the first-recharge dialog once a payment succeeds; it only
                // runs when the dialog is actually showing.
                firstRechargeDialog.superDismiss();
            }
        } else if ("action_closeing_liveroom".equals(action)) {
            onReceiverReady();
            if (firstRechargeDialog != null) {
                // Clearing the cached dialog makes the next showFirstRechargeDialog build a fresh
                // one for the new activity.
                firstRechargeDialog = null;
            }
        } else if (TextUtils.equals("action_updataed_userbase_for_livedialog", action)) {

            UserBase userInfo = AppGlobals.userInfo;
            // When the refreshed user data reports isPackBag 0, an open first-recharge dialog is
            // closed.
            if (userInfo != null && userInfo.getIsPackBag() == 0) {
                if (firstRechargeDialog != null && firstRechargeDialog.isShowing()) {
                    firstRechargeDialog.superDismiss();
                }
            }

        }
    }



    /**
     * Does nothing for a missing or finishing activity. The dialog is created once and reused, so
     * a later call with a different activity, source or isCancel still shows the first instance.
     * Each call replaces the click callback and dismiss listener and marks the dialog as shown in
     * PartyDialogManager.
     */
    public void showFirstRechargeDialog(Activity activity, String source, boolean isCancel, DialogInterface.OnDismissListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (firstRechargeDialog == null) {
            firstRechargeDialog = new FirstRechargeDialog(activity, source, isCancel);
        }
        firstRechargeDialog.show();
        PartyDialogManager.instance.setFirstRechargeDialogShown(true);

        firstRechargeDialog.setOnClickCallback(code -> {
            // The click code is passed along, but openPayDialog only uses source and activity to
            // open the pay dialog.
            openPayDialog(activity, source, code);
        });

        firstRechargeDialog.setOnDismissListener(listener);
    }

    /**
     * Lets the dialog free its own resources but keeps the field, so a later show reuses the same
     * instance.
     */
    public void release() {
        if (firstRechargeDialog != null) {
            firstRechargeDialog.release();
        }
    }



    /**
     * Broadcasts "action_remove_dialog_msg" before opening the pay dialog. source must be a
     * decimal integer string: Integer.parseInt turns it into the money argument and throws
     * NumberFormatException otherwise, e.g. "6" becomes 6.
     */
    private void openPayDialog(Activity activity, String source, int code) {
        if (activity == null || activity.isFinishing()) return;
        BroadcastDispatcher.getInstance().sendAction("action_remove_dialog_msg");

        showPayDialog(
                activity,
                Integer.parseInt(source),
                ""
        );
    }

    /**
     * 显示AR充值送 商城金 弹窗
     */
    /** The AR advert's "hug" button in room rid: the same AR top-up dialog. */
    public void showArPayDialog(Activity activity, int rid, PayCallback callback) {
        // Passes rid straight through as the type argument; the confirmation dialog shown does not
        // depend on it.
        showBuyOneRmbDialog(activity, rid, callback);
    }

    /**
     * Shows a non-cancelable LiveCommonDialog with a reminder title, message and two buttons from
     * string resources. Button code 1 calls callback.onCancel and code 2 calls
     * callback.onSuccess(""), so callback must be non-null before a button is pressed. The three
     * branches differ only in construction: on API 23 and later with a large screen the dialog is
     * built with 0.4f.
     */
    public void showBuyOneRmbDialog(Activity activity, int type, PayCallback callback) {
        if (activity == null || activity.isFinishing()) return;
        String string1 = activity.getResources().getString(R.string.dialog_buy_one_rmb_ar_cancle);
        String string2 = activity.getResources().getString(R.string.dialog_buy_one_rmb_ar_sure_gold);
        String string3 = activity.getResources().getString(R.string.dialog_buy_one_rmb_ar_live);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (CommonUtils.isLargeScreen(activity)) {
                LiveCommonDialog liveCommonDialog = new LiveCommonDialog(activity, 0.4f);
                liveCommonDialog.setOnClickCallback(new LiveCommonDialog.OnClickCallback() {
                    @Override
                    public void onClickType(int code) {
                        if (1 == code) {
                            callback.onCancel();
                        } else if (2 == code) {
                            callback.onSuccess("");
                        }
                    }
                });
                liveCommonDialog.setIsCancel(false);
                liveCommonDialog.show();
                // The texts are set after show(), in the same order in every branch.
                liveCommonDialog.setCommonStyle1("提醒", string3, string2, string1);
            } else {
                LiveCommonDialog liveCommonDialog = new LiveCommonDialog(activity);
                liveCommonDialog.setOnClickCallback(new LiveCommonDialog.OnClickCallback() {
                    @Override
                    public void onClickType(int code) {
                        if (1 == code) {
                            callback.onCancel();
                        } else if (2 == code) {
                            callback.onSuccess("");
                        }
                    }
                });
                liveCommonDialog.setIsCancel(false);
                liveCommonDialog.show();
                liveCommonDialog.setCommonStyle1("提醒", string3, string2, string1);
            }
        } else {
            LiveCommonDialog liveCommonDialog = new LiveCommonDialog(activity);
            liveCommonDialog.setOnClickCallback(new LiveCommonDialog.OnClickCallback() {
                @Override
                public void onClickType(int code) {
                    if (1 == code) {
                        callback.onCancel();
                    } else if (2 == code) {
                        callback.onSuccess("");
                    }
                }
            });
            liveCommonDialog.setIsCancel(false);
            liveCommonDialog.show();
            liveCommonDialog.setCommonStyle1("提醒", string3, string2, string1);
        }
    }

    public interface PayCallback {
        void onSuccess(Object o);

        void onCancel();
    }

    /**
     * 打开充值弹窗，未登录时不处理
     *
     * @param money      充值金额
     * @param CallScence 为空时按用户礼包类型取档位，为 "oneAr" 时打开AR充值
     */
    public void showPayDialog(Context context, int money, String CallScence) {

        // Without a logged-in user no dialog opens at all.
        if (AppGlobals.userInfo == null) {
            return;
        }

        String packbagType = AppGlobals.userInfo.getPackBagType();
        int packbagCount = 1;
        int childactivity = 10002;

        // An empty scene picks the count from the user's pack type, e.g. "pack_30_rechage" gives
        // count 30 with activity 10002. Unknown or empty types give 1.
        if (TextUtils.isEmpty(CallScence)) {
            if (!TextUtils.isEmpty(packbagType)) {
                switch (AppGlobals.userInfo.getPackBagType()) {
                    case "pack_6_rechage":
                        packbagCount = 6;
                        break;

                    case "pack_30_rechage":
                        packbagCount = 30;
                        break;

                    case "pack_100_rechage":
                        packbagCount = 100;
                        break;
                    case "pack_1_rechage":
                        packbagCount = 1;
                        break;
                    default:
                        packbagCount = 1;
                        break;
                }
            } else {
                packbagCount = 1;
            }
        } else {
            // The "oneAr" scene overrides the type to "oneAr", count 1 and activity 10003. Any
            // other non-empty scene keeps the user's type with count 1 and activity 10002.
            if (TextUtils.equals(CallScence, "oneAr")) {
                packbagType = "oneAr";
                packbagCount = 1;
                childactivity = 10003;
            } else {
                packbagCount = 1;
            }

        }

        PayDialog.Companion.showPayDialog(context, money, packbagCount, childactivity, packbagType, "");

    }


}
