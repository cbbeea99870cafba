/*
 * Centered dialog that shows msg and offers three controls. The commit button runs the commitClick
 * callback and then closes the dialog, while the cancel button and the close icon only close it.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ixvavel.sixninexiu.R

class BannedCommitDialog constructor(
  context: Context,
  val msg: String,
  val commitClick: () -> Unit
) : BaseDialog(context), View.OnClickListener {

  override fun getContentView(): Int = R.layout.dialog_banned_commit

  override fun isCenter(): Boolean = true

  override fun initView() {
    super.initView()

    val contentTv = findViewById<TextView>(R.id.tv_banned_commit_msg)
    contentTv.text = msg
    findViewById<TextView>(R.id.tv_dialog_banned_commit).setOnClickListener(this)
    findViewById<TextView>(R.id.tv_dialog_banned_cancel).setOnClickListener(this)
    findViewById<ImageView>(R.id.iv_banned_dialog_close).setOnClickListener(this)
  }

  /**
   * One listener serves all three views set in initView; any other id falls through without
   * action.
   */
  override fun onClick(v: View?) {
    when(v?.id) {
      cn.sixninexiu.tomatojy.R.id.tv_dialog_banned_cancel,
      cn.sixninexiu.tomatojy.R.id.iv_banned_dialog_close -> {
        dismiss()
      }
      cn.sixninexiu.tomatojy.R.id.tv_dialog_banned_commit -> {
        // The callback runs before dismiss, so it executes while the dialog is still showing.
        commitClick()
        dismiss()
      }
    }
  }
}
