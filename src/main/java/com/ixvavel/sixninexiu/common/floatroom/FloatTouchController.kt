/*
 * Moves a floating overlay window by finger and tells a tap from a drag. ACTION_DOWN records the
 * touch point and works out clamp limits from the screen size. Each ACTION_MOVE then shifts the
 * shared WindowManager.LayoutParams by the finger delta, clamps the result and applies it with
 * updateViewLayout. ACTION_UP compares the whole gesture with the down point: under 9 pixels it
 * becomes a click, and otherwise the last clamped position is saved to app preferences. A DOWN has
 * to come first, because the moves rely on the limits and last point it sets.
 */
package com.ixvavel.sixninexiu.common.floatroom

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.view.getNavigationBarHeight
import com.ixvavel.sixninexiu.view.getScreenHeight
import com.ixvavel.sixninexiu.view.getScreenWidth

/**
 * The params passed in are edited in place, so the owner that added the view sees the new x and y.
 * A null params makes onTouch decline every event.
 */
class FloatTouchController(
    val context: Context,
    val params: WindowManager.LayoutParams?,
    val windowManager: WindowManager?
) {

    /*手机宽高*/
    private var parentWidth = 0
    private var parentHeight = 0
    /**
     * Refreshed only when context is an Activity; otherwise it keeps its last value, which starts
     * at 0.
     */
    private var navigationHeight = 0
    private var landscape = false  /*是否横屏*/

    /*触屏监听*/
    private var downRawX = 0f
    private var downRawY = 0f
    /**
     * The last point at which the window actually moved. Ignored moves do not advance it, so small
     * steps add up until together they pass the threshold.
     */
    private var lastRawX = 0f
    private var lastRawY = 0f
    private var moveX = 0
    private var moveY = 0
    private var deltaX = 0f
    private var deltaY = 0f


    /*移动边界*/
    private var leftBorder = 0
    private var topBorder = 0
    /**
     * Upper clamp limits for params.x and params.y; the lower limits leftBorder and bottomBorder
     * are always 0.
     */
    private var rightBorder = 0
    private var bottomBorder = 0

    private val location = IntArray(2)

    /**
     * Example: a portrait screen of 1080x2340, a 300x400 view and a 120 navigation bar give
     * rightBorder 780 and topBorder 2340-400+120 = 2060. In landscape the bar height is added to
     * rightBorder instead.
     */
    private fun updateBorders(view: View) {

        parentWidth = context.getScreenWidth()
        parentHeight = context.getScreenHeight()

        landscape = context.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE

        if (context is Activity) {
            navigationHeight = context.getNavigationBarHeight(landscape)
        }

        view.getLocationOnScreen(location)

        leftBorder = 0
        rightBorder = parentWidth - view.width 
        bottomBorder = 0
        topBorder = parentHeight - view.height 

        if (landscape) {
            rightBorder += navigationHeight 
        } else {
            topBorder += navigationHeight 
        }


        LogUtil2.debug("TouchUtils parentHeight $parentHeight")
        LogUtil2.debug("TouchUtils navigationHeight $navigationHeight")
        LogUtil2.debug("TouchUtils  topBorder $topBorder bottomBorder $bottomBorder")
    }

    fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (view == null || event == null || params == null) {
            LogUtil2.error("TouchUtils return false end")
            return false
        }

        when (event.action and MotionEvent.ACTION_MASK) {

            MotionEvent.ACTION_DOWN -> {
                lastRawX = event.rawX
                lastRawY = event.rawY
                downRawX = event.rawX
                downRawY = event.rawY

                updateBorders(view)

                LogUtil2.error("TouchUtils return true ACTION_DOWN")
                return true
            }


            // Raw points outside the screen range set by the borders are consumed without moving
            // the window or advancing lastRawX/lastRawY.
            MotionEvent.ACTION_MOVE -> {

                /*过滤拖拽到边界值之外的场景*/
                if (event.rawX < leftBorder ||
                    event.rawX > rightBorder + view.width ||
                    event.rawY < bottomBorder ||
                    event.rawY > topBorder + view.height
                ) {
                    LogUtil2.error("TouchUtils return false 过滤边界值之外的拖拽")
                    return true
                }
                deltaX =
                    event.rawX - lastRawX
                deltaY =
                    event.rawY - lastRawY
                // Moves inside a 9-pixel radius are skipped. A delta of (5,6) gives 61 < 81 and is
                // ignored, while (6,7) gives 85 and moves the window.
                if (deltaX * deltaX + deltaY * deltaY < 9 * 9) {
                    LogUtil2.error("TouchUtils return false 忽略过小的移动")
                    return true
                }

                //移动距离
                moveX = params.x - deltaX.toInt()
                // The delta is subtracted because FloatingWindowHelper anchors the window with
                // END|BOTTOM gravity, where x and y grow away from the right and bottom edges.
                // Dragging 20 pixels right turns x 100 into 80.
                moveY = params.y - deltaY.toInt()


                LogUtil2.debug("touch scroll 滑动的初始高度 ======== $moveY")
                // With the example borders, x -15 becomes 0 and x 900 becomes 780.
                moveX = if (moveX < leftBorder) leftBorder else if (moveX > rightBorder) rightBorder else moveX
                moveY = if (moveY < bottomBorder) bottomBorder else if (moveY > topBorder) topBorder else moveY

                LogUtil2.debug("touch scroll 滑动修改后的高度 ======== $moveY" + "topBorder" + topBorder + " bottomBorder " + bottomBorder)

                params.x = moveX
                params.y = moveY
                windowManager?.updateViewLayout(view, params)

                lastRawX = event.rawX
                lastRawY = event.rawY

                LogUtil2.error("TouchUtils return true ACTION_MOVE")
                return true
            }


            MotionEvent.ACTION_UP -> {
                // Measured from the down point rather than lastRawX, so a drag that ends where it
                // started still counts as a tap.
                deltaX = event.rawX - downRawX
                deltaY = event.rawY - downRawY
                if (deltaX * deltaX + deltaY * deltaY < 9 * 9) {
                    view.performClick()
                    LogUtil2.error("TouchUtils onClickListener ====================================")
                    return true
                }
                // Saves the last clamped offsets from ACTION_MOVE under fixed preference keys.
                AppCnfSpHelper.getInstance().setInt("float_x_position",moveX)
                AppCnfSpHelper.getInstance().setInt("float_y_position",moveY)
                LogUtil2.error("TouchUtils onClickListener 移动幅度大")
                return false
            }


            MotionEvent.ACTION_CANCEL -> {
                LogUtil2.error("TouchUtils 事件取消")
                return false
            }

            else -> {
                LogUtil2.error("TouchUtils return false else")
                return false
            }
        }
    }
}
