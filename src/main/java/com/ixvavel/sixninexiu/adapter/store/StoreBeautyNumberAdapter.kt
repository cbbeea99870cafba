package com.ixvavel.sixninexiu.adapter.store

import android.content.Context
import com.ixvavel.sixninexiu.adapter.beautynumber.BeautyNumberAdapter
import com.ixvavel.sixninexiu.bean.Account

/**
 * The beauty numbers on sale in the store: BeautyNumberAdapter's grid, with the pick listener
 * set through setListener.
 */
class StoreBeautyNumberAdapter(context: Context?, isSearch: Boolean, numberList: ArrayList<Account>) :
    BeautyNumberAdapter(context!!, isSearch, numberList) {

    /** Told the number picked and its position. */
    @JvmName("setPickListener")
    fun setListener(pickListener: (Account, Int) -> Unit) {
        listener = pickListener
    }
}
