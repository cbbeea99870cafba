/*
 * Declares the bind and release pair every presenter uses for its view.
 */
package com.ixvavel.sixninexiu.mvp;

public interface MvpPresenter<V extends MvpView> {

	/** 绑定view*/
    void attachView(V mvpView);

    /** 解绑view*/
    void detachView();
}
