package com.ixvavel.sixninexiu.common.util

import com.ixvavel.sixninexiu.common.httphelp.BaseHttpHelper

class ApiHttpHelper :BaseHttpHelper(){
    companion object{
        private var sInstance: ApiHttpHelper? = null

        /** Kotlin spelling ApiHttpHelper.instance; same object as getInstance(). */
        val instance: ApiHttpHelper
            @JvmName("instanceProperty") get() = getInstance()

        /**
         * Creates the helper on the first call and returns that same stored instance afterwards.
         */
        @JvmStatic
        fun getInstance(): ApiHttpHelper {
           return createInstance()
        }

        // Other names callers use for the same shared helper.
        @JvmStatic
        fun getCallManager(): ApiHttpHelper = getInstance()

        @JvmStatic
        fun getCacheScope(): ApiHttpHelper = getInstance()

        @JvmStatic
        fun callManager(): ApiHttpHelper = getInstance()

        private fun createInstance(): ApiHttpHelper {
            if (sInstance == null) {
                storeInstance(ApiHttpHelper())
            }
            return sInstance!!
        }

        private fun storeInstance(p: ApiHttpHelper) {
            sInstance = p
        }
    }

    /** Cancels the calls registered for [className]; the same as cancelCalls. */
    fun cancelRequests(className: Class<*>) = cancelCalls(className)

    /** The name some callers reach the shared helper by. */
    object HttpManager {
        @JvmStatic
        fun getInstance(): ApiHttpHelper = ApiHttpHelper.getInstance()
    }
}
