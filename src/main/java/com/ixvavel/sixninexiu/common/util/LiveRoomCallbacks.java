package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.UserBase;

import java.util.ArrayList;

/**
 * What the live room (LiveRoomFragment) offers the managers and panels it hands itself to: the
 * ChatPresenter calls, plus the users a gift can be sent to.
 */
public interface LiveRoomCallbacks extends ChatPresenter {

    /** The users the gift panel offers as receivers: the room's recent users. */
    default ArrayList<UserBase> getSendTargets() {
        return getRecommendList();
    }

    /**
     * Opens the room's chat input; a non-empty hint replaces the input's hint. The room fragments
     * override it; other holders ignore it.
     */
    default void showChatInput(String hint) {
    }

    /**
     * Called when the chat input closes, so the room can show its bottom bar again. True means
     * the call was handled and nothing else should react.
     */
    default boolean onChatInputHidden() {
        return false;
    }
}
