package com.ixvavel.sixninexiu.fragment;

import com.ixvavel.sixninexiu.common.util.FloatContentView;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;

/**
 * The specialist panel of a room of type 10 (FloatContentView TYPE_SPECIALIST): the room's
 * activity lists for the "rid" argument, opened over the room it is bound to.
 */
public class MBLiveSpeciaListslFragment extends LiveActivityListFragment {
    private LiveRoomCallbacks room;
    private FloatContentView floatView;

    public void bindLiveInterfaces(LiveRoomCallbacks room, FloatContentView floatView) {
        this.room = room;
        this.floatView = floatView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        room = null;
        floatView = null;
    }
}
