package com.ixvavel.sixninexiu.common.util

/**
 * Whether the live-room input box may open again (set once the previous one has closed).
 */
object LiveInputStateHelper {
    private var inputFlag = true

    @JvmStatic
    fun setInputFlag(flag: Boolean) {
        inputFlag = flag
    }

    @JvmStatic
    fun isInputEnabled(): Boolean = inputFlag
}
