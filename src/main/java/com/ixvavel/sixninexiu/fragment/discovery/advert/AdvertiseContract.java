/*
 * Declares the MVP pair for the advertise list: the presenter loads or refreshes by tag and page,
 * and the view receives loading state, results, errors and status, each carrying whether it
 * answers a refresh.
 */
package com.ixvavel.sixninexiu.fragment.discovery.advert;

import com.ixvavel.sixninexiu.bean.AdvertiseResultInfo;
import com.ixvavel.sixninexiu.mvp.MvpPresenter;
import com.ixvavel.sixninexiu.mvp.MvpView;
import com.ixvavel.sixninexiu.mvp.contract.Contracts;

public class AdvertiseContract extends Contracts {
    public interface AdvertisePresenter extends MvpPresenter<AdvertiseView> {
         void loadAdvertise(boolean withLoading, String tags, int page);
         void refreshAdvertise(boolean withLoading, String tags, int page);
    }

    public interface AdvertiseView extends MvpView {
        void setLoading(boolean withLoading);
        /**
         * Page and tag come back with the result so the view can tell which request it answers.
         */
        void showAdvertise(int code,String message, AdvertiseResultInfo bean, int page, String tag, boolean isRefresh);
        void showAdvertiseError(int code, String message, boolean isRefresh, String tag);

        void showAdvertiseStatus(int code, String message, boolean isRefresh);
    }
}
