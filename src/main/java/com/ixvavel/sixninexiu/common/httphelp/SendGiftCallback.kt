/*
 * Sorts a send gift reply by status into three cases. A 200 posts an event, may clear a user flag
 * and calls the success lambda. A 4202 calls the limit lambda, and any other status shows the
 * message as a toast.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.ToastUtil2

internal class SendGiftCallback constructor(private val sendType: Int?,
                                            private val successCallback: (()->Unit)?,
                                            private val limitCallback: (()->Unit)?) : JsonHttpResponseHandler<BaseResultInfo>() {

    override fun onSuccess(statusCode: Int, responseString: String?, msg: String?, result: BaseResultInfo?) {
        if (statusCode == 200) {
            // The event is posted before the success lambda runs.
            EventBus.getInstance().postAction("action_live_room_send_gift")
            // Only a sendType of 1 clears hasSendGiftPop. A null or other value leaves it as it
            // is, and a null userInfo or regNewUserInfo skips the write.
            sendType?.let {
                if (it == 1) {
                    AppGlobals.userInfo?.regNewUserInfo?.hasSendGiftPop=false
                }
            }
            successCallback?.invoke()
        }else if (statusCode==4202){
            limitCallback?.invoke()
        } else {
            ToastUtil2.showShort(msg)
        }
    }

    /**
     * A failure shows its text as a toast, and neither lambda is called.
     */
    override fun onFailure(statusCode: Int, responseString: String?) {
        ToastUtil2.showShort(responseString)
    }
}
