/*
 * Callback with one no-argument method, doStatistics, for implementers to run on demand.
 */
package com.ixvavel.sixninexiu.fragment

interface StatisticsCallback {
    fun doStatistics()
}
