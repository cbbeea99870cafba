package com.ixvavel.sixninexiu.common.util;

import android.os.Bundle;

import com.ixvavel.sixninexiu.broadcast.EventBus;

/**
 * Asks the live room that is open to do something: close, open a web page or a game over the
 * room. The room's fragment receives these actions.
 */
public class JumpUtils {

    /** The live room closes itself ("action_gotoclose_liveroom"). */
    public static void closeLiveRoom(boolean isToast) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isToast", isToast);
        EventBus.getInstance().send("action_gotoclose_liveroom", bundle);
    }

    /** The live room opens {@code url} in its web layer. */
    public static void openLiveRoomWeb(String url, String title, int showType) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putInt("show_type", showType);
        EventBus.getInstance().send(BroadcastActions.ACTION_OPEN_LIVE_ROOM_WEB, bundle);
    }

    public static void openLiveRoomWeb(String url, String title) {
        openLiveRoomWeb(url, title, 1);
    }

    /** The live room opens the game {@code gameId}. */
    public static void openGameRoom(String gameId) {
        Bundle bundle = new Bundle();
        bundle.putString("gmid", gameId);
        EventBus.getInstance().send(BroadcastActions.ACTION_OPEN_LIVE_ROOM_GAME, bundle);
    }
}
