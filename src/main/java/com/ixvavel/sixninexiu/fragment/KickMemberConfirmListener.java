/*
 * Runs when a kick is confirmed: it refuses if the viewer's rank is not above the target's,
 * otherwise submits the kick, and then closes the manage dialog.
 */
package com.ixvavel.sixninexiu.fragment;

import com.ixvavel.sixninexiu.common.util.CommonUtils;

class KickMemberConfirmListener implements CommonUtils.ConfirmCallback {
    final KickMemberClickListener clickListener;

    KickMemberConfirmListener(KickMemberClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void confirm(String s) {
        if (clickListener.fragment.user != null) {
            // Ranks compare as integers: a viewer at 5 cannot kick a member whose mtype is 5 or
            // more.
            if (clickListener.fragment.memberType <= Integer.parseInt(clickListener.fragment.selectedMember.getMtype()))
                CommonUtils.showToast("不能设踢除自己或高于自己的成员");
            else {
                clickListener.fragment.submitMemberAction(false, clickListener.uid);
            }
            // The manage dialog is closed only when a user is logged in; with user null nothing
            // happens.
            clickListener.dialog.dismiss();
        }
    }

    @Override
    public void cancle() {

    }
}
