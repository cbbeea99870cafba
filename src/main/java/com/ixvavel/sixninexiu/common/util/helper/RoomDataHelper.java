package com.ixvavel.sixninexiu.common.util.helper;

import com.ixvavel.sixninexiu.bean.RoomInfo;

/**
 * Holds the room data a live-room page works on.
 */
public class RoomDataHelper {
    private RoomInfo roomInfo;

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }
}
