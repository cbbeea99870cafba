package com.ixvavel.sixninexiu.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Small wrap-content popup around a content view, dropped below an anchor view and closed by a
 * touch outside it.
 */
public class FloatingPanel extends PopupWindow {

    public FloatingPanel(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void show(View anchor) {
        show(anchor, 0, 0);
    }

    public void show(View anchor, int xOffset, int yOffset) {
        if (anchor != null && anchor.getWindowToken() != null && !isShowing()) {
            showAsDropDown(anchor, xOffset, yOffset);
        }
    }

    public void showAt(View anchor) {
        show(anchor, 0, 0);
    }

    public void showAt(View anchor, int xOffset, int yOffset) {
        show(anchor, xOffset, yOffset);
    }

    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Shows the panel below the anchor.
     */
    public void setAnchorView(View anchor) {
        show(anchor, 0, 0);
    }
}
