/*
 * Submits the grade change once the user confirms a leadership handover; cancelling sends nothing.
 */
package com.ixvavel.sixninexiu.fragment;

import com.ixvavel.sixninexiu.common.util.CommonUtils;

class SetLeaderConfirmListener implements CommonUtils.ConfirmCallback {
    final SetMemberGradeClickListener clickListener;


    SetLeaderConfirmListener(SetMemberGradeClickListener clickListener) {
        this.clickListener = clickListener;

    }

    @Override
    public void confirm(String s) {
        // selectedGradeIndex is read at this moment, so the grade picked in the closed dialog is
        // what gets sent.
        clickListener.fragment.submitMemberAction(true, clickListener.uid);
    }

    @Override
    public void cancle() {
    }
}
