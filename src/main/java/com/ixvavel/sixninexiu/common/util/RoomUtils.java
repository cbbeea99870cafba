/*
 * Shared room state and room-entry logic. Static fields carry the anchor lists and indices that
 * list screens and the live-room pager pass between each other, plus flags and sizes that other
 * screens read. enterRoom requests the server's enterRoom endpoint and shows a loading dialog
 * until the reply arrives. It then reports each outcome to a RoomEnterCallback, either as success
 * or as an error code with a message. The remaining methods classify integer room types against
 * the TYPE_ constants.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.Dialog;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;

import java.util.ArrayList;

/** Helpers for entering rooms and classifying room types. */
public class RoomUtils {

    public static boolean sEnabled;
    public static ArrayList<AnchorInfo> anchorList;
    public static int sSelectedIndex = -1;
    public static int sRoomType;
    public static int sRoomIndex;

    public static int sRoomStatus;
    public static int sRoomMode;

    /** Rooms the live-room pager swipes through, and the page it opens on. */
    public static ArrayList<AnchorInfo> roomList;
    public static int currentIndex;
    /** Other names list screens set for the tapped item; opening the room reads its index in anchorList. */
    public static int selectIndex = -1;
    public static int selectedIndex = -1;
    public static int currentPosition = -1;
    /** Height of the video area, shared with the chat panel below it. */
    public static int videoHeight;
    /** Room chat switches from the server: 1 forbids gifts (A) or quick phrases (B). */
    public static int sCounterA;
    public static int sCounterB;
    public static boolean roomEntered;
    public static boolean isEnabled;
    public static boolean isHorizontal;

    public static final boolean DEBUG = true;

    /**
     * Room type codes compared by the is...Room checks and getRoomTypeName; the values 11 to 17
     * are not defined here.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_SOLO = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_BIG_SCREEN = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_NINE = 9;
    public static final int TYPE_TEN = 10;

    public static final int TYPE_LIVE = 18;
    public static final int TYPE_VOICE = 19;

    public static boolean canEnterRoom() {
        // Entry is allowed only when children mode is off and the stored ImAvoidUser value is not
        // 1.
        return !TeensModeManager.INSTANCE.isChildrenModeOn()
                && AppConfigStore.getInstance().getStoredImAvoidUser() != 1;
    }

    public static void enterRoom(String roomId, final RoomEnterCallback callback) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        params.put("mac", AppGlobals.tag);

        UserBase user = AppGlobals.userInfo;
        // The token is sent only when a user object exists; otherwise the request carries only rid
        // and mac.
        if (user != null) {
            params.put("token", user.getToken());
        }

        // Both onSuccess and onFailure dismiss the dialog before they call back, so every outcome
        // closes it. The callback is used without a null check and must be non-null.
        final Dialog loadingDialog = CommonUtils.createLoadingDialog2(
                AppGlobals.context,
                "初始化房间信息……",
                false);
        loadingDialog.show();

        client.getWithParams(
                "https://api.liveshow.example/v2/room_live/enterRoom",
                params,
                new JsonHttpResponseHandler<EnterRoomResultInfo>() {
                    @Override
                    public void onSuccess(
                            int statusCode,
                            String headers,
                            String errorMessage,
                            EnterRoomResultInfo result) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // Error mapping: a null result gives "194"; code 200 with null data gives
                        // "190", blocked gives "191" and kicked gives "192". The codes 4401, 4402
                        // and 4000 are passed through as their own code strings, and any other
                        // code gives "193".
                        if (result == null) {
                            callback.onError("194", "数据解析异常，请重试");
                            return;
                        }
                        if (result.getCode() == 200) {
                            RoomInfo roomInfo = result.getData();
                            if (roomInfo == null) {
                                callback.onError("190", "数据异常,初始化房间失败");
                                return;
                            }
                            // The block check comes before the kick check, so a user who is both
                            // blocked and kicked gets "191".
                            if (roomInfo.isIs_block()) {
                                callback.onError("191", "你已被封禁，请联系官方人员解禁");
                                return;
                            }
                            if (roomInfo.isIs_kicked()) {
                                callback.onError("192", "你已被踢出房间");
                                return;
                            }
                            callback.onEnterSuccess(result);
                        } else if (result.getCode() == 4401) {
                            callback.onError("4401", "已在黑名单");
                        } else if (result.getCode() == 4402) {
                            callback.onError("4402", "已在房间中");
                        } else if (result.getCode() == 4000) {
                            callback.onError("4000", "网络异常，请检查网络连接");
                        } else {
                            callback.onError("193", "初始化信息失败，请重试");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // Request failures pass the status code as a string together with the
                        // handler's error text.
                        callback.onError(String.valueOf(statusCode), error);
                    }
                });
    }

    public static void setAnchorList(ArrayList<AnchorInfo> list) {
        anchorList = list;
    }

    /**
     * Stores the caller's list itself, unlike prepareRoomList, which builds a new list.
     */
    public static void setRoomList(ArrayList<AnchorInfo> list) {
        roomList = list;
    }

    /**
     * Rooms to swipe through when {@code anchor} is opened: the list screen's anchorList when it
     * holds the anchor, else the anchor alone.
     */
    public static void prepareRoomList(AnchorInfo anchor) {
        // indexOf matches through AnchorInfo.equals. For example, an anchor at position 3 of a
        // 10-item anchorList gives a 10-item copy with currentIndex 3, and an anchor not found
        // gives a single-item list with index 0. Because roomList is a copy, later changes to
        // anchorList do not reach the pager.
        int index = anchorList == null ? -1 : anchorList.indexOf(anchor);
        if (index >= 0) {
            roomList = new ArrayList<>(anchorList);
            currentIndex = index;
        } else {
            roomList = new ArrayList<>();
            roomList.add(anchor);
            currentIndex = 0;
        }
    }

    /** Swiping to other rooms only makes sense with more than one room. */
    public static boolean isSlideEnabled() {
        return roomList != null && roomList.size() > 1;
    }

    /** Voice (19) and anchor-live (18) rooms have screens of their own. */
    public static boolean isSpecialRoomType(int type) {
        return isVoiceRoom(type) || isLiveRoom(type);
    }

    /**
     * Returns true in every case. For a non-null activity it first creates the application's
     * mediaManager from SessionManager.getInstance() if it is not yet set, then calls isLoggedIn
     * on it.
     */
    public static boolean handleActivity(Activity activity) {
        if (activity == null) {
            return true;
        }
        if (ZalvoTiaApplication.mediaManager == null) {
            ZalvoTiaApplication.mediaManager = SessionManager.getInstance();
        }
        ZalvoTiaApplication.mediaManager.isLoggedIn();
        return true;
    }

    public static boolean isVoiceRoom(int type) {
        return type == TYPE_VOICE;
    }

    public static boolean isEightRoom(int type) {
        return type == TYPE_EIGHT;
    }

    public static boolean isLiveRoom(int type) {
        return type == TYPE_LIVE;
    }

    /**
     * Only types 0, 5, 6 and 7 count as normal; solo, two to four, eight to ten, live and voice do
     * not.
     */
    public static boolean isNormalRoom(int type) {
        return type == TYPE_VIDEO
                || type == TYPE_BIG_SCREEN
                || type == TYPE_SIX
                || type == TYPE_SEVEN;
    }

    /**
     * The gameId values 666 and 999 take precedence over roomType. Otherwise voice (19) and big
     * screen (5) get their own labels, and every other type gets the video-room label.
     */
    public static String getRoomTypeName(int roomType, int gameId) {
        if (gameId == 666) {
            return "天籁666";
        }
        if (gameId == 999) {
            return "炫舞999";
        }
        return roomType == TYPE_VOICE ? "语音连麦房" : (roomType == TYPE_BIG_SCREEN ? "大屏游戏房" : "视频房");
    }
}
