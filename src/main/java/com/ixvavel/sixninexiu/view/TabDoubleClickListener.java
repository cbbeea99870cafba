package com.ixvavel.sixninexiu.view;

/**
 * A second tap on the tab that is already selected (hosts refresh that page).
 */
public interface TabDoubleClickListener {

    void onTabDoubleClick(int position);

    /**
     * The name PagerTipsTabStrip calls.
     */
    default void onDoubleClick(int position) {
        onTabDoubleClick(position);
    }
}
