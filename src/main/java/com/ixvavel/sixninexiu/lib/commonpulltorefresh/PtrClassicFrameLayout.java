/*
 * Adds nothing of its own: every constructor passes straight to PtrFrameLayout, so refresh,
 * load-more and PtrHandler wiring all come from the parent.
 */
package com.ixvavel.sixninexiu.lib.commonpulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/** PtrFrameLayout with the classic text header ("下拉可以刷新" / "正在刷新…"). */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
