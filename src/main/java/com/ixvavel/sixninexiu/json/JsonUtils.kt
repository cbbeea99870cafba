package com.ixvavel.sixninexiu.json

/**
 * The JSON helpers of JsonUtil.kt under the class name that Java and Kotlin callers use
 * (JsonUtil.parseJson(…), JsonUtil.isValidJson(…)).
 */
object JsonUtil {
    @JvmStatic
    fun isValidJson(jsonStr: String?): Boolean = com.ixvavel.sixninexiu.json.isValidJson(jsonStr)

    @JvmStatic
    fun <T> parseJson(jsonStr: String?, className: Class<T>?): T? = com.ixvavel.sixninexiu.json.parseJson(jsonStr, className)
}
