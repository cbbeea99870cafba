/*
 * Dialog that shows one VIP privilege: its name, an image that Glide loads from the background
 * URL, and its message text. initView fills these in from the dialog_vip_privilege_info layout.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.TextView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.VipPrivilegeInfo
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.shape.RoundTextView

class VipPrivilegeInfoDialog(
    val mContext: Context,
    val privilegeInfo: VipPrivilegeInfo,
): BaseDialog(mContext) {
    companion object {
        fun create(context: Context, privilegeInfo: VipPrivilegeInfo): VipPrivilegeInfoDialog {
            return VipPrivilegeInfoDialog(context, privilegeInfo)
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_vip_privilege_info
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.vip_privilege_name).text = privilegeInfo.name
        GlideImageLoader.loadUrlImage(context, privilegeInfo.background, findViewById(R.id.vip_privilege_iv))
        findViewById<TextView>(R.id.vip_privilege_content).text = privilegeInfo.message

        // Checked 100 ms later, once the text has been laid out and lineCount is meaningful. A
        // message of three or more lines is left-aligned.
        findViewById<TextView>(R.id.vip_privilege_content).postDelayed({
            if (findViewById<TextView>(R.id.vip_privilege_content).lineCount > 2) {
                findViewById<TextView>(R.id.vip_privilege_content).gravity = Gravity.LEFT
            }
        }, 100)

        findViewById<RoundTextView>(R.id.vip_privilege_sure).setOnClickListener {
            // Dismisses only when the context is an Activity that is not finishing. With any other
            // context the button does nothing.
            if (mContext is Activity && !mContext.isFinishing) {
                dismiss()
            }
        }
    }

    override fun widthIsMathParent(): Boolean {
        return true;
    }
}
