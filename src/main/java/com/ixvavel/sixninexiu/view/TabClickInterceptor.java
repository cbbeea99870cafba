package com.ixvavel.sixninexiu.view;

/**
 * Lets the host of a tab strip take a tab click before the strip switches pages.
 */
public interface TabClickInterceptor {

    /**
     * @return true when the click is consumed and the page must not change
     */
    boolean interceptTabClick(int position);

    /**
     * The name the tab strips call.
     */
    default boolean onTabClick(int position) {
        return interceptTabClick(position);
    }
}
