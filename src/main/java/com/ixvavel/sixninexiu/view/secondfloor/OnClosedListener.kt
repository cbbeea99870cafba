package com.ixvavel.sixninexiu.view.secondfloor

/** The second floor has closed again. */
interface OnClosedListener {
    fun onClosed()
}
