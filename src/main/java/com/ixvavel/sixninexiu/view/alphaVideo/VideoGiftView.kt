/*
 * Plays a local alpha-masked animation file in an AnimView inside an inflated layout. It also
 * positions close, hug and no-notification buttons over the visible content region of the
 * animation's fixed 750x1334 canvas. Call attach first: it stores the PlayCallback, creates the
 * AnimView and registers this view as its listener. playFile then sizes everything to the screen
 * width through layoutChildren and starts playback. Player events return through the IAnimListener
 * overrides, and button clicks go to the callback directly; release stops playback and removes the
 * player view.
 */
package com.ixvavel.sixninexiu.view.alphaVideo

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.view.getScreenWidth
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ALog
import com.tencent.qgame.animplayer.util.IALog
import java.io.File

class VideoGiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), IAnimListener {
    /**
     * Stays null until attach, and every forward uses a safe call, so events and clicks before
     * attach are dropped.
     */
    private var callBack:PlayCallback ? = null
    companion object {
        const val TAG = "VideoGiftView >> "

        const val ORIENTATION_VERTICAL = 0
        const val ORIENTATION_HORIZONTAL = 1

        //拥抱按钮宽度比例
        const val HUG_WIDTH_RATIO = 0.42f
        /**
         * Height-to-width ratio shared by the hug and no-notification buttons.
         */
        const val ICON_SIZE_RATIO = 0.314f
    }

    // 使用懒加载缓存密度和屏幕高度
    private val densityLazy: Lazy<Float> = lazy { context.resources.displayMetrics.density }
    val density: Float get() = densityLazy.value

    private val screenHeightLazy: Lazy<Int> = lazy { context.resources.displayMetrics.heightPixels }
    val screenHeight: Int get() = screenHeightLazy.value

    private val videoView: RelativeLayout
    private var animView: AnimView ? = null

    /**
     * Canvas size in animation pixels, used to scale the player's height from its width: w=1080
     * gives 1334*1080/750=1920.96, so 1920.
     */
    val allFrame = intArrayOf(750,1334) //画布宽高
    /**
     * Left, top, right and bottom of the visible content in canvas coordinates, so the content is
     * 642-112=530 units wide.
     */
    val arrFrame = intArrayOf(112, 223, 642, 1025) //动画实际包含的内容

    private fun getResourceLayout(): Int {
        return R.layout.view_video_gift
    }

    init {
        LayoutInflater.from(context).inflate(getResourceLayout(), this);
        videoView = findViewById(R.id.video_view)
        initClickListeners()
    }

    /**
     * Replaces whatever videoView held with a fresh full-size player looping Int.MAX_VALUE times.
     * Any exception is only printed, and callers reach animView through safe calls.
     */
    private fun initAnimView() {
        try {
            animView = AnimView(context)
            videoView.removeAllViews()
            animView?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            animView?.setLoop(Int.MAX_VALUE)
            animView?.supportMask(true, true)
            animView?.enableAutoTxtColorFill(true)
            animView?.setVideoMode(1)
            animView?.enableVersion1(true)
            videoView.addView(animView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Vertical sets only the top margin; horizontal gives the left and right margins the same
     * value by calling setmargin once for each.
     */
    private fun <T : View> applyMargin(view: T, orientation: Int, setmargin: (T) -> Int) {

        val lp = (view.layoutParams as? MarginLayoutParams)?.apply {
            when (orientation) {
                ORIENTATION_VERTICAL -> topMargin = setmargin(view)
                ORIENTATION_HORIZONTAL -> {
                    leftMargin = setmargin(view)
                    rightMargin = setmargin(view)
                }
            }
        }
        view.layoutParams = lp
    }
    /**
     * Width is always applied. Height changes only when fitterHeight is given, and it receives the
     * computed width so it can keep an aspect ratio.
     */
    private fun <T : View> applySize(view: T, fitterWidth: () -> Int, fitterHeight: ((Int) -> Int)? = null) {
        val lp = view.layoutParams
        val width = fitterWidth()
        lp.width = width
        val number = fitterHeight?.invoke(width)
        if (number != null) {
            lp.height = number
        }
        view.layoutParams = lp
    }

    private fun initLogger() {
        // Turns off the library's debug logging and routes its remaining log calls to
        // android.util.Log through LogAdapter.
        ALog.setDebug(false)
        ALog.setLog(LogAdapter())
    }

    private fun initClickListeners() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            callBack?.onCloseClick()
        }

        findViewById<ImageView>(R.id.ivHug).setOnClickListener {
            callBack?.onHugClick()
        }

        findViewById<ImageView>(R.id.ivNoNotification).setOnClickListener {
            callBack?.onNoNotificationClick()
        }
    }

    /**
     * initAnimView must run before setAnimListener because it creates the view the listener is set
     * on. Calling attach again swaps in a new AnimView.
     */
    fun attach(callBack:PlayCallback? = null) {
        this.callBack = callBack
        initAnimView()
        initLogger()
        animView?.setAnimListener(this)
    }
    /**
     * For w=1080: ratio=1.44 and content width=763.2. Each button is 320 wide and 100 high. The
     * button row's top margin is 1476+20*density, and the close button sits 321 from the top and
     * 924.48-24*density from the left, truncated.
     */
    fun layoutChildren(w: Int) {
        //Anim View布局
        findViewById<RelativeLayout>(R.id.video_view).apply {
            applySize(this, { w }) { width -> (allFrame[1].toFloat() * width / allFrame[0]).toInt() }
        }
        //anim与实际所占的比例
        val ratio = w.toFloat()/allFrame[0]
        val frameRealWidth = (arrFrame[2]-arrFrame[0])*ratio //实际所占的宽度
        LogUtil2.debugWithTag(TAG,"ratio : $ratio , frameRealWidth : $frameRealWidth")

       //拥抱按钮布局
        findViewById<ImageView>(R.id.ivHug).apply {
            applySize(this,
                { (frameRealWidth * HUG_WIDTH_RATIO).toInt() },
                { width -> (width * ICON_SIZE_RATIO).toInt() })
        }
        //nNotification按钮布局
        findViewById<ImageView>(R.id.ivNoNotification).apply {
            applySize(this,
                { (frameRealWidth * HUG_WIDTH_RATIO).toInt() },
                { width -> (width * ICON_SIZE_RATIO).toInt() })
        }
        //拥抱和nNotification按钮布局
        findViewById<LinearLayout>(R.id.llBt).apply {
            applyMargin(this, ORIENTATION_VERTICAL){
                (arrFrame[3]*ratio + 20*density).toInt()
            }
        }
        //关闭按钮
        val closeTopMargin = (arrFrame[1]*ratio).toInt()
        // Moves the close button 24dp left of the content's right edge so it stays inside the
        // content.
        val closeLeftMargin = (arrFrame[2]*ratio - 24*density).toInt()
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        val closeParams = ivClose.layoutParams as? MarginLayoutParams
        closeParams?.topMargin = closeTopMargin
        closeParams?.leftMargin = closeLeftMargin
        // Only MarginLayoutParams carry margins, so any other params are left untouched.
        if (closeParams != null) {
            ivClose.layoutParams = closeParams
        }
    }

    fun release() {
        videoView.removeCallbacks(null)
        videoView.removeAllViews()
        // Stops the player that was just detached from videoView; the animView reference itself is
        // kept.
        animView?.stopPlay()
    }
    /**
     * 播放本地资源
     */
     fun playFile(filePath:String, fileName:String, isShowMore:Boolean) {
        val path = filePath + "/${fileName}"
        if (TextUtils.isEmpty(path)) return
        if(animView==null && context !=null){
            initAnimView()
        }
        // Large screens get half the screen width (a 2000px screen gives 1000), and every other
        // case gets the full width.
        var width = when {
            context is Activity && CommonUtils.isLargeScreen(context as Activity) -> getScreenWidth(context) / 2
            context is Activity -> getScreenWidth(context)
            else -> getScreenWidth(context)
        }
        layoutChildren(width)
        val file = File(path)
        animView?.startPlay(file)
        val moreDialog = findViewById<ImageView>(R.id.moreDialog)
        moreDialog.visibility = View.GONE
    }



    /**
     * Only logged; the callback is not told about failures.
     */
    override fun onFailed(errorType: Int, errorMsg: String?) {
        LogUtil2.debugWithTag(TAG,"errorType  = $errorType".plus("     ").plus("errorMsg = $errorMsg"))
    }
    override fun onVideoComplete() {
        callBack?.onComplete()
        LogUtil2.debugWithTag(TAG,"onVideoComplete")
    }
    /**
     * Notifies onPrepared, then returns true to accept the config.
     */
    override fun onVideoConfigReady(config: AnimConfig): Boolean {
        callBack?.onPrepared()
        return true
    }
    /**
     * The callback's onError is raised when the player is destroyed.
     */
    override fun onVideoDestroy() {
        callBack?.onError()
        LogUtil2.debugWithTag(TAG,"onVideoDestroy")
    }
    /**
     * Logs on every rendered frame.
     */
    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
        LogUtil2.debugWithTag(TAG,"frameIndex  = $frameIndex".plus("     ").plus("config = $config"))
    }

    override fun onVideoStart() {
        LogUtil2.debugWithTag(TAG,"onVideoStart")
    }
    /**
     * Passes each level of the library's log calls straight through to the matching
     * android.util.Log method.
     */
    private class LogAdapter : IALog {
        override fun d(tag: String, msg: String) {
            Log.d(tag, msg)
        }

        override fun e(tag: String, msg: String) {
            Log.e(tag, msg)
        }

        override fun i(tag: String, msg: String) {
            Log.i(tag, msg)
        }

        override fun e(tag: String, msg: String, tr: Throwable) {
            Log.e(tag, msg, tr)
        }
    }


}
