package com.ixvavel.sixninexiu.view;

import android.content.Context;

/**
 * Level icon in a line of text, centred on the text.
 */
public class LevelSpan extends BitmapImageSpan {

    public LevelSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment, true);
    }
}
