package com.ixvavel.sixninexiu.common

/**
 * The start-up steps of AppInitializer.kt under the name callers use (AppInitializer.initExtensions()).
 */
object AppInitializer {
    @JvmStatic
    fun initExtensions() = com.ixvavel.sixninexiu.common.initExtensions()

    @JvmStatic
    fun initAppServices() = com.ixvavel.sixninexiu.common.initAppServices()

    @JvmStatic
    fun loadChannelName() = com.ixvavel.sixninexiu.common.loadChannelName()
}
