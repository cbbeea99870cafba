package com.ixvavel.sixninexiu.common.util

/**
 * Server-side settings the app falls back to, such as the page a share points at when the shared
 * item names none.
 */
class ServerConfigManager private constructor() {

    class ServerConfig(val webUrl: String)

    fun getServerConfig(): ServerConfig =
        ServerConfig(DoMainConfigManager.getInstance().resolveDoMainUrl("https://www.liveshow.example/"))

    companion object {
        private val sInstance by lazy { ServerConfigManager() }

        fun getInstance(): ServerConfigManager = sInstance
    }
}
