/*
 * An input field whose focusability can be switched at runtime; while focus is allowed, it calls
 * an optional callback on each touch release. The touch then still goes through the normal
 * text-field handling.
 */
package com.ixvavel.sixninexiu.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.textfield.TextInputEditText

class MBInputEditText:TextInputEditText {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }
    var getFocus:(()->Unit)?=null
    private var focusable=true
    fun setCanHaveFocus(canHaveFocus:Boolean){
        focusable=canHaveFocus
        isFocusable =canHaveFocus
        // Setting isFocusable to false also clears touch-mode focusability in the framework, so
        // enabling must turn it back on explicitly.
        if (canHaveFocus){
            isFocusableInTouchMode = true
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (focusable){
            // The callback runs only on ACTION_UP, so once per tap. The event always reaches
            // super, so default touch behaviour is kept.
            if (event?.action==MotionEvent.ACTION_UP){
                getFocus?.invoke()
            }
        }
        return super.onTouchEvent(event)
    }

}
