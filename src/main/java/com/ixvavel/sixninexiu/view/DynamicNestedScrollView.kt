/*
 * Scroll view that reports each touch-down to an optional callback before normal dispatch, so taps
 * anywhere inside, on children too, can be seen.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class DynamicNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {
    var onScrollViewClick:(()->Unit)?=null
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The event is still passed on and is not consumed here.
        if (ev?.action==MotionEvent.ACTION_DOWN){
           onScrollViewClick?.invoke()
        }
        return super.dispatchTouchEvent(ev)
    }
}
