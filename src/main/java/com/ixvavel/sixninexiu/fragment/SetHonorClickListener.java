/*
 * Handles the manage dialog's confirm button for a grade change. When a user is logged in, it
 * blocks members of equal or higher level and asks a second confirmation before a leader transfer.
 * Any other change is sent at once. The manage dialog is closed in all three cases, before any
 * reply arrives.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.dialogs.AppConfig;

class SetHonorClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final FamilyMemberSearchFragment fragment;
    final String uid;

    SetHonorClickListener(FamilyMemberSearchFragment familyMemberSearchFragment, String str, AlertDialog alertDialog) {
        this.fragment = familyMemberSearchFragment;
        this.uid = str;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.userInfo != null) {
            // Same level test as the kick path, e.g. memberType 5 cannot change a member whose
            // mtype is 5 or 6.
            if (this.fragment.memberType <= Integer.parseInt(this.fragment.selectedMember.getMtype())) {
                CommonUtils.showToast("不能设置自己或高于自己的成员");
            } else if (this.fragment.memberType == 6 && Integer.parseInt(this.fragment.selectedMember.getMtype()) == 5 && this.fragment.gradeValues.get(this.fragment.selectedGrade).intValue() == 6) {
                CommonUtils.showConfirmDialog(this.fragment.getHostActivity(),
                        "确定", "取消",
                        "当前操作将转让族长身份,此操作不可逆转,是否确认操作？", AppConfig.DIALOG_TYPE,
                        false, new SetHonorConfirmListener(this));
            } else {
                this.fragment.requestMemberAction(true, this.uid);
            }
            this.dialog.dismiss();
        }
    }
}
