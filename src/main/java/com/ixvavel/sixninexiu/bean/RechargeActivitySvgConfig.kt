/*
 * Adds a data list of RechargeActivitySvg entries to BaseResultInfo's result fields.
 */
package com.ixvavel.sixninexiu.bean

import androidx.annotation.Keep

@Keep
class RechargeActivitySvgConfig(var data: List<RechargeActivitySvg>):BaseResultInfo()
