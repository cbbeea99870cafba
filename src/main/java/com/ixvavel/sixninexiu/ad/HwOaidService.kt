package com.ixvavel.sixninexiu.ad

import android.content.Context

/**
 * The Huawei OAID module, found through TheRouter by RouterServiceProvider.getHwOaidService.
 */
interface HwOaidService {
    fun init(context: Context)
}
