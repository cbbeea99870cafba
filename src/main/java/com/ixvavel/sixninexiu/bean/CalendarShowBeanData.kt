/*
 * Immutable holder for calendar entries, coin, time and flag values.
 */
package com.ixvavel.sixninexiu.bean

data class CalendarShowBeanData(
    val button: Int,
    val calendar: List<Calendar>,
    val myCoin: MyCoin,
    val now: Int,
    val remindMe: Int,
    val rid: Int,
    val time: Time,
    val show:Int,
    val calendarh5:String
)
