package com.ixvavel.sixninexiu.view;

import android.view.View;

/**
 * Drop-down filter menu shown below the view that opens it; a touch outside closes it.
 */
public class AnchorPopup extends FloatingPanel {

    public AnchorPopup(View contentView) {
        super(contentView);
    }
}
