/*
 * Starts the app's startup network work through the shared ApiHttpClient: fetching the app config,
 * room info and system badges, and starting gift resource downloads. Config and room responses go
 * to AppConfigCallback and RoomInfoCallback, each carrying the caller's optional callback. Badge
 * URLs from both badge lists are gathered into one list and saved through CommonUtils. One lazily
 * built instance is reached through instance, getInstance or getLazyInstance.
 */
package com.ixvavel.sixninexiu.common.util

import android.text.TextUtils
import com.ixvavel.sixninexiu.bean.BadgesData
import com.ixvavel.sixninexiu.bean.BadgesResult
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.bean.RoomSystemMsgResult
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.gift.LiveGiftVideoManager
import com.ixvavel.sixninexiu.common.util.svg.down.GiftVideoDownManager

/**
 * 应用初始化辅助类
 * 负责应用启动时的配置获取、资源下载和系统初始化
 */
class AppInitHelper {
    
    /**
     * All three accessors return the same object. It is created on first use under a lock, so
     * concurrent first calls still build only one.
     */
    companion object {
        // 单例实例
        @get:JvmName("sharedInstance")
        val instance: AppInitHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppInitHelper()
        }

        @JvmStatic
        fun getInstance(): AppInitHelper = instance

        @JvmStatic
        fun getLazyInstance(): AppInitHelper = instance
    }

    /** Same as fetchAppConfig. */
    fun refreshConfig(onConfigResult: ((RoomSystemMsgResult) -> Unit)? = null) = fetchAppConfig(onConfigResult)
    
    /**
     * 获取应用配置
     * @param onConfigResult 配置获取回调
     */
    fun fetchAppConfig(onConfigResult: ((RoomSystemMsgResult) -> Unit)? = null) {
        val client = ApiHttpClient.getInstance()
        val url = "https://api.example/v2/common/appConf"
        // A new AppConfigCallback per call carries that call's onConfigResult, so overlapping
        // requests keep separate callbacks. No query parameters are sent.
        client.getWithParams(url, null, AppConfigCallback(onConfigResult))
    }
    
    /**
     * 获取房间信息
     * @param roomId 房间ID
     * @param roomInfoCallBack 房间信息获取回调
     */
    fun fetchRoomInfo(roomId: String, roomInfoCallBack: ((RoomInfo) -> Unit)? = null) {
        val params = NSRequestParams()
        // The room is chosen only by the rid parameter, which takes roomId as given.
        params.put("rid", roomId)
        
        val client = ApiHttpClient.getInstance()
        client.getWithParams("https://api.example/v2/room_live/getRoomInfo", params, RoomInfoCallback(roomInfoCallBack))
    }
    
    /**
     * 获取系统徽章
     */
    fun fetchSysBadges() {
        val params = NSRequestParams()
        val client = ApiHttpClient.getInstance()
        client.getWithParams("https://api.example/ucenter/my/sysBadge", params, object : JsonHttpResponseHandler<BadgesResult>() {
            override fun onSuccess(
                statusCode: Int,
                responseString: String?,
                message: String?,
                response: BadgesResult?
            ) {
                // A null response or null data skips caching entirely, so saveJoinedList is not
                // called.
                response?.let { result ->
                    result.data?.let { badgeData ->
                        cacheBadgeUrls(badgeData)
                    }
                }
            }
            
            override fun onFailure(statusCode: Int, errorMsg: String?) {
            }
        })
    }
    
    /**
     * 缓存徽章URL
     */
    private fun cacheBadgeUrls(badgeData: BadgesData) {
        // Activity badge URLs come first in list order, then user badge URLs. A null list adds
        // nothing, and if both are null an empty list is still saved.
        val urlList = mutableListOf<String>()
        
        // 添加活动徽章URL
        badgeData.actBageList?.let { badgeList ->
            for (badge in badgeList) {
                urlList.add(badge.url)
            }
        }
        
        // 添加用户徽章URL
        badgeData.userBadgeList?.let { badgeList ->
            for (taskBadge in badgeList) {
                // Only user badge URLs get the fixed "?9696" suffix appended; activity badge URLs
                // are stored unchanged.
                urlList.add(taskBadge.url + "?9696")
            }
        }
        
        // 保存到缓存
        CommonUtils.saveJoinedList(urlList)
    }
    
    /**
     * 下载礼物SVG资源
     */
    fun downloadGiftSvgs() {
        val networkType = CommonUtils.getNetworkType()
        // Downloads are skipped only when CommonUtils reports "MOBILE". Any other value, including
        // null, lets them proceed.
        if (TextUtils.equals("MOBILE", networkType)) {
            return
        }
        
        // Gift resources and MP4 gifts are requested only after the gift list call returns a
        // non-null bean, and both are started together.
        AppInitDownloadResHelper.requestGiftList { bean ->
            bean?.let {
                LiveGiftVideoManager.requireInstance().fetchGiftResources()
                GiftVideoDownManager.getInstance().preloadMp4Gifts()
            }
        }
    }
}
