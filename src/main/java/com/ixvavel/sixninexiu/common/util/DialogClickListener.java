/*
 * Captures the arguments of one dialog action in final fields: a position, title and message
 * views, a context, a PkController2 callback, a type and the dialog. On each click it passes them,
 * together with the clicked view, to PkDialogs.handleDialogClick, which holds the click logic.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Click listener that forwards the captured dialog arguments to
 * {@link PkDialogs#handleDialogClick}.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int position;
    public final TextView titleView;
    public final TextView messageView;
    public final Context context;
    public final PkController2 callback;
    public final int type;
    public final AlertDialog dialog;

    public DialogClickListener(int position, TextView titleView, TextView messageView,
                        Context context, PkController2 callback, int type,
                        AlertDialog dialog) {
        this.position = position;
        this.titleView = titleView;
        this.messageView = messageView;
        this.context = context;
        this.callback = callback;
        this.type = type;
        this.dialog = dialog;
    }

    /**
     * Every click reuses the same captured values; the clicked View is the only input that changes
     * per click.
     */
    @Override
    public final void onClick(View v) {
        PkDialogs.handleDialogClick(position, titleView, messageView, context,
                callback, type, dialog, v);
    }
}
