package com.ixvavel.sixninexiu.common.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用用户强回调监听的handler消息机制
 * 使用方式：
 * <p>
 * new WeakCallbackHandler(new WeakCallbackHandler.HandlerCallback() {
 *
 * @Override public void handleMessage(Message msg) {
 * }
 * });
 */
public class WeakCallbackHandler extends Handler {
    public interface HandlerCallback {
        public void handleMessage(Message msg);
    }
    /**
     * Avoid memory leak
     */
    private final WeakReference<HandlerCallback> callbackRef;

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * creates it.
     */
    public WeakCallbackHandler(HandlerCallback callback) {
        // Only a WeakReference is held here. The caller must keep its own strong reference, or the
        // callback may be collected.
        callbackRef = new WeakReference<>(callback);
    }

    /**
     * 回调仍存在时转发消息
     *
     * @param msg 消息
     */
    @Override
    public void handleMessage(Message msg){
        HandlerCallback callback = callbackRef.get();
        // Messages that arrive after the callback is collected are dropped silently.
        if(callback != null){
            callback.handleMessage(msg);
        }
    }
}
