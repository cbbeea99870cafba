/*
 * On a 200 status with non-null data, copies profile, wealth, level, anchor and stealth fields
 * from the response into the shared AppGlobals.userInfo, then fires the optional callback.
 * Failures and other statuses leave userInfo unchanged and trigger no callback.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.bean.UserInfoResult
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class UserInfoCallback(private val callback: (() -> Unit)?) : JsonHttpResponseHandler<UserInfoResult>() {
    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: UserInfoResult?) {
        if (statusCode == 200 && response != null && response.data != null) {
            response.data?.let { data ->
                AppGlobals.userInfo?.apply {
                    phone = data.phone
                    nickname = data.nickname
                    money = data.money
                    wealth = data.wealth
                    wealthlevel = data.wealthlevel
                    tokencoin = data.tokencoin
                    nextlevelvalues = data.nextlevelvalues
                    wealthlevel = data.wealthlevel
                    sex = data.sex
                    send_im_img_grade = data.send_im_img_grade
                    stealthState = data.stealthState
                    stealthDueTime = data.stealthDueTime
                    rid = data.rid
                    is_anchor = data.is_anchor
                    creditlevel = data.creditlevel
                    anchor_level_show = data.anchor_level_show
                    vipId = data.vipId
                    // The label refers to the constructor's callback rather than any like-named
                    // member of the userInfo receiver.
                    this@UserInfoCallback.callback?.invoke()
                }
            }
        }
    }

    override fun onFailure(statusCode: Int, errorMsg: String?) {

    }
}
