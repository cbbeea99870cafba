package com.ixvavel.sixninexiu.view.secondfloor

/** The pull state changed (see SecondFloorBehavior's STATE_ values). */
interface OnStateChangedListener {
    fun onStateChanged(state: Int)
}
