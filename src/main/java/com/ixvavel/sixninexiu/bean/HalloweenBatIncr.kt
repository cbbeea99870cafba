/*
 * Carries a nullable BatIncrInfo payload as a BaseResultInfo subclass.
 */
package com.ixvavel.sixninexiu.bean

class HalloweenBatIncr(
        val data: BatIncrInfo?
): BaseResultInfo()
