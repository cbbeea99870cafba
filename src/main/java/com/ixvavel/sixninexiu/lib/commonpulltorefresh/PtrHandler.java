package com.ixvavel.sixninexiu.lib.commonpulltorefresh;

import android.view.View;

/**
 * Refresh callback of a PtrFrameLayout. By default a pull down may start a refresh whenever the
 * content is scrolled to its top.
 */
public abstract class PtrHandler {

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
