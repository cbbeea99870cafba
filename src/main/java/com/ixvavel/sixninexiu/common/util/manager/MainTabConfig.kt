/*
 * Supplies the bottom navigation tabs and the fragments of the main screen as two parallel lists.
 * Each tab is built by index from four arrays: title, default icon, SVGA file name and selected
 * icon. The tab at index i pairs with the fragment at the same index in getMainFragments. Both
 * methods build new lists and new fragment instances on each call.
 */
package com.ixvavel.sixninexiu.common.util.manager

import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.fragment.DiscoveryParentFragment
import com.ixvavel.sixninexiu.fragment.LiveHallFragment
import com.ixvavel.sixninexiu.fragment.PersonalCenterFragment
import com.ixvavel.sixninexiu.fragment.tencentim.MessageCenterFragment
import com.ixvavel.sixninexiu.view.bottomtablayout.TabInfo

object MainTabConfig {
    /**
     * 获取Tab项数据列表
     */
    fun getBottomTabItems(): List<TabInfo> {
        val tabs = ArrayList<TabInfo>()
        val tabTitles = arrayOf(
            "广场",
            "派对",
            "消息",
            "我的"
        )
        
        val tabIcons = intArrayOf(
            R.drawable.icon_main_home_selector,
            R.drawable.icon_main_dongtai_selector,
            R.drawable.icon_main_xiaoxi_selector,
            R.drawable.icon_main_wode_selector
        )
        
        // SVGA文件名映射
        val svgaFiles = listOf(
            "tabbar1.svga", 
            "tabbar0.svga",
            "tabbar2.svga", 
            "tabbar4.svga"
        )

        // 选中状态图标
        val selectedIcons = intArrayOf(
            R.drawable.icon_home_selected,
            R.drawable.icon_dongtai_selected,
            R.drawable.icon_xiaoxi_selected,
            R.drawable.icon_wode_selected
        )

        // 创建Tab对象
        for (i in 0 until  4) {
            // The loop bound is fixed at 4, so all four arrays must keep four entries in matching
            // order; a shorter one throws an index exception.
            tabs.add(
                TabInfo(
                    tabIcons[i],
                    tabTitles[i],
                    svgaFiles[i],
                    selectedIcons[i]
                )
            )
        }
        
        return tabs
    }

    /**
     * 获取主页面片段列表
     */
    fun getMainFragments(): List<Fragment> {
        // The order must match the tab order: index 0 here belongs to the first title above.
        val fragments = ArrayList<Fragment>()
        
        fragments.add(DiscoveryParentFragment())
        fragments.add(LiveHallFragment())
        fragments.add(MessageCenterFragment())
        fragments.add(PersonalCenterFragment())
        
        return fragments
    }
}
