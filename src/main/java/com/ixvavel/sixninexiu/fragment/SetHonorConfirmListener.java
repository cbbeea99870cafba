/*
 * Sends the confirmed leader transfer through the fragment with the uid kept by its
 * SetHonorClickListener; no level check is repeated here, and cancelling does nothing.
 */
package com.ixvavel.sixninexiu.fragment;

import com.ixvavel.sixninexiu.common.util.CommonUtils;

class SetHonorConfirmListener implements CommonUtils.ConfirmCallback {
    final SetHonorClickListener listener;

    SetHonorConfirmListener(SetHonorClickListener setHonorClickListener) {
        this.listener = setHonorClickListener;
    }

    @Override
    public void confirm(String which) {
        this.listener.fragment.requestMemberAction(true, this.listener.uid);
    }

    @Override
    public void cancle() {
    }
}
