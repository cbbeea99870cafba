/*
 * A floating, draggable panel that shows a BannerWebView sized from LiveActivityLocationData.
 * bindData swaps the inflated layout for the web view, sets its size and loads urlLink.
 * setLayoutSize then switches between the full size, the hidden size or removal, using a JSON
 * command matched against the view's tag. While a finger is down, the touch handlers turn off the
 * room's pager input and post a scrollEnabled Bundle; once movement passes touch slop, the gesture
 * is taken from the web view and moves the panel, kept inside the parent's bounds.
 */
package com.ixvavel.sixninexiu.view.liveroom

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity
import com.ixvavel.sixninexiu.bean.LiveActivityLocationData
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.view.dpToPxInt

import org.json.JSONObject

import kotlin.math.abs

class LiveActivityView @JvmOverloads constructor(
    context: Context,
    val roomInfo: RoomInfo?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The TYPE_* values match the type codes handled in setLayoutSize: 0 removes the view, 1
     * applies the full size and 2 applies the hidden size.
     */
    companion object{
        val logTag = LiveActivityView::class.java.simpleName
        @JvmField
        var TYPE_NONE = 0;
        @JvmField
        var TYPE_SIZE = 1;
        @JvmField
        var TYPE_HIDE_SIZE = 2;
    }

    /**
     * Down coordinates are local to this view, as given by MotionEvent.x and y, and are reused for
     * both the slop test and the drag deltas.
     */
    private var downX: Float = 0F//按下X
    private var downY: Float = 0F//按下Y
    private var webView : BannerWebView ?=null
    var liveActivitySizeData : LiveActivityLocationData ?=null
    /**
     * Starts at 1, so a first command of type 1 returns early and the size set in bindData stays.
     */
    private var currentType = 1;
    private var touchSlop = 0
    // 父类宽度
    private var parentWidth = 0
    // 父类高度
    private var parentHeight = 0
    /**
     * The parent's size is read only on the first ACTION_DOWN, so a later resize of the parent
     * does not change the drag limits.
     */
    private var boundsCaptured = false

    /**
     * The web view is created here but is added as a child only in bindData. Until then, applySize
     * and applyHideSize find no layout params and do nothing.
     */
    init {
        LayoutInflater.from(context).inflate(getResourceLayout(), this)
        webView = BannerWebView(context,roomInfo);
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        webView?.goneViewListener = {
            if(parent!=null){
                (parent as ViewGroup).removeView(this)
            }
        }
    }
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Unlike goneViewListener, this also destroys the web view after detaching.
     */
    private fun removeSelf(){
        if(parent!=null && parent is ViewGroup){
            (parent as ViewGroup).removeView(this)
            releaseWebView();
        }
    }

    /**
     * Reuses the params attached in bindData, so it works only after bindData has added the web
     * view. Setting them again makes the new size take effect.
     */
    private fun applyHideSize(){
        if(webView == null) {
            return
        }

        val layoutParams = webView?.layoutParams ;
        if(layoutParams == null) {
            return
        }

        if(liveActivitySizeData == null) {
            return
        }

        val proportion = liveActivitySizeData?.proportion ;
        if(proportion == null) {
            return
        }

        layoutParams.width = dpToPxInt(context, proportion.hide_width)
        layoutParams.height = dpToPxInt(context, proportion.hide_height)

        webView?.layoutParams = layoutParams
    }

    private fun applySize(){
        if(webView == null) {
            return
        }

        val layoutParams = webView?.layoutParams ;
        if(layoutParams == null) {
            return
        }

        if(liveActivitySizeData == null) {
            return
        }

        val proportion = liveActivitySizeData?.proportion ;
        if(proportion == null) {
            return
        }

        layoutParams.width = dpToPxInt(context, proportion.width)
        layoutParams.height = dpToPxInt(context, proportion.height)

        webView?.layoutParams = layoutParams
    }

    /**
     * After this, the null checks turn bindData, loadUrl and the size methods into no-ops.
     */
    fun releaseWebView(){
        webView?.destroyWebView()
        removeAllViews()
        webView = null
    }

    fun bindData(liveActivitySizeData : LiveActivityLocationData){
        // Cleared first, so input with a null proportion leaves this null and later size commands
        // return early.
        this.liveActivitySizeData = null
        val proportion = liveActivitySizeData.proportion
        if(proportion!=null){
            this.liveActivitySizeData = liveActivitySizeData;
            // Removes the inflated layout and any earlier web view, leaving the web view as the
            // only child.
            removeAllViews()
            val layoutParams : MarginLayoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.width = dpToPxInt(context, proportion.width)
            // A height of 0 or less keeps WRAP_CONTENT. The width is always applied.
            if(proportion.height > 0) {
                layoutParams.height = dpToPxInt(context, proportion.height)
            }

            // 设置 textzoom 为 100%防止用系统设置改变大小
            webView?.settings?.textZoom = 100

            webView?.layoutParams = layoutParams
            webView?.let { addView(it) }
            webView?.loadUrl(liveActivitySizeData.urlLink);
        }
    }

    fun loadUrl(url : String){
        webView?.loadUrl(url);
    }

    override fun onInterceptTouchEvent(event: MotionEvent) : Boolean{
        var inter =  false;

        when(event.action){
            // Stops the pager from swiping while a finger is on this view; ACTION_UP or
            // ACTION_CANCEL turns it back on.
            MotionEvent.ACTION_DOWN ->{
                LogUtil2.errorWithTag(logTag,"onInterceptTouchEvent ACTION_DOWN");
                try {
                    // 兼容 因为Context类型未知
                    val mbLiveRoomActivity = context as? MBLiveRoomActivity
                    mbLiveRoomActivity?.setViewPagerUserInputEnabled(false)

                    //发送停止滑动viewpage的消息
                    EventBus.getInstance().post("action_live_room_viewpage_scroll_enabled",Bundle().also { v -> v.putBoolean("scrollEnabled",false) });
                }catch (_ : Exception){

                }

                //手指第一次落到屏幕的坐标
                downX = event.x;
                downY = event.y;

                if (!boundsCaptured) {
                    val parent = parent as ViewGroup
                    parentHeight = parent.measuredHeight
                    parentWidth = parent.measuredWidth
                    boundsCaptured = true
                }
            }
            MotionEvent.ACTION_MOVE ->{
                LogUtil2.errorWithTag(logTag,"onInterceptTouchEvent ACTION_MOVE");
                val dx = event.x - downX;
                val dy = event.y - downY;

                // Intercepts on either axis. For example, with touchSlop 8, dx 5 and dy −10, the
                // gesture is taken from the web view, and later events go to onTouchEvent. A tap
                // that never passes slop stays with the web view.
                inter = (abs(dx) > touchSlop || abs(dy) > touchSlop);
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                LogUtil2.errorWithTag(logTag, "onInterceptTouchEvent ACTION_UP")
                try {
                    // 兼容 因为Context类型未知
                    val mbLiveRoomActivity = context as? MBLiveRoomActivity
                    mbLiveRoomActivity?.setViewPagerUserInputEnabled(true)

                    //发送恢复滑动viewpage的消息
                    EventBus.getInstance().post("action_live_room_viewpage_scroll_enabled",Bundle().also { v -> v.putBoolean("scrollEnabled",true) });
                }catch (_ : Exception){

                }
            }
        }

        return inter;
    }

    /**
     * Because of the intercept, this runs only when this view claimed the gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.action){
            MotionEvent.ACTION_DOWN ->{
                LogUtil2.errorWithTag(logTag,"onTouchEvent ACTION_DOWN");
            }
            MotionEvent.ACTION_MOVE -> {
                LogUtil2.errorWithTag(logTag, "onTouchEvent ACTION_MOVE");
                // 仅当按下点位于父布局范围内时才移动
                if (downX >= 0 && downY >= 0 && downX <= parentWidth && downY <= parentHeight) {
                    // The event coordinates are local to the view, which moves with the finger.
                    // With downX 50 and the finger at local x 80, dx is 30 and x goes from 100 to
                    // 130. The next event at the same finger spot reads local 50 again, so dx is
                    // 0.
                    val dx = event.x - downX
                    val dy = event.y - downY

                    // 超出屏幕范围拦截
                    val maxX = (parentWidth - width).toFloat()
                    val maxY = (parentHeight - height).toFloat()

                    var nextX = x + dx
                    var nextY = y + dy

                    if (nextX < 0) {
                        nextX = 0F
                    } else if (nextX > maxX) {
                        nextX = maxX
                    }
                    if (nextY < 0) {
                        nextY = 0F
                    } else if (nextY > maxY) {
                        nextY = maxY
                    }

                    x = nextX
                    y = nextY
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                LogUtil2.errorWithTag(logTag,"onTouchEvent ACTION_UP");
                try {
                    // 兼容 因为Context类型未知
                    val mbLiveRoomActivity = context as? MBLiveRoomActivity
                    mbLiveRoomActivity?.setViewPagerUserInputEnabled(true)

                    //发送恢复滑动viewpage的消息
                    EventBus.getInstance().post("action_live_room_viewpage_scroll_enabled",Bundle().also { v -> v.putBoolean("scrollEnabled",true) });
                }catch (_ : Exception){

                }
            }
        }
        super.onTouchEvent(event)
        // Always returns true, so the rest of the gesture keeps arriving here after the intercept.
        return true
    }
    /**
     * Compares the view's tag with the parsed id; the tag must hold view_id, as an Int or as its
     * string, for the message to apply.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }


    fun setLayoutSize(json : String?){
        // A string that is not valid JSON makes JSONObject throw JSONException out of this method.
        if(json==null || TextUtils.isEmpty(json)) return
        val jsonObject = JSONObject(json);
        val type = jsonObject.optInt("type",-1)
        val viewId = jsonObject.optInt("view_id",-1)
        if(type < 0 || viewId < 0) return
        // For example, {"type":2,"view_id":7} applies only when the tag prints as "7". It then
        // calls applyHideSize, unless currentType is already 2.
        if(tag?.toString() != viewId.toString()) return
        if(currentType == type) return;
        // The type is recorded before dispatch, so an unknown type such as 3 changes currentType
        // but applies nothing.
        currentType = type
        when (type) {
            1 -> applySize()
            2 -> applyHideSize()
            0 -> removeSelf()
        }
    }

    private fun getResourceLayout(): Int {
        return R.layout.view_live_activity
    }
}
