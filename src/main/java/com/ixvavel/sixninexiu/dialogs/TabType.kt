/*
 * String keys for the tab types, held as compile-time constants so they can be inlined and used in
 * when branches; any code that compares against them sees exactly these values.
 */
package com.ixvavel.sixninexiu.dialogs

/**
 * Tab常量
 */
object TabType {

    const val tabVideoShort = "video_short"//短视频
    const val tabRank = "rank"
    const val tabFind = "find"//发现
    const val tabDynamic = "dynamic"//动态
    const val tabNew = "new"
    const val tabFamily = "famliy"
    const val tabActivity = "activity"
    const val tabStar = "star"
    const val tabRich = "rich"
    const val tabPk = "pk"
    const val tabCharm = "charm"
}
