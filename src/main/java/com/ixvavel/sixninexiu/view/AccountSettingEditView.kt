/*
 * Password-style input box for account settings, built from an inflated layout plus two styleable
 * attributes: a hint and a flag that picks the initial background. A text watcher shows the
 * show/hide toggle only while the field holds non-blank text. Clicking the toggle switches the
 * input type, transformation and icon. The field's focus callback is forwarded to onEditGetFocus,
 * getEditTextPwd reads the text, and setEditSelected swaps the background and text color between
 * selected and normal states.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.MBInputEditText
import com.ixvavel.sixninexiu.common.util.liveroom.SimpleTextWatcher

/**
 *  <pre>
 *         desc   : 帐号安全设置编辑框
 *     </pre>
 */
@SuppressLint("Recycle")
class AccountSettingEditView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    //密码显示
    private var isPasswordVisible = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_account_setting_edit, this)
        // Attributes are read by index: 0 is the hint and 1 is the background flag, which defaults
        // to false. The array is recycled straight after reading.
        val a = context.obtainStyledAttributes(attrs, R.styleable.AccountSettingEditView)
        //edit提示文本
        val hint = a.getString(0)
        val isHideSee = a.getBoolean(1, false)
        a.recycle()
        //设置提示文本
        hint?.let {
            // A blank hint is ignored, so the layout's own hint stays.
            if (!it.isNullOrBlank()) {
                findViewById<MBInputEditText>(R.id.etPwd).hint = it
            }
        }

        when (isHideSee) {
            true -> {
                setBackgroundResource(R.drawable.bg_account_selected)
            }
            false -> {
                setBackgroundResource(R.drawable.bg_account_normal)
            }
        }

        // Reads onEditGetFocus at each focus event, so a listener set after construction still
        // gets called.
        findViewById<MBInputEditText>(R.id.etPwd).getFocus = {
            //获取焦点监听事件
            onEditGetFocus?.invoke()
        }
        //显示 隐藏密码
        findViewById<MBInputEditText>(R.id.etPwd).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Checks the field's current text rather than s. Whitespace-only text counts as
                // empty and hides the toggle.
                if (!findViewById<MBInputEditText>(R.id.etPwd).text.isNullOrBlank()) {
                    findViewById<LinearLayout>(R.id.llHideSee).setVisibleOrGoneNonNull(true)
                } else {
                    findViewById<LinearLayout>(R.id.llHideSee).setVisibleOrGoneNonNull(false)
                }
            }
        })
        findViewById<LinearLayout>(R.id.llHideSee).setOnClickListener {
            // The branch uses the flag's value before the flip at the end: true makes the text
            // visible with the see icon, false masks it with the hide icon.
            when (isPasswordVisible) {
                true -> {
                    findViewById<MBInputEditText>(R.id.etPwd).inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    findViewById<MBInputEditText>(R.id.etPwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
                    findViewById<ImageView>(R.id.ivHideSee).setImageResource(R.drawable.ic_edit_see)
                }

                false -> {
                    findViewById<MBInputEditText>(R.id.etPwd).inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
                    findViewById<MBInputEditText>(R.id.etPwd).transformationMethod = PasswordTransformationMethod.getInstance()
                    findViewById<ImageView>(R.id.ivHideSee).setImageResource(R.drawable.ic_edit_hide)
                }
            }
            // Puts the cursor back at the end of the text after the input type and transformation
            // change.
            findViewById<MBInputEditText>(R.id.etPwd).setSelection(findViewById<MBInputEditText>(R.id.etPwd).length())
            isPasswordVisible = !isPasswordVisible
        }
        // Starting at true means the first click reveals the password and the second masks it
        // again.
        isPasswordVisible = true
    }

    //edit获取焦点监听事件 get/set
    private var mEditGetFocus: (() -> Unit)? = null
    var onEditGetFocus
        get() = mEditGetFocus
        set(value) {
            mEditGetFocus = value
        }

    //获取edit文本
    fun getEditTextPwd(): String? {
        // Returns null both when the field is missing and when its text is empty or blank, so
        // callers never get a whitespace-only string.
        if (findViewById<MBInputEditText>(R.id.etPwd) != null && !findViewById<MBInputEditText>(R.id.etPwd).text.isNullOrBlank()) {
            return findViewById<MBInputEditText>(R.id.etPwd).text.toString()
        }
        return null
    }

    //设置edit选中状态
    fun setEditSelected(selected: Boolean) {
        // Selected uses the selected background with dark text; normal uses the normal background
        // with light text.
        when (selected) {
            true -> {
                setBackgroundResource(R.drawable.bg_account_selected)
                findViewById<MBInputEditText>(R.id.etPwd).setTextColor(resources.getColor(R.color.color_333333))
            }

            false -> {
                setBackgroundResource(R.drawable.bg_account_normal)
                findViewById<MBInputEditText>(R.id.etPwd).setTextColor(resources.getColor(R.color.color_cccccc))
            }
        }

    }

}
