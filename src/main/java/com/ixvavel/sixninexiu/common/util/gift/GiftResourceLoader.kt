/*
 * Starts background downloads of gift and car images into the zip folder, each on its own new
 * Thread. Both entry points keep a per-id map of the last start time and skip a request made
 * within 30 seconds of the previous one for that id. These maps exist only in memory, inside the
 * shared instance. downloadImage saves under mgift<id>_<version>, the name GiftCache reads, and
 * only when that file is missing or empty.
 */
package com.ixvavel.sixninexiu.common.util.gift

import android.text.TextUtils

import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.LogUtil2

import java.io.File

import org.json.JSONException
import org.json.JSONObject

/**
 * 图片下载类
 */
class GiftResourceLoader {
    // 用来记录每个图片下载的上次的时间
    var imageFetchTimes: LinkedHashMap<String, Long> = LinkedHashMap(150)
    var carFetchTimes: LinkedHashMap<String, Long> = LinkedHashMap(150)


    /**
     * Looks up carId in the car list JSON held by AppCnfSpHelper and downloads its src image. The
     * saved name is the last path segment minus its extension: a src ending in /car12.png saves as
     * car12. Any parse or lookup failure is caught and only printed.
     */
    fun downloadCar(carId: String) {
        try {
            val folder = CommonUtils.getZipFolder()
            val carList = JSONObject(AppCnfSpHelper.getInstance().liveCarList)
            if (carList.optInt("code") == 200) {
                val data = carList.optJSONObject("data")
                val array = data.optJSONArray("carlist")
                for (i in 0 until array.length()) {
                    val carObject = array.getJSONObject(i)
                    val id = carObject.getString("id")
                    if (TextUtils.equals(id, carId)) {
                        val src = carObject.getString("src")
                        // 获取图片名称
                        var imgName = src.substring(src.lastIndexOf("/") + 1, src.length)
                        // A name with no dot makes lastIndexOf return -1 and substring throw,
                        // which the IndexOutOfBoundsException handler catches.
                        imgName = imgName.substring(0, imgName.lastIndexOf("."))
                        val last = if (carFetchTimes[carId] == null) 0L else carFetchTimes[carId]!!.toLong()
                        // A request 20000 ms after the last start is skipped, while one at 31000
                        // ms proceeds. Every list entry with a matching id is checked, but a
                        // duplicate is skipped because its time was just recorded.
                        if (carFetchTimes[carId] == null || (System.currentTimeMillis() - last) > 30 * 1000) {
                            val task = ResourceDownloadTask(folder, src, imgName)
                            val thread = Thread(task)
                            thread.start()
                            carFetchTimes[carId] = System.currentTimeMillis()
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun downloadImage(file: File, gid: String, version: String) {
        try {
            if (!file.exists() || file.length() == 0L) {
                val folder = CommonUtils.getZipFolder()
                // The check and the timestamp update happen under one lock on this map, so
                // concurrent callers for the same gid cannot both pass the 30-second check.
                synchronized(imageFetchTimes) {
                    val last = if (imageFetchTimes[gid] == null) 0L else imageFetchTimes[gid]!!.toLong()
                    if (imageFetchTimes[gid] == null || (System.currentTimeMillis() - last) > 30 * 1000) {
                        // The timestamp is recorded before the thread is created and started.
                        imageFetchTimes[gid] = System.currentTimeMillis()
                        val thread = Thread {
                            LogUtil2.debug("Url:" + DoMainConfigManager.getInstance().resolveResourceUrl("https://img.gift-cdn.example/resource/mobile/image/chat/mgift") + gid + ".png?v=" + version);
                            CommonUtils.downloadIfEmpty(folder, DoMainConfigManager.getInstance().resolveResourceUrl("https://img.gift-cdn.example/resource/mobile/image/chat/mgift") + gid + ".png?v=" + version, "mgift" + gid + "_" + version);
                        }
                        thread.start()
                    }
                }
            }

        } catch (e: Exception) {
        }
    }

    /**
     * Wraps CommonUtils.downloadIfEmpty so downloadCar can run it on a plain Thread.
     */
    private class ResourceDownloadTask(private val file: File, private val url: String, private val fileName: String) : Runnable {
        override fun run() {
            CommonUtils.downloadIfEmpty(file, url, fileName)
        }

    }

    /**
     * This uses the same lazy creation as GiftCache: the first read of instance builds the shared
     * loader.
     */
    companion object {
        private var instance: GiftResourceLoader? = null
            private set(value) {
                field = value
            }
            @JvmName("createdInstance") get() {
                if (field == null) {
                    instance = GiftResourceLoader()
                }
                return field
            }

        fun getInstance(): GiftResourceLoader {
            return instance!!
        }
    }
}
