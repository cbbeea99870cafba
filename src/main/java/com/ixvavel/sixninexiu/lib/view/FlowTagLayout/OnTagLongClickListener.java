/*
 * Receives long presses on tags; the layout then consumes the press.
 */
package com.ixvavel.sixninexiu.lib.view.FlowTagLayout;

import android.view.View;

public interface OnTagLongClickListener {
    void onTagLongClick(FlowTagLayout parent, View view, int position);
}
