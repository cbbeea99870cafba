/*
 * Hosts two GiftDistributionChildView slots, top and bottom, inflated from a layout, and routes
 * gift messages into them. Each child's end-of-play callback is forwarded to allPlayEndListener,
 * so the owner learns when a slot frees up. findMatchingChildSlot decides whether a message
 * continues a combo already shown in a slot. appendToMatchingChild and startInIdleChild then act
 * on that choice, always trying the top slot before the bottom. Children are found by id on every
 * call, not cached.
 */
package com.ixvavel.sixninexiu.common.util.gift_distrbuition

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.ChatMessage

class GiftDistributionParentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    /**
     * Set by the owner after construction. It fires once per child that finishes, so two slots
     * ending give two calls.
     */
    var allPlayEndListener: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mb_live_gift_disribution_parent, this)

        val  giftDistriChildTop = findViewById<GiftDistributionChildView>(R.id.giftDistriChildTop)
        giftDistriChildTop.playEndListener = {
            allPlayEndListener?.invoke()
        }
        val  giftDistriChildBottom = findViewById<GiftDistributionChildView>(R.id.giftDistriChildBottom)
        giftDistriChildBottom.playEndListener = {
            allPlayEndListener?.invoke()
        }
    }

    /**
     * True when at least one of the two slots reads IDLE_STATUS, including a slot still at its
     * default 0.
     */
    fun isAnyChildIdle(): Boolean {
        return if (
            findViewById<GiftDistributionChildView>(R.id.giftDistriChildTop).currentPlayStatus == GiftAnimationHelper.IDLE_STATUS ||
            findViewById<GiftDistributionChildView>(R.id.giftDistriChildBottom).currentPlayStatus == GiftAnimationHelper.IDLE_STATUS
        ) {
            true
        } else {
            false
        }
    }

    /**
     * Returns 1 for the top slot, 2 for the bottom, and 0 for a null message or no match. A match
     * needs equal hit_time, uid, gid, dstuid and giftCount plus a strictly higher hit_count. For
     * example, a slot showing hit_count 3 matches an incoming 5, but not another 3, so repeated or
     * stale counts are not appended. A slot with no current message counts as hit_count 0 in the
     * last check.
     */
    fun findMatchingChildSlot(chatMessage: ChatMessage?): Int {
        if (chatMessage == null) {
            return 0;
        }
        if (findViewById<GiftDistributionChildView>(R.id.giftDistriChildTop).currentChatMessage?.hit_time == chatMessage.hit_time
            && findViewById<GiftDistributionChildView>(R.id.giftDistriChildTop).currentChatMessage?.uid == chatMessage.uid
            && findViewById<GiftDistributionChildView>(R.id.giftDistriChildTop).currentChatMessage?.gid == chatMessage.gid
            && findViewById<GiftDistributionChildView>(R.id.giftDistriChildTop).currentChatMessage?.dstuid == chatMessage.dstuid
            && findViewById<GiftDistributionChildView>(R.id.giftDistriChildTop).currentChatMessage?.giftCount == chatMessage.giftCount
            && (findViewById<GiftDistributionChildView>(R.id.giftDistriChildTop).currentChatMessage?.hit_count ?: 0) < chatMessage.hit_count
        ) {
            return 1;
        }
        if (findViewById<GiftDistributionChildView>(R.id.giftDistriChildBottom).currentChatMessage?.hit_time == chatMessage.hit_time
            && findViewById<GiftDistributionChildView>(R.id.giftDistriChildBottom).currentChatMessage?.uid == chatMessage.uid
            && findViewById<GiftDistributionChildView>(R.id.giftDistriChildBottom).currentChatMessage?.gid == chatMessage.gid
            && findViewById<GiftDistributionChildView>(R.id.giftDistriChildBottom).currentChatMessage?.dstuid == chatMessage.dstuid
            && findViewById<GiftDistributionChildView>(R.id.giftDistriChildBottom).currentChatMessage?.giftCount == chatMessage.giftCount
            && (findViewById<GiftDistributionChildView>(R.id.giftDistriChildBottom).currentChatMessage?.hit_count ?: 0) < chatMessage.hit_count
        ) {
            return 2;
        }
        return 0;

    }

    /**
     * findMatchingChildSlot can run twice here. A message matching neither slot is ignored, so
     * callers check for a match first.
     */
    fun appendToMatchingChild(chatMessage: ChatMessage) {
        if (findMatchingChildSlot(chatMessage) == 1) {
            findViewById<GiftDistributionChildView>(R.id.giftDistriChildTop).showGiftMessage(chatMessage)
        } else if (findMatchingChildSlot(chatMessage) == 2) {
            findViewById<GiftDistributionChildView>(R.id.giftDistriChildBottom).showGiftMessage(chatMessage)
        }
    }

    /**
     * If neither slot is idle, the message is not shown and is not kept. Callers must check
     * isAnyChildIdle or queue it themselves.
     */
    fun startInIdleChild(chatMessage: ChatMessage) {
        if (findViewById<GiftDistributionChildView>(R.id.giftDistriChildTop).currentPlayStatus == GiftAnimationHelper.IDLE_STATUS) {
            findViewById<GiftDistributionChildView>(R.id.giftDistriChildTop).setDataAndStartAnim(chatMessage)
        } else if (findViewById<GiftDistributionChildView>(R.id.giftDistriChildBottom).currentPlayStatus == GiftAnimationHelper.IDLE_STATUS) {
            findViewById<GiftDistributionChildView>(R.id.giftDistriChildBottom).setDataAndStartAnim(chatMessage)
        }
    }



}
