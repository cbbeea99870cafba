/*
 * Fragment version of the reflective presenter setup: the presenter is created from the second
 * type argument and attached in onCreate, then detached in onDestroy. The same preconditions
 * apply: the subclass must directly extend this class with concrete types, and the presenter needs
 * a public no-arg constructor. When creation fails, mPresenter stays null and every use of it must
 * tolerate that.
 */
package com.ixvavel.sixninexiu.mvp

import android.os.Bundle
import com.ixvavel.sixninexiu.fragment.discovery.BaseViewFragment
import java.lang.reflect.ParameterizedType

 abstract class MvpBaseFragment<V : MvpView<*>, T : BasePresenter<V>> : BaseViewFragment() {

    var mPresenter: T? = null

    /**
     * Resolves the direct superclass's type argument i; any mismatch in the generic hierarchy ends
     * in a caught exception and returns null.
     */
    protected fun <R> getInstance(o: Any, i: Int): R? {
        try {
            return (((o.javaClass
                .getGenericSuperclass()) as ParameterizedType)
                .getActualTypeArguments()[i] as Class<R>)
                .newInstance()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }

        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = getInstance<T>(this, 1)
        mPresenter?.attachView( this as V)
        // The presenter is attached before super.onCreate, so it is already set while the base
        // class creates itself.
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()

    }

     /**
      * Only delegates, so the presenter stays attached after the view is destroyed until
      * onDestroy.
      */
     override fun onDestroyView() {
         super.onDestroyView()
     }

    companion object {

        private val TAG = "MVPBaseFragment"
    }

}
