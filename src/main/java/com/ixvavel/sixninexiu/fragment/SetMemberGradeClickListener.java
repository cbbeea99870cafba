/*
 * Handles the dialog's confirm button by refusing, asking for a handover confirmation, or
 * submitting the grade change at once.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.dialogs.AppConfig;

class SetMemberGradeClickListener implements View.OnClickListener {
    final FamilyMemberFragment fragment;
    final String uid;
    final AlertDialog dialog;

    SetMemberGradeClickListener(FamilyMemberFragment fragment, String uid, AlertDialog dialog) {
        this.fragment = fragment;
        this.uid = uid;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (fragment.user != null) {
            // Refuses when the viewer's rank is equal to or below the target's mtype, e.g. a
            // viewer at 5 cannot change a member at 5.
            if (fragment.memberType <= Integer.parseInt(fragment.selectedMember.getMtype()))
                CommonUtils.showToast("不能设置自己或高于自己的成员");
            else if (fragment.memberType == 6 && Integer.parseInt(fragment.selectedMember.getMtype()) == 5 && fragment.gradeValues.get(fragment.selectedGradeIndex) == 6) {
                CommonUtils.showConfirmDialog(fragment.getHostActivity(), "确定", "取消", "当前操作将转让族长身份,此操作不可逆转,是否确认操作？", AppConfig.DIALOG_TYPE, false, new SetLeaderConfirmListener(this));
            } else {
                fragment.submitMemberAction(true, uid);
            }

            // The manage dialog closes in every branch, even while the handover confirmation is
            // still open.
            dialog.dismiss();
        }
    }
}
