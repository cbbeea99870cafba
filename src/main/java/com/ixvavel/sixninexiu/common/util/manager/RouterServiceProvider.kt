/*
 * Looks up service implementations through TheRouter and turns any lookup exception into null, so
 * callers need only a null check. Most getters ask by interface class. The three OAID getters load
 * a class by name and cast with as?, so a mismatched type also gives null. Only
 * getNavigationService calls TheRouter.init, with the given context; the context or activity
 * parameters of the other getters are not read.
 */
package com.ixvavel.sixninexiu.common.util.manager

import android.app.Activity
import android.content.Context
import com.ixvavel.sixninexiu.ad.AdProvider
import com.ixvavel.sixninexiu.ad.BannerAdProvider
import com.ixvavel.sixninexiu.ad.ContextInitializer
import com.ixvavel.sixninexiu.ad.CrashFilter
import com.ixvavel.sixninexiu.ad.FileUploader
import com.ixvavel.sixninexiu.ad.HwOaidService
import com.ixvavel.sixninexiu.ad.AnalyticsAgent
import com.ixvavel.sixninexiu.ad.LiveEngine
import com.ixvavel.sixninexiu.ad.PlayerController
import com.therouter.TheRouter

/**
 * 路由服务获取工具类
 * 封装服务获取的通用逻辑和异常处理
 */
object RouterServiceProvider {
    const val NAVIGATION_TAG = "ARouterNavigation"

    /**
     * 获取导航服务
     */
    fun getNavigationService(context: Context): PlayerController? {
        return try {
            // init runs on every call to this method, before the lookup.
            TheRouter.init(context)
            TheRouter.get(PlayerController::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 获取Activity路由服务
     */
    /** The ad player service (same as getNavigationService); the web activity dialog uses it. */
    fun getAdProvider(context: Context): PlayerController? = getNavigationService(context)

    fun getActivityRouterService(activity: Activity): LiveEngine? {
        return try {
            // Unlike getNavigationService, no init happens here before the lookup.
            TheRouter.get(LiveEngine::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 获取Context路由服务
     */
    fun getContextRouterService(context: Context): AdProvider? {
        return try {
            TheRouter.get(AdProvider::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun getAppRouterService(context: Context): CrashFilter? {
        return try {
            TheRouter.get(CrashFilter::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun getSettingsRouterService(context: Context): BannerAdProvider? {
        return try {
            TheRouter.get(BannerAdProvider::class.java)
        } catch (e: Exception) {
            null
        }
    }

    // 按类名查找，模块缺失或类型不符时返回null
    fun getHwOaidService():HwOaidService?{
        return try {
            TheRouter.get(Class.forName("com.zalvotia.oaidhw.HwOaidHelper")) as? HwOaidService
        }catch (ex:Exception){
            null
        }
    }

    // 按类名查找，模块缺失或类型不符时返回null
    fun getPhoneOaidService():ContextInitializer?{
        return try {
            TheRouter.get(Class.forName("com.zalvotia.oaidcn.OaidCnInitializer")) as? ContextInitializer
        }catch (ex:Exception){
            null
        }
    }

    // 按类名查找，模块缺失或类型不符时返回null
    fun getLiteOaidService():AnalyticsAgent?{
        return try {
            TheRouter.get(Class.forName("com.zalvotia.oaidlite.OaidLiteAnalytics")) as? AnalyticsAgent
        }catch (ex:Exception){
            null
        }
    }

    fun getUserRouterService(context: Context): FileUploader? {
        return try {
            TheRouter.get(FileUploader::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
