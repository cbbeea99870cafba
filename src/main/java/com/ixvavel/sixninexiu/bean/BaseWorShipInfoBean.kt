/*
 * Adds a required WorShipInfoBean payload to the fields it inherits from BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean

data class BaseWorShipInfoBean(
    val data : WorShipInfoBean
): BaseResultInfo()
