package com.ixvavel.sixninexiu.common.httphelp

import android.os.Bundle
import com.ixvavel.sixninexiu.bean.OldUserReturnV4BeanResult
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.ConfigSpHelper
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

internal class OldUserReturnCallback : JsonHttpResponseHandler<OldUserReturnV4BeanResult>() {

    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, result: OldUserReturnV4BeanResult?) {
        // The stored flag and the broadcast follow the same rule: true only when is_come and
        // old_user_v4 both equal 1. A null result gives false.
        ConfigSpHelper.getInstance().setUserReturnAuthor(result?.data?.run {
            is_come == 1 && old_user_v4 == 1
        }?:false)
        val bundle = Bundle().apply {
            putBoolean("isShowIcon", result?.data?.run {
                is_come == 1 && old_user_v4 == 1
            } ?: false)
        }
        EventBus.getInstance().post("action_show_olduser_return_icon",bundle)
    }

    override fun onFailure(code: Int, message: String?) {
    }
}
