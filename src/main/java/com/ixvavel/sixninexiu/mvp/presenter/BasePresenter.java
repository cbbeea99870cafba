/*
 * Base presenter holding one model; detach() drops it by setting it to null.
 */
package com.ixvavel.sixninexiu.mvp.presenter;

public abstract class BasePresenter<M> {
    protected M model;
    public BasePresenter(M model) {
        this.model=model;
    }

    public void detach() {
        model=null;
    }
}
