/*
 * Applies the app config response to the app's global settings. onSuccess unwraps the result's
 * data and hands it first to the optional caller callback. It then copies the data's fields, in
 * one fixed sequence, into ZalvoTiaApplication statics, AppConfig, ApiUrls, TUIKit and the
 * AppCnfSpHelper singleton. Lists and most URLs replace stored values only when non-empty, the
 * second-floor URLs are reset to an empty string when null, and the toggles are written as
 * received. AppInitHelper.fetchAppConfig creates one instance per request, and a failed request
 * changes nothing.
 */
package com.ixvavel.sixninexiu.common.util

import android.text.TextUtils
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.RoomSystemMsgResult
import com.ixvavel.sixninexiu.bean.RoomSystemMsgResultInfo
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.dialogs.AppConfig
import com.tencent.qcloud.tim.uikit.TUIKit

/**
 * 应用配置回调处理
 * 处理应用配置信息的获取和设置
 */
class AppConfigCallback(private val callback: ((RoomSystemMsgResult) -> Unit)?) : 
    JsonHttpResponseHandler<RoomSystemMsgResultInfo>() {
    
    /**
     * A null response or a null data field changes nothing and never calls the callback.
     */
    override fun onSuccess(
        statusCode: Int,
        responseString: String?,
        message: String?,
        response: RoomSystemMsgResultInfo?
    ) {
        response?.let {
            // Any exception inside this block is caught and dropped. Assignments made before it
            // stay in place, every later one is skipped, and nothing tells the caller beyond what
            // the callback already did.
            try {
                // The caller's callback runs before any global setting below is updated, so it
                // cannot read the new values from AppConfig or ZalvoTiaApplication.
                it.data?.let { data ->
                    // 通知回调
                    callback?.invoke(data)
                    
                    // 处理系统消息
                    data.priv?.let { messages ->
                        if (messages.isNotEmpty()) {
                            // Only a non-empty list replaces the stored messages, so an empty or
                            // missing list keeps whatever an earlier response set.
                            ZalvoTiaApplication.setRoomSystemMessages(messages)
                        }
                    }
                    
                    // 处理支付类型
                    data.payTypeShow?.let { payTypes ->
                        if (payTypes.isNotEmpty()) {
                            // Only index 0 decides firstPayType and firstRightSrc. If that entry
                            // is null, both keep their old values and so does secondPayType,
                            // unless a second entry follows.
                            val firstPayType = payTypes[0]
                            firstPayType?.let { payType ->
                                AppConfig.firstPayType = payType.type
                                AppConfig.firstRightSrc = payType.rightsrc
                                // 根据支付类型设置标记
                                AppConfig.secondPayType = if (AppConfig.firstPayType == 0) {
                                    // This reads firstPayType just written from payType.type.
                                    // Example: type 0 gives secondPayType 1 here, while type 1 or
                                    // any other non-zero type gives 0 below.
                                    1
                                } else {
                                    0
                                }
                            }
                            
                            // 处理备用支付类型
                            if (payTypes.size > 1) {
                                // A non-null second entry replaces secondPayType with its own type.
                                // The value derived from the first entry survives only when there
                                // is one entry or the second is null.
                                payTypes[1]?.let { payType ->
                                    AppConfig.secondPayType = payType.type
                                    // secondRightSrc is written only here, so with a single entry
                                    // or a null second entry it keeps the value from an earlier
                                    // response.
                                    AppConfig.secondRightSrc = payType.rightsrc
                                }
                            }
                        }
                    }
                    
                    // 处理聊天词汇
                    data.chatWord?.let { words ->
                        if (words.isNotEmpty()) {
                            // The list is read again through it.data, which is the same object as
                            // data, so it is the list just checked as non-empty.
                            ZalvoTiaApplication.setStringList(it.data.chatWord)
                        }
                    }
                    
                    // 设置各种标志
                    ZalvoTiaApplication.isDoupic = data.isDoupic
                    // This assignment and the three below copy values as they arrive, with no null
                    // or empty check, unlike the URL fields further down.
                    ZalvoTiaApplication.districtName = data.oneArAnchorImg
                    ZalvoTiaApplication.countryName = data.wearGuideTip
                    AppConfig.showAudoTag = data.show_audo_tag
                    ZalvoTiaApplication.provinceName = data.placeholder
                    
                    // 支付配置
                    if (data.payType != null) {
                        // Both payment switches are updated together from one payType object. A
                        // null payType keeps the previous aliPay and wxPay.
                        val iPay = data.payType
                        AppConfig.aliPay = iPay.ali_pay
                        AppConfig.wxPay = iPay.wx_pay
                    }
                    
                    // 通用状态
                    LogUtil.debugWithTag("SplashActivity", "common_status: " + data.common_status)
                    
                    // 插件URL
                    if (!TextUtils.isEmpty(data.shadow_short_video_url)) {
                        // Plugin URLs are replaced only by a non-empty value, so a null or empty
                        // field keeps the URL already held in ApiUrls.
                        ApiUrls.shortVideoPluginUrl = data.shadow_short_video_url
                    }
                    if (!TextUtils.isEmpty(data.shadow_facedetection_url)) {
                        ApiUrls.faceDetectionPluginUrl = data.shadow_facedetection_url
                    }
                    
                    // 各种开关设置
                    AppCnfSpHelper.getInstance().setShowHostRank(data.isShowHostRank)
                    // Each toggle in this group goes to the AppCnfSpHelper singleton with no
                    // check, so every successful response overwrites all of them.
                    AppCnfSpHelper.getInstance().setShowClientRank(data.isShowClientRank)
                    AppCnfSpHelper.getInstance().setShowGashaponState(data.isShowGashapon)
                    AppCnfSpHelper.getInstance().setShowGameCenter(data.show_game_sdk)
                    AppCnfSpHelper.getInstance().setShowLiaoLiao(data.is_show_liaoliao)
                    AppCnfSpHelper.getInstance().setShowDynamic(data.is_show_dynamic)
                    AppCnfSpHelper.getInstance().setActivity2021NewYearStatus(data.activity_2021newyear_status)
                    AppCnfSpHelper.getInstance().setActivity20210701Status(data.party_day_status)
                    // This status is fed from common_status, the same value logged just above, not
                    // from a field of its own.
                    AppCnfSpHelper.getInstance().setLimit2021LevelOneStatus(data.common_status)
                    AppCnfSpHelper.getInstance().setEightYearsState(data.jubilee)
                    AppCnfSpHelper.getInstance().setYear2021RaceStatus(data.year_2021race_status)
                    AppCnfSpHelper.getInstance().setShowNew2022Year(data.spring_2022festival_status)
                    AppCnfSpHelper.getInstance().setShowFool(data.isShowFool)
                    AppCnfSpHelper.getInstance().setShowBrill(data.show_brill)
                    
                    // 聊天状态
                    TUIKit.common_chat_status = data.common_chat_status
                    
                    // 用户等级
                    data.topUserLevel?.let { levels ->
                        if (levels.isNotEmpty()) {
                            // As with messages and chat words, levels are replaced only when the
                            // response brings at least one entry.
                            ZalvoTiaApplication.setUserCustomLevels(data.topUserLevel)
                        }
                    }
                    
                    // 签到和贵族状态
                    AppCnfSpHelper.getInstance().setShowSignState(data.isShowSign)
                    AppCnfSpHelper.getInstance().setNobleSpecialStatus(data.is_noble_special)
                    
                    // IP相关处理
                    val location = IpUtil.getCityByIp(data.ip_city)
                    // ip_city is resolved through IpUtil.getCityByIp once, and the same result
                    // goes into appBuildTag and appDataTag, so the two hold equal values after
                    // this runs.
                    ZalvoTiaApplication.appBuildTag = location
                    ZalvoTiaApplication.appDataTag = location
                    ZalvoTiaApplication.pendingCount = data.forbid_share
                    
                    // 活动状态
                    AppCnfSpHelper.getInstance().setS1ActivityStatus(data.s1_activity_status)
                    AppCnfSpHelper.getInstance().setYearPageantry2022Skin(data.yearPageantry2022Skin)
                    
                    // 报告URL
                    AppCnfSpHelper.getInstance().setReportUrl(data.report_url)
                    
                    // 灰度模式
                    AppCnfSpHelper.getInstance().setGrayAppModel(data.gray_model)
                    
                    // 相关页面URL
                    if (!TextUtils.isEmpty(data.about_us_url)) {
                        // Each page URL below keeps its earlier value when the response field is
                        // null or empty.
                        ZalvoTiaApplication.defaultHeaderUrl = data.about_us_url
                    }
                    if (!TextUtils.isEmpty(data.customer_url)) {
                        ZalvoTiaApplication.customerServiceUrl = data.customer_url
                    }
                    if (!TextUtils.isEmpty(data.noble_url)) {
                        ZalvoTiaApplication.nobleUrl = data.noble_url
                    }
                    if (!TextUtils.isEmpty(data.anchor_data_center_url)) {
                        ZalvoTiaApplication.anchorCenterUrl = data.anchor_data_center_url
                    }
                    if (!TextUtils.isEmpty(data.anchor_order_url)) {
                        ZalvoTiaApplication.anchorBillUrl = data.anchor_order_url
                    }
                    
                    // 二楼资源
                    if (data.second_floor_url != null) {
                        // Unlike the page URLs above, each second-floor URL is cleared to an empty
                        // string when null. A response without them therefore wipes the stored
                        // values instead of keeping old ones.
                        AppCnfSpHelper.getInstance().setSecondFloorUrl(data.second_floor_url)
                    } else {
                        AppCnfSpHelper.getInstance().setSecondFloorUrl("")
                    }
                    if (data.second_floor_bg_url != null) {
                        AppCnfSpHelper.getInstance().setSecondFloorBgUrl(data.second_floor_bg_url)
                    } else {
                        AppCnfSpHelper.getInstance().setSecondFloorBgUrl("")
                    }
                    if (data.second_floor_back_bg_url != null) {
                        AppCnfSpHelper.getInstance().setSecondFloorBackBgUrl(data.second_floor_back_bg_url)
                    } else {
                        AppCnfSpHelper.getInstance().setSecondFloorBackBgUrl("")
                    }
                    if (data.second_floor_loading_url != null) {
                        AppCnfSpHelper.getInstance().setSecondFloorLoadingUrl(data.second_floor_loading_url)
                    } else {
                        AppCnfSpHelper.getInstance().setSecondFloorLoadingUrl("")
                    }
                    
                    // 7天URL
                    AppCnfSpHelper.getInstance().setSevenDayUrl(data.calendarh5)
                    
                    // 其他设置
                    AppCnfSpHelper.getInstance().setReminderUserLevel(data.reminder_user_level)
                    // Like the group above, these settings are passed on unchecked. The xCrash
                    // value is read through a getter, while the others are read as fields.
                    AppCnfSpHelper.getInstance().setShowAnchorCenter(data.anchor_data_center)
                    AppCnfSpHelper.getInstance().setShowVideo(data.is_show_video)
                    AppCnfSpHelper.getInstance().setXcrashUploadToggle(data.getxCrashUploadConfig())
                    AppCnfSpHelper.getInstance().setNewUserAct7(data.new_user_act_7)
                    AppCnfSpHelper.getInstance().setAlwaysShowYouke(data.is_always_show_youke)
                    AppCnfSpHelper.getInstance().setOpenIxvavel(data.is_open_ixvavel)
                    AppCnfSpHelper.getInstance().setThirdAppConfig(data.thirdAppConfig)
                    AppCnfSpHelper.getInstance().setGlobalToggleClick(data.toggleClick)
                    AppCnfSpHelper.getInstance().setJumpToHomePage(data.jump_to_the_home_page)
                    AppCnfSpHelper.getInstance().setZhongqiu2023(data.is_2023_zhongqiu)
                    AppCnfSpHelper.getInstance().setGlobalToggleShareWxMiniProgram(data.toggleShareWxMiniProgram)
                    // This is the last write. An exception at any earlier step means it, and every
                    // step between, is never reached.
                    AppCnfSpHelper.getInstance().setImAvoidUser(data.avoid_user)
                }
            } catch (e: Exception) {
                // 捕获异常
            }
        }
    }
    
    /**
     * A failed request does nothing: no setting changes and the callback is not invoked, so a
     * caller waiting on it gets no reply.
     */
    override fun onFailure(statusCode: Int, errorMsg: String?) {
    }
}
