package com.ixvavel.sixninexiu.broadcast;

import android.os.Bundle;

/**
 * 全局消息通道
 *
 **/
public class EventBus {

    private BroadcastManager broadcastManager = null;

    private static EventBus instance;

    private EventBus() {
        if (broadcastManager == null)
            broadcastManager = new BroadcastManager();
    }

    /**
     * Returns null until init() has run, so init() must be called before any send;
     * GameCenterHelper calls getInstance().send directly.
     */
    public static EventBus getInstance() {
        return instance;
    }

    public static void init() {
        if (instance == null) {
            instance = new EventBus();
        }
    }

    public BroadcastManager getBroadcastManager() {
        return broadcastManager;
    }

    /**
     * 发送Action
     * @param action
     */
    public void send(String action) {
        send(action, BroadcastManager.DEFAULT_TYPE,null);
    }

    /**
     * 发送Action
     * @param action
     */
    public void send(String action, Bundle args) {
        send(action, BroadcastManager.DEFAULT_TYPE, args);
    }

    /**
     * 发送Action
     * @param action
     */
    public void send(String action, int type, Bundle args) {
        broadcastManager.send(action, type, args);
    }
}
