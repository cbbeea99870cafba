/*
 * Runs the kick once the user confirms. It checks that a user is logged in and that their level is
 * higher than the selected member's, then asks the fragment to send the removal. The manage dialog
 * is closed after either check result; cancelling does nothing.
 */
package com.ixvavel.sixninexiu.fragment;

import com.ixvavel.sixninexiu.common.util.CommonUtils;

class KickOutConfirmListener implements CommonUtils.ConfirmCallback {
    final KickOutClickListener listener;

    KickOutConfirmListener(KickOutClickListener kickOutClickListener) {
        this.listener = kickOutClickListener;
    }

    @Override
    public void confirm(String which) {
        if (this.listener.fragment.userInfo != null) {
            // An equal or lower memberType blocks the kick, e.g. memberType 5 cannot remove a
            // member with mtype 5.
            if (this.listener.fragment.memberType <= Integer.parseInt(this.listener.fragment.selectedMember.getMtype())) {
                CommonUtils.showToast("级别不够");
            } else {
                this.listener.fragment.requestMemberAction(false, this.listener.uid);
            }
            this.listener.dialog.dismiss();
        }
    }

    @Override
    public void cancle() {
    }
}
