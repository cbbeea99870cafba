/*
 * Shows a bottom-anchored text input dialog with a length cap, a live character counter and a
 * confirm button that hands the typed text to a callback. All callers share one instance from
 * getInstance, so the dialog field always refers to the most recently shown dialog. show builds
 * and shows the dialog, then fills its window, wires the input filter, counter and confirm action.
 * Closing goes through dismiss or the dialog's own dismiss listener, which hides the keyboard and
 * detaches the watcher.
 */
package com.ixvavel.sixninexiu.view.input

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.view.dialog.MaxLengthInputFilter
import helper.input.keyboard.KeyboardUtils2
import kotlin.LazyThreadSafetyMode

class CommonJsInputDialog {
    /**
     * Replaced on every show call; cleared by dismiss, or by the dismiss listener when it still
     * points at the dialog being closed.
     */
    private var dialog: AlertDialog? = null

    /**
     * Dismisses only a showing dialog but always drops the reference; any exception is swallowed,
     * so repeated calls have no visible effect.
     */
    fun dismiss() {
        try {
            if (dialog != null){
                if (dialog?.isShowing == true){
                    dialog?.dismiss()
                }
                dialog = null
            }
        }catch (e:Exception){}
    }

    fun show(
        mContext: Context,
        hintText: String,
        limitCount: Int,
        saveText: String,
        confirmCallBack: ((str: String) -> Unit)
    ) {
        // The dialog is shown before its window is configured, so the setContentView below
        // replaces whatever content the dialog installed while showing.
        dialog = AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog).create()
        dialog?.show()
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)

        val window = dialog?.window
        //dialog窗口设置
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_common_js_input_layout, null)

        // 获取和设置布局参数
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Full width, content height, no background dimming; together with the bottom gravity the
        // panel sits along the screen's lower edge.
        params?.dimAmount = 0f
        params?.x = 0
        params?.y = 0
        window?.attributes = params
        window?.setContentView(view)
        window?.setWindowAnimations(R.style.bottomAnimation)
        window?.setGravity(Gravity.BOTTOM)
        // Clearing this flag lets the EditText in this window bring up the soft keyboard.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

        val inputEt = view.findViewById<EditText>(R.id.inputEt)
        // The filter caps input at limitCount characters and, when the cap is hit, shows a toast
        // that includes the limit.
        val limitFilter = MaxLengthInputFilter(limitCount)
        limitFilter.setLimitListener(object : MaxLengthInputFilter.LimitListener {
            override fun onLimitReached() {
                ToastUtils2.showLongToast(mContext, "最多输入${limitCount}个字")
            }
        })
        inputEt.filters = arrayOf<InputFilter>(limitFilter)
        inputEt.hint = hintText
        inputEt.requestFocus()
        // Opening the keyboard after a 150 ms delay gives the focused view time to settle inside
        // the newly shown window.
        inputEt.postDelayed({
            KeyboardUtils2.showSoftInput(inputEt)
        }, 150)
        val inputCount = view.findViewById<TextView>(R.id.inputCount)
        inputCount.text = "0/$limitCount"

        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Counts UTF-16 characters in the current text; typing "abc" with a limit of 50 shows
            // "3/50".
            override fun afterTextChanged(s: Editable?) {
                val length = s?.toString()?.length
                inputCount?.text = "${length}/$limitCount"
            }
        }
        inputEt.addTextChangedListener(textWatcher)

        view.findViewById<TextView>(cn.sixninexiu.tomatojy.R.id.confirmTv).apply {
            text = saveText
            // Confirming hides the keyboard and passes the text on, but leaves the dialog open;
            // the caller must dismiss it.
            setOnClickListener {
                KeyboardUtils2.hideSoftInput(inputEt)
                confirmCallBack?.invoke(inputEt?.text.toString())
            }
        }

        dialog?.setOnDismissListener {
            KeyboardUtils2.hideSoftInput(inputEt)
            inputEt?.removeTextChangedListener(textWatcher)
            // The identity check stops an older dialog's late dismissal from clearing the
            // reference to a newer dialog created by a later show call.
            if (dialog === it) dialog = null
        }
    }

    companion object {
        const val TAG = "CommonJsInputDialog"
        /**
         * A synchronized lazy builds the single instance on the first getInstance call and returns
         * that same object afterwards.
         */
        private val instanceLazy: Lazy<CommonJsInputDialog> =
            lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { CommonJsInputDialog() }

        private fun getInstanceLazy(): Lazy<CommonJsInputDialog> {
            return instanceLazy
        }

        fun getInstance(): CommonJsInputDialog {
            return getInstanceLazy().value
        }
    }
}
