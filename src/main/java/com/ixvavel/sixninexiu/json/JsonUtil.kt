/*
 * Turns a JSON string into an object of the given class with Gson. It tries a strict parse first,
 * then a lenient parse of the same text. If both fail, it reports the two errors, the class name
 * and the raw string to Bugly and returns null. Null, blank or literal "null" input returns null
 * without parsing.
 */
package com.ixvavel.sixninexiu.json

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.tencent.bugly.crashreport.CrashReport
import java.io.StringReader

// Json 工具类

fun isValidJson(jsonStr: String?): Boolean = jsonStr != null && jsonStr != "null" && jsonStr.trim().isNotEmpty()

/**
 * Logs the raw input on every call, even when it is invalid.
 */
fun <T> parseJson(jsonStr: String?, className: Class<T>?): T? {
    LogUtil2.error("----$jsonStr")
    if (!isValidJson(jsonStr)) {
        return null
    }
    val gson = Gson()
    try {
        return gson.fromJson(jsonStr, className)
    } catch (e: Exception) {
        // A lenient JsonReader accepts some malformed input that the strict String overload
        // rejects, so only text that fails both ways is reported.
        try {
            val reader = JsonReader(StringReader(jsonStr))
            reader.isLenient = true
            return gson.fromJson<T>(reader, className)
        } catch (e2: Exception) {
            var className2 = ""
            if (null != className && null != className.simpleName)
                className2 = className.simpleName

            CrashReport.postCatchedException(Exception("jsonStrChangeToBean error1=" + e + " className = " + className2 + " error2=" + e2 + " jsonSrt=" + jsonStr))
            return null
        }

    }

}
