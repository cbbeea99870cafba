/*
 * Declares the MVP pair for discovery: a presenter that loads by tag and page, and a view that
 * adds nothing beyond MvpView.
 */
package com.ixvavel.sixninexiu.fragment.discovery.advert;

import com.ixvavel.sixninexiu.mvp.MvpPresenter;
import com.ixvavel.sixninexiu.mvp.MvpView;
import com.ixvavel.sixninexiu.mvp.contract.Contracts;

public class DiscoveryContract extends Contracts {
    public interface DiscoveryPresenter extends MvpPresenter<DiscoveryView> {
         void loadDiscovery(String tags, int page);
    }

    public interface DiscoveryView extends MvpView {
    }
}
