/*
 * Sends the season-2 ranking activity requests and turns each parsed response into an optional
 * caller callback or a toast. Callers reach one shared instance through the companion. Four
 * requests are registered under the caller's Class through the inherited addCall: startAssault,
 * fetchPkInitInfo, fetchTopTreeUser and sendRandomMatch. The caller can therefore cancel them with
 * cancelCalls when it goes away. fetchTeamInitInfo and cancelRandomMatch are not registered, so
 * cancelCalls cannot stop them. Several failure handlers are empty, so callers of those methods
 * hear nothing on failure.
 */
package com.ixvavel.sixninexiu.common.httphelp

import android.text.TextUtils

import com.ixvavel.sixninexiu.bean.BaseRankDataInfo
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.RankAnchorStateBaseBean
import com.ixvavel.sixninexiu.bean.RankDataInfo
import com.ixvavel.sixninexiu.bean.S2RankTopTreeUserBean
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.ToastUtil2

import kotlin.LazyThreadSafetyMode

/**
 * @describe 第2季排位赛相关的http工具类
 */
class RankHttpHelper : BaseHttpHelper() {

    companion object {
        const val TAG = "RankHttpHelper"

        /**
         * SYNCHRONIZED mode creates a single helper even if several threads ask first at once.
         * Every call made through instance therefore shares one call map.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RankHttpHelper()
        }

        val instance: RankHttpHelper
            get() {
                return lazyInstance.value
            }
    }


    /**
     * 获取排位赛基础信息
     * **/
    fun fetchTeamInitInfo(success: ((Int?) -> Unit)?) {
        val url = "https://www.live.example/activity/activity_2023S2pk/getTeamInitInfo"
        // The returned call is dropped here. The callback fires only on status 200 and receives
        // requestStatus, which may be null. A failure reaches no callback.
        ApiHttpClient.getInstance().getWithParams(url, null,
            object : JsonHttpResponseHandler<RankAnchorStateBaseBean>() {
                override fun onSuccess(
                    statusCode: Int, responseString: String?,
                    message: String?, response: RankAnchorStateBaseBean?
                ) {
                    if (statusCode == 200) {
                        success?.invoke(response?.data?.requestStatus)
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {

                }
            })
    }


    /**
     * 开始助攻
     * **/
    fun startAssault(className: Class<*>, rid: String?) {
        // A null or empty rid returns before any request is made, so nothing is registered and no
        // toast is shown.
        if (TextUtils.isEmpty(rid)) {
            return
        }
        val params = NSRequestParams()
        params.put("rid", rid)

        val call = ApiHttpClient.getInstance().getWithParams(
            "https://www.live.example/activity/activity_2023S2pkExtend/assaulStart", params,
            object : JsonHttpResponseHandler<BaseRankDataInfo>() {
                // The server message is shown for every status code, including codes other than
                // 200.
                override fun onSuccess(
                    statusCode: Int, responseString: String?,
                    message: String?, response: BaseRankDataInfo?
                ) {
                    // 提示返回的 msg
                    ToastUtil2.showShort(message)
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {

                }
            })

        // Registering the call under className lets cancelCalls(className) abort it along with the
        // caller's other requests.
        addCall(className, call)
    }


    /**
     * 取消当前主播随机匹配对手请求
     * **/
    fun cancelRandomMatch(success: ((BaseResultInfo?) -> Unit)?) {
        val url = "https://www.live.example/activity/activity_2023S2pk/cancelRandomMatchRequest"
        // This request is not registered. Only status 200 reaches success; any other outcome shows
        // a toast instead.
        ApiHttpClient.getInstance().getWithParams(url, null,
            object : JsonHttpResponseHandler<BaseResultInfo>() {
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    ToastUtil2.showShort(errorMsg)
                }

                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: BaseResultInfo?
                ) {
                    if (statusCode == 200) {
                        // 成功
                        success?.invoke(response)
                    } else {
                        // 失败
                        ToastUtil2.showShort(message)
                    }
                }

            })
    }

    /**
     * 获取当前主播pk状态
     * **/
    fun fetchPkInitInfo(className: Class<*>, rid: String, success: ((RankDataInfo?) -> Unit)?) {
        // Unlike startAssault, this method does not check rid for emptiness before sending the
        // request.
        val params = NSRequestParams()
        params.put("rid", rid)

        val call = ApiHttpClient.getInstance().getWithParams(
            "https://www.live.example/activity/activity_2023S2pk/getPkInitInfo", params,
            object : JsonHttpResponseHandler<BaseRankDataInfo>() {
                override fun onSuccess(
                    statusCode: Int, responseString: String?,
                    message: String?, response: BaseRankDataInfo?
                ) {
                    if (statusCode == 200) {
                        // The callback receives the inner data object, not the whole response
                        // wrapper.
                        success?.invoke(response?.data)
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {

                }
            })

        addCall(className, call)
    }


    /**
     * 获取指定用户的TopTree数据
     * **/
    fun fetchTopTreeUser(className: Class<*>, uid: String?, success: ((S2RankTopTreeUserBean?) -> Unit)?) {
        // A null or empty uid returns early, and success is never invoked.
        if (TextUtils.isEmpty(uid)) {
            return
        }
        val params = NSRequestParams()
        params.put("uid", uid)

        val call = ApiHttpClient.getInstance().getWithParams(
            "https://www.live.example/activity/activity_2023S2pk/getToptreeUser",
            params, object : JsonHttpResponseHandler<S2RankTopTreeUserBean>() {
                override fun onSuccess(
                    statusCode: Int, responseString: String?,
                    message: String?, response: S2RankTopTreeUserBean?
                ) {
                    if (statusCode == 200) {
                        success?.invoke(response)
                    } else {
                        ToastUtil2.showShort(message)
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    // A toast appears only when errorMsg is not null.
                    errorMsg?.let { ToastUtil2.showShort(it) }
                }

            })

        addCall(className, call)
    }

    /**
     * 发送：开始匹配对手请求
     * **/
    fun sendRandomMatch(className: Class<*>, success: ((Int?) -> Unit)?) {
        val url = "https://www.live.example/activity/activity_2023S2pk/sendRandomMatchRequest"
        val call = ApiHttpClient.getInstance().getWithParams(url, null,
            object : JsonHttpResponseHandler<BaseResultInfo>() {
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    // Both paths pass statusCode to the caller, so the caller must decide success
                    // from the code itself, for example 200 on the success path. The toast is
                    // shown after the callback runs.
                    success?.invoke(statusCode)
                    ToastUtil2.showShort(errorMsg)
                }

                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: BaseResultInfo?
                ) {
                    success?.invoke(statusCode)
                    if (statusCode != 200) {
                        // 失败
                        ToastUtil2.showShort(message)
                    }
                }
            })
        addCall(className, call)
    }


    /** 目前不做任何处理 **/
    fun clearRequests(className: Class<*>, rid: String?) {
    }

}
