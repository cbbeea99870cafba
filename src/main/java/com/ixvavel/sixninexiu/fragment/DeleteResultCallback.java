/*
 * Removes the deleted item at the stored position from the fragment adapter's list, notifies that
 * single removal, shows a toast and broadcasts vd_delete_ok, which makes PersonalDynamicFragment
 * reload page 0.
 */
package com.ixvavel.sixninexiu.fragment;

import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;

class DeleteResultCallback implements ApiCallbacks.IntValueListener {

    final DeleteClickListener listener;

    DeleteResultCallback(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void getData(int retCode) {
        // If the list no longer has that position, nothing is removed, toasted or broadcast.
        if (listener.fragment.adapter.getDynamicList().size() > listener.position && listener.position >= 0) {
            listener.fragment.adapter.getDynamicList().remove(listener.position);
            listener.fragment.adapter.notifyItemRemoved(listener.position);
            ToastUtil2.showShort("删除成功");
            EventBus.getInstance().sendActionWithData("vd_delete_ok", null);
        }
    }
}
