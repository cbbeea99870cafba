/*
 * A floating control that the user drags around the screen and that snaps to the left or right
 * edge on release; holding a press for one second switches it into a listening mode instead.
 * show() makes it visible, picks the right side and registers onTouch on the view and both icons.
 * On ACTION_DOWN, onTouch posts MESSAGE_LISTEN to myHandler with a 1000 ms delay. Moving more than
 * 10 px cancels that message and drags the view; if the message fires, ViewHandler sets listen,
 * and the later moves and release go to eventMoveCallBack and eventCallBack. The fields isRight,
 * showMic, lastX, lastY, listen and moveY carry state between touch events, updateMicSide and the
 * icon click listeners.
 */
package com.ixvavel.sixninexiu.view

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import io.reactivex.disposables.Disposable
import java.lang.ref.SoftReference
import kotlin.math.abs

class WebGameRecongnizerView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), View.OnTouchListener {
    var disposable: Disposable? = null
    /**
     * Receives EVENT_TIMEOUT when listening starts, then the MotionEvent action value when that
     * held press is lifted.
     */
    var eventCallBack: ((Int) -> Unit)? = null
    /**
     * Receives the touch's event.y, which is relative to the touched view, only while listen is
     * true and filtered to sign changes.
     */
    var eventMoveCallBack: ((action: Float) -> Unit)? = null
    /**
     * Bounds vertical dragging: translationY changes only while its absolute value is below half
     * of (webHight - height).
     */
    var webHight = 0F
    /**
     * lastX and lastY hold the translation at the end of the previous drag, so the next drag adds
     * the finger's delta to them and continues from there; in init, left and top are still 0
     * because the view has not been laid out.
     */
    var lastX = 0F
    var lastY = 0F
    /**
     * True means the view rests at translationX 0, its laid-out spot; false means it rests at
     * -left, the parent's left edge.
     */
    var isRight = false
    /**
     * Whether micBg is currently expanded; the icon click listeners and show() change it.
     */
    var showMic = false

    companion object{
         /**
          * The Message.what that ViewHandler treats as "the press was held long enough".
          */
         const val MESSAGE_LISTEN = 1
         /**
          * Passed to eventCallBack when listening starts, so it can be told apart from the
          * ACTION_UP value sent on release.
          */
         const val EVENT_TIMEOUT = -13
    }

    init {
        // The layout is attached to this view, so every later findViewById lookup depends on ids
        // in that layout.
        LayoutInflater.from(context).inflate(R.layout.layout_web_game_recongnizer, this);
        // Stays hidden until show() is called.
        visibility = View.GONE
        isRight = true
        // Default bound until show() replaces it, e.g. a screen max side of 1920 gives 960.
        webHight = (AppGlobals.getScreenMaxSide(context) / 2).toFloat()
        lastX = left.toFloat()
        lastY = top.toFloat()
    }

    /**
     * true gives the listening look: both mic backgrounds are shown, the icons are hidden, and
     * micBg and bgView get the c_00FFFFFF color. false hides the mic backgrounds, restores the
     * icons through updateMicSide with the current side and showMic, and sets both backgrounds to
     * color_black_80000000.
     */
    private fun updateMicState(isStart: Boolean) {
        if (isStart) {
            findViewById<TextView>(R.id.smallMicBg)?.let {
                it.visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.bigMicBg)?.let {
                it.visibility = View.VISIBLE
            }
            // On the right side the icon is INVISIBLE and keeps its layout space; on the left it
            // is GONE and takes none.
            if (isRight) {
                findViewById<ImageView>(R.id.rightIcon).visibility = View.INVISIBLE
            }else{
                findViewById<ImageView>(R.id.rightIcon).visibility = View.GONE
            }
            findViewById<ImageView>(R.id.leftIcon).visibility = View.INVISIBLE
            findViewById<RoundTextView>(R.id.micBg).delegate.setBackgroundColor(ContextCompat.getColor(context, R.color.c_00FFFFFF))
            findViewById<RoundTextView>(R.id.bgView).delegate.setBackgroundColor(ContextCompat.getColor(context, R.color.c_00FFFFFF))
        } else {
            findViewById<TextView>(R.id.smallMicBg)?.let {
                it.visibility = View.GONE
            }
            findViewById<TextView>(R.id.bigMicBg)?.let {
                it.visibility = View.GONE
            }
            updateMicSide(isRight,showMic)
            findViewById<RoundTextView>(R.id.micBg).delegate.setBackgroundColor(ContextCompat.getColor(context, R.color.color_black_80000000))
            findViewById<RoundTextView>(R.id.bgView).delegate.setBackgroundColor(ContextCompat.getColor(context, R.color.color_black_80000000))
        }
    }

    /**
     * True from the moment ViewHandler handles MESSAGE_LISTEN until the next ACTION_DOWN; it
     * switches onTouch between dragging and reporting.
     */
    var listen = false
    var downX = 0f
    var downY = 0f
    /**
     * The last y sent by the move branch; 0 means nothing has been seen since the press began.
     */
    var moveY = 0f

    /**
     * Runs once for 200 ms from the current translationX to the target; it does not touch lastX,
     * so callers must set it themselves.
     */
    private fun animateTranslationX(values: Float) {
        val animator = ObjectAnimator.ofFloat(this, "translationX", this@WebGameRecongnizerView.translationX, values)
        animator.duration = 200
        animator.repeatCount = 0
        animator.start()
    }

    /**
     * Stores the side and mic flag and shows or hides micBg. It picks which icon is visible, sets
     * bgView and micBg corner radii (6 dp rounds a corner, 0 dp squares it), and sets the icons'
     * click listeners again, because what each click does depends on the side. The click listeners
     * change showMic but never isRight.
     */
    private fun updateMicSide(isRight: Boolean, isShowMic: Boolean) {
        this.isRight = isRight
        this.showMic = isShowMic
        findViewById<TextView>(R.id.micBg).visibility = if (isShowMic) View.VISIBLE else View.GONE
        // On the right side, an expanded mic shows rightIcon with all bgView corners rounded; a
        // collapsed mic shows leftIcon with bgView's right corners squared.
        if (isRight){
            if (isShowMic){
                findViewById<ImageView>(R.id.leftIcon).visibility = View.GONE
                findViewById<ImageView>(R.id.rightIcon).visibility = View.VISIBLE
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusTopLeft(dpToPxInt(context,6))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusTopRight(dpToPxInt(context,6))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusBottomLeft(dpToPxInt(context,6))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusBottomRight(dpToPxInt(context,6))
            }else{
                findViewById<ImageView>(R.id.leftIcon).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.rightIcon).visibility = View.GONE
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusTopLeft(dpToPxInt(context,6))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusTopRight(dpToPxInt(context,0))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusBottomLeft(dpToPxInt(context,6))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusBottomRight(dpToPxInt(context,0))
            }
            findViewById<ImageView>(R.id.rightIcon).setOnClickListener {
                findViewById<ImageView>(R.id.leftIcon).visibility = View.VISIBLE
                showMic = false
                findViewById<RoundTextView>(R.id.micBg).visibility = View.GONE
                findViewById<ImageView>(R.id.rightIcon).visibility = View.GONE
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusTopLeft(dpToPxInt(context,6))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusTopRight(dpToPxInt(context,0))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusBottomLeft(dpToPxInt(context,6))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusBottomRight(dpToPxInt(context,0))
            }
            findViewById<ImageView>(R.id.leftIcon).setOnClickListener {
                findViewById<ImageView>(R.id.rightIcon).visibility = View.VISIBLE
                findViewById<RoundTextView>(R.id.micBg).visibility = View.VISIBLE
                showMic = true
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusTopLeft(dpToPxInt(context,6))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusTopRight(dpToPxInt(context,6))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusBottomLeft(dpToPxInt(context,6))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusBottomRight(dpToPxInt(context,6))
                findViewById<ImageView>(R.id.leftIcon).visibility = View.GONE
            }
            // On the right side micBg is rounded on its left and square on its right.
            findViewById<RoundTextView>(R.id.micBg).delegate.setCornerRadiusTopLeft(dpToPxInt(context,6))
            findViewById<RoundTextView>(R.id.micBg).delegate.setCornerRadiusTopRight(dpToPxInt(context,0))
            findViewById<RoundTextView>(R.id.micBg).delegate.setCornerRadiusBottomLeft(dpToPxInt(context,6))
            findViewById<RoundTextView>(R.id.micBg).delegate.setCornerRadiusBottomRight(dpToPxInt(context,0))
        }else{
            // The left side mirrors the right: an expanded mic shows leftIcon, and a collapsed one
            // squares bgView's left corners.
            if (isShowMic){
                findViewById<ImageView>(R.id.leftIcon).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.rightIcon).visibility = View.GONE
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusTopLeft(dpToPxInt(context,6))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusTopRight(dpToPxInt(context,6))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusBottomLeft(dpToPxInt(context,6))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusBottomRight(dpToPxInt(context,6))
            }else{
                findViewById<ImageView>(R.id.leftIcon).visibility = View.GONE
                findViewById<ImageView>(R.id.rightIcon).visibility = View.VISIBLE
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusTopLeft(dpToPxInt(context,0))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusTopRight(dpToPxInt(context,6))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusBottomLeft(dpToPxInt(context,0))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusBottomRight(dpToPxInt(context,6))
            }
            findViewById<ImageView>(R.id.rightIcon).setOnClickListener {
                findViewById<ImageView>(R.id.leftIcon).visibility = View.VISIBLE
                findViewById<RoundTextView>(R.id.micBg).visibility = View.VISIBLE
                showMic = true
                findViewById<ImageView>(R.id.rightIcon).visibility = View.GONE
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusTopLeft(dpToPxInt(context,6))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusTopRight(dpToPxInt(context,6))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusBottomLeft(dpToPxInt(context,6))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusBottomRight(dpToPxInt(context,6))
                // 100 ms after expanding on the left, the view animates back to -left and lastX
                // records it, so the next drag starts from that spot.
                postDelayed({
                    val animator = ObjectAnimator.ofFloat(
                        this@WebGameRecongnizerView,
                        "translationX",
                        this@WebGameRecongnizerView.translationX,
                        -left.toFloat()
                    )
                    animator.duration = 200
                    animator.repeatCount = 0
                    animator.start()
                    lastX = -left.toFloat()
                },100)
            }
            findViewById<ImageView>(R.id.leftIcon).setOnClickListener {
                findViewById<ImageView>(R.id.rightIcon).visibility = View.VISIBLE
                findViewById<RoundTextView>(R.id.micBg).visibility = View.GONE
                showMic = false
                findViewById<ImageView>(R.id.leftIcon).visibility = View.GONE
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusTopLeft(dpToPxInt(context,0))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusTopRight(dpToPxInt(context,6))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusBottomLeft(dpToPxInt(context,0))
                findViewById<RoundTextView>(R.id.bgView).delegate.setCornerRadiusBottomRight(dpToPxInt(context,6))
                postDelayed({
                    val animator = ObjectAnimator.ofFloat(
                        this@WebGameRecongnizerView,
                        "translationX",
                        this@WebGameRecongnizerView.translationX,
                        -left.toFloat()
                    )
                    animator.duration = 200
                    animator.repeatCount = 0
                    animator.start()
                    lastX = -left.toFloat()
                },100)
            }
            // On the left side micBg is square on its left and rounded on its right.
            findViewById<RoundTextView>(R.id.micBg).delegate.setCornerRadiusTopLeft(dpToPxInt(context,0))
            findViewById<RoundTextView>(R.id.micBg).delegate.setCornerRadiusTopRight(dpToPxInt(context,6))
            findViewById<RoundTextView>(R.id.micBg).delegate.setCornerRadiusBottomLeft(dpToPxInt(context,0))
            findViewById<RoundTextView>(R.id.micBg).delegate.setCornerRadiusBottomRight(dpToPxInt(context,6))
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Runs for every event that reaches this view, so a scrolling parent cannot take over a
        // drag once it starts here.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Always resets the side to right. The first time the stored showGameVoiceTurnText flag is 0,
     * the mic is shown for 2000 ms and then collapsed, and the flag is set to 1, so later calls
     * start collapsed. translationX and translationY are not reset.
     */
    fun show( webHight: Float) {
        this.webHight = webHight
        isRight = true
        visibility = View.VISIBLE
        if (AppCnfSpHelper.getInstance().showGameVoiceTurnText == 0){
            showMic = true
            updateMicSide(isRight,true)
            postDelayed({
                showMic = false
                updateMicSide(isRight,false)
            },2000)
            AppCnfSpHelper.getInstance().showGameVoiceTurnText = 1
        }else{
            showMic = false
            updateMicSide(isRight,false)
        }
        // onTouch returns true, so the icons get clicks only through the performClick call on a
        // short tap in ACTION_UP.
        setOnTouchListener(this)
        findViewById<ImageView>(R.id.rightIcon).setOnTouchListener(this)
        findViewById<ImageView>(R.id.leftIcon).setOnTouchListener(this)
    }

    // Switches the view into listening mode once a press has been held long enough
    class ViewHandler(view: WebGameRecongnizerView) : Handler() {
        /**
         * Holds the view softly; if the view has been cleared, a pending message does nothing.
         */
        val ref = SoftReference(view)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if(msg.what == MESSAGE_LISTEN){
                ref.get()?.apply {
                    listen = true
                    eventCallBack?.invoke(EVENT_TIMEOUT)
                    updateMicState(true)
                }
            }
        }
    }
    /**
     * Handler() with no argument binds to the Looper of the thread that creates this view.
     */
    val myHandler = ViewHandler(this)

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        event?.apply{
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    Log.i(
                        "DraggableView", "ACTION_DOWN " +
                                "rawX=" + rawX + " " +
                                "rawY=" + rawY
                    )
                    // Raw screen coordinates, so later deltas do not depend on the view moving
                    // under the finger.
                    downX = this.rawX
                    downY = this.rawY
                    listen = false
                    moveY = 0f
                    // If no move over 10 px, release or cancel removes this message within 1000
                    // ms, listening starts.
                    myHandler.sendEmptyMessageDelayed(MESSAGE_LISTEN,1000)
                }
                MotionEvent.ACTION_MOVE -> {
                    // Example: lastY 40 and a finger 30 px above downY give newY = 10.
                    val newY = this.rawY - downY + lastY
                    var updateY = false
                    // Example: lastX -300 and a finger 50 px right of downX give newX = -250.
                    val newX = this.rawX - downX + lastX
                    var updateX = true
                    if (!listen) {
                        // The 10 px threshold is in raw pixels, unlike the touchSlop used on
                        // release.
                        if (abs(this.rawY - downY) > 10 ||
                            abs(this.rawX - downX) > 10){
                            myHandler.removeMessages(MESSAGE_LISTEN)
                        }
                        Log.i(
                            "DraggableView", "ACTION_MOVE " +
                                    "rawX=" + rawX + " " +
                                    "rawY=" + rawY
                        )
                        // Stay within the screen width and don't drag further past either edge
                        if (newX > (AppGlobals.getScreenMinSide(context) - width).toFloat()) {
                            // Example: a min side of 1080 and a width of 200 reject any newX above
                            // 880. A rejected move leaves translationX as it was, and lastX does
                            // not change during a drag.
                            updateX = false
                        }else if(this@WebGameRecongnizerView.x < 0 && this.rawX - downX < 0){
                            // The view is already past the left edge and the finger is still
                            // moving left.
                            updateX = false
                        }else if(translationX >= 0 && this.rawX - downX > 0){
                            // The view is at or right of its laid-out spot and the finger is
                            // moving right.
                            updateX = false
                        }
                        if (updateX){
                            translationX = newX
                        }
                        // Example: webHight 960 and height 200 allow |newY| < 380; beyond that,
                        // translationY stays at its last value.
                        if (abs(newY) < (webHight - height) / 2) updateY = true
                        if (updateY) translationY = newY
                    } else {
                        Log.i("DraggableView","eventMoveCallBack event.y=${event.y}")
                        // Report only the first move and moves that cross back over y = 0
                        if (moveY == 0F || (event.y > 0 && moveY < 0)
                            || (event.y <= 0 && moveY > 0)) eventMoveCallBack?.let { it.invoke(event.y) }
                        // Example: y values of 5, 8 and -3 after a press send 5 (first move) and
                        // -3 (sign change), but not 8.
                        moveY = event.y
                    }
                }
                MotionEvent.ACTION_UP -> {
                    val viewConfiguration = ViewConfiguration.get(context)
                    // touchSlop is scaled for the device, so the tap test below uses a different
                    // threshold from the 10 px drag test.
                    val touchSlop = viewConfiguration.scaledTouchSlop
                    if(!listen){
                        Log.i(
                            "DraggableView", "ACTION_UP " +
                                    "rawX=" + rawX + " " +
                                    "rawY=" + rawY
                        )
                        // Releasing right of the middle of the screen's min side snaps to the
                        // right edge (translationX 0); anything else snaps to -left.
                        if (this.rawX > AppGlobals.getScreenMinSide(context) / 2) {
                            animateTranslationX(0F)
                            updateMicSide(true,showMic)
                            lastX = 0f
                        }else{
                            animateTranslationX(-left.toFloat())
                            updateMicSide(false,showMic)
                            lastX = -left.toFloat()
                        }
                        // Stores the vertical position so the next drag continues from it.
                        lastY = translationY
                        myHandler.removeMessages(MESSAGE_LISTEN)
                    }else{
                        // In listening mode there is no snapping; the ACTION_UP value is reported
                        // and the normal look is restored.
                        eventCallBack?.let { it.invoke(action) }
                        updateMicState(false)
                    }
                    // A short press that moved less than touchSlop on both axes counts as a tap
                    // and runs the touched view's click listener.
                    if (!listen && abs(this.rawX - downX) < touchSlop && abs(this.rawY - downY) < touchSlop) {
                        v?.performClick()
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    // Only the pending message is dropped; listen, the translation and lastX/lastY
                    // are left as they were.
                    myHandler.removeMessages(MESSAGE_LISTEN)
                }
            }
        }
        // Every event is consumed, which keeps the whole gesture coming to this listener.
        return true
    }
}
