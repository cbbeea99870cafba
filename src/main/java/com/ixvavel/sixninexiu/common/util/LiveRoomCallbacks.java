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
}
