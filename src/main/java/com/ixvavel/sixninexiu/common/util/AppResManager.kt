/*
 * Tracks when resource files were last used and deletes those unused for longer than EXPIRE_TIME.
 * recordResUse stamps a resource with the current time and upserts it through ResUseTimeDao.
 * deleteExpiredRes loads every record, then removes the file and the record of each expired one.
 * The DAO sits in a companion field shared by every instance and is reopened on demand after
 * release clears it.
 */
package com.ixvavel.sixninexiu.common.util

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.bean.ResUseTimeBean
import com.ixvavel.sixninexiu.database.ResUseTimeDao

class AppResManager {
    
    companion object {
        const val TAG = "AppResManager"
        
        // 90天的毫秒数 (90 * 24 * 60 * 60 * 1000)
        const val EXPIRE_TIME = 7776000000L
        
        /**
         * Shared by all instances. release sets it to null, and each method reopens it from
         * AppGlobals.context before use.
         */
        var resStore: ResUseTimeDao? = null

        // 使用懒加载单例，确保线程安全
        val instance: AppResManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppResManager()
        }

        /** The same lazily created manager, under the name callers use. */
        @JvmStatic
        fun getLazyInstance(): AppResManager = instance
    }

    init {
        resStore = ResUseTimeDao.getInstance(AppGlobals.context)
    }
    
    /**
     * 记录资源使用时间
     */
    fun recordResUse(resName: String, resPath: String) {
        // The current time is used, so calling this again for a resource refreshes its use time
        // through upsert.
        val resUseTime = ResUseTimeBean(
            resName, resPath, System.currentTimeMillis()
        )
        saveResUse(resUseTime)
    }
    
    /**
     * 删除过期资源
     */
    fun deleteExpiredRes() {
        if (resStore == null) {
            resStore = ResUseTimeDao.getInstance(AppGlobals.context)
        }
        val dbResList = resStore?.findAll()
        LogUtil.errorWithTag(TAG, "-->" + dbResList?.size)
        // Example: a record last used 91 days ago is 7,862,400,000 ms old, above EXPIRE_TIME, so
        // it is deleted, while one at exactly 90 days is kept. useTime must be non-null for each
        // record.
        dbResList?.forEach { res ->
            LogUtil.errorWithTag(TAG, "-->" + res.resId + " useTime--> " + res.useTime)
            // 检查资源是否过期（90天）
            if (System.currentTimeMillis() - res.useTime!! > EXPIRE_TIME) {
                LogUtil.errorWithTag(TAG, "-->" + res.resId + " isInvalid delete->" + res.resPath)
                // The file is deleted first, using the path stored in the record, and the record
                // itself is removed afterwards.
                FileUtils.deleteFile(res.resPath)
                removeResource(res)
            }
        }
    }
    
    /**
     * 释放资源
     */
    fun release() {
        // Closes the shared DAO, so a later call on any instance opens a new one.
        resStore?.close()
        resStore = null
    }
    
    /**
     * 移除资源记录
     */
    private fun removeResource(resData: ResUseTimeBean?) {
        // 确保resStore不为null，避免潜在的空指针异常
        if (resStore == null) {
            resStore = ResUseTimeDao.getInstance(AppGlobals.context)
        }
        resStore?.deleteByResId(resData?.resId)
    }
    
    /**
     * 保存资源使用记录
     */
    private fun saveResUse(resData: ResUseTimeBean) {
        // 确保resStore不为null，避免潜在的空指针异常
        if (resStore == null) {
            resStore = ResUseTimeDao.getInstance(AppGlobals.context)
        }
        resStore?.upsert(resData)
    }
}
