/*
 * Provides two delete dialogs built on BaseDialog: a bottom sheet that pops up and a centred
 * confirmation. The companion helpers create and show one of them. In either dialog, tapping the
 * confirm text runs the optional callback and then dismisses, while tapping the cancel text only
 * dismisses.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.dialog.BaseDialog

class VideoCoverDeleteDialog{

    companion object {

        /**
         * The callback is wrapped in a lambda, so the dialog always receives a non-null one, which
         * does nothing when clickUnit is null.
         */
        fun showConfirmDeleteDialog(context: Context,clickUnit : (()->Unit)? = null){
            val confirmDeleteDialog = ConfirmDeleteDialog(context) { clickUnit?.invoke() }
            confirmDeleteDialog.show()
        }

        fun showDeleteDialog(context: Context, clickUnit : (()->Unit)? = null){
            val deleteDialog = DeleteDialog(context) { clickUnit?.invoke() }
            deleteDialog.show()
        }

    }

    class DeleteDialog(context: Context, val clickUnit : (()->Unit)? = null) : BaseDialog(context) {

        override fun initView() {
            super.initView()
            // The safe call skips wiring this listener when the layout has no view with this id,
            // instead of failing.
            findViewById<TextView>(R.id.txt_delete)?.apply {
                this.setOnClickListener {
                    clickUnit?.invoke()
                    dismiss()
                }
            }
            findViewById<TextView>(R.id.txt_cancel)?.apply {
                this.setOnClickListener {
                    dismiss()
                }
            }
        }



        override fun getContentView(): Int = R.layout.dialog_video_cover_delete
        override fun isBottom(): Boolean = true
        override fun isBottomPop(): Boolean = true

    }

    class ConfirmDeleteDialog(context: Context, val clickUnit : (()->Unit)? = null) : BaseDialog(context) {

        /**
         * Returned by setDialogWith as the width value BaseDialog uses for this dialog.
         */
        private val mDialogWith : Float = 0.75f

        override fun initView() {
            super.initView()
            findViewById<TextView>(R.id.tv_confirm)?.apply {
                this.setOnClickListener {
                    clickUnit?.invoke()
                    dismiss()
                }
            }
            findViewById<TextView>(R.id.tv_cancel)?.apply {
                this.setOnClickListener {
                    dismiss()
                }
            }
        }

        override fun setDialogWith(): Float = mDialogWith


        override fun getContentView(): Int = R.layout.dialog_video_cover_confirm_delete
        override fun isBottom(): Boolean = false
        override fun isBottomPop(): Boolean = false

    }


}
