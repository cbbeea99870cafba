/*
 * Sets per-item offsets for a grid. One rule set applies when spanCount is 1 or 2, and another
 * applies to any other count.
 */
package com.ixvavel.sixninexiu.common.IM.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(val spanCount: Int, val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)

        // Example: position 3 gets top and left spacing, and position 0 gets bottom and right.
        // NO_POSITION (-1) gets bottom and left, since -1 % 2 is -1.
        if (spanCount in 1..2) {
            if (position > 1) {
                outRect.top = spacing
            } else {
                outRect.bottom = spacing
            }
            if (position % 2 == 0) {
                outRect.right = spacing
            } else {
                outRect.left = spacing
            }
        } else {
            // Positions 0-2 get bottom spacing, 3-5 get top and bottom, and 6 onward get top.
            // Every item gets left and right spacing. A spanCount of 0 or less also lands in this
            // branch.
            if (position <= 2) {
                outRect.bottom = spacing
            } else if (position >= 6) {
                outRect.top = spacing
            } else {
                outRect.top = spacing
                outRect.bottom = spacing
            }
            outRect.left = spacing
            outRect.right = spacing
        }
    }
}
