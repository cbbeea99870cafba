/*
 * Base holder wrapping one entity; release() drops the reference by nulling it.
 */
package com.ixvavel.sixninexiu.mvp.holder;

public abstract class BaseHolder<E> {
    protected E entity;

    public BaseHolder(E entity) {
        this.entity = entity;
    }

    public void release() {
        entity = null;
    }
}
