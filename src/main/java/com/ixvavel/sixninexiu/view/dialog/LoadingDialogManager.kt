/*
 * Keeps at most one ProgressDialog in a single shared object. show closes any previous dialog
 * first and does nothing unless the context is an Activity that has a window.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context

object LoadingDialogManager {


    private var dialog:ProgressDialog? = null

    fun dismissDialog(){
        dialog?.dismiss()
        dialog = null
    }


    fun showDialog(context: Context) {
        if(context is Activity && context.window != null){
            dialog?.dismiss()
            dialog = ProgressDialog(context)
            dialog?.show()

        }
    }

}
