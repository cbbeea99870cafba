/*
 * Exposes DefenseCrashFilter as the CrashFilter service through a TheRouter provider function.
 */
package com.velvato.crash

import com.ixvavel.sixninexiu.ad.CrashFilter
import com.therouter.inject.ServiceProvider

@ServiceProvider
fun provideCrashFilter(): CrashFilter {
    return DefenseCrashFilter()
}
