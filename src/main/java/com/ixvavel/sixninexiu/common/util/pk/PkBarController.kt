/*
 * Shows a two-sided PK progress bar in a live room, fed by one HTTP request for the room's PK
 * data. The constructor registers a broadcast receiver and starts that request, and its success
 * handler passes the data to bindData. bindData inflates and inserts the bar into rootView on
 * first use, fills in both sides' totals and avatars, and starts two RxJava timers. One timer
 * counts the remaining seconds down and hides the bar at zero; the other hides the bar after about
 * five seconds. Callers must call release to unregister the receiver, stop both timers and detach
 * the view.
 */
package com.ixvavel.sixninexiu.common.util.pk

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.ActivitiesData
import com.ixvavel.sixninexiu.bean.ActivitiesTeam
import com.ixvavel.sixninexiu.bean.EventActivities
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper
import com.ixvavel.sixninexiu.broadcast.BroadcastManager
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.BitmapLoader
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.FontManager
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.ixvavel.sixninexiu.view.liveroom.LiveActivityView

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * The controller listens for its own hide animation ending so it can mark the bar gone once the
 * fly-out finishes.
 */
class PkBarController(val activity: Activity?, private val rootView: View?, val roomId:String,val roomType:Int) : BroadcastManager.BroadcastListener,
    Animation.AnimationListener {

    /**
     * Null until createBarView inflates it. bindData and onReceive use that null state to decide
     * whether the bar still has to be built or fetched.
     */
    private var pkBarView: View? = null

    /**
     * Holds the activity entry views that hideBar searches by tag to find where the bar should fly
     * to.
     */
    private var rlActivityContainer:RelativeLayout?=null
    private var timeTv:TextView?=null
    private var leftProcessIv:ImageView?=null
    private var rightProcessIv:ImageView?=null
    private var leftIv:ImageView?=null
    private var rightIv:ImageView?=null
    private var pkLeftTv:TextView?=null
    private var pkRightTv:TextView?=null

    /**
     * Seconds left in the PK. updateTimer decrements it once per tick, and onReceive only re-shows
     * the bar while it is positive.
     */
    private var countDownTime = 0
    /**
     * Compared with each child's tag in rlActivityContainer to find the target of the hide
     * animation.
     */
    private var activityId: String? = null

    private var animationSet: AnimationSet? = null

    private var mHasData = false
    /**
     * Lets only the first bindData after creation or a reset call setCountDown. Later binds only
     * overwrite countDownTime, and only when type is 5.
     */
    private var mHasSetTime = false
    /**
     * Holds the endless one-second tick driving updateTimer, which is separate from the
     * five-second hide timer in mCountdownDisposable.
     */
    private var mPkCountDownDisposable: Disposable? = null
    private var mCountdownDisposable: Disposable? = null
    private var mReceiver: BroadcastReceiver? = null
    private var mReceiverManager: BroadcastManager? = null

    private val TAG = PkBarController::class.java.simpleName

    /**
     * Left side's share of the bar in percent, clamped by setProcess to 25..75. The right side
     * gets the rest of 100.
     */
    private var leftScale = 50f

    /**
     * True until the first bind with data schedules the auto-hide. It is set back to true when the
     * countdown ends or on release, so the next bind schedules it again.
     */
    private var first=true

    /**
     * The receiver is registered before the fetch, so a broadcast arriving while the request is in
     * flight still reaches onReceive.
     */
    init {
        mReceiverManager = AppBroadcastHelper.getInstance().broadcastManager
        mReceiver =
            mReceiverManager?.createReceiver(this)
        val filter = IntentFilter()
        filter.addAction("action_expand_native_widget")
        mReceiverManager?.registerReceiver(mReceiver, filter)
        fetchPkData()
    }

    private fun disposeInterval() {
        mCountdownDisposable?.dispose()
        mCountdownDisposable = null
    }

    private fun hideBar() {
        // A call that comes too soon after the last one is dropped, and this check also applies
        // when the auto-hide timer calls hideBar.
        if (CommonUtils.isClickTooFrequent()) {
            return
        }
        // Stops the auto-hide timer so that a manual close and a later timer completion don't both
        // start the animation.
        disposeInterval()
        val container = rlActivityContainer
        var activityView: LiveActivityView? = null
        if (container != null) {
            // 按活动 id 找到对应的活动入口视图
            for (i in 0 until container.childCount) {
                val childView: View? = container.getChildAt(i)
                if (TextUtils.equals(activityId, childView?.tag!!.toString())) {
                    activityView = container.getChildAt(i) as LiveActivityView
                    break
                }
            }
        }
        if (container != null && activityView != null) {
            // 自定义缩放步骤
            val deltaY = pkBarView?.y!!
            val deltaX = activityView.x + activityView.width / 2
            var finalY = activityView.y + activityView.height / 2

            finalY = if (deltaY > finalY) {
                -(deltaY - finalY)
            } else {
                finalY - deltaY
            }
            val scaleAnimation: Animation =
                ScaleAnimation(1f, 0.5f, 1f, 1f)
            val translateAnimation: Animation =
                TranslateAnimation(0.5f, deltaX, 0.5f, finalY)
            val alphaAnimation: Animation =
                AlphaAnimation(1.0f, 0.0f)

            animationSet = AnimationSet(true)
            animationSet?.addAnimation(scaleAnimation)
            animationSet?.addAnimation(translateAnimation)
            animationSet?.addAnimation(alphaAnimation)

            animationSet?.duration = 1000
            animationSet?.setAnimationListener(this)
            pkBarView?.startAnimation(animationSet)
        } else {
            // With no matching entry view, the bar is hidden at once without animation.
            pkBarView?.setVisibleOrGone(false)
        }
    }

    private fun fetchPkData() {
        val params = NSRequestParams()
        params.put("rid", roomId)
        ApiHttpClient.getInstance().getWithParams(
            "https://www.liveshow.example/activity/activity_2023Preliminary/getPkData",
            params,
            object : JsonHttpResponseHandler<EventActivities>(){
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: EventActivities?
                ) {
                    // Only a 200 response with a body is bound. Failures are ignored, so the bar
                    // stays uncreated until a broadcast triggers another fetch.
                    if(statusCode == 200 && response != null){
                        bindData(response.data)
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                }

            }
        )
    }

    private fun createBarView () {
        // No bar is built for an empty room id or for room types 18, 19 and 8. pkBarView then
        // stays null and later view updates in bindData do nothing.
        if(roomId.isEmpty()){
            return
        }
        if(roomType == 18 || roomType == 19 || roomType == 8){
            return
        }
        rootView?:return
        val li = LayoutInflater.from(activity)
        this.pkBarView = li.inflate(R.layout.layout_annual_qualifiers_pk, null)

        this.timeTv = pkBarView?.findViewById(R.id.pkTimeTv)
        this.leftProcessIv = pkBarView?.findViewById(R.id.leftProcessIv)
        this.rightProcessIv = pkBarView?.findViewById(R.id.rightProcessIv)
        leftIv =pkBarView?.findViewById(R.id.leftIv)
        rightIv =pkBarView?.findViewById(R.id.rightIv)
        pkLeftTv = pkBarView?.findViewById(R.id.pkLeftTv)
        pkRightTv = pkBarView?.findViewById(R.id.pkRightTv)

        val typeface: Typeface? = activity?.let { FontManager.getBebasTypeface(it) }
        pkLeftTv?.typeface = typeface
        pkRightTv?.typeface = typeface
        timeTv?.typeface = typeface

        pkBarView?.findViewById<View>(R.id.closePkBar)?.setOnClickListener {
            hideBar()
        }

        // The bar is inserted into the view tree after the anchor's position, found through
        // ll_mblive_head.
        this.rlActivityContainer = rootView.findViewById(R.id.rl_activity_container)
        //主播头像
        val llMbliveHead = rootView.findViewById<View>(R.id.ll_mblive_head)
        try {
            if (rootView is RelativeLayout) {
                val lp = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ns_live_video)
                val llMbliveHeadIndex: Int? = if (llMbliveHead != null) {
                    rootView.indexOfChild(llMbliveHead)
                } else {
                    null
                }
                // If the anchor view is missing or is the first child (index 0), the bar is
                // appended at the end of rootView instead.
                if (llMbliveHeadIndex != null && llMbliveHeadIndex > 0) {
                    rootView.addView(pkBarView, llMbliveHeadIndex + 1, lp)
                } else {
                    rootView.addView(pkBarView, lp)
                }
            } else if (rootView is ConstraintLayout) {
                val lp = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.topToBottom = R.id.ns_live_video
                lp.topMargin = activity.dpToPxInt(50)
                val llMbliveHeadIndex: Int? = if (llMbliveHead != null) {
                    rootView.indexOfChild(llMbliveHead)
                } else {
                    null
                }
                if (llMbliveHeadIndex != null && llMbliveHeadIndex > 0) {
                    // In a ConstraintLayout the bar goes two slots after the anchor and is placed
                    // 50 dp below the video view.
                    rootView.addView(pkBarView, llMbliveHeadIndex + 2, lp)
                } else {
                    rootView.addView(pkBarView, lp)
                }
            }
        }catch (e: Throwable) {
        }
    }




    private fun setCountDown(time: Int) {
        // If the bar was never created, the time is not stored and no tick starts. mHasSetTime has
        // already been set by the caller, though.
        if (timeTv == null) {
            return
        }
        countDownTime = time
        LogUtil2.errorWithTag(TAG, "setTime  chat=  countDownTime  = $countDownTime")
        timeTv?.text = CommonUtils.formatSecondsToClock(countDownTime)
        startCountDownTimer()
    }


    private fun startHideCountDown() {
        disposeInterval()
        // interval(0,1s).take(6) emits 0..5 across five seconds and then completes. Only
        // completion matters: it calls hideBar, and the mapped values are ignored.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(6)
            .map { t -> 5 - t }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(disposable: Disposable) {
                    mCountdownDisposable = disposable
                }

                override fun onNext(t: Long) {}

                override fun onError(e: Throwable) {
                    disposeInterval()
                }

                override fun onComplete() {
                    hideBar()
                }
            })
    }

    //关闭轮询定时器
    private fun stopCountDownTimer() {
        if (mPkCountDownDisposable != null) {
            if (!mPkCountDownDisposable!!.isDisposed) {
                mPkCountDownDisposable!!.dispose()
            }
            mPkCountDownDisposable = null
        }
    }

    private fun startCountDownTimer() {
        stopCountDownTimer()
        // Ticks forever, starting immediately. Only stopCountDownTimer ends it, and updateTimer
        // calls that once countDownTime reaches zero.
        mPkCountDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Long> { aLong -> updateTimer() })
    }

    private fun setProcess(countLeft: Long, countRight: Long){
        val summary = countRight + countLeft
        // With totals of 300 and 100 this gives 75, so the weights are 75 and 25. Totals of 900
        // and 100 give 90, which is clamped to 75, and two zero totals give 50.
        var lScale = if(summary == 0L){
            50f
        }else{
            countLeft * 1.0f / summary * 100
        }
        leftScale = lScale
        if(leftScale > 75f){
            leftScale = 75f
        }else if(leftScale < 25f){
            leftScale = 25f
        }
        // The bars are sized by horizontal weights, which assumes both images sit in a
        // ConstraintLayout chain. Any other params type would fail this cast.
        var leftParams =leftProcessIv?.layoutParams as ConstraintLayout.LayoutParams?
        leftParams?.let {
            it.horizontalWeight = leftScale
            leftProcessIv?.layoutParams = it
        }
        var rightParams =rightProcessIv?.layoutParams as ConstraintLayout.LayoutParams?
        rightParams?.let {
            it.horizontalWeight = 100 - leftScale
            rightProcessIv?.layoutParams = it
        }

    }

    private fun updateTimer() {
        // Each tick shows the current value and then decrements it, so the display runs N, N-1, …,
        // 1. The tick that finds 0 hides the bar.
        if (countDownTime > 0) {
            LogUtil2.errorWithTag(TAG, "updateTime  chat=  countDownTime  = $countDownTime")
            timeTv?.text = CommonUtils.formatSecondsToClock(countDownTime)
            countDownTime--
        } else {
            // Resets first, mHasSetTime and mHasData so that the next bindData restarts both the
            // countdown and the auto-hide timer.
            first =true
            countDownTime = 0
            mHasSetTime = false
            mHasData = false

            pkBarView?.setVisibleOrGone(false)
            stopCountDownTimer()
            disposeInterval()
        }
    }

    fun bindData(data: ActivitiesData?) {
        if (data == null) {
            mHasData = false
            return
        }
        if (activity == null || activity.isFinishing) {
            mHasData = false
            return
        }
        // Any status other than 2 hides an existing bar and stops. Timers that are already running
        // keep running.
        if(data.status !=2){
            mHasData = false
            pkBarView?.setVisibleOrGone(false)
            return
        }

        if(pkBarView == null ){
            createBarView()
        }

        // For type 5, every bind resyncs the remaining seconds from the server, even after the
        // countdown has been started.
        if (data.type == 5) {
            val time = data.surplus_time
            countDownTime = time
        }
        if (!mHasSetTime) {
            mHasSetTime = true
            setCountDown(data.surplus_time)
        }
        // For type 2, visibility follows the remaining time, so a bind with no time left keeps the
        // bar hidden.
        if (data.type == 2) {
            pkBarView?.setVisibleOrGone(countDownTime > 0)
        }

        activityId = data.view_activity_id
        val teams = data.teamList
        // This room's team is drawn on the left. If neither team's rid matches roomId, teams[1]
        // goes on the left and teams[0] on the right.
        if (teams != null && teams.size == 2) {
            var team:ActivitiesTeam? = null
            var otherTeam:ActivitiesTeam? = null
            if(teams[0]?.rid == roomId){
                team = teams[0]
            }else{
                team = teams[1]
            }
            if(teams[0]?.rid == roomId){
                otherTeam = teams[1]
            }else{
                otherTeam = teams[0]
            }

            // A missing team or total counts as 0 for both the bar split and the label.
            val leftCount:Long = team?.totalprice ?: 0L
            val rightCount:Long = otherTeam?.totalprice ?: 0L

            setProcess(leftCount, rightCount)
            pkLeftTv?.text = "$leftCount"
            pkRightTv?.text = "$rightCount"

            BitmapLoader.loadDefaultHeadImage(activity, team?.headimage, leftIv)
            BitmapLoader.loadDefaultHeadImage(activity, otherTeam?.headimage, rightIv)

        }

        if(first){
            first =false;
            startHideCountDown()
        }
        mHasData = true
    }


    //业务逻辑释放
    fun release() {
        first =true
        mHasData = false
        mHasSetTime = false
        // Unregisters before stopping the timers, so no broadcast can start a new fetch during
        // teardown.
        mReceiverManager?.unregisterReceiver(mReceiver)
        animationSet?.cancel()
        animationSet?.setAnimationListener(null)
        stopCountDownTimer()
        disposeInterval()
        leftScale = 50f
        // 释放窗口
        try {
            // Removes the view both from its actual parent and from rootView. Each step swallows
            // its own errors, so a view that is already detached does not stop the rest. pkBarView
            // itself is not cleared.
            pkBarView?.apply {
                try {
                    (parent as ViewGroup).removeView(this)
                } catch (t: Throwable) {
                }
                rootView?.run {
                    try {
                        if(this is ViewGroup){
                            removeView(pkBarView)
                        }
                    } catch (t: Throwable) {
                    }
                }
            }
        } catch (t: Throwable) {
        }
    }

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        // Sets the bar to gone once the fly-out finishes. Without this the view would spring back
        // after the animation, because an AnimationSet does not change the view's real position.
        pkBarView?.setVisibleOrGone(false)
    }

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onReceive(action: String?, type: Int, extras: Bundle?) {
        when (action) {
            "action_expand_native_widget" -> if (pkBarView == null) {
                fetchPkData()
            } else  {
                if (countDownTime > 0) {
                    pkBarView?.setVisibleOrGone(true)
                }
            }
        }
    }


}
