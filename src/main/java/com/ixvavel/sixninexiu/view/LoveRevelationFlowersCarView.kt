/*
 * Shows an animated car carrying up to ten anchors. setRevelationData gives the first three slots
 * an anchor name, a head and up to three knight heads, and hands entries four to ten to
 * LoveRevelationFlowersCarTrainView children. It then starts a 20-second slide one second later
 * and schedules a hide at 21 seconds. When the view is hidden, by the timer or by the close
 * button, sendForMatchedUid checks the logged-in uid against the bean's uid list and makes one
 * pushConsumeTip request for the room id if it finds a match.
 */
package com.ixvavel.sixninexiu.view

import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.LoveRevelationFlowersCarBean
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment

class LoveRevelationFlowersCarView @JvmOverloads constructor(val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(mContext, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(mContext).inflate(R.layout.view_love_revelation_flowers_car, this)
    }

    /**
     * Compares the logged-in uid, as a string, with each id and returns at the first match, so
     * duplicate ids still give one request. With no user info the uid falls back to 0L and is
     * compared as "0". An empty list sends nothing.
     */
    fun sendForMatchedUid(ids: List<String>, rid: String?) {
        ids.forEach {
            if (TextUtils.equals(
                    (AppGlobals.userInfo?.uid ?: 0L).toString(),
                    it
                )
            ) {
                HttpHelper.getInstance().pushConsumeTip(
                    BaseLiveRoomFragment::class.java,
                    rid
                )
                return
            }
        }
    }

    /**
     * Fills the slots by index. Entries past the tenth are ignored, and slots with no entry keep
     * whatever they showed before.
     */
    fun setRevelationData(loveRevelationFlowersCarBean: LoveRevelationFlowersCarBean, rid: String?) {
        // A null list returns before the view is made visible, so nothing is shown or scheduled.
        if(loveRevelationFlowersCarBean.trainList == null)
            return

        visibility = View.VISIBLE
        // Slot one. The knight null check guards all three heads, and each head loads only if the
        // list is long enough. For example, two knights fill the first two heads and leave the
        // third untouched.
        if (loveRevelationFlowersCarBean.trainList.size > 0) {
            findViewById<TextView>(R.id.oneAnchorheadName).text =
                loveRevelationFlowersCarBean.trainList[0].anchorName
            GlideImageLoader.loadCircleImage(
                mContext,
                loveRevelationFlowersCarBean.trainList[0].anchorHead,
                findViewById<CircleImageFrameView>(R.id.oneAnchorhead)
            )
            loveRevelationFlowersCarBean.trainList[0].knight?.let {
                if (loveRevelationFlowersCarBean.trainList[0].knight.size > 0) {
                    GlideImageLoader.loadCircleImage(
                        mContext,
                        loveRevelationFlowersCarBean.trainList[0].knight[0].userHead,
                        findViewById<CircleImageFrameView>(R.id.oneUserheadOne)
                    )
                }
                if (loveRevelationFlowersCarBean.trainList[0].knight.size > 1) {
                    GlideImageLoader.loadCircleImage(
                        mContext,
                        loveRevelationFlowersCarBean.trainList[0].knight[1].userHead,
                        findViewById<CircleImageFrameView>(R.id.oneUserheadtwo)
                    )
                }
                if (loveRevelationFlowersCarBean.trainList[0].knight.size > 2) {
                    GlideImageLoader.loadCircleImage(
                        mContext,
                        loveRevelationFlowersCarBean.trainList[0].knight[2].userHead,
                        findViewById<CircleImageFrameView>(R.id.oneUserheadThree)
                    )
                }
            }
        }

        // Slot two follows the slot-one pattern with the two* view ids.
        if (loveRevelationFlowersCarBean.trainList.size > 1) {
            findViewById<TextView>(R.id.twoAnchorheadName).text =
                loveRevelationFlowersCarBean.trainList[1].anchorName
            GlideImageLoader.loadCircleImage(
                mContext,
                loveRevelationFlowersCarBean.trainList[1].anchorHead,
                findViewById<CircleImageFrameView>(R.id.twoAnchorhead)
            )

            loveRevelationFlowersCarBean.trainList[1].knight?.let {
                if (loveRevelationFlowersCarBean.trainList[1].knight.size > 0) {
                    GlideImageLoader.loadCircleImage(
                        mContext,
                        loveRevelationFlowersCarBean.trainList[1].knight[0].userHead,
                        findViewById<CircleImageFrameView>(R.id.twoUserheadOne)
                    )
                }
                if (loveRevelationFlowersCarBean.trainList[1].knight.size > 1) {
                    GlideImageLoader.loadCircleImage(
                        mContext,
                        loveRevelationFlowersCarBean.trainList[1].knight[1].userHead,
                        findViewById<CircleImageFrameView>(R.id.twoUserheadtwo)
                    )
                }
                if (loveRevelationFlowersCarBean.trainList[1].knight.size > 2) {
                    GlideImageLoader.loadCircleImage(
                        mContext,
                        loveRevelationFlowersCarBean.trainList[1].knight[2].userHead,
                        findViewById<CircleImageFrameView>(R.id.twoUserheadThree)
                    )
                }
            }
        }

        // Slot three follows the same pattern with the three* view ids.
        if (loveRevelationFlowersCarBean.trainList.size > 2) {
            findViewById<TextView>(R.id.threeAnchorheadName).text =
                loveRevelationFlowersCarBean.trainList[2].anchorName
            GlideImageLoader.loadCircleImage(
                mContext,
                loveRevelationFlowersCarBean.trainList[2].anchorHead,
                findViewById<CircleImageFrameView>(R.id.threeAnchorhead)
            )

            loveRevelationFlowersCarBean.trainList[2].knight?.let {
                if (loveRevelationFlowersCarBean.trainList[2].knight.size > 0) {
                    GlideImageLoader.loadCircleImage(
                        mContext,
                        loveRevelationFlowersCarBean.trainList[2].knight[0].userHead,
                        findViewById<CircleImageFrameView>(R.id.threeUserheadOne)
                    )
                }
                if (loveRevelationFlowersCarBean.trainList[2].knight.size > 1) {
                    GlideImageLoader.loadCircleImage(
                        mContext,
                        loveRevelationFlowersCarBean.trainList[2].knight[1].userHead,
                        findViewById<CircleImageFrameView>(R.id.threeUserheadtwo)
                    )
                }
                if (loveRevelationFlowersCarBean.trainList[2].knight.size > 2) {
                    GlideImageLoader.loadCircleImage(
                        mContext,
                        loveRevelationFlowersCarBean.trainList[2].knight[2].userHead,
                        findViewById<CircleImageFrameView>(R.id.threeUserheadThree)
                    )
                }
            }
        }


        // Indices 3 to 9 map in order to the seven small train views. For example, a five-entry
        // list fills only fourOneTrainView and fourTwoTrainView.
        if (loveRevelationFlowersCarBean.trainList.size > 3) {
            findViewById<LoveRevelationFlowersCarTrainView>(R.id.fourOneTrainView).setData(loveRevelationFlowersCarBean.trainList[3])
        }

        if (loveRevelationFlowersCarBean.trainList.size > 4) {
            findViewById<LoveRevelationFlowersCarTrainView>(R.id.fourTwoTrainView).setData(loveRevelationFlowersCarBean.trainList[4])
        }
        if (loveRevelationFlowersCarBean.trainList.size > 5) {
            findViewById<LoveRevelationFlowersCarTrainView>(R.id.fourThreeTrainView).setData(loveRevelationFlowersCarBean.trainList[5])
        }
        if (loveRevelationFlowersCarBean.trainList.size > 6) {
            findViewById<LoveRevelationFlowersCarTrainView>(R.id.fourFourTrainView).setData(loveRevelationFlowersCarBean.trainList[6])
        }
        if (loveRevelationFlowersCarBean.trainList.size > 7) {
            findViewById<LoveRevelationFlowersCarTrainView>(R.id.fourFiveTrainView).setData(loveRevelationFlowersCarBean.trainList[7])
        }
        if (loveRevelationFlowersCarBean.trainList.size > 8) {
            findViewById<LoveRevelationFlowersCarTrainView>(R.id.fourSixTrainView).setData(loveRevelationFlowersCarBean.trainList[8])
        }
        if (loveRevelationFlowersCarBean.trainList.size > 9) {
            findViewById<LoveRevelationFlowersCarTrainView>(R.id.fourSevenTrainView).setData(loveRevelationFlowersCarBean.trainList[9])
        }

        // carView's width is read when this runs, one second after the call. The slide ends at
        // minus that width plus the screen's shorter side, so a 600px car on a 1080px side moves
        // 1680px left, at constant speed, over 20 seconds.
        postDelayed({
            val objectAnimator: ObjectAnimator? = ObjectAnimator.ofFloat(
                findViewById<ConstraintLayout>(R.id.carView), "translationX",
                0f,
                -(findViewById<ConstraintLayout>(R.id.carView).width.toFloat() + AppGlobals.getScreenMinSide(mContext))
            )
            objectAnimator?.interpolator = LinearInterpolator()
            objectAnimator?.duration = 20 * 1000L
            objectAnimator?.start()
        }, 1000)
        // Held as a named Runnable so the close button can cancel it; it fires one second after
        // the slide ends.
        val timedEnd = Runnable {
            visibility = View.GONE
            loveRevelationFlowersCarBean.uids?.let {
                sendForMatchedUid(it, rid)
            }
        }
        postDelayed(timedEnd, 21 * 1000.toLong())

        // Closing early hides the view and runs the same uid check in place of the timed end.
        findViewById<ImageView>(R.id.closeView).setOnClickListener {
            // Removing the pending timed end keeps the uid check from running again when the timer
            // would have fired.
            removeCallbacks(timedEnd)
            visibility = View.GONE
            loveRevelationFlowersCarBean.uids?.let {
                sendForMatchedUid(it, rid)
            }
        }
    }

}
