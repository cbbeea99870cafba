/*
 * Carries a nullable HalloweenPicData payload as a BaseResultInfo subclass.
 */
package com.ixvavel.sixninexiu.bean

class HalloweenSpecialPic(
        val data: HalloweenPicData?
) : BaseResultInfo()
