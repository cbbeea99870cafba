package com.ixvavel.sixninexiu.common.util

import com.ixvavel.sixninexiu.common.httphelp.BaseHttpHelper

class ApiHttpHelper :BaseHttpHelper(){
    companion object{
        private var instance: ApiHttpHelper? = null

        /**
         * Creates the helper on the first call and returns that same stored instance afterwards.
         */
        fun getInstance(): ApiHttpHelper {
           return createInstance()
        }

        private fun createInstance(): ApiHttpHelper {
            if (instance == null) {
                storeInstance(ApiHttpHelper())
            }
            return instance!!
        }

        private fun storeInstance(p: ApiHttpHelper) {
            instance = p
        }
    }
}
