package com.ixvavel.sixninexiu.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Bare dialog window for share and pick panels: callers show it, then put their own content view,
 * size, gravity and animation on its window.
 */
public class ShareAlerDialog extends AlertDialog {

    public ShareAlerDialog(Context context) {
        super(context);
    }

    public ShareAlerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
