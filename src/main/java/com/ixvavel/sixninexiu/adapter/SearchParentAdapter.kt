/*
 * Pages search results in a ViewPager and uses the fragments list only to carry each page's type
 * and key arguments, from which getItem builds a new SearchChildFragment. Returning POSITION_NONE
 * makes every page rebuild on notifyDataSetChanged. instantiateItem reruns search with the page's
 * key each time, including when the FragmentManager reuses an existing fragment.
 */
package com.ixvavel.sixninexiu.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixvavel.sixninexiu.fragment.SearchChildFragment

class SearchParentAdapter(
    fm: FragmentManager,
    behavior: Int,
    val fragments: List<Fragment>,
    val titles: List<String>?
) :
    FragmentPagerAdapter(fm, behavior) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        val arguments = fragments[position].arguments
        return SearchChildFragment.newInstance(arguments?.getString("type"), arguments?.getString("key"))
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles?.get(position)
    }

    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The cast holds because getItem only creates SearchChildFragment instances.
        val fragment = super.instantiateItem(container, position) as SearchChildFragment
        val arguments = fragments[position].arguments
        fragment.search(arguments?.getString("key"))
        return fragment
    }


}
