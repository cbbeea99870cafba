/*
 * Base fragment for pull-to-refresh list screens. It inflates its layout only once and keeps the
 * root view, so the view and its state survive repeated onCreateView calls. On that first
 * inflation it binds four views by id, runs the subclass hooks initView and initData, and turns
 * off item change animations. The three lambdas at the end let subclasses and callers end the
 * refresh or load-more state of the pull-to-refresh layout.
 */
package com.ixvavel.sixninexiu.fragment.discovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.fragment.BaseBroadcastFragment
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout

abstract class BaseViewFragment : BaseBroadcastFragment() {

    protected lateinit var ptrClassicFrameLayout: PtrClassicFrameLayout
    protected lateinit var mRecyclerView: RecyclerView
    protected lateinit var mEmptyView: View
    protected lateinit var mLoadingLayout: View
    /**
     * Once this is set, later onCreateView calls return the same view and skip binding and the
     * init hooks.
     */
    protected var rootView: View? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if (rootView == null) {
            // Inflating with a null parent means the root's XML layout params are not applied
            // against a container.
            rootView = inflater.inflate(layoutResId, null)
            // Binding must come first because initView, initData and disableChangeAnimations read
            // these lateinit fields.
            bindViews()
            initView()
            initData()
            disableChangeAnimations()
        }

        return rootView
    }

    /**
     * An overriding layout must contain all four ids used in bindViews.
     */
    open val layoutResId = R.layout.fragment_emerging_layout

    abstract fun initView()

    abstract fun initData()

    protected fun bindViews() {
        // Each lookup ends in !!, so a layout missing any of these ids throws NullPointerException
        // here.
        mLoadingLayout = rootView?.findViewById<View>(R.id.loading_layout)!!
        mEmptyView = rootView?.findViewById<View>(R.id.ns_emptyview)!!
        mRecyclerView = rootView?.findViewById<RecyclerView>(R.id.rl_child)!!
        ptrClassicFrameLayout = rootView?.findViewById<PtrClassicFrameLayout>(R.id.ptrpFrameLayout)!!
    }


    // Turns off the change (cross-fade) animation of the list's item animator
    private fun disableChangeAnimations() {
        val animator = mRecyclerView.itemAnimator
        if (animator != null) {
            (animator as SimpleItemAnimator).supportsChangeAnimations = false
            (animator as DefaultItemAnimator).supportsChangeAnimations = false
        }

        val animation = mRecyclerView.animation
        if (animation != null) {
            (animation as DefaultItemAnimator).supportsChangeAnimations = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Ends the refresh and calls loadMoreComplete with true. Invoking it before onCreateView has
     * bound the views throws UninitializedPropertyAccessException.
     */
    val _refreshComplete = {
        if (ptrClassicFrameLayout != null) {
            ptrClassicFrameLayout.refreshComplete()
            ptrClassicFrameLayout.loadMoreComplete(true)
        }
    }

    /**
     * Makes the same two calls as _refreshComplete in the reverse order, passing false to
     * loadMoreComplete.
     */
    val _setNoMoreData = {
        if (ptrClassicFrameLayout != null) {
            ptrClassicFrameLayout.loadMoreComplete(false)
            ptrClassicFrameLayout.refreshComplete()
        }

    }

    /**
     * Touches only the load-more state and leaves the refresh state as it is.
     */
    val _loadMoreComplete = {
        ptrClassicFrameLayout.loadMoreComplete(true)
    }

}
