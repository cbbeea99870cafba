/*
 * Lets an object receive the listener that drives it.
 */
package com.ixvavel.sixninexiu.adapter.voice;

public interface Attachable<T> {
    void attach(T t);
}
