package com.ixvavel.sixninexiu.broadcast;

/**
 * 全局消息通道 under the name some callers use: the one EventBus instance.
 */
public class BroadcastBus {

    public static EventBus getInstance() {
        return EventBus.getInstance();
    }
}
