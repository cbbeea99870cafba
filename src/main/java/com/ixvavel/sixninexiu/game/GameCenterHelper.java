/*
 * Keeps a cached list of game entries, reads it from SharedPreferences or the server, splits it
 * into a room list and a discovery list, and opens an entry when the user taps it.
 * getVersionListData fills the master list from stored JSON. If that list is empty and the server
 * hasn't reported it empty, it starts loadVersionListRoom, whose reply replaces the list, is
 * stored back and is re-split by initSperateVersionList. The room and discovery getters split on
 * demand when their list is empty, and both lists stay empty while no user is logged in. onClick
 * logs the tap, checks login, then routes by game type to a web page, an in-room game screen, the
 * new-user dialog or a third-party entry.
 */
package com.ixvavel.sixninexiu.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.VersionResultInfo;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.fragment.MbLiveChatFragment;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.thirdfunc.gamecenter.GameCenterHelper2;
import com.ixvavel.sixninexiu.view.NewUserHelper;
import com.ixvavel.sixninexiu.view.dialog.NewUserEggDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameCenterHelper {

    /**
     * Master list; it becomes null when a code-200 result carries null data, and the splitter then
     * skips its work.
     */
    private static List<Version> versionList = new ArrayList<>();
    /**
     * Holds entries with show_position 2 plus those whose position is neither 2 nor 3; it shares
     * Version objects with discoveryVersionList.
     */
    private static List<Version> roomVersionList = new ArrayList<>();
    /**
     * Holds entries with show_position 3 plus those whose position is neither 2 nor 3.
     */
    private static List<Version> discoveryVersionList = new ArrayList<>();
    /**
     * True only after the server returned code 200 with an empty, non-null list; this stops
     * getVersionListData from refetching each time it finds the list empty.
     */
    private static boolean mResResultNull = false;

    /**
     * Passed as the game type to the first onClick to choose which statistics are logged.
     */
    public static int GAME_TYPE_LIVE = 1001;
    public static int GAME_TYPE_FIND = 1002;

    public static List<Version> getDiscoveryVersionListData() {
        // A split done before login leaves the list empty, so this re-split runs on each call
        // until entries appear.
        if (discoveryVersionList == null || discoveryVersionList.size() <= 0) {
            initSperateVersionList();
        }
        // Clears even after a split, so discovery shows nothing to a logged-out user.
        if (AppGlobals.userInfo == null) {
            discoveryVersionList.clear();
        }
        return discoveryVersionList;
    }

    public static List<Version> getRoomVersionListData() {
        if (roomVersionList == null || roomVersionList.size() <= 0) {
            initSperateVersionList();
        }
        return roomVersionList;
    }

    /**
     * 根据gameName 找出当前版本
     *
     * @param gameName
     * @return
     */
    public static Version getVersion(String gameName) {
        if (TextUtils.isEmpty(gameName)) {
            return null;
        }
        // Linear scan in which the first entry whose game_name equals the given name wins.
        List<Version> versionList = getVersionListData();
        if (versionList != null && versionList.size() > 0) {
            for (Version version : versionList) {
                if (TextUtils.equals(version.getGame_name(), gameName)) {
                    return version;
                }
            }
        }
        return null;
    }

    /**
     * Orders by show_sort ascending; a null on either side compares as equal.
     */
    private static Comparator sortComparator = new Comparator<Version>() {

        @Override
        public int compare(Version left, Version right) {
            if (left != null && right != null) {
                if (left.getShow_sort() > right.getShow_sort()) {
                    return 1;
                } else if (left.getShow_sort() < right.getShow_sort()) {
                    return -1;
                }
            }
            return 0;
        }
    };

    public static List<Version> getVersionListData() {
        if (versionList == null || versionList.size() <= 0) {
            // Opened lazily here and in setVersionGameSpf with the same file name, so both see the
            // same store.
            if (versionGameSpf == null) {
                versionGameSpf = AppGlobals.context.getSharedPreferences(
                        "GAMEVERSION", Context.MODE_PRIVATE);
            }
            String json = versionGameSpf.getString("versionGame", "");
            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();
            VersionResultInfo info = null;
            try {
                // Bad JSON is logged and treated like no data; an empty stored string makes Gson
                // return null, which also leaves the list as it was.
                info = gson.fromJson(json, VersionResultInfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Only a code of 200 replaces the cache; otherwise the empty list is kept.
            if (info != null && info.getCode() == 200) {
                versionList = info.getData();
            }
            // The fetch is asynchronous, so this call still returns the empty list, and later
            // calls see the result once the reply lands.
            if (versionList != null && versionList.size() == 0 && !mResResultNull) {
                loadVersionListRoom(null);
            }
        }
        return versionList;
    }

    /**
     * @return
     * @描述 是否有新游戏
     */
    public static boolean haveNewGame() {
        List<Version> list = getRoomVersionListData();
        // Stored string of ids of games already opened; when it is empty, no game counts as new.
        String gameIds = AppConfigStore.getInstance().getHaveOpenGame();
        if (list == null || list.isEmpty() || TextUtils.isEmpty(gameIds)) {
            return false;
        }
        for (Version version : list) {
            if (version.getGm_isnew() == 1 && !TextUtils.isEmpty(version.getGameId())) {
                // A substring test on the whole stored string, not a split into separate ids.
                if (!gameIds.contains(version.getGameId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null until first use; it holds the raw JSON of the last code-200 server reply under the key
     * "versionGame".
     */
    public static SharedPreferences versionGameSpf;

    public static void initSperateVersionList() {
        if (getVersionListData() != null) {
            // Both lists are cleared first, so each call rebuilds them from scratch; with no
            // logged-in user they are left empty.
            roomVersionList.clear();
            discoveryVersionList.clear();
            if (AppGlobals.userInfo == null) {
                return;
            }
            // Example: positions 2, 3 and 1 put the first and third entries in the room list and
            // the second and third in discovery.
            for (int i = 0; i < getVersionListData().size(); i++) {
                Version version = getVersionListData().get(i);
                if (version.getShow_position() == 2) {
                    roomVersionList.add(version);
                } else if (version.getShow_position() == 3) {
                    discoveryVersionList.add(version);
                } else {
                    roomVersionList.add(version);
                    discoveryVersionList.add(version);
                }
            }
            // After sorting, each list runs from lowest to highest show_sort, and entries with
            // equal values keep list order because Collections.sort is stable.
            Collections.sort(roomVersionList, new Comparator<Version>() {
                @Override
                public int compare(Version left, Version right) {
                    if (left != null && right != null) {
                        if (left.getShow_sort() > right.getShow_sort()) {
                            return 1;
                        } else if (left.getShow_sort() < right.getShow_sort()) {
                            return -1;
                        }
                    }
                    return 0;
                }
            });
            Collections.sort(discoveryVersionList, sortComparator);
            Collections.sort(roomVersionList, sortComparator);
        }
    }

    /**
     * Called only when the server reply carried code 200.
     */
    public interface OnLoadVersionCallBack {
        void onLoadSuccess();
    }

    public static void loadVersionListRoom(OnLoadVersionCallBack mCallback) {
        // The reply arrives in a callback; a missing body or a code other than 200 leaves the
        // cache, the store and the split untouched and skips the callback.
        HttpHelper.Companion.getInstance().getPlayTypeGmList(MbLiveChatFragment.class, (bodyBean, rawJson) -> {
            VersionResultInfo resultInfo = bodyBean;
            if (resultInfo != null && resultInfo.getCode() == 200) {
                versionList = resultInfo.getData();
                // A null data list counts as not empty here, so mResResultNull becomes true only
                // for an empty list.
                if (versionList == null || versionList.size() != 0) {
                    mResResultNull = false;
                } else {
                    mResResultNull = true;
                }
                // Stores the raw text before re-splitting, so a later cold start can read it back
                // in getVersionListData.
                setVersionGameSpf(rawJson);
                initSperateVersionList();
                if (mCallback != null) {
                    mCallback.onLoadSuccess();
                }
            }
            return null;
        });

    }

    public static void setVersionGameSpf(String json) {
        if (versionGameSpf == null) {
            versionGameSpf = AppGlobals.context.getSharedPreferences("GAMEVERSION", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor versionEdit = versionGameSpf.edit();
        versionEdit.putString("versionGame", json);
        // commit writes synchronously before returning.
        versionEdit.commit();
    }

    /**
     * Game type 1002 logs "FIND-" plus the id with ad slot 4, 1001 logs "LIVE-" with slot 3, and
     * any other value logs nothing before opening the game.
     */
    public static void onClick(Activity context, Version version, RoomInfo roomInfo, int gameTYpe, boolean requireLogin) {
        if (gameTYpe == GAME_TYPE_FIND) {
            StatisticsUtil.onEventLogged("FIND-" + version.getGameId());
            StatisticsUtil.submitAdClick(4, version.getGameId(), 1);
        } else if (gameTYpe == GAME_TYPE_LIVE) {
            StatisticsUtil.onEventLogged("LIVE-" + version.getGameId());
            StatisticsUtil.submitAdClick(3, version.getGameId(), 1);
        }
        onClick(context, version, roomInfo, requireLogin, gameTYpe);
    }

    public static void onClick(Activity context, Version version, RoomInfo roomInfo, boolean requireLogin, int gameTYpe) {
        // A null entry does nothing, and a logged-out user gets a login prompt instead of the
        // game.
        if (version == null)
            return;
        //登录拦截
        if (AppGlobals.userInfo == null) {
            CommonUtils.showLoginDialogDefault(context, context.getResources().getString(R.string.live_login_game));
            return;
        }

        //专称亲密度
        if (TextUtils.equals(version.getGameId(), "9997")) {
            // Ids 9997 and 9996 are not games: they post bus actions for other screens and return
            // before the type switch.
            EventBus.getInstance().send("show_true_love");
            return;
        }
        //守护
        if (TextUtils.equals(version.getGameId(), "9996")) {
            EventBus.getInstance().send("show_guard");
            return;
        }
        // Types other than 1, 2 and 6 fall through the switch with no effect.
        int game_type = version.getGame_type();
        switch (game_type) {
            case 1:
                // show_type 3 and 5 open the same web screen. They differ in the "isScree" extra,
                // "false" or "true", and only 3 is guarded against repeated taps.
                if (version.getShow_type() == 3) {
                    if (CommonUtils.isRepeatTap()) {
                        return;
                    }
                    Intent intent = new Intent(context, AdvertiseActivity.class);
                    intent.putExtra("url", version.getGame_url());
                    intent.putExtra("title", version.getGame_name());//上个界面穿的游戏名称
                    intent.putExtra("desc", version.getVersion_info());
                    intent.putExtra("noShare", !version.isShare());
                    intent.putExtra("isScree", "false");
                    intent.putExtra("isIntercept", version.getIsIntercept());
                    intent.putExtra("isCloseLoading", version.getIsCloseLoading());
                    context.startActivity(intent);
                } else if (version.getShow_type() == 5) {
                    Intent intent = new Intent(context, AdvertiseActivity.class);
                    intent.putExtra("url", version.getGame_url());
                    intent.putExtra("title", version.getGame_name());//上个界面穿的游戏名称
                    intent.putExtra("desc", version.getVersion_info());
                    intent.putExtra("noShare", !version.isShare());
                    intent.putExtra("isScree", "true");
                    intent.putExtra("isIntercept", version.getIsIntercept());
                    intent.putExtra("isCloseLoading", version.getIsCloseLoading());
                    context.startActivity(intent);
                } else {
                    StatisticsUtil.onEventWithContext(context, "90110");
                    // reqTime is taken once so that the signed ncode and the query parameters
                    // agree; ncode covers token, tag, "1" (the os value) and reqTime, in that
                    // order.
                    String reqTime = CommonUtils.getCurrentTimeString();
                    String ncode = CommonUtils.makeEncryptKey(AppGlobals.userInfo.getToken()
                            + AppGlobals.tag + "1" + reqTime);
                    Intent intent = new Intent(context, LiveRoomGamesActivity.class);
                    // Room extras are added only when a room is given; if the room fails to
                    // serialize, only the "roomInfo" extra is dropped.
                    if (roomInfo != null) {
                        intent.putExtra("roomId", roomInfo.getRid());
                        intent.putExtra("anchorUid", roomInfo.getArtistuid());
                        intent.putExtra("roomType", roomInfo.getRoomType());
                        try {
                            intent.putExtra("roomInfo", new Gson().toJson(roomInfo));
                        } catch (Exception e) {

                        }
                    }
                    intent.putExtra("voice_open_status", version.getVoice_open_status());
                    StringBuilder builder = new StringBuilder(version.getGame_url());
                    if (!TextUtils.isEmpty(builder.toString()))
                        if (builder.indexOf("?") != -1) {
                            builder.append("&").append("token=").append(AppGlobals.userInfo.getToken());
                            builder.append("&").append("imei=").append(AppGlobals.tag);
                            builder.append("&").append("os=").append(1);
                            builder.append("&").append("reqtime=").append(reqTime);
                            builder.append("&").append("ncode=").append(ncode);
                        }
                    intent.putExtra("url", builder.toString());
                    intent.putExtra("show_type", version.getShow_type());
                    intent.putExtra("gameId", version.getGameId());
                    intent.putExtra("gameName", version.getGame_name());
                    intent.putExtra("isIntercept", version.getIsIntercept());
                    intent.putExtra("isResumeLoad", version.getIsResumeLoad());
                    intent.putExtra("isCloseLoading", version.getIsCloseLoading());
                    context.startActivity(intent);
                    // The slide animation must follow startActivity directly to apply to this
                    // transition.
                    context.overridePendingTransition(R.anim.activity_games_bottom_in, R.anim.activity_games_bottom_out);
                }
                break;
            case 2:
                // For type 2, only entry 10001 does anything.
                if (TextUtils.equals(version.getGameId(), "10001")) {
                    //新用户福利弹窗
                    showNewUserEggDialog(context);
                }
                break;
            case 6: //三方游戏
                // Entry 7999 goes to enterGame, with "" when it has no URL; other type-6 entries
                // open their URL as a page.
                if(version.getGameId().equals("7999")){
                    if(TextUtils.isEmpty(version.getGame_url())){
                        GameCenterHelper2.enterGame(context, "");
                    } else {
                        GameCenterHelper2.enterGame(context, version.getGame_url());
                    }

                } else {
                    GameCenterHelper2.openGamePage(context, version.getGame_url());
                }
                break;
        }

    }


    /**
     * Ignores a missing or finishing activity, so the re-entry below stops once the screen goes
     * away.
     */
    private static void showNewUserEggDialog(Activity activity) {
        if (activity == null) return;
        if (activity.isFinishing()) {
            return;
        }
        NewUserEggDialog newUserEggDialog = new NewUserEggDialog(activity);
        // The dialog's callback opens the fast-pay dialog and returns null to satisfy its function
        // type.
        newUserEggDialog.setShowZhiFuFast(() -> {
            ZhiFuFastCDialog.Companion.showDialog(activity, () -> {
                //开启成功后弹一次
                NewUserHelper.INSTANCE.setCallEnabled(false);
                // Re-enters this method, so the activity checks above run again before a new
                // dialog is built.
                showNewUserEggDialog(activity);
            });
            return null;
        });
        newUserEggDialog.show();
    }


    /**
     * Updates only the first room entry with the id; for entries shown in both lists the object is
     * the same, so the flag also appears in discovery.
     */
    public static void updateGameRedPointDate(String gameId, boolean hasNotice) {
        for (Version version : roomVersionList) {
            if (TextUtils.equals(version.getGameId(), gameId)) {
                version.setRedPointNotice(hasNotice);
                break;
            }
        }

    }

}
