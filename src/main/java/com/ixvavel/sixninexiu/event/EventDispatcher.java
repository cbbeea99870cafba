package com.ixvavel.sixninexiu.event;

import com.ixvavel.sixninexiu.broadcast.EventBus;

/**
 * 全局消息通道 under the name some callers use: the one broadcast.EventBus instance.
 */
public class EventDispatcher {

    public static EventBus getInstance() {
        return EventBus.getInstance();
    }
}
