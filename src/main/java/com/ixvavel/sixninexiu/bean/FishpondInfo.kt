/*
 * Extends BaseResultInfo and carries an optional FishpondData payload, null when absent.
 */
package com.ixvavel.sixninexiu.bean

data class FishpondInfo(
        var data: FishpondData? = null
): BaseResultInfo()
