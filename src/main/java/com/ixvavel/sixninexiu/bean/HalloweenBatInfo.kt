/*
 * Carries a nullable BatInfo payload as a BaseResultInfo subclass.
 */
package com.ixvavel.sixninexiu.bean

class HalloweenBatInfo(
        val data: BatInfo?
) : BaseResultInfo()
