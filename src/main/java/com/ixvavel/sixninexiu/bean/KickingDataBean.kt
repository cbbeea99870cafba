/*
 * Picker option that pairs a timeDesc label with an integer timeType.
 */
package com.ixvavel.sixninexiu.bean

import com.contrarywind.interfaces.IPickerViewData

data class KickingDataBean(val timeDesc: String, val timeType: Int): IPickerViewData {
    /**
     * Supplies timeDesc as the text the picker shows for this option.
     */
    override fun getPickerViewText(): String {
        return timeDesc
    }
}
