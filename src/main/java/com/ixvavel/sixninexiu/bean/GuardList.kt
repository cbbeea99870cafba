/*
 * Holds one guard entry: gid, name, two icon lists and buy_time_list options, all nullable.
 */
package com.ixvavel.sixninexiu.bean

data class GuardList(val gid: String?, val name: String?,
                     val icon_list : ArrayList<IconList>?,
                     val year_icon_list: ArrayList<IconList>?,
                     val buy_time_list: ArrayList<BuyTimeList>?)
