package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layer of the live room that holds AR stickers; the sticker packs are zip files named after
 * their id in Paths.STICKER_DIR.
 */
public class ArStickerLayout extends FrameLayout {

    public ArStickerLayout(Context context) {
        super(context);
    }

    public ArStickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static final class Paths {
        /**
         * Folder of the downloaded sticker packs, in the app's private files.
         */
        public static final String STICKER_DIR = "/data/data/com.ixvavel.sixninexiu/files/ar_sticker";

        private Paths() {
        }
    }
}
