/*
 * Keeps the view given to attachView until detachView clears it, so check view for null.
 */
package com.ixvavel.sixninexiu.mvp;

import androidx.annotation.Nullable;

public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

	@Nullable
	public V view;
	
	@Override
	public void attachView(V mvpView) {
		view = mvpView;
	}

	@Override
	public void detachView() {
		view = null;
	}

}
