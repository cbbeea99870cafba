/*
 * Shows a centred confirmation dialog whose single button calls the subclass's doConfirm and then
 * closes it, so subclasses only supply that action.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.ixvavel.sixninexiu.R

abstract class DiscountSuccessDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) : Dialog(context, if (themeResId != 0) themeResId else R.style.AlertDialogStyle) {

    /**
     * Reads the default display's width in pixels on each access; it is used only to size the
     * window.
     */
    val width: Int
        get() {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            return display.width
        }

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_discountsuccess, null)
        setContentView(contentView)
        findViewById<TextView>(R.id.dialog_tv__know).setOnClickListener {
            doConfirm()
            // The context is cast to Activity, so the dialog requires an Activity context; dismiss
            // is skipped once that activity is finishing.
            if (!(context as Activity).isFinishing) {
                dismiss()
            }
        }
        setContentView(contentView)
        // The division runs before the multiplication: a 1080-pixel width gives 1080 / 8 = 135,
        // times 6 = 810.
        window?.setGravity(Gravity.CENTER)
        // Three quarters of the screen width
        window?.setLayout(width / 8 * 6, ViewGroup.LayoutParams.WRAP_CONTENT)
        setCanceledOnTouchOutside(false)
    }


    abstract fun doConfirm()
}
