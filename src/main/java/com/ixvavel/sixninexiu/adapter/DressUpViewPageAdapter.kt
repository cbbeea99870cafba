/*
 * Pages through the given fragments under a title array that can be replaced.
 */
package com.ixvavel.sixninexiu.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class DressUpViewPageAdapter(fm: FragmentManager, private val mFragments: List<Fragment>) : FragmentStatePagerAdapter(fm) {
    private var titles = arrayOf("徽章", "头像框")

    override fun getCount(): Int {
        // The page count follows the titles, not the fragment list, so mFragments must have at
        // least as many entries as there are titles.
        return titles.size
    }

    override fun getItem(position: Int): Fragment {

        return mFragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    fun setTitle(title: Array<String>) {
        // The adapter is not notified here, so callers must refresh the pager themselves.
        this.titles = title
    }
}
