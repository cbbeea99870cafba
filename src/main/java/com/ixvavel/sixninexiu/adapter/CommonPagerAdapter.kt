package com.ixvavel.sixninexiu.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager of the given fragments with the given tab titles (a missing title shows as empty); its pages
 * hear setUserVisibleHint, which several of them load on.
 */
class CommonPagerAdapter(
    fragmentManager: FragmentManager?,
    private val titles: Array<out String?>?,
    private val fragments: List<Fragment>
) : FragmentPagerAdapter(fragmentManager!!, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles?.getOrNull(position) ?: ""
}
