/*
 * Shows a LoverSectionDialog when a guild game result of type 1 arrives, with at most one such
 * dialog on screen at a time. onGuildGameResult filters the result and calls
 * showLoverSectionDialog. That call needs the context, which only the Activity constructor sets.
 * release clears the context, and after that no result shows a dialog.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.ixvavel.sixninexiu.bean.ActiveGuildGameResult;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.LoverSectionDialog;

public class LoverSectionDialogManager {

    private static LoverSectionDialogManager instance;

    private Context context;

    private LoverSectionDialog loverSectionDialog;

    private LoverSectionDialogManager() {
    }

    public static LoverSectionDialogManager getInstance() {
        if (instance == null) {
            synchronized (LoverSectionDialogManager.class) {
                if (instance == null) {
                    instance = new LoverSectionDialogManager();
                }
            }
        }
        return instance;
    }

    public LoverSectionDialogManager(Activity context) {
        this.context = context;
    }

    private void showLoverSectionDialog() {

        if (context == null) return;

        try {
            Dialog dialog = loverSectionDialog;
            // A dialog that is still showing blocks a new one, while a dismissed one is replaced
            // with a fresh instance.
            if (dialog != null && dialog.isShowing()) return;

            loverSectionDialog = LoverSectionDialog.create(context);
            loverSectionDialog.show();
            loverSectionDialog.setOnClickCallback(new BaseDialog.OnClickCallback() {
                @Override
                public void onClickType(int type) {
                    // Every click type dismisses the dialog; the type value itself is never read.
                    if (loverSectionDialog != null && loverSectionDialog.isShowing()) {
                        loverSectionDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onGuildGameResult(ActiveGuildGameResult info) {
        if (info == null) return;
        if (info.getType() == 1) {
            showLoverSectionDialog();
        }
    }

    /**
     * This does not dismiss a dialog that is already open; it only stops later results from
     * showing one.
     */
    public void release() {
        context = null;
    }
}
