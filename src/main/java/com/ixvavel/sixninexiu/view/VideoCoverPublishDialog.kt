/*
 * Shows a bottom dialog, with isBottomPop also true, whose album option runs the optional callback
 * before dismissing and whose cancel option only dismisses.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.dialog.BaseDialog

class VideoCoverPublishDialog(context: Context, val clickUnit : (()->Unit)? = null) : BaseDialog(context) {

    override fun initView() {
        super.initView()
        // Both views are used without a null check, so the layout must contain these ids.
        findViewById<TextView>(R.id.fromPhotoAlbumTv).apply {
            this.setOnClickListener {
                clickUnit?.invoke()
                dismiss()
            }
        }
        findViewById<TextView>(R.id.cancelTv).apply {
            this.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun getContentView() : Int  = R.layout.dialog_video_cover
    override fun isBottom(): Boolean = true
    override fun isBottomPop(): Boolean = true

}
