/*
 * A LazyLoadFragment base that makes each subclass implement shouldLoad.
 */
package com.ixvavel.sixninexiu.fragment

abstract class CachedViewFragment : LazyLoadFragment() {

    abstract fun shouldLoad(): Boolean
}
