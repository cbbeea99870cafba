/*
 * A city area with the county's fields and pinyin ordering, plus its county list.
 */
package com.ixvavel.sixninexiu.bean

class AuctionCityBean : AuctionCountyBean {
    var counties: List<AuctionCountyBean>? = null

    constructor(cityBean: AuctionCityBean) : super(cityBean.areaId, cityBean.areaName) {
        counties = cityBean.counties
    }
}
