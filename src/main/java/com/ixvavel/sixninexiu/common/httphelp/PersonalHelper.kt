/*
 * Singleton that loads medal walls for a user. Both methods send the uid as go_uid in a GET
 * request and pass the resulting call to addCall with className. The anchor variant calls the
 * getMymedalPc path and parses a MedalWallAnchorBaseBean through AnchorMedalWallCallback. The
 * other variant calls getMymedal and parses the result through MedalWallCallback. In both cases
 * onSuccess receives null on failure or on a non-200 code, so callers must handle null.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.MedalWallAnchorBaseBean
import com.ixvavel.sixninexiu.bean.MedalWallBaseBean
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import kotlin.LazyThreadSafetyMode

class PersonalHelper : BaseHttpHelper() {

    companion object {
        const val TAG = "PersonalHelper"


        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PersonalHelper() }
        fun getInstance(): PersonalHelper {
            return instanceLazy.value
        }
    }

    fun loadAnchorMedalWall(className:Class<*>,uid:String,onSuccess:(MedalWallAnchorBaseBean?)->Unit){
        val params  = NSRequestParams()
            .apply {
                put("go_uid",uid)
            }

        val call = ApiHttpClient.getInstance().getWithParams("https://www.liveshow.example/usercenter/dressUp/getMymedalPc",params,AnchorMedalWallCallback(onSuccess))
        addCall(className,call)
    }


    fun loadMedalWall(className:Class<*>,uid:String,onSuccess:(MedalWallBaseBean?)->Unit){
        val params  = NSRequestParams()
            .apply {
                put("go_uid",uid)
            }

        val call = ApiHttpClient.getInstance().getWithParams("https://www.liveshow.example/usercenter/dressUp/getMymedal",params,MedalWallCallback(onSuccess))
        addCall(className,call)
    }



}
