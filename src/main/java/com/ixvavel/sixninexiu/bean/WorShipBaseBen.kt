/*
 * Extends BaseResultInfo with one optional WorShipBean under data, which may be null.
 */
package com.ixvavel.sixninexiu.bean

data class WorShipBaseBen(val data:WorShipBean?):BaseResultInfo()
