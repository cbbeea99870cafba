/*
 * Manages linked accounts: it binds, unbinds, lists and switches accounts through GET requests,
 * and each request carries a handler class that reads the status code and then calls the lambda
 * the caller passed in. It also shows confirmation dialogs and opens the login screen in binding
 * mode. Three pieces of state are shared: isBinding, set by bindAccount; dialogShowing, set by
 * showCommonDialog and cleared by its dismiss and cancel listeners; and switchAccountDialog, kept
 * so that a newly fetched list replaces a dialog that is already open. A successful switch calls
 * logout before the caller's success lambda.
 */
package com.ixvavel.sixninexiu.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.ToastDialog
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.BaseSwitchAccountData
import com.ixvavel.sixninexiu.bean.SwitchAccountData
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.ForegroundActivityManager
import com.ixvavel.sixninexiu.login.LoginActivity
import com.ixvavel.sixninexiu.tencentim.TencentImManager
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.dialog.LiveCommonDialog
import com.ixvavel.sixninexiu.view.dialog.SwitchAccountDialog
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.TUIKitImpl

/**
 * The object keeps switchAccountDialog, which is built with a Context, for as long as the object
 * lives, and this annotation silences the lint check about that.
 */
@SuppressLint("StaticFieldLeak")
object SwitchAccountsManager {
    const val TAG = "SwitchAccounts"
    /** The object itself, for the callers that write SwitchAccountsManager.instance. */
    @JvmField val instance: SwitchAccountsManager = this
    /**
     * Only bindAccount sets this to true, and nothing in this object sets it back to false.
     */
    var isBinding: Boolean = false//是否通过绑定账号去登陆
    /**
     * Only dialogs opened through showCommonDialog change this flag; the bind-conflict dialog and
     * the switch-account dialog leave it unchanged.
     */
    var dialogShowing: Boolean = false

    /**
     * 登陆成功 添加绑定关系
     */
    fun addUserBind(
        fromUid: String,
        fromToken: String?,
        toUid: String,
        toToken: String,
        onSuccess: (statusCode: Int) -> Unit,
    ) {
        // fromToken may be null and is still added. AddUserBindCallback passes every success
        // status code to onSuccess, so the caller has to check for 200 itself.
        val requestParams = NSRequestParams()
        requestParams.add("fromUid", fromUid)
        requestParams.add("fromToken", fromToken)
        requestParams.add("toUid", toUid)
        requestParams.add("toToken", toToken)
        ApiHttpClient.getInstance()
            .getWithParams("https://api.liveapp.example/userbindamount/addUserBindS", requestParams, AddUserBindCallback(onSuccess)
            )
    }

    /**
     * 账号切换
     */
    fun switchUser(
        toUid: String,
        toToken: String?,
        onSuccess: () -> Unit,
        reLogin: () -> Unit
    ) {
        val requestParams = NSRequestParams()
        requestParams.add("toUid", toUid)
        // The device tag is sent as imei, and os is always the fixed value "1".
        requestParams.add("imei", AppGlobals.tag)
        requestParams.add("toToken", toToken)
        requestParams.add("os", "1")
        ApiHttpClient.getInstance()
            .getWithParams(
                "https://api.liveapp.example/userbindamount/switchUser",
                requestParams,
                SwitchUserCallback(onSuccess, reLogin)
            )
    }


    /**
     * 登出，没有自动登陆
     */
    fun logout() {
        // The broadcasts go out first so listeners can leave the mic and the IM session. Then the
        // IM listener is removed and listenerAdded is cleared, so TencentImManager can register a
        // listener again on the next login.
        EventBus.getInstance().sendBroadcast("action_down_mic")
        EventBus.getInstance().sendBroadcast("logout_im_action")
        TUIKit.removeIMEventListener(null)
        TencentImManager.listenerAdded = false
        TUIKitImpl.logout(null)
    }

    fun deleteUserBind(toUid: String, onSuccess: () -> Unit) {
        val requestParams = NSRequestParams()
        requestParams.add("toUid", toUid)
        ApiHttpClient.getInstance()
            .getWithParams("https://api.liveapp.example/userbindamount/delUserBinds", requestParams, DeleteUserBindCallback(
                onSuccess
            )
            )
    }

    /**
     * No parameters are sent. onSuccess runs only when the status is 200 and data is not null; any
     * other reply does nothing unless it reaches onFailure.
     */
    fun getUserBindList(onSuccess: (list: List<SwitchAccountData>) -> Unit) {
        val requestParams = NSRequestParams()
        ApiHttpClient.getInstance()
            .getWithParams("https://api.liveapp.example/userbindamount/getUserBindLists", requestParams, UserBindListCallback(onSuccess)
            )
    }

    private fun showCommonDialog(
        context: Context,
        title: String,
        content: String,
        cancel: String,
        commit: String,
        commitCallback: () -> Unit,
        cancelCallback: (() -> Unit)? = null
    ) {
        // show() is called before the style and callbacks are set, and dialogShowing becomes true
        // right away. Dismissing or cancelling the dialog clears the flag through the two
        // listeners.
        LiveCommonDialog(context).apply {
            show()
            dialogShowing = true
            setCommonStyle5(title, content, cancel, commit)
            setOnClickCallback(CommonDialogClickListener(commitCallback, this, cancelCallback))
            setOnDismissListener(DialogDismissResetListener)
            setOnCancelListener(DialogCancelResetListener)
        }
    }

    /**
     * This dialog uses the one-button style, and its button reports type 3 to
     * BindConflictDialogClickListener.
     */
    fun showBindConflictDialog(context: Context) {
        LiveCommonDialog(context).apply {
            show()
            setCommonStyle6("无法绑定", "当前账号已与其他账号关联，请解绑后在操作", "确定")
            setOnClickCallback(BindConflictDialogClickListener(this))
        }
    }

    fun showDeleteConfirmDialog(context: Context, commit: () -> Unit) {
        showCommonDialog(
            context,
            "确认清除此账号？",
            "仅删除本地记录，不会删除其他数据",
            "取消",
            "确定",
            commit
        )
    }

    fun showReLoginDialog(context: Context, login: () -> Unit) {
        showCommonDialog(
            context,
            "重新登录",
            "为了您的账号安全，请重新登录",
            "取消",
            "登录",
            login
        )
    }

    private var switchAccountDialog: SwitchAccountDialog? = null

    /**
     * The dialog is built only after the list comes back, so if the request fails no dialog
     * appears. An open dialog is dismissed first so that two do not stack.
     */
    fun showSwitchAccountDialog(context: Context) {
        getUserBindList { list ->
            if (switchAccountDialog != null && switchAccountDialog?.isShowing == true) {
                switchAccountDialog?.dismiss()
            }
            switchAccountDialog = SwitchAccountDialog(context, list.toMutableList())
            switchAccountDialog?.show()
        }
    }

    /**
     * The isBind extra tells LoginActivity to bind an account, and isBinding records the same
     * thing for code that reads this object.
     */
    fun bindAccount(context: Context) {
        val intent = Intent(context, LoginActivity::class.java)
        intent.putExtra("isBind",true)
        isBinding = true
        context.startActivity(intent)
    }

    class UserBindListCallback(private val onSuccessCallback: (list: List<SwitchAccountData>) -> Unit) : JsonHttpResponseHandler<BaseSwitchAccountData>() {
        override fun onSuccess(
            statusCode: Int,
            response: String?,
            responseMsg: String?,
            obj: BaseSwitchAccountData?
        ) {
            // A list is delivered only when the status is 200 and both obj and its data are not
            // null; any other case is dropped without a message.
            if (statusCode == 200 && obj != null) {
                val user: List<SwitchAccountData>? = obj.data
                user?.let { onSuccessCallback(it) }
            }
        }

        override fun onFailure(code: Int, msg: String?) {
            ToastUtils.showShort(msg)
        }
    }

    class AddUserBindCallback(private val onSuccessCallback: (statusCode: Int) -> Unit) : JsonHttpResponseHandler<BaseResultInfo>() {
        override fun onSuccess(
            statusCode: Int,
            response: String?,
            responseMsg: String?,
            obj: BaseResultInfo?
        ) {
            // Posting to mainHandler with a 1500 ms delay shows the success toast after the
            // caller's callback has run; the callback below runs for every status code.
            if (statusCode == 200) {
                ApiHttpClient.getInstance().mainHandler.postDelayed(ShowBindSuccessToast, 1500)
            }
            onSuccessCallback(statusCode)
        }

        override fun onFailure(code: Int, msg: String?) {
            ToastUtils.showShort(msg)
        }

        object ShowBindSuccessToast : Runnable {
            override fun run() {
                // The foreground activity is looked up when the runnable fires, because it may
                // have changed during the delay. If there is none, or it is finishing, no toast is
                // shown.
                val topActivity = ForegroundActivityManager.sharedInstance?.topActivity
                if (topActivity != null && !topActivity.isFinishing) {
                    val dialog = ToastDialog(topActivity)
                    dialog.showShort(2000)
                    dialog.setData(R.drawable.ic_dialog_success, "账号绑定成功")
                }
            }
        }
    }

    class DeleteUserBindCallback(private val successCallback: () -> Unit) : JsonHttpResponseHandler<BaseResultInfo>() {
        override fun onSuccess(
            statusCode: Int,
            response: String?,
            responseMsg: String?,
            obj: BaseResultInfo?
        ) {
            // Only status 200 shows the success toast and runs the callback; any other status
            // shows the server's responseMsg.
            if (statusCode == 200) {
                ToastUtils.showShort("删除成功！")
                successCallback()
            } else {
                ToastUtils.showShort(responseMsg)
            }
        }

        override fun onFailure(code: Int, msg: String?) {
            ToastUtils.showShort(msg)
        }
    }

    class SwitchUserCallback(
        private val successCallback: () -> Unit,
        private val reLoginCallback: () -> Unit
    ) : JsonHttpResponseHandler<BaseResultInfo>() {

        override fun onSuccess(
            statusCode: Int,
            response: String?,
            responseMsg: String?,
            obj: BaseResultInfo?
        ) {
            // Status 200 calls logout before successCallback, so the old IM session is closed
            // before the caller continues as the new user. Status 5050 hands control to
            // reLoginCallback, and any other status shows the message.
            if(statusCode == 200) {
                logout()
                successCallback()
            } else if (statusCode == 5050) {
                // 需要重新登录
                reLoginCallback()
            } else {
                ToastUtils.showShort(responseMsg)
            }
        }

        override fun onFailure(code: Int, msg: String?) {
            ToastUtils.showShort(msg)
        }
    }

    private class BindConflictDialogClickListener(
        private val dialog: LiveCommonDialog,
    ) :
        BaseDialog.OnClickCallback {
        /**
         * Type 3 is the single button of the one-button style; every other type is ignored, so the
         * dialog stays open.
         */
        override fun onClickType(type: Int) {
            when (type) {
                // 单按钮样式的确定按钮
                3 -> {
                    dialog.dismiss()
                }
            }
        }
    }

    private class CommonDialogClickListener(
        private val commit: () -> Unit,
        private val dialog: LiveCommonDialog,
        private val onCancel: (() -> Unit)?
    ) : BaseDialog.OnClickCallback {
        /**
         * Type 1 runs commit before dismiss, so commit runs while the dialog is still showing;
         * dismiss then clears dialogShowing through DialogDismissResetListener. Type 2 runs the
         * optional cancel callback, and other types are ignored.
         */
        override fun onClickType(type: Int) {
            when (type) {
                // 确定
                1 -> {
                    commit.invoke()
                    dialog.dismiss()
                }

                // 取消
                2 -> {
                    onCancel?.invoke()
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * This single listener object serves every common dialog and keeps no state of its own; it
     * only clears the shared flag.
     */
    private object DialogDismissResetListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            dialogShowing = false
        }
    }

    /**
     * A cancel by the back key or a touch outside the dialog also clears the flag, alongside the
     * dismiss listener.
     */
    private object DialogCancelResetListener : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface?) {
            dialogShowing = false
        }
    }
}
