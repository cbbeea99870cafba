package com.ixvavel.sixninexiu.common.util

import com.ixvavel.sixninexiu.bean.PkUserThmeBean
import com.ixvavel.sixninexiu.common.util.PKEnumUtils.ColorTypeEnum
import com.ixvavel.sixninexiu.common.util.PKEnumUtils.OrienTation
import com.ixvavel.sixninexiu.common.util.PKEnumUtils.PKTypeEnum

/**
 * Colours the two camps' avatars once the MVP is known: the camp on the MVP's side
 * ([mvpSide], LEFT is camp one) is drawn as MVP, the other greyed out. Without a side both
 * stay normal. The callback gets camp one first, then camp two.
 */
class MvpIconHelper(
    campOne: ArrayList<PkUserThmeBean>?,
    campTwo: ArrayList<PkUserThmeBean>?,
    mvpSide: OrienTation?,
    val mvpUid: String?,
    callback: PKEnumUtils.PkIcoCallback
) {
    init {
        val (one, two) = when (mvpSide) {
            OrienTation.LEFT -> ColorTypeEnum.MVP to ColorTypeEnum.GRAY
            OrienTation.RIGHT -> ColorTypeEnum.GRAY to ColorTypeEnum.MVP
            else -> ColorTypeEnum.DEFAULT to ColorTypeEnum.DEFAULT
        }
        callback.onFirstIcos(PKTypeEnum.ONESELF, one, campOne)
        callback.onSecondIcos(PKTypeEnum.OPPOSITE, two, campTwo)
    }
}
