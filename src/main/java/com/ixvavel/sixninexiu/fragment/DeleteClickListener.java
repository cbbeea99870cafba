/*
 * Confirmation callback for deleting one dynamic: option 1 asks the API to delete it by id and
 * passes itself to DeleteResultCallback, which then updates the fragment's adapter at the stored
 * position.
 */
package com.ixvavel.sixninexiu.fragment;

import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;

class DeleteClickListener implements BaseDialog.OnClickCallback {

    final PersonalDynamicFragment fragment;
    final Dynamic dynamic;
    final int position;

    DeleteClickListener(PersonalDynamicFragment fragment, Dynamic dynamic, int position) {
        this.fragment = fragment;
        this.dynamic = dynamic;
        this.position = position;
    }

    @Override
    public void onClickType(int type) {
        switch (type) {
            // Any other option value falls through the switch with no effect.
            case 1://删除
                ApiRequestManager.getInstance().deleteDynamic(dynamic.getDynamicid(), new DeleteResultCallback(this));
                break;
        }
    }
}
