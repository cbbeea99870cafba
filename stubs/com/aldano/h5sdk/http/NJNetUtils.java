package com.aldano.h5sdk.http;

/**
 * Stand-in for the H5 game-center SDK's requests to the game vendor's server, which can't be
 * reached here: each request fails (so no recommendation is shown and no order is ever paid).
 */
public class NJNetUtils {
    public static final int CODE_UNREACHABLE = -1;

    public static void exitRecommendGame(String gid, String channel, NJNetCallBackToUI callBack) {
        unreachable(callBack);
    }

    public static void payOrder(String orderNo, String payType, String paymentMethod, NJNetCallBackToUI callBack) {
        unreachable(callBack);
    }

    private static void unreachable(NJNetCallBackToUI callBack) {
        if (callBack != null) {
            new Thread(() -> callBack.fail(CODE_UNREACHABLE, "game server unreachable"), "nj-net").start();
        }
    }
}
