package com.ixvavel.sixninexiu.view.bottomtablayout

/**
 * Told when a bottom tab is chosen (with the tab left and the chosen tab's title) or tapped again.
 */
interface OnTabSelectListener {
    fun onTabSelect(position: Int, lastPosition: Int, fragNamesStr: String)

    fun onTabReselect(position: Int)
}
