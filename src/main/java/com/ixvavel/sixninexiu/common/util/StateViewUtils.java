package com.ixvavel.sixninexiu.common.util;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers that decide what a list screen's StateView or empty view shows from its data and refresh
 * flag, and how a SmartRefreshLayout ends a refresh or load-more. Several methods come in
 * identical pairs, one with a List suffix, so either name gives the same result. Each method
 * returns without effect when its view or layout is null.
 */
public class StateViewUtils {

    /**
     * The StateView is only null-checked, never consulted: the result is true exactly when
     * refreshing and the list is null or empty, so an empty list with isRefreshing false gives
     * false.
     */
    public static boolean isEmptyState(StateView stateView, List dataOrList, boolean isRefreshing) {
        if (stateView == null) {
            return false;
        }
        boolean isEmptyState = false;
        if ((dataOrList == null || dataOrList.size() <= 0) && isRefreshing) {
            isEmptyState = true;
        }
        return isEmptyState;
    }


    /**
     * Same logic as isEmptyState.
     */
    public static boolean isEmptyStateList(StateView stateView, List dataOrList, boolean isRefreshing) {
        if (stateView == null) {
            return false;
        }
        boolean isEmptyState = false;
        if ((dataOrList == null || dataOrList.size() <= 0) && isRefreshing) {
            isEmptyState = true;
        }
        return isEmptyState;
    }

    /**
     * On success this ends load-more with no-more-data and does not call finishRefresh; on failure
     * it finishes both refresh and load-more.
     */
    public static void finishRefreshing(SmartRefreshLayout refreshLayout, boolean isSuccess) {
        if (refreshLayout == null) {
            return;
        }
        if (isSuccess) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * On success this calls finishRefreshWithNoMoreData, where finishRefreshing ends load-more
     * instead; on failure it again finishes both.
     */
    public static void finishLoadMore(SmartRefreshLayout refreshLayout, boolean isSuccess) {
        if (refreshLayout == null) {
            return;
        }
        if (isSuccess) {
            refreshLayout.finishRefreshWithNoMoreData();
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * The empty view shows only when not refreshing and the list is null or empty; during a
     * refresh it is always hidden.
     */
    public static void updateEmptyVisibility(NestedScrollView emptyView, List dataOrList, boolean isRefreshing) {
        if (emptyView == null) {
            return;
        }
        if (!isRefreshing && (dataOrList == null || dataOrList.size() <= 0)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * While refreshing, content is shown even for an empty list; otherwise a null or empty list
     * switches to the default empty state.
     */
    public static void showStateByData(StateView stateView, List dataOrList, boolean isRefreshing) {
        if (stateView == null) {
            return;
        }
        if (isRefreshing) {
            stateView.showContent();
        } else {
            if (dataOrList != null && dataOrList.size() > 0) {
                stateView.showContent();
            } else {
                stateView.showDefaultEmpty();
            }
        }
    }

    /**
     * Same refresh rule as showStateByData, but a null or empty list shows errorMsg as an error
     * state.
     */
    public static void showStateWithError(StateView stateView, List dataOrList, boolean isRefreshing, int errorCode, String errorMsg) {
        if (stateView == null) return;
        if (isRefreshing) {
            stateView.showContent();
        } else {
            if (dataOrList != null && dataOrList.size() > 0) {
                stateView.showContent();
            } else {
                stateView.showError(errorMsg);
            }
        }
    }

    /**
     * Same refresh rule as showStateByData, with the given string as the empty message.
     */
    public static void showStateWithMessage(StateView stateView, List dataOrList, boolean isRefreshing, String string) {
        if (stateView == null) return;
        if (isRefreshing) {
            stateView.showContent();
        } else {
            if (dataOrList != null && dataOrList.size() > 0) {
                stateView.showContent();
            } else {
                stateView.showEmpty(string);
            }
        }
    }

    /**
     * Same logic as showStateByData.
     */
    public static void showState(StateView stateView, List dataOrList, boolean isRefreshing) {
        if (stateView == null) {
            return;
        }
        if (isRefreshing) {
            stateView.showContent();
        } else {
            if (dataOrList != null && dataOrList.size() > 0) {
                stateView.showContent();
            } else {
                stateView.showDefaultEmpty();
            }
        }
    }

    /**
     * Same logic as showStateWithError.
     */
    public static void showStateWithErrorList(StateView stateView, List dataOrList, boolean isRefreshing, int errorCode, String errorMsg) {
        if (stateView == null) return;
        if (isRefreshing) {
            stateView.showContent();
        } else {
            if (dataOrList != null && dataOrList.size() > 0) {
                stateView.showContent();
            } else {
                stateView.showError(errorMsg);
            }
        }
    }

    /**
     * Same logic as showStateWithMessage.
     */
    public static void showStateWithMessageList(StateView stateView, List dataOrList, boolean isRefreshing, String string) {
        if (stateView == null) return;
        if (isRefreshing) {
            stateView.showContent();
        } else {
            if (dataOrList != null && dataOrList.size() > 0) {
                stateView.showContent();
            } else {
                stateView.showEmpty(string);
            }
        }
    }

    /**
     * Only ever switches to the empty state; with data present it leaves the view's current state,
     * so it never brings content back.
     */
    public static void showEmptyIfNoData(StateView stateView, List dataList) {
        if (stateView == null) return;
        if (dataList == null || dataList.size() <= 0) {
            stateView.showDefaultEmpty();
        }
    }

    /**
     * Like showEmptyIfNoData, but with the given string as the empty message.
     */
    public static void showEmptyWithMessage(StateView stateView, List dataList, String string) {
        if (stateView == null) return;
        if (dataList == null || dataList.size() <= 0) {
            stateView.showEmpty(string);
        }
    }

    /**
     * Same logic as showEmptyIfNoData.
     */
    public static void showEmptyIfNoDataList(StateView stateView, List dataList) {
        if (stateView == null) return;
        if (dataList == null || dataList.size() <= 0) {
            stateView.showDefaultEmpty();
        }
    }

    /**
     * Shows the default no-signal state for a null or empty list, and otherwise leaves the view as
     * it is.
     */
    public static void showNoNetworkOrEmpty(StateView stateView, List dataList) {
        if (stateView == null) return;
        if (dataList == null || dataList.size() <= 0) {
            stateView.showNoSignalDefault();
        }
    }

    /**
     * Same logic as showNoNetworkOrEmpty.
     */
    public static void showNoNetworkOrEmptyList(StateView stateView, List dataList) {
        if (stateView == null) return;
        if (dataList == null || dataList.size() <= 0) {
            stateView.showNoSignalDefault();
        }
    }

}
