package com.ixvavel.sixninexiu;

import java.io.IOException;

import liveshow.standin.ApiRoutes;
import liveshow.standin.ApiStandIn;
import liveshow.standin.RoomSocketStandIn;

/**
 * Starts the stand-in servers once for the test JVM, on loopback, and points the app at them through
 * its HTTP proxy setting (debug builds of ApiHttpClient route through http.proxyHost/http.proxyPort).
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
            api.getRoutes().addLiveRoom("anchor1", "Anchor One", "Evening songs", "hot");
            api.getRoutes().addLiveRoom("anchor2", "Anchor Two", "Chat room", "friends");
        }
        if (rooms == null) {
            try {
                rooms = RoomSocketStandIn.start(api.getRoutes()::validRoomToken);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        api.useAsSystemProxy();
        return api;
    }
}
