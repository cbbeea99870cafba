/*
 * TextView that logs timestamps around measuring and drawing whenever its text contains "imgface",
 * and keeps a lazily created cache from id to view.
 */
package com.ixvavel.sixninexiu.block

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.ixvavel.sixninexiu.common.util.LogUtil2

class MonitorTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
):TextView(context,attrs,defStyleAttr)   {
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Logged after super.onDraw, so this marks the end of drawing and pairs with the start log
        // in onMeasure.
        if (text.toString().contains("imgface")){
            LogUtil2.debugWithTag("addSmileySpans1 >> end : ","${System.currentTimeMillis()}")
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Logged before super.onMeasure so the start time precedes measurement.
        if (text.toString().contains("imgface")){
            LogUtil2.debugWithTag("addSmileySpans1 >> start : ","${System.currentTimeMillis()}")
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
    /**
     * 用来缓存已经findViewById过的View
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * 清空View缓存
     */
    fun clearViewCache() {
        // Before the first getCachedView call the map does not exist, so clearing does nothing.
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * 按 id 查找子View并缓存
     *
     * @param resId id
     * @return View
     */
    fun getCachedView(resId: Int): View? {
        // The map is created on the first lookup, not at construction.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        // On a miss the view is found with findViewById and stored, so later calls with the same
        // id skip the search until clearViewCache runs.
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }
}
