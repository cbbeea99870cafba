package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Danmaku layer over a short video, switched on and off by the viewer.
 */
public class VideoXCDanmuView extends XCDanmuView {

    public VideoXCDanmuView(Context context) {
        super(context);
    }

    public VideoXCDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the layer; danmaku added from now on fly.
     */
    public void start() {
        show();
    }

    /**
     * Hides the layer; danmaku added while stopped are dropped.
     */
    public void stop() {
        hide();
    }

    /**
     * Drops every flying and pending danmaku, when the page closes.
     */
    public void release() {
        clearAll();
    }
}
