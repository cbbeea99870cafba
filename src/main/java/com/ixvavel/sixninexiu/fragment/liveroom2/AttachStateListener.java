/*
 * Waits for a view to be attached, then installs a one-shot layout listener that records the live
 * room layout's height into the fragment; each attach adds a fresh listener, and detaching does
 * nothing.
 */
package com.ixvavel.sixninexiu.fragment.liveroom2;

import android.view.View;
import android.widget.RelativeLayout;

class AttachStateListener implements View.OnAttachStateChangeListener{

    final BaseLiveRoomFragment fragment;
    final RelativeLayout layout;
    AttachStateListener(BaseLiveRoomFragment fragment,RelativeLayout liveRoomLayout){
        this.fragment = fragment;
        layout = liveRoomLayout;
    }
    @Override
    public void onViewAttachedToWindow(View v) {
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewHeightListener(this));

    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
