/*
 * Reports how many bytes a file offers for reading by opening a stream and asking for its
 * available count. A missing file is first created empty and reported as 0, and any exception is
 * printed and also gives 0. The count comes from FileInputStream.available(), an Int, widened to
 * Long.
 */
package com.ixvavel.sixninexiu.common.util.svg.down

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

object FileSizeUtil {
    fun getAvailableBytes(file: File): Long {
        var fis: FileInputStream? = null
        var available: Long = 0
        try {
            if (!file.exists()){
                file.createNewFile()//如果文件不存在,就创建该文件
                return available;
            }
            fis = FileInputStream(file)
            //可读的文件尺寸
            available = fis.available().toLong()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (fis != null) {
                try {
                    fis.close()
                } catch (e: IOException) {
                }
            }
        }
        return available
    }
}
