package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.view.StateView;

import java.util.List;

/**
 * The loading state of a list page's StateView: shown while the list has nothing yet.
 */
public class StateViewHelper {

    public static void showLoading(StateView stateView, List<?> list) {
        if (stateView != null && (list == null || list.isEmpty())) {
            stateView.showLoadingDefault();
        }
    }
}
