/*
 * Lays out grid children as usual, except that in mode 5 each child from adapter position 3 onward
 * sits half its measured width further right; setMode stores the mode that every layout pass
 * reads.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.ixvavel.sixninexiu.common.util.LogUtil2

class UserReturnGridLayoutManager : GridLayoutManager {
    companion object {
        private const val LOG_PREFIX = "UserReturnGridLayoutManager >> "
    }

    private var mode = 0
    val context: Context

    constructor(context: Context, spanCount: Int) : super(context, spanCount) {
        this.context = context
    }

    /**
     * 为 5 时，第 3 个之后的条目右移半个宽度
     * @param mode int
     */
    fun setMode(mode: Int) {
        this.mode = mode
    }

    /**
     * Logs each placement; in mode 5 a 200 px wide child at position 4 has both left and right
     * raised by 100, so its width stays the same.
     */
    override fun layoutDecoratedWithMargins(child: View, left: Int, top: Int, right: Int, bottom: Int) {
        LogUtil2.debugWithTag(LOG_PREFIX, "$mode ... ${getPosition(child)}")
        if (mode != 5) {
            super.layoutDecoratedWithMargins(child, left, top, right, bottom)
        } else {
            if (getPosition(child) < 3) {
                super.layoutDecoratedWithMargins(child, left, top, right, bottom)
            } else {
                super.layoutDecoratedWithMargins(
                    child,
                    left + child.measuredWidth / 2, top,
                    right + child.measuredWidth / 2, bottom
                )
            }
        }
    }

    fun dpToPx(dp: Int): Int {
        val resources: Resources = context.resources
        // Truncates toward zero, so 3 dp at density 2.75 gives 8 px.
        return (resources.displayMetrics.density * dp).toInt()
    }

}
