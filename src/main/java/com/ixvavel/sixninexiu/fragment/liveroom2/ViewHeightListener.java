/*
 * Copies the live room layout's height into the fragment's messageBadgeCount on the first global
 * layout, then unregisters itself so later layouts leave the value alone.
 */
package com.ixvavel.sixninexiu.fragment.liveroom2;

import android.view.ViewTreeObserver;

class ViewHeightListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final AttachStateListener listener;
    ViewHeightListener(AttachStateListener listener) {
        this.listener = listener;
    }
    @Override
    public void onGlobalLayout() {
        listener.fragment.messageBadgeCount = listener.layout.getHeight();
        listener.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
