/*
 * Holds key strings for chat messages and a helper that returns the effect URL of the first hot
 * word a caller's predicate accepts, or null when the list is missing or empty.
 */
package com.ixvavel.sixninexiu.bean

/**
 * Desc ChatMessage 常量定义
 */
object ChatMessageConstants {

    /**
     * 热词ID
     */
    const val HOT_WORD_ID = "hot_word_id"

    /**
     * 聊天路径
     */
    const val CHAT_PATH = "chat_path"

    /**
     * 获取热词特效
     */
    fun getHotWordFilterSvg(
        hotWordListBean: HotWordListBean?,
        filter: (HotWord) -> Boolean
    ): String? {
        val list = hotWordListBean?.data
        if (list.isNullOrEmpty()) {
            return null
        }
        // The first matching entry wins, even if its svgaurl is null; later matches are not
        // checked.
        list.forEach {
            if (filter.invoke(it)) {
                return it.svgaurl
            }
        }

        return null
    }

}
