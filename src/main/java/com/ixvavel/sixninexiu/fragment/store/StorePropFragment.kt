/*
 * Lists purchasable store props vertically and opens a buy dialog for the tapped one.
 * onViewCreated first binds the adapter to the props list, and then getPropDetails fills that list
 * from StoreHelper and tells the adapter to redraw. A configuration change redraws the list and
 * closes a dialog that is showing.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.beautynumber.StorePropsAdapter
import com.ixvavel.sixninexiu.bean.StoreProps
import com.ixvavel.sixninexiu.common.httphelp.StoreHelper
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.fragment.BaseFragment

class StorePropFragment : BaseFragment() {
    private lateinit var propsAdapter: StorePropsAdapter
    private var buyDialog: StoreBuyDialog? = null
    /**
     * The list given to the adapter; it is cleared and refilled in place rather than reassigned.
     */
    private val props = arrayListOf<StoreProps>()

    companion object {
        fun newInstance(): StorePropFragment {
            val bundle = Bundle()
            val fragment = StorePropFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createContentView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.fragment_store_prop, null)
    }

    /**
     * Each success replaces the whole list, so repeated calls do not add duplicates. A failure
     * leaves the current items and shows the message. It relies on propsAdapter having been set in
     * onViewCreated.
     */
    fun getPropDetails() {
        StoreHelper.getStealthCards({
            props.clear()
            props.addAll(it)
            propsAdapter.notifyDataSetChanged()
        }, {
            code, message ->
            ToastUtils2.showToastMessage(message)
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        propsAdapter.notifyDataSetChanged()
        // A showing dialog has its callbacks cleared and its reference dropped, so it is not
        // reused after the change. A dialog that is not showing is kept.
        buyDialog?.run {
            if (isShowing) {
                dismiss()
                setOnClickCallback(null)
                setOnContentClickCallback(null)
                setOnContentTypeClickCallback(null)
                buyDialog = null
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            requireView().findViewById<RecyclerView>(R.id.rv_store_props).run {
                layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
                propsAdapter = StorePropsAdapter(it, props)
                adapter = propsAdapter
                propsAdapter.onPropsClick = { propItem, position ->
                    if(!AppUtils.isFastDoubleClick()) {
                        // Each accepted tap replaces buyDialog with a new dialog for the tapped
                        // item.
                        buyDialog = StoreBuyDialog.createProps(it, propItem)
                        buyDialog?.show()
                    }
                }

            }
        }

        // Runs after the adapter is set, because the success callback notifies it.
        getPropDetails()
    }
}
