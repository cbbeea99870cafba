/*
 * Click handler for the car preview's play button: each click asks the shared DressUpVideoManager
 * instance to show the item identified by gid in the given LiveRoomGiftView.
 */
package com.ixvavel.sixninexiu.view

import android.view.View

import com.ixvavel.sixninexiu.bean.DressUpGoods
import com.ixvavel.sixninexiu.common.util.gift.DressUpVideoManager
import com.ixvavel.sixninexiu.common.util.gift.LiveRoomGiftView

class VideoPlayClickListener(val gid : String, val dressUpFrameView: MyDressUpFrameView, val dressUpGoods: MutableList<DressUpGoods>, val giftView: LiveRoomGiftView) : View.OnClickListener{

    override fun onClick(v: View?) {
        DressUpVideoManager.instance.showGift(giftView, gid)
    }
}
