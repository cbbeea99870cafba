/*
 * Decides for each incoming gift message whether to extend a combo already playing in a slot,
 * start it in a free slot, or hold it in pendingMessages. A message with hit_time 0 is a one-off
 * gift and is never merged. When any slot finishes, the oldest pending message is started in an
 * idle child, one message per end event.
 */
package com.ixvavel.sixninexiu.common.util.gift_distrbuition

import com.ixvavel.sixninexiu.bean.ChatMessage

/**
 * 多人礼物管理类
 * */
class MBLiveGiftDistributionManager(val parentView: GiftDistributionParentView?) {
    /**
     * A FIFO queue: messages are added at the tail and taken from the head by pollFirst in the
     * end-of-play listener.
     */
    val pendingMessages = java.util.LinkedList<ChatMessage>()

    init {
        parentView?.allPlayEndListener = {
            pendingMessages.pollFirst()?.let { msg ->
                parentView?.startInIdleChild(msg)
            }
        }
    }

    fun handleIncomingGift(chatMessage: ChatMessage) {
        if (parentView != null && parentView.isAnyChildIdle()) {
            // A nonzero hit_time marks a combo gift, so it may continue what a slot already shows
            // instead of taking a new slot.
            if (chatMessage.hit_time != 0) {
                // 检查是否有子类属性匹配
                if (parentView.findMatchingChildSlot(chatMessage) == 0) {
                    // 没有匹配，在空闲中开启新展示
                    parentView.startInIdleChild(chatMessage)
                } else {
                    // 匹配上 且count小,命中数量追加动画
                    parentView.appendToMatchingChild(chatMessage)
                }
            } else {
                // 空闲中开启新展示动画
                parentView.startInIdleChild(chatMessage)
            }
        } else {
            // 检查hit_time是否非0
            if (chatMessage.hit_time != 0) {
                // 检查是否有子类属性匹配
                if (parentView != null && parentView.findMatchingChildSlot(chatMessage) == 0) {
                    // 没有匹配 动画开启失败，先缓存
                    var isExist = false
                    // A combo already queued with a lower hit_count is updated in place and keeps
                    // its position, instead of adding a second entry. For example, a queued
                    // hit_count 2 followed by an incoming 4 leaves one entry with hit_count 4.
                    for (msg in pendingMessages) {
                        if (msg.hit_time == chatMessage.hit_time &&
                            msg.uid == chatMessage.uid &&
                            msg.gid == chatMessage.gid &&
                            msg.dstuid == chatMessage.dstuid &&
                            msg.hit_count < chatMessage.hit_count &&
                            msg.giftCount == chatMessage.giftCount
                        ) {
                            msg.hit_count = chatMessage.hit_count
                            msg.giftCount = chatMessage.giftCount
                            isExist = true
                            break
                        }
                    }
                    if (!isExist) {
                        pendingMessages.add(chatMessage)
                    }
                } else {
                    // 匹配上且count，小则追加
                    parentView?.appendToMatchingChild(chatMessage)
                }
            } else {
                // 一次性礼物：直接缓存
                pendingMessages.add(chatMessage)
            }
        }
    }



}
