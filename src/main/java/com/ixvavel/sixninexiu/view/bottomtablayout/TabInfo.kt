package com.ixvavel.sixninexiu.view.bottomtablayout

/**
 * One bottom tab: its icon (a selector drawable), title, SVGA animation file (assets) played
 * when it is selected, and its selected-state icon.
 */
data class TabInfo(
    val icon: Int,
    val title: String,
    val svgaFile: String,
    val selectedIcon: Int
)
