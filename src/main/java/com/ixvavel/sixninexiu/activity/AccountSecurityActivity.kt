/*
 * Shows and edits the signed-in user's account security state: identity verification, password,
 * phone, QQ, WeChat and Weibo bindings, and a row that opens LogoutProcessActivity.
 * getUserAccountData fetches user info, and setAccountData stores it in data and passes it to the
 * per-row setters. Click handlers then read data to choose between opening another screen, binding
 * or unbinding. Binding runs through ShareLoginHelper with umShareAPI; its result comes back
 * through onActivityResult and callBack, then thirdBindReal posts the credentials and refetches.
 * needResumeRefresh gates the refetch in onResume, and EventBus delivers ReloginCloseEvent to
 * close the screen.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.UserBase
import com.ixvavel.sixninexiu.bean.UserInfoResult
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.login.ShareLoginHelper
import com.ixvavel.sixninexiu.view.dialog.CommonConfirmCancelDialog
import com.ixvavel.sixninexiu.view.maskRange
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_account_security.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

// 账号安全
class AccountSecurityActivity : BaseActivity() {

    /**
     * GONE and BIND are compared with the bind_qq, bind_weixin and bind_weibo fields, and any
     * other value is treated as not bound. SOURCE_* are the source values sent to the bind and
     * unbind endpoints, and BIND_THIRD_* select the platform in thirdBind.
     */
    companion object {
        const val Tag = "AccountSecurityActivity >> "
        /**
         * Launches this screen with a plain intent and no extras.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, AccountSecurityActivity::class.java)
            context.startActivity(intent)
        }

        const val GONE = 2
        const val BIND = 1
        const val SOURCE_QQ = "qq"
        const val SOURCE_WECHAT = "weixin"
        const val SOURCE_SINA = "weibo"

        const val BIND_THIRD_QQ = 0
        const val BIND_THIRD_WECHAT = 1
        const val BIND_THIRD_SINA = 2

    }

    /**
     * Created on first access, which is either a bind attempt or onActivityResult, and tied to
     * this activity.
     */
    private val umShareAPI by lazy {
        UMShareAPI.get(this)
    }
    /**
     * Starts true so the first onResume loads the account; thirdBind is the only place that sets
     * it false.
     */
    private var needResumeRefresh = true
    /**
     * Last account passed to setAccountData, and null until the first successful fetch. While
     * null, itemIdentity ignores clicks, itemPhone opens the bind-phone screen with argument 0,
     * itemPwd only shows a toast, and each third-party row starts a bind.
     */
    private var data: UserBase? = null

    /**
     * Fetches user info with no parameters. The server message is toasted on every success
     * callback, but rows are redrawn only when the status is 200 and the body has data, so a 200
     * with null data leaves the previous state on screen.
     */
    private fun getUserAccountData() {
        ApiHttpClient.getInstance()
            .getWithParams("https://api.liveshow.example/user/getuserinfo", null,
                object : JsonHttpResponseHandler<UserInfoResult>() {
                    override fun onFailure(statusCode: Int, errorMsg: String?) {
                        ToastUtil2.showShortToast(errorMsg ?: "")
                    }

                    override fun onSuccess(
                        statusCode: Int,
                        responseString: String?,
                        message: String?,
                        response: UserInfoResult?
                    ) {
                        ToastUtil2.showShortToast(message ?: "")
                        if (statusCode == 200) {
                            response?.data?.let {
                                setAccountData(it)
                            }
                            LogUtil2.debugWithTag(
                                    Tag,
                                response?.data?.nickname
                                )
                        }
                    }
                })
    }

    /**
     * Order matters for itemPhone: setPhone configures it first, and setThirdData then applies the
     * last setBackgroundStatus call. itemDestroy is set with 0 on every refresh.
     */
    private fun setAccountData(data: UserBase) {
        this.data = data
        setIdentityData(data.certify_status, data.userPersonInfo?.certify_rate)
        setPwdData()
        setPhone(data.phone)
        setThirdData(data)
        itemDestroy.setItemData(0)
    }

    /**
     * Maps certify_status to a background status, one title slot and an arrow flag, and
     * server-supplied content overrides the built-in label. Statuses 0, 3 and 4 use background 1
     * and fill leftTitle, while 1, 2 and 5 use background 2 and fill leftSubTitle. Only 3 shows
     * the arrow. Any other value keeps the defaults: background 0, no text and no arrow.
     */
    private fun setIdentityData(
        identityStatus: Int, content: String?
    ) {
        var backgroundStatus = 0
        var leftTitle: String? = null
        var leftSubTitle: String? = null
        var showArrow = false
        when (identityStatus) {
            0 -> {
                backgroundStatus = 1
                leftTitle = content ?: "未认证"
            }
            1 -> {
                backgroundStatus = 2
                leftSubTitle = content ?: "已认证"
            }
            2 -> {
                backgroundStatus = 2
                leftSubTitle = content ?: "认证成功"
            }
            3 -> {
                backgroundStatus = 1
                showArrow = true
                leftTitle = content ?: "认证失败"
            }
            4 -> {
                backgroundStatus = 1
                leftTitle = content ?: "人脸识别未认证"
            }
            5 -> {
                backgroundStatus = 2
                leftSubTitle = content ?: "人脸识别已认证"
            }
        }
        // Keeps the global user's certify_status in step with the value just fetched; nothing is
        // written when no global user exists.
        AppGlobals.userInfo?.certify_status = identityStatus
        itemIdentity.setItemData(
            backgroundStatus,
            leftTitle,
            leftSubTitle,
            showArrow = showArrow
        )
    }

    /**
     * A null or empty phone shows the bind label with an arrow. Otherwise only an 11-character
     * number goes through maskRange(4, 8) before display. Any other length is shown unchanged, so
     * a 10-digit number appears in full.
     */
    private fun setPhone(phone: String?) {

        if (phone.isNullOrEmpty()) {
            itemPhone.setItemData(
                3,
                bind = "去绑定",
                showArrow = true
            )
        } else {
            var phoneNum = phone
            if (!phoneNum.isNullOrBlank() && phoneNum.length == 11) {
                phoneNum = phoneNum.maskRange(4, 8)
                LogUtil2.debugWithTag("Security : ", "phone : $phoneNum")
            }
            itemPhone.setItemData(
                4,
                unBind = "更换",
                thirdInfo = phoneNum
            )

        }

    }

    /**
     * Reads the password flag from AppGlobals.userInfo rather than from data. A missing global
     * user counts as not edited, so the set-password label is shown with its arrow.
     */
    private fun setPwdData() {
        if (AppGlobals.userInfo?.isEditedPwd() == true) {
            itemPwd.setTitleStatus(0, "修改密码", false)
        } else {
            itemPwd.setTitleStatus(0, "设置密码", true)
        }
    }

    /**
     * Every platform row follows one rule: GONE hides it, BIND shows the nickname with the unbind
     * label, and anything else shows the bind label. Both visible branches set VISIBLE explicitly
     * because an earlier refresh may have hidden the row.
     */
    private fun setThirdData(data: UserBase) {
        when (data.bind_qq) {
            GONE -> itemQQ.visibility = View.GONE
            BIND -> {
                itemQQ.setItemData(
                    4,
                    unBind = "解绑",
                    thirdInfo = data.qq_nickname
                )
                itemQQ.visibility = View.VISIBLE
            }
            else -> {
                itemQQ.setItemData(
                    3,
                    bind = "去绑定"
                )
                itemQQ.visibility = View.VISIBLE
            }
        }

        when (data.bind_weixin) {
            GONE -> itemWeChat.visibility = View.GONE
            BIND -> {
                itemWeChat.setItemData(
                    4,
                    unBind = "解绑",
                    thirdInfo = data.weixin_nickname
                )
                itemWeChat.visibility = View.VISIBLE
            }
            else -> {
                itemWeChat.setItemData(
                    3,
                    bind = "去绑定"
                )
                itemWeChat.visibility = View.VISIBLE
            }
        }

        when (data.bind_weibo) {
            GONE -> itemSina.visibility = View.GONE
            BIND -> {
                itemSina.setItemData(
                    4,
                    unBind = "解绑",
                    thirdInfo = data.weibo_nickname
                )
                itemSina.visibility = View.VISIBLE
            }
            else -> {
                itemSina.setItemData(
                    3,
                    bind = "去绑定"
                )
                itemSina.visibility = View.VISIBLE
            }
        }



        // Background statuses follow the GONE pattern, checked from Weibo up to QQ. With Weibo and
        // WeChat hidden and QQ shown, the result is WeChat 3, QQ 3 and phone 1. With all three
        // hidden, phone gets 0. With Weibo shown, the result is QQ 2, WeChat 2 and phone 1.
        // itemSina gets no status here.
        if (data.bind_weibo == GONE) {
            itemWeChat.setBackgroundStatus(3)
            if (data.bind_weixin == GONE) {
                itemQQ.setBackgroundStatus(3)
                if (data.bind_qq == GONE) {
                    itemPhone.setBackgroundStatus(0)
                } else {
                    itemPhone.setBackgroundStatus(1)
                }
            } else {
                itemQQ.setBackgroundStatus(2)
                itemPhone.setBackgroundStatus(1)
            }
        } else {
            itemQQ.setBackgroundStatus(2)
            itemWeChat.setBackgroundStatus(2)
            itemPhone.setBackgroundStatus(1)
        }
    }

    private fun thirdBind(type: Int) {
        // While the third-party auth screen is in front, returning from it would trigger onResume.
        // With the flag false, the account data is not refetched mid-bind. The flag is set back to
        // true by the bind request's success or failure, by a missing openid or token, or by onCancel.
        needResumeRefresh = false
        when (type) {
            BIND_THIRD_QQ -> {
                ShareLoginHelper.getInstance().loginWithShare(
                    umShareAPI,
                    this,
                    SHARE_MEDIA.QQ,
                    callBack
                )
            }
            BIND_THIRD_WECHAT -> {
                ShareLoginHelper.getInstance().loginWithShare(
                    umShareAPI,
                    this,
                    SHARE_MEDIA.WEIXIN,
                    callBack
                )
            }
            BIND_THIRD_SINA -> {
                ShareLoginHelper.getInstance().loginWithShare(
                    umShareAPI,
                    this,
                    SHARE_MEDIA.SINA,
                    callBack
                )
            }
        }
    }
    /**
     * Posts the platform credentials to bind them to the current account. A missing openid or
     * token returns before any request is made. unionid is added only when it is non-null, and os
     * is sent as 1. On a 200 the account is refetched, so the row redraws from the server state.
     */
    private fun thirdBindReal(
        source: String,
        openId: String?,
        accessToken: String?,
        unionId: String?
    ) {
        if (openId.isNullOrBlank() || accessToken.isNullOrBlank()) {
            needResumeRefresh = true
            return
        }
        val params = NSRequestParams()
        params.put("source", source)
        params.put("openid", openId)
        params.put("accesstoken", accessToken)
        if (unionId != null) {
            params.put("unionid", unionId)
        }
        params.put("os", 1)
        ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/oAuth/thirdLogin/bindThirdAccount",
            params,
            object : JsonHttpResponseHandler<UserInfoResult>() {
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    ToastUtil2.showShortToast(errorMsg ?: "")
                    needResumeRefresh = true
                }

                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: UserInfoResult?
                ) {
                    needResumeRefresh = true
                    ToastUtil2.showShortToast(message ?: "")
                    if (statusCode == 200) {
                        getUserAccountData()
                    }
                }
            })
    }

    /**
     * Shows a confirmation dialog with the platform's display name inserted twice into the
     * message. The unbind request is sent only from the confirm action, so cancelling changes
     * nothing.
     */
    private fun thirdUnBind(source: String, thirdName: String) {
        val title = "提示"
        val content =
            "解除绑定，将无法使用" + thirdName + "快捷登录此账号，是否解除" + thirdName + "绑定？"
        CommonConfirmCancelDialog.showWithConfirm(this, title, content) {
            thirdUnBindReal(source)
        }
    }
    /**
     * Leaves needResumeRefresh unchanged and refetches the account on a 200 so the row redraws
     * with the bind label.
     */
    private fun thirdUnBindReal(source: String) {
        val params = NSRequestParams()
        params.put("source", source)
        ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/oAuth/thirdLogin/unBindThirdAccount",
            params,
            object : JsonHttpResponseHandler<UserInfoResult>() {
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    ToastUtil2.showShortToast(errorMsg ?: "")
                }

                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: UserInfoResult?
                ) {
                    ToastUtil2.showShortToast(message ?: "")
                    if (statusCode == 200) {
                        getUserAccountData()
                    }
                }
            })
    }

    /**
     * All handlers read the cached data, so they act on the last successful fetch, not on live
     * server state.
     */
    override fun initEvents() {
        super.initEvents()
        itemIdentity.setOnClickListener {
            val certifyStatus = data?.certify_status
            // Only the statuses that setIdentityData draws with background 1 open the verification
            // screen; every other status ignores the click.
            if (certifyStatus == 0 || certifyStatus == 3 || certifyStatus == 4) {
                StatisticsUtil.onEventLogged("999094")
                AccountIdentityActivity.startActivity(this@AccountSecurityActivity)
            }
        }
        itemPhone.setOnClickListener {
            // Argument 0 is passed when no phone is stored and 1 when one is.
            if (data?.phone.isNullOrEmpty()) {
                AccountBindPhoneActivity.startActivity(this@AccountSecurityActivity, 0)
            } else {
                AccountBindPhoneActivity.startActivity(this@AccountSecurityActivity, 1)
            }
            StatisticsUtil.onEventLogged("999095")
        }

        itemDestroy.setOnClickListener {
            val intent = Intent(this@AccountSecurityActivity, LogoutProcessActivity::class.java)
            startActivity(intent)
        }

        // Both password paths require a phone, checked with isNullOrBlank. A phone of only spaces
        // therefore counts as missing here, although setPhone, which uses isNullOrEmpty, would
        // display it. An edited password opens AccountModifyPwdActivity; otherwise the bind-phone
        // screen opens with argument 3.
        itemPwd.setOnClickListener {
            if (AppGlobals.userInfo?.isEditedPwd() == true) {
                if (data?.phone.isNullOrBlank()) {
                    ToastUtil2.showShortToast("绑定手机号码后才能修改密码")
                } else {
                    StatisticsUtil.onEventLogged("999097")
                    AccountModifyPwdActivity.startActivity(this@AccountSecurityActivity)
                }
            } else {
                if (data?.phone.isNullOrBlank()) {
                    ToastUtil2.showShortToast("绑定手机号码后才能设置密码")
                } else {
                    StatisticsUtil.onEventLogged("999097")
                    AccountBindPhoneActivity.startActivity(
                        this@AccountSecurityActivity,
                        3
                    )
                }
            }
        }

        // The tap toggles the row: a bound platform asks to unbind, and any other state starts the
        // bind flow. The same event is logged for all three platforms.
        itemQQ.setOnClickListener {
            if (data?.bind_qq == BIND) {
                thirdUnBind(SOURCE_QQ, "QQ")
            } else {
                thirdBind(BIND_THIRD_QQ)
            }
            StatisticsUtil.onEventLogged("999096")
        }

        itemWeChat.setOnClickListener {
            if (data?.bind_weixin == BIND) {
                thirdUnBind(SOURCE_WECHAT, "微信")
            } else {
                thirdBind(BIND_THIRD_WECHAT)
            }
            StatisticsUtil.onEventLogged("999096")
        }

        itemSina.setOnClickListener {
            if (data?.bind_weibo == BIND) {
                thirdUnBind(SOURCE_SINA, "微博")
            } else {
                thirdBind(BIND_THIRD_SINA)
            }
            StatisticsUtil.onEventLogged("999096")
        }
    }

    /**
     * Registers before the layout is set. The isRegistered check avoids the EventBus error raised
     * when the same subscriber is registered twice.
     */
    override fun setContentView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setContentView(R.layout.activity_account_security)
    }

    /**
     * Forwards results to the share SDK so that authorization started in thirdBind can reach
     * callBack.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        umShareAPI.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Unregisters so that EventBus drops its reference to this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Each platform callback hands its credentials to thirdBindReal with the matching source.
     * WeChat and Weibo pass an empty string as unionId, which is not null, so their requests still
     * carry a unionid key.
     */
    val callBack = object : ShareLoginHelper.LoginCallback {
        override fun wxLoginCallBack(openId: String?, accessToken: String?, source: String?) {
            thirdBindReal(SOURCE_WECHAT, openId, accessToken, "")
        }

        override fun qqCallBack(
            openId: String?,
            accessToken: String?,
            unionid: String?,
            source: String?
        ) {
            thirdBindReal(SOURCE_QQ, openId, accessToken, unionid)
        }

        override fun sinaCallBack(openId: String?, accessToken: String?, source: String?) {
            thirdBindReal(SOURCE_SINA, openId, accessToken, "")
        }

        // Restores the refresh flag and toasts the SDK's message, or a fixed text when the SDK
        // gives none.
        override fun onCancel(errorMsg: String?) {
            needResumeRefresh = true
            ToastUtil2.showShortToast(errorMsg ?: "授权失败,您已取消授权")
        }
    }

    /**
     * Refetches each time the user returns to this screen, including from screens launched here.
     * The fetch is skipped while a bind is in progress.
     */
    override fun onResume() {
        super.onResume()
        if (needResumeRefresh) {
            getUserAccountData()
        }
    }

    /**
     * Closes the screen with the shared animation. Events arrive only while the activity is
     * registered, between setContentView and onDestroy.
     */
    @Subscribe
    fun closeActivity(event: ReloginCloseEvent) {
        CommonUtils.closeActivityWithAnimation(this)
    }
}
