/*
 * Shows a dialog-style wheel picker over a list of amount strings, using a custom layout with
 * submit and cancel buttons. showPicker builds and shows the picker, and a change listener copies
 * the current value and index into fields. The submit button hands those fields to the caller's
 * callback and then closes the picker. The nested listener classes reach back into the owning
 * instance for this state and for the picker view.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout

class SpendingLimitPicker {

    /**
     * Replaced on each showPicker call; the cancel and submit listeners dismiss whichever picker
     * this field holds when they are clicked.
     */
    private var pickerView: OptionsPickerView<String>? = null
    private var selectedValue = ""
    private var selectedIndex = 0

    fun showPicker(
        moneyList: List<String>,
        context: Context,
        submitCallBack: ((String, Int) -> Unit)?
    ) {
        // Starts from the first entry, so submitting without scrolling returns moneyList[0] and 0.
        // The list must not be empty, because an empty one throws IndexOutOfBoundsException here.
        selectedIndex = 0
        selectedValue = moneyList[0]
        pickerView = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
            // Left empty because the change listener tracks the selection and the custom submit
            // button reports it.
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
            }
        }).setLayoutRes(R.layout.dialog_spending_limit_select, PickerCustomLayout(this, submitCallBack))
            .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                override fun onOptionsSelectChanged(options1: Int, option2: Int, options3: Int) {
                    // Records each move of the wheel; scrolling to the third entry stores
                    // moneyList[2] and 2.
                    selectedValue = moneyList[options1]
                    selectedIndex = options1
                }
            })
            .setLineSpacingMultiplier(2.4f)
            .setItemVisibleCount(5)
            .setTextGravity(Gravity.CENTER)
            .setOutSideCancelable(true)
            .isDialog(true)
            .build()
        pickerView?.setPicker(moneyList)
        pickerView?.show()
    }

    private class PickerCustomLayout(
        private val picker: SpendingLimitPicker,
        private val submitCallBack: ((String, Int) -> Unit)?
    ) : CustomListener {
        override fun customLayout(v: View) {
            val submit = v.findViewById(R.id.submit) as TextView
            val cancel = v.findViewById(R.id.cancle) as TextView
            val constraintLayout = v.findViewById<RoundConstraintLayout>(cn.sixninexiu.tomatojy.R.id.contentView)
            constraintLayout.setOnClickListener(EmptyClickListener)
            cancel.setOnClickListener(CancelClickListener(picker))
            submit.setOnClickListener(SubmitClickListener(picker,submitCallBack))

        }

        private object EmptyClickListener : View.OnClickListener {
            override fun onClick(view: View) {
            }
        }
        private class CancelClickListener(private val picker: SpendingLimitPicker) : View.OnClickListener {
            override fun onClick(view: View) {
                picker.pickerView?.dismiss()
            }
        }
        private class SubmitClickListener(private val picker: SpendingLimitPicker,private val submitCallBack: ((String, Int) -> Unit)?) : View.OnClickListener {
            override fun onClick(view: View){
                // Passes the last recorded value and index, then closes the picker.
                submitCallBack?.invoke(picker.selectedValue,picker.selectedIndex)
                picker.pickerView?.dismiss()
            }
        }
    }
}
