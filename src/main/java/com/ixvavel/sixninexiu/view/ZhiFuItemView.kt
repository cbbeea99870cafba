/*
 * Builds a recharge option in code as a vertical stack of two labels and a numeric box; type
 * chooses which of them is visible, and bindSelected draws the frame. The bind methods return this
 * so a caller can chain them. The typed custom amount goes out on every edit through the listener
 * set by setUserInputMoney, and onReselected moves keyboard focus into the box. Init binds type 0
 * and the unselected look, so a fresh view shows the two labels.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One recharge option: type 0 shows the diamonds and the price, type 1 is a box for a custom
 * amount of money. The selected option has a coloured frame.
 */
class ZhiFuItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var type = 0
        private set
    private val amountText = TextView(context)
    private val moneyText = TextView(context)
    private val inputText = EditText(context)
    private var inputListener: ((CharSequence) -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        amountText.setTextColor(Color.parseColor("#333333"))
        amountText.textSize = 16f
        moneyText.setTextColor(Color.parseColor("#999999"))
        moneyText.textSize = 12f
        inputText.hint = "自定义金额"
        inputText.textSize = 14f
        inputText.gravity = Gravity.CENTER
        // The number input type asks the keyboard for digits, and an empty box still reaches the
        // listener as empty text.
        inputText.inputType = InputType.TYPE_CLASS_NUMBER
        inputText.background = null
        inputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is passed on as an empty string, so the listener always gets a
                // value; with no listener set the edit is ignored.
                inputListener?.invoke(s ?: "")
            }
        })
        addView(amountText)
        addView(moneyText)
        // Only the box takes the full width; the labels wrap their text and stay centred by the
        // layout's gravity.
        addView(inputText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        bindType(0)
        bindSelected(false)
    }

    fun bindType(type: Int): ZhiFuItemView {
        this.type = type
        val custom = type == 1
        // Any type other than 1 shows the labels; the hidden box stays in the view and keeps its
        // text for a later switch back.
        amountText.visibility = if (custom) View.GONE else View.VISIBLE
        moneyText.visibility = if (custom) View.GONE else View.VISIBLE
        inputText.visibility = if (custom) View.VISIBLE else View.GONE
        return this
    }

    /** money in coins, amount in yuan (bean Option). */
    fun bindMoney(money: Int, amount: Int): ZhiFuItemView {
        // Example: bindMoney(600, 6) shows 600钻 above ¥6.
        amountText.text = "${money}钻"
        moneyText.text = "¥$amount"
        return this
    }

    fun bindSelected(selected: Boolean): ZhiFuItemView {
        isSelected = selected
        val density = resources.displayMetrics.density
        background = GradientDrawable().apply {
            cornerRadius = 8 * density
            setColor(if (selected) Color.parseColor("#FFF0F3") else Color.WHITE)
            // The stroke is one dp truncated to pixels but at least 1: 3 at density 3.5 and 1 at
            // density 0.75.
            setStroke(density.toInt().coerceAtLeast(1), if (selected) Color.parseColor("#FF567B") else Color.parseColor("#DDDDDD"))
        }
        return this
    }

    /** Told the typed text of the custom amount on every change. */
    fun setUserInputMoney(listener: ((CharSequence) -> Unit)?) {
        // Null detaches the listener; only the latest one is kept.
        inputListener = listener
    }

    /** A tap on the custom option that is already selected opens the keyboard on its box. */
    fun onReselected() {
        // Only the custom option has a box to type into; for any other type nothing happens.
        if (type != 1) return
        // Focus is moved first because showSoftInput acts on the view that has focus.
        inputText.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT)
    }
}
