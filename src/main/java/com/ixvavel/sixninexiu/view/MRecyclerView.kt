/*
 * Routes touch gestures between this list and its parent. Each new touch first claims the whole
 * gesture for the list. Each move then hands the gesture back to the parent unless the finger has
 * travelled further vertically than horizontally since the press.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class MRecyclerView : RecyclerView {
    private var lastTouchX: Float = 0.toFloat()
    private var lastTouchY: Float = 0.toFloat()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}

    constructor(context: Context) : this(context, null, 0) {}

    override fun dispatchTouchEvent(e: MotionEvent?): Boolean {
        when(e?.action){
            MotionEvent.ACTION_DOWN->{
                lastTouchX=e.x
                lastTouchY=e.y
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE->{
                // Distances are measured from the press point, because the last-touch fields are
                // only set on ACTION_DOWN; e.g. moving 30 px across and 10 px down lets the parent
                // intercept.
                val disX= abs(e.x-lastTouchX)
                val disY=abs(e.y-lastTouchY)
                if (disY>disX){
                    parent.requestDisallowInterceptTouchEvent(true)
                }else{
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return super.dispatchTouchEvent(e)
    }


}
