package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.common.CalendarHelper;

/**
 * What headline banners, runways and chat links in a live room open.
 */
public class LiveRoomActions {

    public static void openLiveRoomWeb(String url, String title, int showType) {
        JumpUtils.openLiveRoomWeb(url, title, showType);
    }

    public static void openUrl(String url) {
        JumpUtils.openLiveRoomWeb(url, "", 1);
    }

    public static void openWebUrl(String url) {
        JumpUtils.openLiveRoomWeb(url, "", 1);
    }

    public static void openGameRoom(String gameId) {
        JumpUtils.openGameRoom(gameId);
    }

    /** Opens the url as a full page outside the room. */
    public static void openAdvertiseUrl(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        AdvertiseActivity.start(context, false, url, title);
    }

    public static void openAnchorRoom(Activity activity, String rid) {
        CommonUtils.openAnchorRoom(activity, 0, rid, 0, "");
    }

    /** Leaves the room for the main screen, where the room lists are. */
    public static void openMoreLiveRooms() {
        JumpUtils.closeLiveRoom(false);
    }

    /** Adds a calendar reminder; its event id, or -1 (no calendar) / -2 (not allowed or failed). */
    public static long addScheduleEvent(FragmentActivity activity, String title, long startTime, int hours) {
        if (activity == null) {
            return CalendarHelper.FAILED;
        }
        return CalendarHelper.addEvent(activity, title, startTime, hours);
    }
}
