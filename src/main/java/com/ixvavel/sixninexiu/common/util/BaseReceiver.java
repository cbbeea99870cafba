/*
 * Base class for listeners that get broadcasts through the event bus's broadcast manager. The
 * constructor initializes the event bus. Only when shouldRegister returns true does it create a
 * receiver bound to this listener, have configureFilter fill an IntentFilter, and register the
 * pair.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.broadcast.EventBus;

public abstract class BaseReceiver implements BroadcastManager.BroadcastListener {
    public BroadcastReceiver receiver;

    public BaseReceiver() {
        EventBus.init();

        // These hooks run inside the superclass constructor, before a subclass's own field
        // initializers, so overrides must not depend on subclass fields.
        if (shouldRegister()) {
            receiver = getManager().createReceiver(this);
            IntentFilter filter = new IntentFilter();
            configureFilter(filter);
            getManager().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle extras) {

    }

    public void configureFilter(IntentFilter filter) {

    }

    private BroadcastManager getManager() {
        return EventBus.getInstance().getBroadcastManager();
    }

    public abstract void onReceiverReady();

    public boolean shouldRegister() {
        return false;
    }

}
