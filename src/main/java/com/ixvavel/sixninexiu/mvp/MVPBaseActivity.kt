/*
 * Base activity that builds its presenter by reflection from its second type argument. It attaches
 * the activity as the presenter's view before super.onCreate, and detaches it after
 * super.onDestroy. The concrete activity must directly extend this class with concrete type
 * arguments, have a presenter class with a public no-arg constructor, and implement MvpView.
 */
package com.ixvavel.sixninexiu.mvp

import android.os.Bundle
import com.ixvavel.sixninexiu.activity.BaseActivity
import java.lang.reflect.ParameterizedType

abstract class MVPBaseActivity<V : MvpView<*>, T : BasePresenter<V>> : BaseActivity() {

    var mPresenter: T? = null

    /**
     * Reads type argument i of the runtime class's direct generic superclass and instantiates it;
     * an unparameterized superclass or a type-variable argument throws ClassCastException and
     * yields null.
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
        // Index 1 is T, the presenter; index 0 would be V.
        mPresenter = getInstance<T>(this, 1)
        // Null-safe, so a failed reflective creation skips attaching instead of crashing here.
        mPresenter?.attachView( this as V)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
    }

    companion object{

        private val TAG = "MVPBaseActivity"
    }

}
