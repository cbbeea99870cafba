/*
 * Handles the dialog's kick button by asking for confirmation, with the selected member's
 * nickname, before anything is sent.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.dialogs.AppConfig;

class KickMemberClickListener implements View.OnClickListener {
    final FamilyMemberFragment fragment;
    final String uid;
    final AlertDialog dialog;

    KickMemberClickListener(FamilyMemberFragment fragment, String uid, AlertDialog dialog) {
        this.fragment = fragment;
        this.uid = uid;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The nickname is read from fragment.selectedMember at click time, while uid was fixed
        // when the dialog was built; both come from the row whose tap opened the dialog.
        CommonUtils.showConfirmDialog(fragment.getHostActivity(), "确定","取消","您确定要将" + fragment.selectedMember.getNickname()+ "踢出家族吗？", AppConfig.DIALOG_TYPE,false, new KickMemberConfirmListener(this));
    }

}
