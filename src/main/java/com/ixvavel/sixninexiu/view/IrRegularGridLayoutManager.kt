/*
 * Lays out a grid where, in layout mode 5, every item from adapter position 3 onward is shifted
 * right by half its measured width, while the first three keep their grid slots. Any other mode
 * lays items out as the base grid does, and the mode is read on each item layout.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.ixvavel.sixninexiu.common.util.LogUtil2

class IrRegularGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    private var layoutMode = 0
    val appContext = context

    companion object {
        private const val TAG = "UserReturnGridLayoutManager >> "
    }

    fun setLayoutMode(value: Int){
        this.layoutMode = value
    }

    override fun layoutDecoratedWithMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {

        LogUtil2.debugWithTag(TAG, "$layoutMode ... ${getPosition(view)}")

        when(layoutMode){
            5 -> {
                if(getPosition(view) < 3){
                    super.layoutDecoratedWithMargins(view, left, top ,right ,bottom)
                }else{
                    view.let {
                        // e.g. left 0 and right 200 with measured width 200 become 100 and 300,
                        // moving the item without resizing it.
                        val startLeft = left + it.measuredWidth/2
                        val endLeft = right + it.measuredWidth/2
                        super.layoutDecoratedWithMargins(it, startLeft, top ,endLeft ,bottom)
                    }
                }
            }
            else -> {
                super.layoutDecoratedWithMargins(view, left, top ,right ,bottom)
            }
        }

    }

    /**
     * The result is truncated toward zero, e.g. 5 dp at density 2.75 gives 13.
     */
    fun dpToPx(dp: Int) : Int{
        val resources = appContext.resources
        return (resources.displayMetrics.density * dp).toInt()
    }
}
