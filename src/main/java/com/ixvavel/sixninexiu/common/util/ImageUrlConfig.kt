package com.ixvavel.sixninexiu.common.util

/**
 * Another name callers use for DoMainConfigManager's url rewriting.
 */
object ImageUrlConfig {
    @JvmStatic
    fun getInstance(): DoMainConfigManager = DoMainConfigManager.getInstance()
}
