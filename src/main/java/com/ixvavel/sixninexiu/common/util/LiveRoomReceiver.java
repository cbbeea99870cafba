package com.ixvavel.sixninexiu.common.util;

import android.content.IntentFilter;

/**
 * A live-room part that listens to the room's broadcasts: it names its actions in
 * registerActions, which BaseReceiver registers as the receiver's filter.
 */
public abstract class LiveRoomReceiver extends BaseReceiver {

    public void registerActions(IntentFilter intentFilter) {
    }

    @Override
    public void configureFilter(IntentFilter filter) {
        registerActions(filter);
    }
}
