/*
 * Plays a queue of SVGA fly-screen animations one at a time, overlaid on a room. enqueue starts an
 * item at once when idle and otherwise appends it to updateModelQueue. svgPrepare covers the time
 * while an item loads, and svgDisplaying covers the time while it animates. When an animation
 * finishes or fails to load, playNext takes the next queued item. When the queue is empty, it
 * clears both flags and fires allSvgPlayFinished. reset, which also runs when the view is
 * detached, stops playback, empties the queue and drops the finish listener.
 */
package com.ixvavel.sixninexiu.common.party

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.SuperFlyScreen
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import kotlinx.android.synthetic.main.layout_celebration_party_svg.view.*
import java.util.LinkedList

class CelebrationPartySvg @JvmOverloads constructor(
        mContext: Context, attrs: AttributeSet? = null
) : ConstraintLayout(mContext, attrs) {

    /**
     * True between starting a load and the load succeeding or failing. Together with
     * svgDisplaying, it makes enqueue queue instead of playing.
     */
    var svgPrepare = false
    var svgDisplaying = false

    /**
     * Called each time the queue runs dry. reset sets it to null, so it must be assigned again
     * after a reset.
     */
    var allSvgPlayFinished: (() -> Unit)? = null
    val updateModelQueue = LinkedList<SuperFlyScreen>()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_celebration_party_svg, this)
    }


    /**
     * flyScreen.svg_data must be non-null. On success the loaded item is attached to svgFly,
     * started and shown, and the click action is set up. On failure the flags are cleared and the
     * queue moves on, so one bad item does not stall the items behind it.
     */
    private fun startDisplay(roomId: String, flyScreen: SuperFlyScreen) {
        svgPrepare = true
        val url = flyScreen?.svg_data
        SvgUtil.startSvg(url!!, flyScreen?.img_placeholder, flyScreen?.text_placeholder, { videoItem, dynamicEntity ->

            svgFly.setCallback(object : SvgUtil.EmptyAnimationCallback() {
                override fun onFinished() {
                    super.onFinished()
                    setVisibleOrGone(false)
                    this@CelebrationPartySvg.setOnClickListener(null)
                    playNext(roomId)
                }
            })
            svgFly.setVideoItem(videoItem, dynamicEntity)
            svgFly.startAnimation()
            setVisibleOrGone(true)
            svgPrepare = false
            svgDisplaying = true

            // Only event_type 1 makes the overlay clickable. A tap opens the item's room, unless
            // it is the room passed in as roomId.
            if (flyScreen.event_type == 1) {
                this@CelebrationPartySvg.setOnClickListener {
                    if (roomId != flyScreen.rid.toString()) {
                        CommonUtils.openAnchorRoom(context, 0, "${flyScreen.rid}", 0, "")
                    }
                }
            } else {
                this@CelebrationPartySvg.setOnClickListener(null)
            }
        }, {
            svgPrepare = false
            svgDisplaying = false
            playNext(roomId)
        })
    }


    /**
     * Clearing the player's callback stops a pending onFinished from chaining into playNext after
     * reset. Any exception during teardown is swallowed.
     */
    fun reset() {
        try {

            svgFly?.let {
                it.stopAnimation()
                it.clear()
                it.callback = null
            }

            svgPrepare = false
            svgDisplaying = false
            if (updateModelQueue.isNotEmpty()) {
                updateModelQueue.clear()
            }
            allSvgPlayFinished = null
            this@CelebrationPartySvg.setOnClickListener(null)
            setVisibleOrGone(false)
        } catch (e: Exception) {
        }
    }

    /**
     * roomId is passed along so that the click check in startDisplay compares against the current
     * room. The finish listener fires each time this runs with nothing left to play.
     */
    fun playNext(roomId: String) {
        if (updateModelQueue.isNotEmpty()) {
            updateModelQueue.pollFirst()?.let {
                startDisplay(roomId, it)
            } ?: let {
                svgPrepare = false
                svgDisplaying = false
                allSvgPlayFinished?.invoke()
            }
        } else {
            svgPrepare = false
            svgDisplaying = false
            allSvgPlayFinished?.invoke()
        }
    }


    /**
     * Items play in the order they were enqueued. While one is loading or showing, the rest wait
     * in updateModelQueue.
     */
    fun enqueue(roomId: String, flyScreen: SuperFlyScreen) {
        if (svgDisplaying || svgPrepare) {
            updateModelQueue.add(flyScreen)
        } else {
            startDisplay(roomId, flyScreen)
        }
    }

    /**
     * Detaching tears down playback and forgets queued items, so anything enqueued before
     * detaching is never played.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

}
