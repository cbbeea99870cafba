/*
 * Singleton with two room hooks, one taking room info and a root view and one taking a socket
 * message. Both bodies are empty, so calls return at once.
 */
package com.ixvavel.sixninexiu.common

import android.view.View
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.bean.SocketValentinesDay

object RoomEventHandler {
    fun bindRoomView(roomInfo: RoomInfo, rootView: View) {
    }

    fun onValentinesMessage(valentinesBean: SocketValentinesDay) {
    }
}
