/*
 * Opens a share dialog for the dynamic shown in a DynamicDetailNewFragment and sends the platform
 * the user picks back to the fragment's handleMenuAction.
 */
package com.ixvavel.sixninexiu.fragment

import android.view.View

import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.view.DynamicShareDialog

class ShareClickListener(private val fragment: DynamicDetailNewFragment): View.OnClickListener {

    override fun onClick(v: View?) {
        // Drops repeated taps so only one dialog opens.
        if (AppUtils.isFastDoubleClick()) {
            return
        }
        fragment.context?.let { ctx ->
            val dynamic = fragment.dynamic
            // The dialog shows only when the fragment has a context and the dynamic and its info
            // are non-null; the info's uid is passed in.
            dynamic?.info?.let { info ->
                DynamicShareDialog(ctx, info.uid, { fromPlatform ->
                    fragment.handleMenuAction(ctx, dynamic, fromPlatform)
                }).show()
            }
        }
    }

}
