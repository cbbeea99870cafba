/*
 * A grid layout manager that lays out the first firstLineNum items normally and shifts every later
 * item right by half of its measured width.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager

class NewLineGridLayoutManager(context: Context, spanCount: Int, firstLineNum: Int) :
    GridLayoutManager(context, spanCount) {
    val hostContext: Context
    val firstLineNum: Int
    override fun layoutDecoratedWithMargins(child: View, left: Int, top: Int, right: Int, bottom: Int) {
        // E.g. with firstLineNum 2 and 100 px items, positions 0 and 1 stay where they are, and
        // position 2 onward is placed 50 px further right.
        if (getPosition(child) < firstLineNum) {
            super.layoutDecoratedWithMargins(child, left, top, right, bottom)
        } else {
            super.layoutDecoratedWithMargins(
                child,
                left + child.measuredWidth / 2,
                top,
                right + child.measuredWidth / 2,
                bottom
            )
        }
    }

    init {
        this.hostContext = context
        this.firstLineNum = firstLineNum
    }
}
