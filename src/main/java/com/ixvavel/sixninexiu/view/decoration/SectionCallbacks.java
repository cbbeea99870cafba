package com.ixvavel.sixninexiu.view.decoration;

import android.view.View;

/**
 * Callbacks of SectionDecoration.
 */
public final class SectionCallbacks {

    private SectionCallbacks() {
    }

    /**
     * The group of each list position: its name (null for none; neighbours with the same name
     * share one header) and the header view to draw for it.
     */
    public interface GroupProvider {
        String getGroupName(int position);

        View getGroupView(int position);
    }
}
