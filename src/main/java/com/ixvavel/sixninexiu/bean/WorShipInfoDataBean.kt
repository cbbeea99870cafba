/*
 * Extends BaseResultInfo with a nullable list of WorShipInfo entries under data.
 */
package com.ixvavel.sixninexiu.bean

data class WorShipInfoDataBean(val data: List<WorShipInfo>?):BaseResultInfo()
