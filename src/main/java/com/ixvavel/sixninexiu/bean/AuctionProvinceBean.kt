/*
 * Copies another province's area id and name into the county base and shares its city list.
 */
package com.ixvavel.sixninexiu.bean

class AuctionProvinceBean(provinceBean: AuctionProvinceBean) : AuctionCountyBean(provinceBean.areaId, provinceBean.areaName) {

    var cities: List<AuctionCityBean>? = provinceBean.cities  //城市列表

}
