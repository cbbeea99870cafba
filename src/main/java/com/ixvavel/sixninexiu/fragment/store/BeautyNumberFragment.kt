/*
 * Shows a three-column grid of accounts and opens a buy dialog when one is tapped, or an empty
 * state when there is nothing to list. onViewCreated loads numberList from the arguments.
 * setData(list) later refills it in place, and setData() then builds the adapter or refreshes it.
 * Buy success and buy failure both invoke the public callback. A configuration change refreshes
 * the grid and closes any open buy dialog.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.store.StoreBeautyNumberAdapter
import com.ixvavel.sixninexiu.bean.Account
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.fragment.BaseFragment
import com.ixvavel.sixninexiu.view.StateView

/**
 * 靓号
 */
class BeautyNumberFragment : BaseFragment() {
    /**
     * Created by setData() on the first non-empty list. Check isInitialized before using it, as
     * onConfigurationChanged does.
     */
    private lateinit var beautyNumberAdapter: StoreBeautyNumberAdapter

    //靓号列表
    private var numberList: ArrayList<Account>? = null

    /**
     * Latest buy dialog, kept so that onConfigurationChanged can close it.
     */
    private var buyDialog: StoreBuyDialog? = null

    //立即购买回调
    var callback:(() -> Unit)? = null

    override fun createContentView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.fragment_beauty_number,null)
    }

    /**
     * 设置靓号数据
     */
    fun setData(list: ArrayList<Account>?){
        // Refills numberList in place; the adapter was given this same object. If numberList is
        // still null, the new items are lost. Passing numberList itself clears it and adds nothing
        // back.
        numberList?.clear()
        if (list != null) {
            numberList?.addAll(list)
        }
        setData()
    }

    /**
     * 刷新页面
     */
    fun setData(){
        if (numberList != null && numberList!!.isNotEmpty()){
            // The adapter is built on the first non-empty data and again for a new list view.
            // Other calls only notify it.
            if (!::beautyNumberAdapter.isInitialized || view?.findViewById<RecyclerView?>(R.id.rv_beauty_number)?.adapter == null){
                // With no context, the method returns before the adapter is assigned, so a later
                // call tries to build it again.
                val context = context ?: return
                view?.findViewById<StateView?>(R.id.sv_state_view)?.showContent()
                view?.findViewById<RecyclerView?>(R.id.rv_beauty_number)?.layoutManager = GridLayoutManager(context,3,OrientationHelper.VERTICAL,false)
                // The adapter receives numberList, the same object that setData(list) refills.
                beautyNumberAdapter = StoreBeautyNumberAdapter(context,false,numberList!!)
                view?.findViewById<RecyclerView?>(R.id.rv_beauty_number)?.adapter = beautyNumberAdapter
                // Taps that AppUtils reports as fast double clicks are ignored. Any other tap
                // creates a new dialog and stores it in buyDialog.
                beautyNumberAdapter.setListener{ number, position ->
                    if (!AppUtils.isFastDoubleClick()){
                        buyDialog = StoreBuyDialog.createBeautyNumber(context,number)
                        buyDialog?.show()
                        // Success and failure both call callback. When callback is null, neither
                        // does anything.
                        buyDialog?.buySucceed = {
                            callback?.invoke()
                        }
                        buyDialog?.buyFailed = {
                            callback?.invoke()
                        }
                    }
                }
            } else {
                // The adapter already exists, so the grid is only rebound to numberList's current
                // contents.
                beautyNumberAdapter.notifyDataSetChanged()
            }
        }else{
            // Reached when numberList is null or empty. If the fragment has no view yet, nothing
            // is shown.
            view?.findViewById<StateView?>(R.id.sv_state_view)?.showEmpty("暂无相关靓号")
        }
    }

    companion object {
        private const val KEY_NUMBER_LIST = "beauty_number_list"
        private const val KEY_TAG = "tag"

        /**
         * The list is stored only when it is non-null. Otherwise onViewCreated reads null and
         * shows the empty state.
         */
        fun newInstance(
            beautyNumberList: ArrayList<Account>?,
            tag: String
        ) =
            BeautyNumberFragment().apply {
                val bundle = Bundle()
                if (beautyNumberList != null) {
                    bundle.putParcelableArrayList(KEY_NUMBER_LIST, beautyNumberList)
                }
                bundle.putString(KEY_TAG, tag)
                arguments = bundle
            }
    }

    /**
     * Returns the stored tag, or "" when there are no arguments or no tag key.
     */
    override fun getFragmentTag(): String {
        arguments?.let {
            return it.getString(KEY_TAG, "")
        }
        return ""
    }

    /**
     * Rebinds the grid. An open buy dialog is dismissed, its three click callbacks are cleared,
     * and it is dropped. A dialog that is not showing stays referenced.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (::beautyNumberAdapter.isInitialized) {
            beautyNumberAdapter.notifyDataSetChanged()
        }
        buyDialog?.let {
            if (it.isShowing){
                it.dismiss()
                buyDialog?.setOnClickCallback(null)
                buyDialog?.setOnContentClickCallback(null)
                buyDialog?.setOnContentTypeClickCallback(null)
                buyDialog = null
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces numberList each time a view is created. The new RecyclerView has no adapter, so
        // setData() builds a fresh adapter.
        numberList = arguments?.getParcelableArrayList<Account>(KEY_NUMBER_LIST)
        setData()
    }
}
