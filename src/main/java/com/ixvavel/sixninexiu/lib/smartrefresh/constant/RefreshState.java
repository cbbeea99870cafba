/*
 * Lists the layout's states; isHeader and isFooter group them by which end is active, and None
 * belongs to neither group.
 */
package com.ixvavel.sixninexiu.lib.smartrefresh.constant;

/** What the refresh layout is doing; the header text follows it. */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish,
    TwoLevelReleased;

    public boolean isHeader() {
        // TwoLevelReleased counts as a header state; no state is in both groups.
        return this == PullDownToRefresh || this == ReleaseToRefresh || this == Refreshing
                || this == RefreshFinish || this == TwoLevelReleased;
    }

    public boolean isFooter() {
        return this == PullUpToLoad || this == ReleaseToLoad || this == Loading || this == LoadFinish;
    }
}
