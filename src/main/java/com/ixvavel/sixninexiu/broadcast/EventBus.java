/*
 * Holds one process-wide message channel that turns string actions, with an optional int type and
 * Bundle, into local broadcasts through a single BroadcastManager. init must run once before
 * getInstance, which otherwise returns null. Every send-style method, whatever its name, ends in
 * send(action, type, args), which hands off to the manager. Every getter-style method returns that
 * same manager for registering receivers. getDefault is separate: it reaches the greenrobot bus,
 * which shares no state with the broadcast path.
 */
package com.ixvavel.sixninexiu.broadcast;

import android.os.Bundle;

/**
 * 全局消息通道
 *
 **/
public class EventBus {

    /**
     * Created in the private constructor, so it exists whenever instance does; on a fresh object
     * the null check there always passes.
     */
    private BroadcastManager broadcastManager = null;

    /**
     * Set only by init.
     */
    private static EventBus instance;

    private EventBus() {
        if (broadcastManager == null)
            broadcastManager = new BroadcastManager();
    }

    public static EventBus getInstance() {
        return instance;
    }

    /**
     * Repeated calls keep the first instance, so receivers registered on its manager stay
     * attached.
     */
    public static void init() {
        if (instance == null) {
            instance = new EventBus();
        }
    }

    /**
     * The object-event bus (greenrobot) that @Subscribe methods register with; actions go through
     * getInstance() instead.
     */
    public static org.greenrobot.eventbus.EventBus getDefault() {
        return org.greenrobot.eventbus.EventBus.getDefault();
    }

    public BroadcastManager getBroadcastManager() {
        return broadcastManager;
    }

    /**
     * 发送Action
     * @param action
     */
    public void send(String action) {
        // Same as send(action, DEFAULT_TYPE, null); receivers then see type 1048581 and only the
        // "action" and "type" extras.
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
        // Extras in args are copied into the intent first, and the manager then writes "action"
        // and "type" over any keys of the same name.
        broadcastManager.send(action, type, args);
    }

    /*
     * The app sends its actions under many names; each form below is send() with the same
     * arguments: the action, an optional type (DEFAULT_TYPE when left out) and optional extras.
     */

    public void post(String action) {
        send(action);
    }

    public void post(String action, Bundle args) {
        send(action, args);
    }

    public void post(String action, int type, Bundle args) {
        send(action, type, args);
    }

    public void sendEvent(String action) {
        send(action);
    }

    public void sendEvent(String action, Bundle args) {
        send(action, args);
    }

    public void sendEvent(String action, int type, Bundle args) {
        send(action, type, args);
    }

    public void sendBroadcast(String action) {
        send(action);
    }

    public void sendBroadcast(String action, Bundle args) {
        send(action, args);
    }

    public void sendBroadcast(String action, int type, Bundle args) {
        send(action, type, args);
    }

    public void sendAction(String action) {
        send(action);
    }

    public void sendAction(String action, Bundle args) {
        send(action, args);
    }

    public void sendAction(String action, int type, Bundle args) {
        send(action, type, args);
    }

    public void dispatch(String action) {
        send(action);
    }

    public void dispatch(String action, Bundle args) {
        send(action, args);
    }

    public void dispatch(String action, int type, Bundle args) {
        send(action, type, args);
    }

    public void postEvent(String action) {
        send(action);
    }

    /**
     * postEvent and sendMessage have no (action, Bundle) form; callers with extras but no type
     * pass DEFAULT_TYPE themselves.
     */
    public void postEvent(String action, int type, Bundle args) {
        send(action, type, args);
    }

    public void sendMessage(String action) {
        send(action);
    }

    public void sendMessage(String action, int type, Bundle args) {
        send(action, type, args);
    }

    public void postWithBundle(String action, Bundle args) {
        send(action, args);
    }

    public void postBundle(String action, Bundle args) {
        send(action, args);
    }

    public void postWithData(String action, Bundle args) {
        send(action, args);
    }

    public void sendActionWithBundle(String action, Bundle args) {
        send(action, args);
    }

    public void sendActionWithData(String action, Bundle args) {
        send(action, args);
    }

    public void sendBroadcastWithBundle(String action, Bundle args) {
        send(action, args);
    }

    public void sendBundle(String action, Bundle args) {
        send(action, args);
    }

    public void sendBundleAction(String action, Bundle args) {
        send(action, args);
    }

    public void sendBundleEvent(String action, Bundle args) {
        send(action, args);
    }

    public void sendWithBundle(String action, Bundle args) {
        send(action, args);
    }

    public void postWithCode(String action, int type, Bundle args) {
        send(action, type, args);
    }

    public void postWithFlag(String action, int type, Bundle args) {
        send(action, type, args);
    }

    public void postWithType(String action, int type, Bundle args) {
        send(action, type, args);
    }

    public void sendActionWithType(String action, int type, Bundle args) {
        send(action, type, args);
    }

    public void sendBroadcastWithType(String action, int type, Bundle args) {
        send(action, type, args);
    }

    public void sendEventWithType(String action, int type, Bundle args) {
        send(action, type, args);
    }

    public void sendTypedEvent(String action, int type, Bundle args) {
        send(action, type, args);
    }

    public void sendWithType(String action, int type, Bundle args) {
        send(action, type, args);
    }

    /**
     * Sends no extras, so the receiver's Bundle holds only the "action" and "type" keys.
     */
    public void postNoInfo(String action) {
        send(action);
    }

    public void postAction(String action) {
        send(action);
    }

    /**
     * Like getBroadcastManager and the four getters below, this returns the one shared manager.
     * Receivers made by its createReceiver must be registered and unregistered on it.
     */
    public BroadcastManager getRegistry() {
        return broadcastManager;
    }

    public BroadcastManager getReceiverManager() {
        return broadcastManager;
    }

    public BroadcastManager getReceiverRegistry() {
        return broadcastManager;
    }

    public BroadcastManager getManager() {
        return broadcastManager;
    }

    public BroadcastManager getDispatcher() {
        return broadcastManager;
    }
}
