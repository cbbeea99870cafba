package com.ixvavel.sixninexiu;

import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.tencent.imsdk.v2.V2TIMManager;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import liveshow.standin.ApiRoutes;
import liveshow.standin.ApiStandIn;
import liveshow.standin.RoomSocketStandIn;

/**
 * Starts the stand-in servers once for the test JVM, on loopback, and points the app at them through
 * its HTTP proxy setting (debug builds of ApiHttpClient route through http.proxyHost/http.proxyPort).
 * The API stand-in hands out the room gateways' address in its room-entry answers. The seed data
 * (hall tabs, two live rooms, a gift catalogue, app settings) stands for what the backend already holds.
 */
public final class StandIns {

    private static ApiStandIn api;
    private static RoomSocketStandIn rooms;

    private StandIns() {
    }

    public static synchronized RoomSocketStandIn rooms() {
        api();
        return rooms;
    }

    public static synchronized ApiStandIn api() {
        if (api == null) {
            try {
                api = ApiStandIn.start(0, new ApiRoutes());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            seed(api.getRoutes());
        }
        if (rooms == null) {
            try {
                rooms = RoomSocketStandIn.start(api.getRoutes()::validRoomToken);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            api.getRoutes().setGateways(rooms.getHost(), rooms.getChatPort(), rooms.getGamePort());
            api.getRoutes().setRoomPush(rooms::broadcast);
            api.getRoutes().setUserPush(rooms::sendTo);
            rooms.setEntryNotice(api.getRoutes()::entryPacket);
            // the backend's IM messages reach the IM stand-in's service
            api.getRoutes().setImPush((from, to, description, data) -> V2TIMManager.getMessageManager().deliver(from, to,
                    V2TIMManager.getMessageManager().createCustomMessage(data.getBytes(), description, null)));
            // the IM service takes the sigs the backend issued
            V2TIMManager.getInstance().setSigCheck(api.getRoutes()::validImSig);
        }
        api.useAsSystemProxy();
        // a debug build: only then does ApiHttpClient route through the proxy setting
        ZalvoTiaApplication.isDebugMode = true;
        return api;
    }

    private static void seed(ApiRoutes routes) {
        routes.tags.put(103, "Featured");
        routes.tags.put(20, "Friends");
        routes.tags.put(3, "Party");
        routes.tags.put(21, "Voice");
        routes.addLiveRoom("anchor1", "Anchor One", "Evening songs", 3);
        routes.addLiveRoom("anchor2", "Anchor Two", "Chat room", 21);
        routes.addGift(1, "Rose", 1, 0);
        routes.addGift(2, "Heart", 10, 0);
        routes.addGift(3, "Rocket", 1000, 1);
        routes.appConf.put("is_show_liaoliao", 1);
        routes.appConf.put("is_show_dynamic", 1);
        routes.licences.add(entry("itemName", "ICP", "showData", "liveshow.example"));
        routes.privileges.add(entry("unlockLevel", 1, "title", "Badge", "icon", ""));
        routes.privileges.add(entry("unlockLevel", 5, "title", "Entry effect", "icon", ""));
        // the store's VIP levels
        routes.vipLevels.add(entry("gid", "800001", "name", "Knight", "show_num", 1, "icon_list", List.of(entry("name", "Badge", "icon", "")),
                "price_info", List.of(entry("type", 1, "money", 300, "message", "1个月"))));
        routes.vipLevels.add(entry("gid", "800002", "name", "Baron", "show_num", 2, "icon_list", List.of(entry("name", "Badge", "icon", "")),
                "price_info", List.of(entry("type", 1, "money", 1000, "message", "1个月"))));
        // home and discovery: the chat input's hint (the child hall reads it too)
        routes.appConf.put("placeholder", "Say something");
    }

    private static Map<String, Object> entry(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
