/*
 * Listeners that the animations of GiftDistributionChildView attach to update the child's play
 * state and visibility. Each listener holds its view through a SoftReference, so it does not keep
 * the view alive, and any callback does nothing once the reference is cleared. A child is marked
 * PLAYING_STATUS when its start animation begins. It returns to IDLE_STATUS when its end animation
 * finishes, and the parent view relays that end to its owner so a queued message can start.
 */
package com.ixvavel.sixninexiu.common.util.gift_distrbuition

import android.animation.Animator
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import com.ixvavel.sixninexiu.R
import java.lang.ref.SoftReference

object GiftAnimationHelper {

    const val PLAYING_STATUS = 1
    const val IDLE_STATUS = 0
    /**
     * DEFAULT_STATUS has the same value as IDLE_STATUS (both 0), so a child left at the default is
     * treated as idle by every IDLE_STATUS check.
     */
    const val DEFAULT_STATUS = 0
    const val DISPLAY_DURATION_MS = 3000L;



    class ChildPlayStartListener(val giftDistributionChildView: SoftReference<GiftDistributionChildView>) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            giftDistributionChildView.get()?.currentPlayStatus = PLAYING_STATUS
        }

        override fun onAnimationRepeat(animation: Animation?) {
            
        }

        override fun onAnimationEnd(animation: Animation?) {

        }
    }

    class PlayEndAnimationListener(val giftDistributionChildView: SoftReference<GiftDistributionChildView>) : Animation.AnimationListener  {

        override fun onAnimationStart(animation: Animation?) {

        }

        override fun onAnimationRepeat(animation: Animation?) {

        }

        /**
         * The order matters: the message is cleared and the status set idle before playEndListener
         * runs. The listener chain can call startInIdleChild, which only starts a child that
         * already reads IDLE_STATUS, so this same child can take the next message.
         */
        override fun onAnimationEnd(animation: Animation?) {
            giftDistributionChildView.get()?.currentChatMessage = null
            giftDistributionChildView.get()?.currentPlayStatus = IDLE_STATUS
            giftDistributionChildView.get()?.playEndListener?.invoke()
        }

    }

    /**
     * Both start and end force the count view VISIBLE, so it stays shown after the animation; a
     * cancel leaves visibility as it was.
     */
    class CountViewVisibilityListener(val countView: SoftReference<View>) : Animator.AnimatorListener  {
        override fun onAnimationStart(animation: Animator?) {
            countView.get()?.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator?) {
            countView.get()?.visibility = View.VISIBLE
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationRepeat(animation: Animator?) {

        }

    }

    /**
     * The gift icon is looked up by R.id.disGiftIcon on each callback rather than held, so the
     * reference is only to the child view.
     */
    class GiftIconVisibilityListener(val giftDistributionChildView: SoftReference<GiftDistributionChildView>) : Animator.AnimatorListener  {
        override fun onAnimationStart(animation: Animator) {
            giftDistributionChildView.get()?.findViewById<ImageView>(R.id.disGiftIcon)?.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            giftDistributionChildView.get()?.findViewById<ImageView>(R.id.disGiftIcon)?.visibility = View.VISIBLE

        }

        override fun onAnimationCancel(animation: Animator) {
            
        }

        override fun onAnimationRepeat(animation: Animator) {

        }

    }


}
