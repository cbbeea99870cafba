package com.ixvavel.sixninexiu.entrance

/**
 * Where a room was entered from, as the room entry records it (AnchorInfo.enterFrom), beside the
 * tab names of TabTitles.
 */
object EnterRoomSource {
    const val FROM_DYNAMIC = "动态"
}
