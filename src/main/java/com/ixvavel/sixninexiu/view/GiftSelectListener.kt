/*
 * Callbacks for a chosen count with a flag for showing gifts, plus show and dismiss events.
 */
package com.ixvavel.sixninexiu.view

interface GiftSelectListener {
    fun onSelect(selectNum: Int, isShowGift: Boolean)//回调返回选择的瓜子或者礼物数量，是否显示礼物
    fun onShow()//弹窗显示时
    fun onDismiss()//弹窗隐藏时
}
