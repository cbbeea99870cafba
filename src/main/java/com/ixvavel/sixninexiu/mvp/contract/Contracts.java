/*
 * Pairs a presenter contract with the view contract type it binds to; both add no methods.
 */
package com.ixvavel.sixninexiu.mvp.contract;

import com.ixvavel.sixninexiu.mvp.MvpPresenter;
import com.ixvavel.sixninexiu.mvp.MvpView;

public class Contracts {
	
	public static interface PresenterContract extends MvpPresenter<ViewContract> {
    }
	
	public static interface ViewContract extends MvpView {
    }

}
