package com.ixvavel.sixninexiu.common.util

/**
 * Another name callers use for SvgaResourceManager's svga cache.
 */
class SvgaCacheManager private constructor() {
    companion object {
        fun getInstance(): SvgaResourceManager = SvgaResourceManager.getInstance()
    }
}
