/*
 * Receives taps on FlowTagLayout tags with the tag's adapter position.
 */
package com.ixvavel.sixninexiu.lib.view.FlowTagLayout;

import android.view.View;

public interface OnTagClickListener {
    void onTagClick(FlowTagLayout parent, View view, int position);
}
