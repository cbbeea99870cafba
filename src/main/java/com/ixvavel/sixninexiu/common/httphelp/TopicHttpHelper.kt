/*
 * Wraps topic-related endpoints on one host as single-call functions that hand parsed results to
 * caller lambdas. Each public function fixes a URL, optionally fills an NSRequestParams, and asks
 * ApiHttpClient's shared instance to issue the request through getWithParams with a nested
 * callback object. It then passes the returned request, with the caller's Class, to addCall from
 * BaseHttpHelper. Each nested callback subclasses JsonHttpResponseHandler with the bean type its
 * endpoint parses into, and chooses between the caller's success and fail lambdas. The object
 * declares no fields, so calls are independent of each other.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.bean.BaseBean
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.TopicDynamicListBean
import com.ixvavel.sixninexiu.bean.TopicTabListBean
import com.ixvavel.sixninexiu.bean.TopicTopListBean
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams

/**
 * Being an object, it has one instance and its functions are called on the name directly; the
 * nested callback classes are ordinary classes that can also be built on their own.
 */
object TopicHttpHelper : BaseHttpHelper() {
    /**
     * Sends no parameters (null params); onFail defaults to null, so a caller that omits it gets
     * no notice of any failure.
     */
    fun getHistoryTopic(
        className: Class<*>,
        onSuccess: (TopicTopListBean) -> Unit,
        onFail: ((Int, String?) -> Unit)? = null
    ) {
        val url = "https://api.app.example/dynamic/dynamic/getHistoryTopic"

        // A fresh handler is built per call and holds only this call's lambdas, so separate calls
        // never share callbacks.
        val request =
            ApiHttpClient.getInstance().getWithParams(url, null, HistoryTopicCallback(onSuccess, onFail))

        // Every public function ends with this step; a new endpoint added here should do the same
        // so its request is also registered under the caller's class.
        addCall(className, request)
    }

    /**
     * 获取微话题排行
     */
    fun getWeightList(
        className: Class<*>,
        onSuccess: (TopicTopListBean) -> Unit,
        onFail: ((Int, String?) -> Unit)?
    ) {
        val url = "https://api.app.example/dynamic/dynamic/getWeightList"

        // Unlike getHistoryTopic and getTopicTab, which pass null, this passes an empty params
        // object with no entries added.
        val params = NSRequestParams()

        val request =
            ApiHttpClient.getInstance().getWithParams(url, params, WeightListCallback(onSuccess, onFail))

        addCall(className, request)
    }

    /**
     * 获取微话题tab
     */
    fun getTopicTab(
        className: Class<*>,
        onSuccess: (TopicTabListBean) -> Unit,
        onFail: ((Int, String?) -> Unit)? = null
    ) {
        val url = "https://api.app.example/dynamic/dynamic/getTopicTab"

        val request =
            ApiHttpClient.getInstance().getWithParams(url, null, TopicTabCallback(onSuccess, onFail))

        addCall(className, request)
    }

    /**
     * tab下的列表
     */
    fun getTopicTabInfo(
        className: Class<*>,
        page: Int,
        tabId: Int?,
        onSuccess: (TopicTopListBean) -> Unit,
        onFail: ((Int, String?) -> Unit)? = null
    ) {
        val url = "https://api.app.example/dynamic/dynamic/getTopicTabInfo"

        // For page = 2 and tabId = 5 the request carries page=2 and id=5; a null tabId is handed
        // to put as it is.
        val params = NSRequestParams().apply {
            put("page", page)
            put("id", tabId)
        }

        val request =
            ApiHttpClient.getInstance().getWithParams(url, params, TopicTabInfoCallback(onSuccess, onFail))

        addCall(className, request)
    }

    /**
     * 从微话题进入查看全部别人的动态
     */
    fun getDynamicIdByTopicIdList(
        className: Class<*>,
        params: NSRequestParams,
        onSuccess: (TopicDynamicListBean) -> Unit,
        onFail: ((Int, String?) -> Unit)?
    ) {
        // The caller builds params; nothing is added here, so every key the endpoint needs must
        // already be in it.
        val url = "https://api.app.example/dynamic/dynamic/getDynamicIdByTopicIdList"

        val request =
            ApiHttpClient.getInstance().getWithParams(url, params, DynamicIdListCallback(onSuccess, onFail))

        addCall(className, request)
    }

    /**
     * 关注话题
     */
    fun followTopic(
        className: Class<*>,
        id: Int?,
        onSuccess: (String?) -> Unit,
        onFail: ((Int, String?) -> Unit)?
    ) {
        val url = "https://api.app.example/dynamic/dynamic/followTopic"

        // followTopic and cancelFollowTopic build identical params; only the URL and the callback
        // class differ.
        val params = NSRequestParams().apply {
            put("id", id)
        }

        val request =
            ApiHttpClient.getInstance().getWithParams(url, params, FollowTopicCallback(onSuccess, onFail))

        addCall(className, request)
    }

    /**
     * 取消关注话题
     */
    fun cancelFollowTopic(
        className: Class<*>,
        id: Int?,
        onSuccess: (String?) -> Unit,
        onFail: ((Int, String?) -> Unit)?
    ) {
        val url = "https://api.app.example/dynamic/dynamic/cancelFollowTopic"

        val params = NSRequestParams().apply {
            put("id", id)
        }

        val request =
            ApiHttpClient.getInstance().getWithParams(url, params, CancelFollowCallback(onSuccess, onFail))

        addCall(className, request)
    }

    /**
     * 删除历史话题
     */
    fun delHistoryTopic(
        className: Class<*>,
        topicId: String,
        onSuccess: (BaseResultInfo) -> Unit,
        onFail: ((Int, String?) -> Unit)? = null
    ) {
        val url = "https://api.app.example/dynamic/dynamic/delHistoryTopic"

        val params = NSRequestParams().apply {
            // The String topicId goes under the same key "id" that followTopic and
            // cancelFollowTopic use for an Int.
            put("id", topicId)
        }

        val request =
            ApiHttpClient.getInstance().getWithParams(url, params, DelHistoryTopicCallback(onSuccess, onFail))

        addCall(className, request)
    }

    /**
     * Unlike the other callbacks it parses into BaseResultInfo and passes that bean whole to
     * success.
     */
    class DelHistoryTopicCallback(
        private val success: (BaseResultInfo) -> Unit,
        private val fail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<BaseResultInfo>() {
        override fun onFailure(statusCode: Int, errorMsg: String?) {
            val code = statusCode
            fail?.invoke(code, errorMsg)
        }

        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: BaseResultInfo?
        ) {
            // A successful transport is not enough: the parsed body must exist and its own code
            // field must equal 200.
            if (response != null && response.code == 200) {
                success.invoke(response)
            } else {
                // fail gets the HTTP statusCode, not the body's code; e.g. HTTP 200 with body code
                // 401 gives fail(200, message). A body that failed to parse (null) takes this path
                // too.
                fail?.invoke(statusCode, message)
            }
        }
    }

    /**
     * 获取话题是否取消关注成功
     */
    class CancelFollowCallback(
        private val success: (String?) -> Unit,
        private val fail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<BaseBean<Any>>() {
        /**
         * Success hands over only the message string, not the BaseBean, so the caller sees just
         * the server's text.
         */
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: BaseBean<Any>?
        ) {
            if (response != null && response.code == 200) {
                success.invoke(message)
            } else {
                fail?.invoke(statusCode, message)
            }
        }

        /**
         * Transport-level errors land here; with fail null they are dropped.
         */
        override fun onFailure(statusCode: Int, errorMsg: String?) {
            fail?.invoke(statusCode, errorMsg)
        }
    }

    /**
     * 获取话题是否关注成功
     */
    class FollowTopicCallback(
        private val success: (String?) -> Unit,
        private val fail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<BaseBean<Any>>() {
        /**
         * Same decision as CancelFollowCallback; the two classes differ only in the endpoint they
         * serve.
         */
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: BaseBean<Any>?
        ) {
            // Body code 200 gives success(message); any other code, or a null body, gives fail
            // with the HTTP status.
            if (response != null && response.code == 200) {
                success.invoke(message)
            } else {
                fail?.invoke(statusCode, message)
            }
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) {
            fail?.invoke(statusCode, errorMsg)
        }
    }

    /**
     * 从微话题进入查看全部别人的动态
     */
    class DynamicIdListCallback(
        private val success: (TopicDynamicListBean) -> Unit,
        private val fail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<TopicDynamicListBean>() {
        /**
         * Passes the whole TopicDynamicListBean on success, as built from the caller-supplied
         * params in getDynamicIdByTopicIdList.
         */
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: TopicDynamicListBean?
        ) {
            // Also requires data to be non-null, so a body with code 200 but no data goes to fail;
            // success callers can rely on response.data being present.
            if (response != null && response.code == 200 && response.data != null) {
                success.invoke(response)
            } else {
                fail?.invoke(statusCode, message)
            }
        }

        /**
         * With fail null, network errors for this list are silently ignored.
         */
        override fun onFailure(statusCode: Int, errorMsg: String?) {
            fail?.invoke(statusCode, errorMsg)
        }
    }

    /**
     * tab下的列表
     */
    class TopicTabInfoCallback(
        private val success: (TopicTopListBean) -> Unit,
        private val fail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<TopicTopListBean>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: TopicTopListBean?
        ) {
            // Same data check as DynamicIdListCallback: code 200 with missing data is reported
            // through fail, using the HTTP status as the code.
            if (response != null && response.code == 200 && response.data != null) {
                success.invoke(response)
            } else {
                fail?.invoke(statusCode, message)
            }
        }

        /**
         * Forwards the status and error text unchanged to the caller.
         */
        override fun onFailure(statusCode: Int, errorMsg: String?) {
            fail?.invoke(statusCode, errorMsg)
        }
    }

    /**
     * 获取微话题tab
     */
    class TopicTabCallback(
        private val success: (TopicTabListBean) -> Unit,
        private val fail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<TopicTabListBean>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: TopicTabListBean?
        ) {
            // Only the code is checked here, with no data check as in TopicTabInfoCallback, so
            // success callers must handle whatever the bean holds.
            if (response != null && response.code == 200) {
                success.invoke(response)
            } else {
                fail?.invoke(statusCode, message)
            }
        }

        /**
         * Forwards transport errors unchanged.
         */
        override fun onFailure(statusCode: Int, errorMsg: String?) {
            fail?.invoke(statusCode, errorMsg)
        }
    }

    /**
     * 获取微话题排行
     */
    class WeightListCallback(
        private val success: (TopicTopListBean) -> Unit,
        private val fail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<TopicTopListBean>() {
        /**
         * Serves getWeightList, the one request here sent with an empty, non-null params object.
         */
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: TopicTopListBean?
        ) {
            // Only the body code decides; the bean reaches success without any check of its
            // contents.
            if (response != null && response.code == 200) {
                success.invoke(response)
            } else {
                fail?.invoke(statusCode, message)
            }
        }

        /**
         * Forwards transport errors unchanged; getWeightList has no default for onFail, so callers
         * must pass it, even if as null.
         */
        override fun onFailure(statusCode: Int, errorMsg: String?) {
            fail?.invoke(statusCode, errorMsg)
        }
    }

    /**
     * 获取历史话题
     */
    class HistoryTopicCallback(
        private val success: (TopicTopListBean) -> Unit,
        private val fail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<TopicTopListBean>() {
        /**
         * Parses the same TopicTopListBean type as WeightListCallback and TopicTabInfoCallback but
         * applies no data check.
         */
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: TopicTopListBean?
        ) {
            // Body code 200 is the only condition for success; anything else goes to fail with the
            // HTTP status.
            if (response != null && response.code == 200) {
                success.invoke(response)
            } else {
                fail?.invoke(statusCode, message)
            }
        }

        /**
         * Forwards transport errors; with getHistoryTopic's default null onFail they are dropped.
         */
        override fun onFailure(statusCode: Int, errorMsg: String?) {
            fail?.invoke(statusCode, errorMsg)
        }
    }
}
