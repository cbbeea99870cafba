/*
 * Reserves a gap of space pixels under every item of a RecyclerView and fills the gaps between
 * attached children with a solid color.
 */
package com.ixvavel.sixninexiu.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

class SpaceItemDecoration2(space: Int, color: Int) : RecyclerView.ItemDecoration() {
    /**
     * The dp default is always replaced by space in init.
     */
    private var spacing: Int = SizeUtils.dp2px(10f)
    private var paint = Paint()

    init {
        spacing = space
        paint.color = color
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // The reserved gap and the painted strip height are both set by spacing.
        outRect.bottom = spacing
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        // Walks attached children, not adapter items. With 5 children, strips are drawn under
        // indices 0 to 3, so the gap under the last visible child stays unpainted. With 0 or 1
        // child, nothing is drawn.
        for (i in 0 until childCount - 1) { //最后一条分割线不画
            var view = parent.getChildAt(i)
            val top = view.bottom
            val bottom = top + spacing
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
        }
    }
}
