/*
 * Keeps one in-memory gift resource list fetched from a remote endpoint, falls back to a JSON copy
 * saved in AppConfigStore, and answers update-time and mp4 membership queries by id. The first
 * getBean() call starts an asynchronous request and returns whatever is cached, which can still be
 * null. GiftListCallback later stores either the fresh response, also saving its raw JSON, or the
 * parsed stored copy into cachedBean. getVersion goes through lookupVersion, which fills one of
 * two id-to-updatetime maps through fillVersionMaps on first use; once a map is non-empty it is
 * read as is and not rebuilt when cachedBean changes.
 */
package com.ixvavel.sixninexiu.common.util

import android.text.TextUtils
import com.ixvavel.sixninexiu.bean.SvgGiftDownBean
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

object AppInitDownloadResHelper {

    const val TYPE_GIFT = 1
    const val TYPE_CAR = 3

    const val TAG = "AppInitDownloadResHelper"

    /**
     * Set by the first getBean() or any requestGiftList() call, so getBean() starts at most one
     * request of its own, and an explicit request suppresses it.
     */
    private var initialized = false
    private var cachedBean: SvgGiftDownBean? = null

    // gid -> updatetime, filled lazily on the first version lookup
    private val giftVersionMap = linkedMapOf<String, String>()
    private val carVersionMap = linkedMapOf<String, String>()

    /** Kotlin spelling AppInitDownloadResHelper.bean; same as getBean(). */
    val bean: SvgGiftDownBean?
        @JvmName("beanProperty") get() = getBean()

    /**
     * Returns immediately; the value can still be null because the request started here completes
     * later through GiftListCallback.
     */
    fun getBean(): SvgGiftDownBean? {
        if (!initialized) {
            initialized = true
            requestGiftList()
        }
        return cachedBean
    }

    fun requestGiftList(onSuccess: ((SvgGiftDownBean?) -> Unit)? = null) {
        LogUtil2.debugWithTag(TAG, "接口请求 : 加载资源")
        initialized = true
        ApiHttpClient.getInstance().getWithParams(
            "https://api.gifts.example/common/getGiftListBySvg",
            null,
            GiftListCallback(onSuccess)
        )
    }

    fun getGiftVersion(gid: String?): String {
        return getVersion(gid, TYPE_GIFT)
    }

    /**
     * A null or blank id, or any type other than TYPE_GIFT or TYPE_CAR, gives an empty string.
     */
    fun getVersion(gid: String?, type: Int): String {
        if (gid == null || gid.isBlank()) {
            return ""
        }

        when (type) {
            TYPE_GIFT -> {
                // The three lookups share giftVersionMap and only the last result is returned, so
                // the answer is giftVersionMap[gid] after whichever lookup first sees a non-empty
                // list has filled the map.
                return lookupVersion(type, gid, giftVersionMap,getBean()?.data?.giftList) { map, item ->
                    item.gid?.let { map[it] = item.updatetime }
                }.let { version ->
                    lookupVersion(type, gid, giftVersionMap, getBean()?.data?.svgaList) { map, item ->
                        item.gid?.let { map[it] = item.updatetime }
                    }.let {
                        lookupVersion(type, gid, giftVersionMap, getBean()?.data?.mp4GiftList) { map, item ->
                            item.gid?.let { map[it] = item.updatetime }
                        }
                    }
                }
            }
            TYPE_CAR -> {
                return lookupVersion(type, gid, carVersionMap, getBean()?.data?.mp4CarList) { map, item ->
                    item.gid?.let { map[it] = item.updatetime }
                }
            }
        }
        return ""
    }

    fun hasMp4Gift(gid: String?): Boolean {
        // getBean() here may start the first request, so an early call answers false until a bean
        // is cached.
        if (gid == null || gid.isBlank() || getBean() == null) {
            return false
        }
        return try {
            getBean()?.data?.mp4GiftList?.any { bean ->
                TextUtils.equals(gid, bean.gid)
            } == true
        } catch (e: Exception) {
            // Any exception from the list scan is reported as false.
            false
        }
    }

    private fun <T> lookupVersion(
        type: Int,
        gid: String?,
        map: MutableMap<String, String>,
        list: List<T>?,
        iterator: (MutableMap<String, String>, T) -> Unit
    ): String {
        if (gid == null || gid.isBlank()) {
            return ""
        }

        // Filling happens once per map, only when it is empty and the given list has items;
        // fillVersionMaps loads every list of the type, then the iterator re-adds this list's
        // entries and skips null ids. Example: gid 7 has time a in giftList and b in mp4GiftList;
        // the fill leaves b, then the giftList pass writes a back, so getVersion returns a.
        if (map.isEmpty() && (list?.size ?: 0) > 0) {
            fillVersionMaps(type)
            list?.forEach { item -> iterator(map, item) }
        }

        LogUtil2.debugWithTag(TAG, "giftMap :  type : $type , $gid <==> ${map[gid]}")
        // An id missing from the map yields an empty string, not null.
        return map[gid] ?: ""
    }

    /**
     * A parsed bean replaces cachedBean only when its data is non-null; empty JSON, unparsable
     * JSON or null data leaves cachedBean unchanged and reports null to onSuccess.
     */
    private fun loadCachedBean(msg: String, onSuccess: ((SvgGiftDownBean?) -> Unit)? = null) {
        val appConfigStore = AppConfigStore.getInstance()
        val cacheJson = appConfigStore.svgGiftList
        try {
            val parsedBean = if (!TextUtils.isEmpty(cacheJson)) {
                GsonUtils.fromJson2(cacheJson, SvgGiftDownBean::class.java)
            } else {
                null
            }
            if (parsedBean?.data != null) {
                LogUtil2.debugWithTag(
                    TAG,
                    "缓存获取 : 成功 & 礼物数据大小 ${getBean()?.data?.giftList?.size ?: "null"} , from : $msg"
                )
                cachedBean = parsedBean
                onSuccess?.invoke(parsedBean)
                return
            }
        } catch (e: Exception) {
            LogUtil2.debugWithTag(TAG, "exception : ${e.message}")
        }
        LogUtil2.debugWithTag(TAG, "缓存获取 : 失败 , from : $msg")
        onSuccess?.invoke(null)
    }

    fun fillVersionMaps(type: Int) {
        // Loads the stored copy synchronously when nothing is cached yet, so lookups can work
        // before the network answers.
        if (getBean() == null) {
            loadCachedBean("init msg",null)
        }
        when (type) {
            TYPE_GIFT -> {
                for (bean in getBean()?.data?.giftList.orEmpty()) {
                    giftVersionMap[bean.gid] = bean.updatetime
                }
                for (bean in getBean()?.data?.svgaList.orEmpty()) {
                    giftVersionMap[bean.gid] = bean.updatetime
                }
                for (bean in getBean()?.data?.mp4GiftList.orEmpty()) {
                    giftVersionMap[bean.gid] = bean.updatetime
                }
            }
            TYPE_CAR -> {
                // The !! throws if mp4CarList is null; lookupVersion reaches this only when the
                // car list it read had items.
                for (bean in getBean()?.data?.mp4CarList!!) {
                    carVersionMap[bean.gid] = bean.updatetime
                }
            }
        }
    }

    private class GiftListCallback(
        private val onSuccess: ((SvgGiftDownBean?) -> Unit)?
    ) : JsonHttpResponseHandler<SvgGiftDownBean>() {
        override fun onSuccess(
            statusCode: Int,
            rawJsonResponse: String?,
            message: String?,
            response: SvgGiftDownBean?
        ) {
            // A null response, a code other than 200, missing data or blank raw text is handled
            // like a failure and answered from storage.
            if (response == null || response.code != 200 || response.data == null || rawJsonResponse.isNullOrBlank()) {
                loadCachedBean("返回数据为空",onSuccess)
                return
            }
            LogUtil2.debugWithTag(
                TAG,
                "接口请求 : 成功 -> 存储 & 礼物数据大小 ${response.data?.giftList?.size ?: "null"}"
            )
            // The raw text is saved before caching so loadCachedBean can later parse the same
            // data.
            AppConfigStore.getInstance().setSvgGiftList(rawJsonResponse)
            cachedBean = response
            onSuccess?.invoke(response)
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) {
            LogUtil2.debugWithTag(TAG, "onFailure : code : $statusCode , msg : $errorMsg")
            // With this fallback, onSuccess receives the stored bean, or null when storage has
            // none.
            loadCachedBean("接口请求失败",onSuccess)
        }
    }
}
