/*
 * Handles the manage dialog's kick button by asking for confirmation, naming the selected member
 * in the prompt. The confirmation goes to a KickOutConfirmListener that holds this listener,
 * through which it reaches the fragment, the uid and the manage dialog.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.dialogs.AppConfig;

class KickOutClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final FamilyMemberSearchFragment fragment;
    final String uid;

    KickOutClickListener(FamilyMemberSearchFragment familyMemberSearchFragment, String str, AlertDialog alertDialog) {
        this.fragment = familyMemberSearchFragment;
        this.uid = str;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // selectedMember is read at click time, so the prompt names the member last tapped in the
        // list.
        CommonUtils.showConfirmDialog(this.fragment.getHostActivity(), "确定", "取消", "您确定要将" + this.fragment.selectedMember.getNickname() + "踢出家族吗？", AppConfig.DIALOG_TYPE, false, new KickOutConfirmListener(this));
    }
}
