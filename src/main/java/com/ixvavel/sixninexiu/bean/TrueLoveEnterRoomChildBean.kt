/*
 * Payload of TrueLoveEnterRoomBean: seven non-null fields, all Int except the Float
 * anchorActValue.
 */
package com.ixvavel.sixninexiu.bean

data class TrueLoveEnterRoomChildBean(val isOpenTrueLoveBag: Int, val isOpenTrun: Int, val anchorActValue: Float, val rate: Int, val isShowCharm: Int, val nowActValue: Int, val prizeRewardCount: Int)
