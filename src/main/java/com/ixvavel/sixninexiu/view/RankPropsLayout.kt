/*
 * Shows a card for a ranking prop effect: showProp sets the prop name from its status and either
 * starts a one-second countdown or shows a fixed label. The countdown runs on the io scheduler,
 * maps ticks through CountdownMapper and updates the label on the main thread. On completion or
 * error it calls startRemoveAnimation, which slides the card 240px to the right. When that slide
 * ends, the card removes itself from its parent if its Activity is not finishing. removeState
 * stops the exit slide from starting twice, and detaching cancels the animators, disposes the
 * countdown and resets that flag.
 */
package com.ixvavel.sixninexiu.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.layout_rank_props.view.*
import java.util.concurrent.TimeUnit

/**
 * 排行榜道具特效动画layout
 */
class RankPropsLayout @JvmOverloads constructor(val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(mContext, attrs, defStyleAttr), Animator.AnimatorListener {
    /**
     * Becomes true when the exit slide starts; it is cleared on detach or through setRemoveState.
     */
    private var removeState = false
    private var remove = false
    /**
     * Subscription of the running countdown; it is replaced on each start and cleared on finish,
     * error or detach.
     */
    private var disposable: Disposable? = null
    private var removeObjectAnimator: ObjectAnimator? = null
    private var slideInAnimator: ObjectAnimator? = null

    init {
        LayoutInflater.from(mContext).inflate(R.layout.layout_rank_props, this)
    }

    private fun startCountdown(time: Int) {
        // Disposing an old countdown first stops two timers from writing to the same label.
        if (disposable != null && disposable?.isDisposed == false) {
            disposable?.dispose()
            disposable = null
        }
        // Emits 0 through time, the first at once and then one per second, so time 3 shows 3, 2,
        // 1, 0 and completes about 3 seconds later.
        Observable.intervalRange(0, (time + 1).toLong(), 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .map(CountdownMapper<Any?, Any?>(time))
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Any> {
                override fun onComplete() {
                    disposable?.dispose()
                    disposable = null
                    // Completion follows the tick that shows 0, so the card slides out once the
                    // effect has run out.
                    startRemoveAnimation()
                }

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                fun onTick(currentTime: Int) {
                    rankPropTimeTv?.text = "生效中 ${currentTime}s"
                }

                override fun onNext(t: Any) {
                    onTick(t as Int)
                }

                override fun onError(e: Throwable) {
                    disposable?.dispose()
                    disposable = null
                    startRemoveAnimation()
                }
            })
    }

    fun cancelAnimators() {
        slideInAnimator?.end()
        slideInAnimator = null
        // The listener is removed before end() so the forced finish does not remove the view from
        // its parent.
        removeObjectAnimator?.removeListener(this)
        removeObjectAnimator?.end()
        removeObjectAnimator = null
    }

    fun startRemoveAnimation() {
        // The guard means repeated calls from the countdown or from callers start the exit slide
        // at most once until removeState is reset.
        if (!removeState){
            removeState = true
            if (removeObjectAnimator == null){
                // Moves the view from its resting position to 240 pixels to the right.
                removeObjectAnimator = ObjectAnimator.ofFloat(this,"translationX", 0f, 240f)
            }
            removeObjectAnimator?.duration = 500
            removeObjectAnimator?.start()
            removeObjectAnimator?.addListener(this)
        }
    }

    fun showProp(status: Int, time: Int) {
        // Statuses 1 to 5 each choose a name; any other status leaves the previous name unchanged.
        when (status) {
            1 -> rankPropNameTv?.text = "水淹七军"
            2 -> rankPropNameTv?.text = "火烧连营"
            3 -> rankPropNameTv?.text = "万箭齐发"
            4 -> rankPropNameTv?.text = "无懈可击"
            5 -> rankPropNameTv?.text = "美人计"
        }
        if (time > 0) {
            startCountdown(time)
        } else {
            // With no positive time, no countdown runs, so this method never triggers the exit
            // slide.
            rankPropTimeTv.text = "已保星"
        }
    }

    fun getRemoveState(): Boolean {
        return removeState
    }

    fun setRemoveState(removeState: Boolean) {
        this.removeState = removeState
    }

    fun setRemove(remove: Boolean) {
        this.remove = remove
    }

    fun isRemove(): Boolean {
        return remove
    }

    fun getRemoveObjectAnimator(): ObjectAnimator? {
        return removeObjectAnimator
    }

    fun setRemoveObjectAnimator(removeObjectAnimator: ObjectAnimator?) {
        this.removeObjectAnimator = removeObjectAnimator
    }

    fun startSlideInAnimation() {
        // Enters from 240 pixels to the right back to its resting position; no listener is
        // attached, so ending this slide removes nothing.
        slideInAnimator = ObjectAnimator.ofFloat(this, "translationX", 240f, 0f)
        slideInAnimator?.duration = 500
        slideInAnimator?.start()
    }

    override fun onAnimationStart(animation: Animator?) {
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        // The view removes itself only when its context is an Activity that is still running;
        // otherwise it stays attached.
        if (mContext is Activity && !(mContext as Activity).isFinishing) {
            val parent = parent
            if (parent != null && parent is ViewGroup) {
                parent.removeView(this)
            }
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimators()
        if (disposable != null && disposable?.isDisposed == false) {
            disposable?.dispose()
            disposable = null
        }
        // Resetting the flag lets a reattached card slide out again.
        removeState = false
    }
}
