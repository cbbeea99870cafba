package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;

/**
 * Result of RoomUtils.enterRoom: the room's data, or an error code with its message.
 */
public interface RoomEnterCallback {
    void onEnterSuccess(EnterRoomResultInfo result);

    void onError(String code, String message);
}
