/*
 * Log object names join a directory prefix, the signed-in uid or "0", today's yyyyMMdd date and
 * the local file name; no separator is added after the prefix, so it must end with one.
 */
package com.ixvavel.sixninexiu.extension

import com.ixvavel.sixninexiu.AppGlobals
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日志文件上传到七牛时的对象名：服务端目录 + 用户 uid + 日期 + 本地文件名，同一批文件不会重名
 */
private fun logOwner(): String = AppGlobals.userInfo?.uid?.toString() ?: "0"

/**
 * Locale.US keeps the digits ASCII whatever the device language; the date is the device's local
 * day.
 */
private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

/** 按日志类型分目录：serviceDir/type/uid_日期_文件名 */
fun buildTypedLogPath(serviceDir: String?, localPath: String, type: Int): String =
    "${serviceDir ?: ""}$type/${logOwner()}_${today()}_${File(localPath).name}"

/** 同一批文件按序号区分：serverPath/uid_日期_序号_文件名 */
fun buildIndexedLogPath(serverPath: String?, localPath: String, index: Int): String =
    "${serverPath ?: ""}${logOwner()}_${today()}_${index}_${File(localPath).name}"
