/*
 * Plays a queue of recharge-promotion SVGA animations in a dialog, using two stacked animation
 * views so a new item can start while another still runs. initView sizes the views, copies
 * svgPlayList into svgPlayQueue and calls startPlaySvg. That method polls the head and passes it
 * to startDownloadAndPlay, which loads the item, fills its image, text and click placeholders and
 * starts it. Later items start from a finished callback, from a configured trigger frame, or from
 * taps handled in SvgClickListener, while RxJava countdowns drive the timer texts. The queue, the
 * countdown disposable, clickable and isComplete are shared by these paths and reset in onDismiss.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextPaint
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintSet

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.RechargeActivitySvg
import com.ixvavel.sixninexiu.bean.SvgPlaceHolder
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper
import com.ixvavel.sixninexiu.broadcast.BroadcastManager.BroadcastListener
import com.ixvavel.sixninexiu.common.downloadOrUseNetSvga
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.GlideUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.PartyDialogManager
import com.ixvavel.sixninexiu.common.util.ScreenUtil3
import com.ixvavel.sixninexiu.common.util.isLargeScreen
import com.ixvavel.sixninexiu.view.SvgaCallbackAdapter
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.runAsync
import com.opensource.svgaplayer.SVGAClickAreaListener
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.dialog_recharge_activity_svg.*

import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * 一级充值活动、二级充值活动动效播放dialog
 */
class RechargeActivitySvgDialog(
    var mContext: Context,         //上下文
    var rid: String?,        //房间号
    var svgPlayList: MutableList<RechargeActivitySvg>?,    //要播放的动画列表
    var type: Int,    //svg类型(1.一级充值动画   2.二级充值动画)
    var rechargeType:String?    //充值类型
) : BaseDialog(mContext), BroadcastListener {

    /**
     * Tag for the LogUtil2 lines that trace playback progress.
     */
    private val TAG: String = RechargeActivitySvgDialog::class.java.simpleName

    /**
     * Click placeholders of the item most recently loaded; SvgClickListener matches tapped keys
     * against these entries and reads their value labels.
     */
    private var clickPlaceholder: MutableList<SvgPlaceHolder>? = null  //可点击区域的动效配置

    /**
     * Called from onDismiss with the isComplete value at that moment, so closing through closeIv
     * reports whatever progress was reached.
     */
    var onMyDismiss: ((isComplete: Boolean) -> Unit?)? = null       //dialog销毁回调，返回布尔值代表该动效是否被看完
    /**
     * Invoked when the queue drains, when a "receive" countdown ends, on confirm click, and on a
     * matching payment broadcast, so it can run more than once per showing.
     */
    var onComplete: (() -> Unit?)? = null       //动效播放完成回调

    /**
     * Set true by the same paths that call onComplete, except the payment broadcast; reset to
     * false each time show succeeds.
     */
    var isComplete = false          //动效是否播放结束（全部播放完毕）

    private var popupWindow: PopupWindow? = null
    private var receiver: BroadcastReceiver? = null
    /**
     * Working copy of svgPlayList; items are removed as they are played or skipped, so its head is
     * the next item startPlaySvg will take.
     */
    private var svgPlayQueue: LinkedList<RechargeActivitySvg> = LinkedList()
    /**
     * Disposable of the countdown currently running, or null; disposing it stops both the ticks
     * and the completion action.
     */
    private var mDelayDisposable: Disposable? = null
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the dialog; it carries the frame-triggered runnables and the posted dismiss.
     */
    private var mHandler = Handler()
    /**
     * Lets a type 1 dialog accept only one choice tap; a matching tap sets it false and only
     * onDismiss turns it back on.
     */
    private var clickable = true

    /**
     * Attaches a network image to a placeholder key of the entity; the synchronous Glide load runs
     * inside the block given to runAsync rather than in the caller, and the bitmap is set once
     * that load returns.
     */
    internal fun setSvgBitmap(
        dynamicItem: SVGADynamicEntity,
        key: String,
        imgUrl: String
    ) {
        runAsync(block = {
            val loadBitmapSync = GlideUtils.loadBitmapSync(mContext, imgUrl)
            dynamicItem.setDynamicImage(loadBitmapSync, key)
        })
    }

    /**
     * 显示规则弹窗
     */
    private fun showRulePop() {
        // Built once and reused on later taps; onDismiss dismisses it and clears this field, so a
        // later showing builds it again.
        if (popupWindow == null) {
            popupWindow = PopupWindow(mContext)

            var contentView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_recharge_activity_welfare_bag_rule,
                null,
                false
            )
            popupWindow?.contentView = contentView
            popupWindow?.width = dpToPxInt(mContext, 220)
            popupWindow?.height = dpToPxInt(mContext, 182)
            popupWindow?.isFocusable = false
            popupWindow?.isOutsideTouchable = true
            // A zero color gives a fully transparent background behind the inflated rule layout.
            popupWindow?.setBackgroundDrawable(ColorDrawable(0))
        }

        // Offsets are in pixels, measured from the right edge and vertical center of the window
        // that holds svgaIv1.
        popupWindow?.showAtLocation(svgaIv1, Gravity.CENTER_VERTICAL or Gravity.RIGHT, 160, -50)
    }

    /**
     * 开启倒计时
     * @param startDelayTime 倒计时时长 不包括停顿
     * @param textView 倒计时控件
     * @param mode "auto_count" 显示自动选择倒计时，结束后移除当前及下一个动效
     * "receive" 显示“收下”倒计时，倒计时结束后显示“收下”
     * @param takeCount 额外计时次数
     */
    internal fun startCountDown(
        startDelayTime: Int,
        textView: TextView?,
        mode: String?,
        takeCount: Int
    ) {
        // Emits startDelayTime + takeCount values, each startDelayTime minus the tick index, the
        // first at once; startCountDown(5, view, "auto_count", 0) shows 5, 4, 3, 2, 1 over about
        // four seconds and completes right after the 1, since take ends the stream on its last
        // allowed item.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take((startDelayTime + takeCount).toLong())
            .map {
                //倒计时数值
                startDelayTime - it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(disposable: Disposable) {
                    // Only the latest countdown is kept. Click handling and onDismiss cancel
                    // through this field, and starting a new countdown cancels and replaces it.
                    mDelayDisposable?.dispose()
                    mDelayDisposable = disposable
                }

                override fun onNext(aLong: Long) {
                    showCount(aLong)
                }

                override fun onError(throwable: Throwable) {
                }

                // Completion only runs when the countdown was not disposed first, so taps and
                // dismissal that dispose it also skip the actions below.
                override fun onComplete() {
                    if (mDelayDisposable != null) {
                        mDelayDisposable?.dispose()
                        mDelayDisposable = null
                    }

                    if (TextUtils.equals(mode, "auto_count")) {
                        // Drops the two entries now at the head of the queue; nothing is started
                        // from here.
                        svgPlayQueue.pollFirst()       //移除第一个（当前）
                        svgPlayQueue.pollFirst()       //移除第一个（下一个）
                    } else if (TextUtils.equals(mode, "receive")) {
                        //更改按钮文字为"收下"
                        textView?.text = "收下"
                        // A receive countdown that runs out counts as the item being watched
                        // through, the same as a tap on the confirm text.
                        isComplete = true
                        onComplete?.invoke()
                    }
                }

                private fun showCount(long: Long) {
                    if (TextUtils.equals(mode, "auto_count")) {
                        //显示倒计时
                        textView?.text = "${long}秒后将自动为您选择"
                    } else if (TextUtils.equals(mode, "receive")) {
                        //更改按钮文字为"收下（20）"
                        textView?.text = "收下 (${long})"
                    }
                }

            })
    }

    /**
     * 下载并播放动效
     * @param svgPlay 实体
     * @param svgView
     * @param needStopLast 是否需要停止上个动画
     */
    internal fun startDownloadAndPlay(svgPlay: RechargeActivitySvg, svgView: SVGAImageView?, needStopLast : Boolean = false) {
        // Mutable copy read by the callbacks below. setCallback replaces the view's callback at
        // once, so step and finish events that arrive before the new item starts reach these
        // handlers; while stopLast is true they start nothing, and it is cleared just before
        // startAnimation.
        var stopLast = needStopLast
        // A null entity closes the dialog unfinished, as the close button does. The close is
        // posted, so a failure reported while the dialog is still being created closes it too.
        downloadOrUseNetSvga(svgPlay.url, svgPlay.svgName) { videoEntity: SVGAVideoEntity? ->
            if (videoEntity == null) {
                //没下载成功则关闭弹窗
                mHandler.post { dismiss() }
            } else {
                svgView?.setCallback(object : SvgaCallbackAdapter() {
                    // Chains to the next queued item only for items with neither a receive
                    // countdown nor a trigger frame (percentage -1), and always in svgaIv1,
                    // whichever view raised the event.
                    override fun onFinished() {
                        super.onFinished()
                        LogUtil2.errorWithTag(TAG, "startPlaySvg onFinished")
                        //播放完成
                        if (!TextUtils.equals(
                                svgPlay.showCountDown,
                                "receive"
                            ) && svgPlay.percentage == -1
                        ) {
                            //没有在特殊帧开启倒计时的情况，需要自动播放下一套动效
                            if (!stopLast) startPlaySvg(svgaIv1)
                        }
                    }

                    // Here percentage holds a frame number compared to frame for equality; -1
                    // means the item has no trigger frame.
                    override fun onStep(frame: Int, percentage: Double) {
                        super.onStep(frame, percentage)

                        if (TextUtils.equals(svgPlay.showCountDown, "receive")) {
                            //收件类型
                            if (!stopLast) {
                                if (frame == svgPlay.percentage) {
                                    LogUtil2.errorWithTag(
                                        TAG,
                                        "receive onStep frame-->${frame}  percentage-->${percentage}"
                                    )
                                    // Removing the pending post first keeps repeated reports of
                                    // the trigger frame from queueing more than one countdown
                                    // start.
                                    mHandler.removeCallbacks(delayRunnable)
                                    mHandler.postDelayed(delayRunnable, 50)
                                }
                                // Receive items return here, so they never start a following item
                                // from a frame.
                                return
                            }
                        }

                        if (svgPlay.percentage != -1) {
                            if (!stopLast) {
                                if (frame == svgPlay.percentage) {
                                    LogUtil2.errorWithTag(
                                        TAG,
                                        "onStep frame-->${frame}  percentage-->${percentage}"
                                    )
                                    // At the trigger frame the next item starts in the other view
                                    // while this one keeps playing; runnable decides which view
                                    // that is, and removing the pending post first keeps at most
                                    // one queued.
                                    mHandler.removeCallbacks(runnable)
                                    mHandler.postDelayed(runnable, 50)
                                }
                            }
                        }
                    }
                })

                // Setup of the countdown views and the dynamic entity is done in runAsync's
                // complete callback.
                runAsync(complete = {
                    if (stopLast) {
                        stopLast = false
                    }
                    if (TextUtils.equals(svgPlay.showCountDown, "auto_count")) {
                        //需要开启倒计时
                        countDownTv?.let {
                            it.visibility = View.VISIBLE
                        }
                        countDownConfirmTv?.let {
                            it.visibility = View.GONE
                        }
                        // auto_count always runs five seconds with no extra ticks on countDownTv;
                        // the confirm text stays hidden until a receive trigger frame shows it.
                        startCountDown(5, countDownTv, svgPlay.showCountDown, 0)
                    } else {
                        //隐藏倒计时
                        countDownTv?.let {
                            it.visibility = View.GONE
                        }
                        countDownConfirmTv?.let {
                            it.visibility = View.GONE
                        }
                    }

                    var dynamicItem = SVGADynamicEntity()              //设置图片，文字
                    svgPlay.img_placeholder.forEach {       //图片替换
                        setSvgBitmap(dynamicItem, it.key, it.value)
                    }

                    svgPlay.text_placeholder.forEach {      //文字替换
                        updateText(
                            dynamicItem,
                            it.key,   //模块id
                            it.value, //文字内容
                            it.textColor, //文字颜色
                            it.textSize     //文字大小
                        )
                    }

                    var clickableParts: ArrayList<String> = ArrayList() //点击区域动效
                    clickPlaceholder = svgPlay.click_placeholder    //svg中可点击的区域（角标不同会有点击效果）
                    svgPlay.click_placeholder.forEach {
                        // These keys become the tappable areas; SvgClickListener receives one of
                        // them and looks up its value label in clickPlaceholder.
                        clickableParts.add(it.key)
                    }
                    dynamicItem.setClickArea(clickableParts)         //设置点击区域

                    svgView?.setVideoItem(videoEntity, dynamicItem)

                    svgView?.startAnimation()                //开始播放动画
                })
            }

        }
    }

    /**
     * 播放动效
     * @param svgView svg控件
     * @param needStopLast 是否需要停止上个动画
     */
    private fun startPlaySvg(svgView: SVGAImageView?, needStopLast: Boolean = false) {
        // Each call consumes one queue item; with an empty queue it instead marks the whole
        // sequence complete.
        var size = svgPlayQueue.size
        LogUtil2.errorWithTag(TAG, "startPlaySvg-->${size}")
        if (size > 0) {
            // runCatching discards any exception thrown while polling or starting the download,
            // leaving the dialog as it is.
            runCatching {
                val svgPlay = svgPlayQueue.pollFirst()              //svg实体类中，最上面的
                svgPlay?.also {
                    startDownloadAndPlay(it, svgView, needStopLast)
                }
            }
        } else {
            LogUtil2.errorWithTag(TAG, "startPlaySvg display complete")
            //没有svg需要播放
            isComplete = true
            onComplete?.invoke()
            closeIv?.let {
                // Only type 2 dialogs show the close button once everything has played; other
                // types keep it hidden.
                it.visibility = if (type == 2) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * 替换文字
     * @param dynamicItem 当前svg动画实体类
     * @param key svg实际播放文件中的模块id
     * @param content 要显示的文本内容
     */
    internal fun updateText(
        dynamicItem: SVGADynamicEntity,
        key: String,
        content: String?,            //要显示的文本内容
        textColor: String,            //文字颜色
        textSize: Int                 //文字大小
    ) {
        // textSize is used as pixels, since TextPaint sizes are pixel values; Color.parseColor
        // throws IllegalArgumentException for a color string it cannot parse, and nothing here
        // catches it.
        val textPaint = TextPaint()
        textPaint.textSize = textSize.toFloat()
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.color = Color.parseColor(textColor)
        // Null or empty content falls back to a fixed countdown-style text instead of leaving the
        // key blank.
        if (content.isNullOrEmpty()) {
            dynamicItem.setDynamicText("02天23时59分59秒", textPaint, key)
        } else {
            dynamicItem.setDynamicText(content, textPaint, key)
        }
    }

    override fun dismiss() {
        // With a non-Activity context, dismiss does nothing. Once the Activity is finishing or
        // destroyed, an error from removing an already detached window is ignored.
        if (mContext is Activity) {
            val activity = mContext as Activity
            if (activity.isFinishing || activity.isDestroyed) { runCatching { super.dismiss() }; return }
            super.dismiss()
        }
    }

    /**
     * As with dismiss, a non-Activity context or a finishing or destroyed Activity makes show
     * return without showing.
     */
    override fun show() {
        if (mContext is Activity) {
            val activity = mContext as Activity
            if (activity.isFinishing || activity.isDestroyed) return
            super.show()
            // Reset after showing so the value reported later covers this showing only.
            isComplete = false
        }
    }

    override fun initEvents() {
        super.initEvents()

        // Each view gets its own listener, which reaches the dialog through a WeakReference and
        // hands its own view to playback started by a tap.
        svgaIv1?.also {
            svgaIv1.setOnAnimKeyClickListener(
                SvgClickListener(
                    svgaIv1,
                    WeakReference(this@RechargeActivitySvgDialog)
                )
            )
        }

        svgaIv2?.also {
            svgaIv2.setOnAnimKeyClickListener(
                SvgClickListener(
                    svgaIv2,
                    WeakReference(this@RechargeActivitySvgDialog)
                )
            )
        }

        // Confirm marks completion before dismissing, so onMyDismiss receives true.
        countDownConfirmTv?.let {
            countDownConfirmTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    isComplete = true
                    onComplete?.invoke()
                    dismiss()
                }
            })
        }

        // Close dismisses without touching isComplete, so onMyDismiss gets the value reached so
        // far.
        closeIv?.let {
            closeIv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })
        }
    }

    override fun initView() {
        super.initView()

        // Registered here and unregistered in onDismiss; payment success and configuration changes
        // are handled in onReceive.
        receiver = AppBroadcastHelper.getInstance().broadcastManager.createReceiver(this@RechargeActivitySvgDialog)
        val filter = IntentFilter()
        filter.addAction("navice_pay_succeed")
        filter.addAction("action_configuration_changed")
        AppBroadcastHelper.getInstance().broadcastManager.registerReceiver(receiver, filter)

        if (mContext is Activity){
            val activity = mContext as Activity
            if (activity.isLargeScreen()){
                val showWidth  = ScreenUtil3.getScreenWidth(mContext)
                val showHeight = ScreenUtil3.getScreenHeight(mContext)

                // Large screens use half the screen width and scale the 750-wide design: a 2560 by
                // 1600 screen gives width 1280, scale about 1.707 and, for type 1, a design height
                // of 2276, which exceeds 1600, so the root layout height becomes 2276.
                val realWidth = showWidth / 2
                val realHeight = showHeight
                val scale = realWidth.toFloat() / 750.0f
                var designHeight = realHeight
                when (type) {
                    1 -> designHeight = (1334 * scale).toInt()
                    2 -> designHeight = (1624 * scale).toInt()
                }
                svgaRootLayout?.let {
                    val params = it.layoutParams
                    params.width = realWidth
                    // The root keeps its layout height unless the scaled design is taller than the
                    // screen.
                    if (designHeight > realHeight) {
                        params.height = designHeight
                    }
                }

                svgaIv1?.let {
                    val params = it.layoutParams
                    params.width = realWidth
                    params.height = realHeight
                }

                svgaIv2?.let {
                    val params = it.layoutParams
                    params.width = realWidth
                    params.height = realHeight
                }

            }
        }

        //设置svg的宽高比及底部margin
        val constraintSet = ConstraintSet()
        // clone copies each child's current layout params, including the sizes set above, so
        // applyTo keeps them while adding the ratio and bottom margin.
        constraintSet.clone(svgaRootLayout)
        // Type 1 uses a 750:1334 ratio with a 100 dp bottom margin, type 2 a 750:1624 ratio with
        // none; other types keep the layout as inflated.
        if (type == 1) {
            constraintSet.let {
                it.setDimensionRatio(cn.sixninexiu.tomatojy.R.id.svgaIv1, "h,750:1334")
                it.setDimensionRatio(cn.sixninexiu.tomatojy.R.id.svgaIv2, "h,750:1334")
                it.setMargin(cn.sixninexiu.tomatojy.R.id.svgaIv1, ConstraintSet.BOTTOM, dpToPxInt(mContext, 100))
                it.setMargin(cn.sixninexiu.tomatojy.R.id.svgaIv2, ConstraintSet.BOTTOM, dpToPxInt(mContext, 100))
                it.applyTo(svgaRootLayout)
            }
        } else if (type == 2) {
            constraintSet.setDimensionRatio(cn.sixninexiu.tomatojy.R.id.svgaIv1, "h,750:1624")
            constraintSet.setDimensionRatio(cn.sixninexiu.tomatojy.R.id.svgaIv2, "h,750:1624")
            constraintSet.setMargin(cn.sixninexiu.tomatojy.R.id.svgaIv1, ConstraintSet.BOTTOM, dpToPxInt(mContext, 0))
            constraintSet.setMargin(cn.sixninexiu.tomatojy.R.id.svgaIv2, ConstraintSet.BOTTOM, dpToPxInt(mContext, 0))
            constraintSet.applyTo(svgaRootLayout)
        }

        svgPlayList?.also {
            svgPlayQueue.addAll(it)
        }
        // The first item always starts in svgaIv1.
        startPlaySvg(svgaIv1)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)

        // Releases what this showing started: the receiver, handler posts, the countdown, the
        // popup, the queue and both animations.
        AppBroadcastHelper.getInstance().broadcastManager.unregisterReceiver(receiver)

        if (type == 1) {
            PartyDialogManager.setEnabled(false)
        }

        clickable = true

        // Removing every pending post keeps a queued frame runnable or dismiss from starting
        // playback or a countdown after the dialog has closed.
        mHandler.removeCallbacksAndMessages(null)
        onMyDismiss?.invoke(isComplete)     //返回该svg特效是否被看完


        popupWindow?.also {
            if (it.isShowing) {
                it.dismiss()
            }
            popupWindow = null
        }

        //手动停止倒计时
        if (mDelayDisposable != null) {
            mDelayDisposable?.dispose()
            mDelayDisposable = null
        }
        clickPlaceholder?.clear()

        // Clears the list object passed to the constructor, so any other holder of that same list
        // sees it emptied too.
        svgPlayList?.clear()

        svgPlayQueue.clear()

        svgaIv1?.stopAnimation()
        svgaIv1?.clearAnimation()

        svgaIv2?.stopAnimation()
        svgaIv2?.clearAnimation()
    }

    override fun getContentView(): Int = R.layout.dialog_recharge_activity_svg
    override fun isCenter() = true
    override fun setBackgroundDimAlpha(): Float = 0.5f
    override fun setOnBackgroundDismiss() = false
    override fun widthIsMathParent() = true


    /**
     * Run 50 ms after a trigger frame: if svgaIv1 is animating the next item goes to svgaIv2,
     * otherwise if svgaIv2 is animating it goes to svgaIv1, and if neither is animating nothing
     * starts.
     */
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            LogUtil2.errorWithTag(TAG, "onStep start runnable")
            var firstView = findViewById<SVGAImageView>(R.id.svgaIv1)
            if (firstView != null && firstView.isAnimating) {
                startPlaySvg(svgaIv2)
            } else {
                var secondView = findViewById<SVGAImageView>(R.id.svgaIv2)
                if (secondView != null && secondView.isAnimating) {
                    startPlaySvg(svgaIv1)
                }
            }
        }
    }

    /**
     * Run 50 ms after a receive trigger frame; shows the confirm text and starts a three-second
     * countdown with two extra ticks, whose completion changes the text to the accept label and
     * reports completion.
     */
    private val delayRunnable: Runnable = object : Runnable {
        override fun run() {
            LogUtil2.errorWithTag(TAG, "onStep start runnable")
            countDownConfirmTv?.visibility = View.VISIBLE
            startCountDown(3, countDownConfirmTv, "receive", 2)
        }
    }

    override fun onReceive(action: String?, type: Int, bundle: Bundle?) {
        when (action) {
            "navice_pay_succeed" -> {
                val rechargeType = bundle?.getInt("rechargeType")

                // A missing bundle yields null, which never equals 10005. A match resets two user
                // flags and, while showing, calls onComplete, but leaves isComplete unchanged and
                // the dialog open.
                if (rechargeType == 10005){
                    AppGlobals.userInfo?.showfpacksvg = 0
                    AppGlobals.userInfo?.isfpackBag = 0
                    if (isShowing()) {
                        onComplete?.invoke()
                    }
                }
            }
            "action_configuration_changed" ->{
                // Any configuration change closes the dialog; the sizes set in initView are not
                // recomputed.
                dismiss()
            }
        }
    }

    /**
     * Routes taps on SVGA click areas; the dialog is read through the weak reference on each use,
     * so once it is collected a tap does nothing.
     */
    private class SvgClickListener(
        var svgView: SVGAImageView?,
        var dialogReference: WeakReference<RechargeActivitySvgDialog>?
    ) : SVGAClickAreaListener {
        override fun onClick(clickKey: String) {

            if (AppUtils.isFastDoubleClick()) {
                // 防止快速点击
                return
            }

            // With no click placeholders loaded there is nothing to match, so the tap is ignored.
            var mCtx = dialogReference?.get()?.clickPlaceholder ?: return

            mCtx?.forEach {
                var obj = dialogReference?.get() ?: return@forEach

                // Type 2 maps value labels to the rule popup or the pay dialog; a null rid passes
                // room 0.
                if (obj.type == 2) {
                    if (TextUtils.equals(clickKey, it.key) && TextUtils.equals(it.value, "规则弹窗")) {
                        obj?.showRulePop()
                    } else if (TextUtils.equals(clickKey, it.key) && TextUtils.equals(it.value, "充值按钮")) {
                        obj?.showPayDialog(obj.mContext,obj.rid?.toInt() ?: 0, obj.rechargeType)
                    }
                } else if(obj.type == 1){

                    // After one accepted choice, later taps are ignored until onDismiss resets the
                    // flag.
                    if (!obj.clickable) {
                        return@forEach
                    }

                    // Runs for each placeholder before any key check, so any tap while clickable
                    // cancels the running auto countdown, even when no value label matches.
                    if (obj.mDelayDisposable != null) {
                        obj.mDelayDisposable?.dispose()
                        obj.mDelayDisposable = null
                    }

                    // With the queue [A, B, C] after the current item: "0" plays A then drops B,
                    // leaving [C]; "1" drops A and plays B, leaving [C]; "2" drops A and B and
                    // plays C, leaving it empty. Each plays in the tapped view with needStopLast
                    // set.
                    if (TextUtils.equals(clickKey, it.key) && TextUtils.equals(it.value, "0")) {
                        obj.clickable = false
                        obj.startPlaySvg(svgView, true)
                        obj.svgPlayQueue.pollFirst()
                    } else if (TextUtils.equals(clickKey, it.key) && TextUtils.equals(it.value, "1")) {
                        obj.clickable = false
                        obj.svgPlayQueue.pollFirst()
                        obj.startPlaySvg(svgView, true)
                    }
                    if (TextUtils.equals(clickKey, it.key) && TextUtils.equals(it.value, "2")) {
                        obj.clickable = false
                        obj.svgPlayQueue.pollFirst()
                        obj.svgPlayQueue.pollFirst()
                        obj.startPlaySvg(svgView, true)
                    }
                }
            }
        }
    }

    /**
     * 显示支付窗
     *@param mContext 上下文
     *@param roomId 房间号
     * @param subtype 购买支付卡类型
     */
    fun showPayDialog(mContext: Context?, roomId: Int, subtype: String?) {
        // Subtypes other than the two listed, including null, use card type 1.
        var mBuyPayCardType = 1
        when (subtype) {
            "pack_f6_rechage" -> {
                mBuyPayCardType =  6
            }
            "pack_f100_rechage" -> {
                mBuyPayCardType =  100
            }
        }
        // 10005 is the same value onReceive checks for in its payment broadcast.
        PayDialog.showPayDialog(mContext!!, roomId, mBuyPayCardType, 10005, subtype, "")
    }

}
