/*
 * Wraps four dynamic-related HTTP calls over ApiHttpClient, and each reports back through caller
 * lambdas. Every method first rejects ids 0 and -1 by calling its failure callback without sending
 * a request. It then builds NSRequestParams, adding the token only when it is non-null, and maps
 * the handler's onSuccess and onFailure to the callbacks. The comment-list, detail and praise
 * calls show a toast on failure, while addComment shows none and instead hands a CommentResult, or
 * null, to its failure callback.
 */
package com.ixvavel.sixninexiu.audio

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.bean.AnchorDetailResult
import com.ixvavel.sixninexiu.bean.AnchorDynamicDetailResult
import com.ixvavel.sixninexiu.bean.CommentData
import com.ixvavel.sixninexiu.bean.CommentResult
import com.ixvavel.sixninexiu.bean.Dynamic
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.json.JsonUtil

object DynamicApi {

    /**
     * 获取评论列表
     */
    fun getCommentList(
        dynamicId: Long,
        token: String?,
        pageNum: Int,
        onSuccess: (MutableList<CommentData>) -> Unit,
        onFail: () -> Unit
    ) {
        // Ids 0 and -1 are treated as no dynamic: onFail runs at once, on the caller's thread, and
        // no request is sent.
        if (dynamicId == 0L || dynamicId == (-1).toLong()) {
            onFail()
            return
        }


        val params = NSRequestParams()
        // The dynamic id is sent as id here and in getDynamicDetail, but as subid for praise and
        // comment.
        params.put("id", dynamicId)
        params.put("page", pageNum)
        if (token != null) {
            params.put("token", token)
        }

        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveapp.example/dynamic/comment/getDynamicCommentList", params,
            object : JsonHttpResponseHandler<AnchorDetailResult>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: AnchorDetailResult?
                ) {
                    LogUtil2.debugWithTag("DynamicDetailNewFragment > ", responseString ?: "null")
                    // A 200 with null or empty data still counts as failure, so the server message
                    // is toasted and onFail runs; a page past the last one yields onFail rather
                    // than an empty list.
                    if (statusCode == 200 && response?.data?.isNotEmpty() == true) {
                        onSuccess(response.data)
                    } else {
                        ToastUtil2.showShortToast(message ?: "")
                        onFail()
                    }
                }

                // Transport or HTTP errors toast the error text, or an empty string when it is
                // null, and then fail.
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    ToastUtil2.showShortToast(errorMsg ?: "")
                    onFail()
                }
            })
    }

    /**
     * 获取动态详情
     */
    fun getDynamicDetail(
        dynamicId: Long,
        token: String?,
        onSuccess: (Dynamic) -> Unit,
        onFail: (() -> Unit)? = null
    ) {
        // Same id guard, but onFail is optional here, so with no callback given an invalid id is
        // dropped silently.
        if (dynamicId == 0L || dynamicId == (-1).toLong()) {
            onFail?.invoke()
            return
        }


        val params = NSRequestParams()
        params.put("id", dynamicId)
        if (token != null) {
            params.put("token", token)
        }

        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveapp.example/dynamic/dynamic/getDynamicDetail", params,
            object : JsonHttpResponseHandler<AnchorDynamicDetailResult>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: AnchorDynamicDetailResult?
                ) {
                    LogUtil2.debugWithTag("DynamicDetailNewFragment > ", responseString ?: "null")
                    // Success needs status 200 and a non-null data object; anything else is a
                    // failure.
                    if (statusCode == 200 && response?.data != null) {
                        onSuccess(response.data)
                    } else {
                        // A null parsed response is reported with a fixed deleted-dynamic notice,
                        // while a parsed response without data shows the server message.
                        if (response != null) {
                            ToastUtil2.showShortToast(message ?: "")
                        } else {
                            ToastUtil2.showShortToast("动态已被删除! ")
                        }
                        onFail?.invoke()
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    ToastUtil2.showShortToast(errorMsg ?: "")
                    onFail?.invoke()
                }
            })
    }

    /**
     * 添加点赞
     */
    fun addPraise(
        token: String?,
        dynamicId: Long,
        onSuccess: () -> Unit,
        onFail: (() -> Unit)? = null
    ) {
        if (dynamicId == 0L || dynamicId == (-1).toLong()) {
            onFail?.invoke()
            return
        }
        val params = NSRequestParams()
        params.put("subid", dynamicId)
        if (token != null) {
            params.put("token", token)
        }
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveapp.example/dynamic/praise/addPraise", params,
            object : JsonHttpResponseHandler<CommentResult>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: CommentResult?
                ) {
                    LogUtil2.debugWithTag("DynamicDetailNewFragment > ", responseString ?: "null")
                    // Only the status code is checked and the CommentResult body is ignored, so a
                    // 200 carrying an error payload still counts as success.
                    if (statusCode == 200) {
                        onSuccess()
                    } else {
                        ToastUtil2.showShortToast(message ?: "")
                        onFail?.invoke()
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    ToastUtil2.showShortToast(errorMsg ?: "")
                    onFail?.invoke()
                }
            })
    }

    /**
     * 发表评论，type 为 10 时按 3 提交
     */
    fun addComment(
        token: String?,
        type: Int,
        dynamicId: Long,
        commentData: CommentData?,
        content: String,
        onSuccess: (commentData: CommentData) -> Unit,
        onFail: ((commentResult: CommentResult?) -> Unit)? = null
    ) {
        // Invalid ids fail with a null CommentResult, which lets callers tell a local rejection
        // from a server one.
        if (dynamicId == 0L || dynamicId == (-1).toLong()) {
            onFail?.invoke(null)
            return
        }

        // Type 10 is sent as 3 and every other type passes through unchanged, so 10 becomes 3 and
        // 2 stays 2.
        val reType = if (type == 10) 3 else type
        val params = NSRequestParams()
        params.put("type", reType)
        params.put("subid", dynamicId)
        // With no target comment, touid is 0 and to_commentid is taken from
        // commentData?.commentid, which is null in that case.
        params.put("touid", commentData?.uid ?: 0L)
        params.put("to_commentid", commentData?.commentid)
        params.put("content", content)
        if (token != null) {
            params.put("token", token)
        }
        ApiHttpClient.getInstance().postWithParams(
            "https://api.liveapp.example/dynamic/comment/addComment", params,
            object : JsonHttpResponseHandler<CommentResult>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: CommentResult?
                ) {
                    LogUtil2.debugWithTag("DynamicDetailNewFragment > ", responseString ?: "null")
                    if (statusCode == 200) {
                        // The server reply is not read back. The new comment is built locally from
                        // the signed-in user, the target comment and the sent content, so fields
                        // such as commentid are not set here.
                        val comment = CommentData()
                        // curtime is in seconds, so 5500 ms becomes 5.
                        comment.curtime = System.currentTimeMillis() / 1000
                        // Without user info, uid falls back to 0 and the avatar and nickname to
                        // null.
                        AppGlobals.userInfo.let {
                            comment.uid = it?.uid ?: 0
                            comment.headimage = it?.avatarUrl120
                            comment.nickname = it?.nickname
                        }
                        if (commentData != null) {
                            comment.touid = commentData.uid
                            comment.toguardgid = commentData.guardgid
                            comment.tonickname = commentData.nickname
                        }
                        comment.content = content
                        onSuccess(comment)
                    } else {
                        // For non-200 replies the raw body is parsed again as CommentResult so the
                        // caller can read the server's code and message.
                        val result =
                            JsonUtil.parseJson(responseString, CommentResult::class.java)
                        onFail?.invoke(result)
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    // Network-level failures become a CommentResult carrying the status code and
                    // error text, so onFail sees the same shape as a server-side rejection.
                    val result = CommentResult()
                    result.setCode(statusCode)
                    result.setMessage(errorMsg)
                    onFail?.invoke(result)
                }
            })
    }
}
