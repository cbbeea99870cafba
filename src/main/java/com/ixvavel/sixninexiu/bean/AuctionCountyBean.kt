/*
 * Holds an area id and name with a pinyin sort key, computed once at construction, so areas can be
 * sorted alphabetically.
 */
package com.ixvavel.sixninexiu.bean

import android.text.TextUtils
import com.ixvavel.sixninexiu.common.util.Utils

open class AuctionCountyBean : Comparable<AuctionCountyBean> {

    var areaId: String
    var areaName: String
    var pinyin: String

    constructor(areaId: String, areaName: String) {
        this.areaId = areaId
        this.areaName = areaName
        this.pinyin = Utils.getPinYin(areaName)
    }

    /**
     * If this side's pinyin is empty, it returns 1 and sorts after the other.
     */
    override fun compareTo(other: AuctionCountyBean): Int {
        return if (!TextUtils.isEmpty(pinyin)) {
            pinyin.compareTo(other.pinyin)
        } else {
            1
        }
    } // ascall码值  0-9 A-Z a-z
}
