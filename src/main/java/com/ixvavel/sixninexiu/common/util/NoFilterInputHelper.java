/*
 * An EmojiPanel that passes false as its last constructor flag and accepts every message, because
 * checkWealth here always returns true.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.FrameLayout;

public class NoFilterInputHelper extends EmojiPanel {

    public NoFilterInputHelper(Context context, EditText mEditText, FrameLayout faceStub) {
        super(context, mEditText, faceStub, false);
    }

    @Override
    boolean checkWealth(String msg) {
        return true;
    }

}
