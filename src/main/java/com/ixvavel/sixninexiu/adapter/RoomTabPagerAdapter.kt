/*
 * Supplies ViewPager2 with one page per tab added through addTabs, each a web fragment for the tab
 * URL and this room.
 */
package com.ixvavel.sixninexiu.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.bean.TenYearsMainTabBean
import com.ixvavel.sixninexiu.fragment.ActivityWebFragment

@SuppressLint("WrongConstant")
class RoomTabPagerAdapter(fragment: Fragment,val roomInfo:RoomInfo) : FragmentStateAdapter(fragment){
    private val tabs = mutableListOf<TenYearsMainTabBean?>()

    override fun createFragment(position: Int): Fragment {
        // A null tab or a tab without a URL gets a plain empty Fragment instead.
        return tabs[position]?.url?.let {
            ActivityWebFragment.newInstance(it,roomInfo.rid,roomInfo.uid,roomInfo.roomType)
        } ?: Fragment()
    }

    override fun getItemCount() = tabs.size

    fun addTabs(data:List<TenYearsMainTabBean?>){
        // Appends to the existing tabs, so earlier ones are kept.
        tabs.addAll(data)
    }

}
