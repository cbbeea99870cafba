package com.ixvavel.sixninexiu.view.secondfloor

/** The second floor has opened. */
interface OnOpenedListener {
    fun onOpened()
}
