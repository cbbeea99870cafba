package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Plays a user's special entrance card (its specialId svga) on the room's gift view, through the
 * room's SvgaGiftAnimator queue.
 */
public class CardHelper {
    private final SvgaGiftAnimator animator;

    private CardHelper(SvgaGiftAnimator animator) {
        this.animator = animator;
    }

    public static CardHelper with(SVGAImageView view) {
        return new CardHelper(SvgaGiftAnimator.getInstance(view.getContext(), view, null));
    }

    public void play(ChatMessage message) {
        animator.addMessage(message);
    }

    public void release() {
        animator.release();
    }
}
