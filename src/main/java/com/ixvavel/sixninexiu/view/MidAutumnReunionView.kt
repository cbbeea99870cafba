/*
 * A draggable overlay that fetches, by room id, a user avatar and an anchor avatar and shows them.
 * loadRoomShowImg decides the view's visibility from the server reply and fills the two avatar
 * views of the inflated layout. While touched, the view keeps its parent from intercepting and
 * moves itself vertically through translationY, clamped so it stays topMargin away from both the
 * top and the bottom of the screen. A release within the touch slop of the press is treated as a
 * click. lastY carries the previous raw Y from one touch event to the next.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ScreenUtils
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.MidAutumnReunionBean
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import kotlin.math.abs

class MidAutumnReunionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {


    private var downRawY : Float = 0f
    private var topMargin = 0 // 距离顶部的距离
    private var touchSlop = 0
    private var screenHeight = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.view_mid_autumn_reunion,this)
        // The vertical gap kept free at both the top and the bottom of the screen while dragging.
        topMargin = ZalvoTiaApplication.context.resources.getDimension(R.dimen.mb_live_video_margin_top).toInt()
        val configuration:ViewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = configuration.scaledTouchSlop
        screenHeight = ScreenUtils.getScreenHeight()

    }

    fun loadRoomShowImg(rid: String) {
        val params = NSRequestParams()
        params.put("rid",rid)
        ApiHttpClient.getInstance().getWithParams("https://www.liveshow.example/activity/activity_2021MidAutumnFestival/checkRoomShowImg",
            params, object : JsonHttpResponseHandler<MidAutumnReunionBean>() {
                // The view is shown only when both the HTTP status and the code in the body are
                // 200; any other reply, or onFailure, hides it, and exceptions thrown while
                // updating the views are only printed.
                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: MidAutumnReunionBean?) {
                    try {
                        if (statusCode==200){
                            if (null!=response&&response!!.code==200){
                                visibility = View.VISIBLE
                                // A fixed nickname gets the built-in mystery head drawable instead
                                // of the remote user image.
                                if (TextUtils.equals(response.data?.userNcikName,"神秘人")){
                                    findViewById<CircleImageFrameView>(R.id.user_avatar).setImageResource(R.drawable.sendgift_mystery_head_icon_new)
                                }else{
                                    GlideImageLoader.loadDefaultHeadImage(context,response.data?.userImg,findViewById<CircleImageFrameView>(R.id.user_avatar))
                                }
                                GlideImageLoader.loadDefaultHeadImage(context,response.data?.anchorImg,findViewById<CircleImageFrameView>(R.id.anchor_avatar))
                            }else{
                                visibility = View.GONE
                            }
                        }else{
                            visibility = View.GONE
                        }
                    }catch (e: java.lang.Exception){
                        e.printStackTrace()
                    }

                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    try {
                        visibility = View.GONE
                    }catch (e: java.lang.Exception){
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        parent.requestDisallowInterceptTouchEvent(true) //通知父类不拦截触摸事件....
        return super.dispatchTouchEvent(event)
    }
    var lastY //上次移动时的Y坐标
            = 0

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val rawY = event?.rawY?.toInt()
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // Both guards return without consuming the move and without updating lastY, so the
                // next move is measured from the older position.
                if ((event.rawY < lastY&& (event.rawY - topMargin < event.y))) {//像上移动 && 坐标 小于 内部点击 Y
                    return false
                }
                if ((event.rawY > lastY&& (event.rawY + height - event.y + topMargin > screenHeight))) {//向下移动 && 超出屏幕底部
                    return false
                }
                // rawY minus y is the view's current top in screen coordinates, so these borders
                // are the translationY values at which the bottom or the top would reach the
                // topMargin limit; e.g. rawY 500, y 50, translationY 0 and topMargin 100 give
                // topBorder -350, and with screenHeight 2000 and height 200, bottomBorder is 1250.
                val bottomBorder: Float = screenHeight - event.rawY - height + event.y + translationY - topMargin
                val topBorder : Float = event.y-event.rawY+translationY+topMargin
                var scroY = (rawY?.minus(lastY)?:0) +translationY
                scroY = if (scroY>bottomBorder){//向下超过边界
                    bottomBorder
                }else if (scroY < topBorder){//向上超过边界
                    topBorder
                }else{
                    scroY
                }
                translationY = scroY

            }
            MotionEvent.ACTION_UP -> {
                // Uses the total travel since the press rather than the last step, so a drag that
                // returns near its start still counts as a click.
                if (abs(event.rawY-downRawY) < touchSlop){//点击
                    performClick()
                }
            }
        }
        if (rawY != null) {
            lastY = rawY
        }
        return true
    }

}
