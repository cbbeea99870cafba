/*
 * Shows and edits the user's stealth and privacy settings: online or stealth state, the in-room
 * label, the chat list in live rooms, auto say-hi for anchors, a gift spending reminder, gift
 * effect behaviour, recommendation and follow switches, the room-entry source switch and a list of
 * system permissions. initViews wires the controls and initDatas loads server values into working
 * fields and their original copies. Most toggles only change fields and icons until the user
 * leaves; leaving runs submit, which posts the stealth settings only if a field differs from its
 * loaded copy, then schedules the room-entry switch update and finishes. Some switches instead
 * write to AppConfigStore at once, and two of them also post to the user config endpoint right
 * away.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.PermissionAdapter
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.AccountHideData
import com.ixvavel.sixninexiu.bean.AccountHideResponse
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.PermissionInfo
import com.ixvavel.sixninexiu.broadcast.AppEventBus
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.AppPreferences
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.recycler.NSBaseRecyclerView
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastMessageUtil
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.view.dialog.AccountHideBottomDialog
import com.ixvavel.sixninexiu.view.dialog.CommonConfirmCancelDialog
import com.ixvavel.sixninexiu.view.dialog.GiftResDownDialog
import com.ixvavel.sixninexiu.view.dialog.LiveCommonDialog
import com.ixvavel.sixninexiu.view.dialog.SpendingLimitFunInfoDialog
import com.ixvavel.sixninexiu.view.dialog.SpendingLimitPicker
import com.ixvavel.sixninexiu.view.hideAll
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.showAll
import com.tencent.qcloud.tim.uikit.utils.BroadcastUtils
import com.umeng.commonsdk.UMConfigure
import kotlinx.android.synthetic.main.activity_accounty_hide.*

class AccountHideActivity : BaseActivity() {
    // 1 lets others see the user is in a room, 0 hides it; set from the server in setData and
    // changed only after the user confirms in the label container's dialog.
    private var atRoom = 0

    /**
     * show_liaoliao 是否显示直播间聊聊列表 1-是 0-否
     */
    private var showLiaoLiaoList = 0
    private var showLiaoLiaoListOriginal = 0 // 用来判断用户是否修改，来频繁不调用接口
    private var atRoomOriginal = 0 // 用来判断用户是否修改，来频繁不调用接口
    // 1 means online and 0 stealth, as both setData and the bottom dialog map it to the status
    // text.
    private var showOnLine = 0 // 是否上线状态
    /**
     * forbid_system_im_new_user 是否禁止自动打招呼发送消息 1-禁用 0-可用（默认）
     */
    private var auto_sayhi = 0
    // Loaded copy of auto_sayhi taken in setData; submit compares the working value against it.
    private var auto_sayhiOriginal = 0
    private var showOnLineOriginal = 0 // 用来判断用户是否修改，来频繁不调用接口
    // Working spending-reminder switch, 1 on and 0 off; turned on only through the amount picker.
    private var remind_sendgift_status = 0
    // Server value of the reminder status, kept so submit can tell whether the switch changed on
    // this screen.
    private var remind_sendgift_status_line = 0
    // Amount text shown in set_money; it is display text, not the value that gets posted.
    private var remind_sendgift_money = ""
    // Server amount text, compared in submit with TextUtils.equals so a null and a value never
    // count as equal.
    private var remind_sendgift_money_line = ""
    // Index picked in the spending picker; it stays -1 until a pick is made, and submit sends
    // remind_sendgift_money only when it is 0 or more.
    private var remind_sendgift_money_position = -1
    // Working and loaded recommendation switch; onClickBack compares the pair to decide whether
    // other screens must refresh.
    private var personalizedRecommendationStatus = true
    private var initPersonalizedRecommendationStatus = true
    // true shows the prompt checkbox pressed; when false the wait-or-send choice rows become
    // visible.
    private var gift_res_download_prompt = true
    // 1 means wait for the effect, any other value means send directly, as the label text shows.
    private var gift_res_download_state = 1
    private var notFollowStauts = false
    var mAdapter: PermissionAdapter? = null
    // Row of the last tapped permission, -1 when none; onRestart uses it to tell that the user
    // came back from the settings screen.
    private var itemClickPosition = -1
    // Both dialogs are kept in fields so onDestroy can dismiss them if they are still showing.
    var liveCommonDialog: LiveCommonDialog? = null
    var closePermissionDialog: LiveCommonDialog? = null
    override fun setContentView() {
        setContentView(R.layout.activity_accounty_hide)
    }

    // Room-entry source switch and its starting value; submitAddressStatus calls setStealthMode
    // only when the two differ.
    private var addressStatus : Boolean? = null
    private var addressStatusOrigin : Boolean? = null

    // Runs during construction, before any lifecycle callback, so the switch already has a value
    // when setReferEnterRoomView first runs, and the original is fixed for later comparison.
    init {
        AppPreferences.getInstance().also {
            addressStatus =  it.liveEnterRoomAddressStatus
            addressStatusOrigin = addressStatus
        }
    }


    override fun initViews() {
        super.initViews()
        val userInfo = AppGlobals.userInfo
        // 没有登陆状态不显示
        if (userInfo == null) {
            ll_hide.visibility = View.GONE
            ll_user_hide.visibility = View.GONE
            tv_1_1.visibility = View.GONE
            layout_enter_room_address.visibility = View.GONE
            ll_spending_limit.visibility = View.GONE
            ll_spending_limit_dsc.visibility = View.GONE
            tv_near_live.visibility = View.GONE
            ll_near_live.visibility = View.GONE
        }
        btHideLeft.setOnClickListener {
            onClickBack()
        }

        // Only flips the field and its icon; the value reaches the server in submit.
        hideLiaoLiaoLayout.setOnClickListener {
            if (showLiaoLiaoList == 0) {
                showLiaoLiaoList = 1
                isShowLiaoLiaoIv.setImageResource(R.drawable.checkbox_pressed)
            } else {
                showLiaoLiaoList = 0
                isShowLiaoLiaoIv.setImageResource(R.drawable.checkbox_normal)
            }
        }

        // 礼物特效管理
        gift_res_download_prompt = AppConfigStore.getInstance().isGiftResDownload(userInfo?.uid ?: 0)
        gift_res_download_state = AppConfigStore.getInstance().getGiftResDownloadSetting(userInfo?.uid ?: 0)
        if (gift_res_download_prompt) {
            giftResDownloadIv?.setImageResource(R.drawable.checkbox_pressed)
        } else {
            giftResDownloadIv?.setImageResource(R.drawable.checkbox_normal)
            showAll(giftResDownStateTitleTv, giftResDownStateTv,giftResDownStateIv)
            if (gift_res_download_state == 1) {
                giftResDownStateTv?.text = "等待特效"
            } else {
                giftResDownStateTv?.text = "不等待特效，直接送出"
            }
        }

        // Turning the prompt off reveals the choice rows and opens the choice dialog at once;
        // turning it on hides them. Either way the new prompt value is saved immediately rather
        // than in submit.
        giftResDownloadIv?.setOnClickListener {
            if (gift_res_download_prompt) {
                gift_res_download_prompt = false
                giftResDownloadIv?.setImageResource(R.drawable.checkbox_normal)
                showAll(giftResDownStateTitleTv, giftResDownStateTv,giftResDownStateIv)
                if(gift_res_download_state == 1){
                    giftResDownStateTv?.text = "等待特效"
                }else{
                    giftResDownStateTv?.text = "不等待特效，直接送出"
                }
                showGiftResStateDialog()
            } else {
                gift_res_download_prompt = true
                giftResDownloadIv?.setImageResource(R.drawable.checkbox_pressed)
                hideAll(giftResDownStateTitleTv, giftResDownStateTv,giftResDownStateIv)
            }
            AppConfigStore.getInstance().setGiftResDownload(userInfo?.uid ?: 0, gift_res_download_prompt)
        }
        giftResDownStateIv?.setOnClickListener {
            showGiftResStateDialog()
        }

        giftResDownStateTv?.setOnClickListener {
            showGiftResStateDialog()
        }

        // Captured at load so onClickBack can detect a change made on this screen.
        personalizedRecommendationStatus = AppConfigStore.getInstance().isPersonalRecommend(userInfo?.uid ?: 0)
        initPersonalizedRecommendationStatus = personalizedRecommendationStatus
        if (personalizedRecommendationStatus) {
            // 开启状态
            personalized_recommendations_iv?.setImageResource(R.drawable.checkbox_pressed)
        } else {
            personalized_recommendations_iv?.setImageResource(R.drawable.checkbox_normal)
        }

        personalized_recommendations_iv?.setOnClickListener {
            if (personalizedRecommendationStatus) {
                personalizedRecommendationStatus = false
                personalized_recommendations_iv?.setImageResource(R.drawable.checkbox_normal)
            } else {
                personalizedRecommendationStatus = true
                personalized_recommendations_iv?.setImageResource(R.drawable.checkbox_pressed)
            }
            // Saved locally first, so a logged-out user keeps the choice; only a logged-in user
            // also tells the server.
            AppConfigStore.getInstance().setPersonalRecommend(userInfo?.uid ?: 0, personalizedRecommendationStatus)
            if (AppGlobals.userInfo == null) return@setOnClickListener

            // The server expects 1 for on and 2 for off, e.g. turning recommendations off posts
            // status 2 with module personality_module.
            val status = if (!personalizedRecommendationStatus) 2 else 1
            setAppUserConfig(status, "personality_module")
        }

        // Confirming (callback type 2) logs out, clears the privacy-initialized flag, reports the
        // refusal to the analytics configuration, marks the protocol as not agreed in
        // AppConfigStore and then sends the withdraw broadcast when a context is available.
        withdraw_privacy_agreement_layout?.setOnClickListener {
            liveCommonDialog = LiveCommonDialog(this, true)
            liveCommonDialog?.setOnClickCallback { type ->
                if (type == 2) {
                    CommonUtils.logoutUser()
                    ZalvoTiaApplication.privacyInitialized = false
                    UMConfigure.submitPolicyGrantResult(applicationContext, false);
                    AppConfigStore.getInstance().setPrivacyProtocolAgreed(false)
                    AppGlobals.context?.let {
                        BroadcastUtils.sendBroadcast(it,"action_setting_withdraw_privacy_agreement")
                    }
                }
            }
            liveCommonDialog?.show()
            liveCommonDialog?.setCommonStyle1(
                "撤回隐私协议",
                "若您撤回隐私协议，将直接退出app,继续体验西红柿的全部功能需要再次同意隐私协议",
                "确认撤回",
                "再想想",
                R.color.color_333333,
                R.color.color_ff3030
            )
        }

        // atRoom changes only when the user confirms; cancelling leaves the field and icon as they
        // were.
        containerLabel.setOnClickListener {
            if (atRoom == 0) {
                CommonConfirmCancelDialog.showWithCancel(this,"要开启在房间中状态吗?",
                    "开启后，他人可以发现你在房间中，方便更好遇见你哦",
                    "取消","确定"){
                    atRoom = 1
                    ivLabelSwitch.setImageResource(R.drawable.checkbox_pressed)
                }
            } else {
                CommonConfirmCancelDialog.showWithCancel(this,"要关闭在房间中状态吗?",
                    "关闭后，他人无法看到你的房间状态",
                    "取消","确定"){
                    atRoom = 0
                    ivLabelSwitch.setImageResource(R.drawable.checkbox_normal)
                }
            }
        }

        // The icon is inverted against the value: 0 (say-hi allowed) shows pressed and 1
        // (forbidden) shows normal, matching setData.
        containerSayHi.setOnClickListener {
            if (auto_sayhi == 0) {
                auto_sayhi = 1
                ivSayHiSwitch.setImageResource(R.drawable.checkbox_normal)
            } else {
                auto_sayhi = 0
                ivSayHiSwitch.setImageResource(R.drawable.checkbox_pressed)
            }
        }

        // Unchecking turns the reminder off locally at once; checking does not set the status here
        // but opens the amount picker, whose selection turns it on.
        cb_spending_limit.setOnClickListener {
            // Fast repeat taps are dropped so the option request and picker open only once.
            if(AppUtils.isFastDoubleClick()) return@setOnClickListener
            if (remind_sendgift_status == 1) {
                cb_spending_limit.setImageResource(R.drawable.checkbox_normal)
                remind_sendgift_status = 0
                dsc_tip.visibility = View.VISIBLE
                setDscGroup.visibility = View.GONE
            } else {
                getSendGiftRemaindOption()
            }
        }

        set_money.setOnClickListener {
            if(AppUtils.isFastDoubleClick()) return@setOnClickListener
            getSendGiftRemaindOption()

        }

        spending_limit_toRight.setOnClickListener {
            if(AppUtils.isFastDoubleClick()) return@setOnClickListener
            getSendGiftRemaindOption()
        }

        spending_limit_question.setOnClickListener {
            SpendingLimitFunInfoDialog(this).show()
        }

        // The dialog receives the current value and reports true for stealth, which maps to
        // showOnLine 0.
        containerHide.setOnClickListener {
            val dialog = AccountHideBottomDialog(this, showOnLine) { isHide ->
                if (isHide) {
                    showOnLine = 0
                    tvHideStatus.text = "隐身"
                } else {
                    showOnLine = 1
                    tvHideStatus.text = "在线"
                }
            }
            dialog.show()
        }

        // 黑名单
        containerBlack.setOnClickListener {
            val intent = Intent(this@AccountHideActivity, BlackListActivity::class.java)
            startActivity(intent)
        }

        // 看附近直播
        cb_near_live?.isChecked = AppConfigStore.getInstance().isNearLive(userInfo?.uid ?: 0)
        // The near-live choice is only stored locally per uid; no request is made for it.
        cb_near_live?.setOnCheckedChangeListener { buttonView, isChecked ->
            AppConfigStore.getInstance().setNearLive(userInfo?.uid ?: 0, isChecked)
        }

        // 不看关注直播
        cb_not_follow?.isChecked = AppConfigStore.getInstance().isFollowModule(userInfo?.uid ?: 0)
        // Stored locally and, when logged in, posted with status 1 for checked and 2 for unchecked
        // under follow_module.
        cb_not_follow?.setOnCheckedChangeListener { buttonView, isChecked ->
            AppConfigStore.getInstance().setFollowModule(userInfo?.uid ?: 0, isChecked)
            if (AppGlobals.userInfo == null) return@setOnCheckedChangeListener
            setAppUserConfig(if (isChecked) 1 else 2, "follow_module")
        }


        initPrivacyView()
    }

    // Posts one module on/off switch to the user config endpoint and toasts the server message;
    // the failure toast is skipped once the activity is finishing.
    fun setAppUserConfig(status: Int, module: String) {
        val params = NSRequestParams()
        params.put("status", status)
        params.put("module", module)
        ApiHttpClient.getInstance().postWithParams(
            "https://api.liveshow.example/user/setUserConfigOnOff",
            params,
            object : JsonHttpResponseHandler<BaseResultInfo?>() {
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    if (isFinishing) return
                    ToastUtil2.showShort(errorMsg)
                }
                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, bean: BaseResultInfo?) {
                    ToastUtil2.showShort(message)
                }
            })
    }


    // Shared by the title back button and the system back key. submit calls finish itself, after
    // the request returns if anything changed, so the screen may close a little later.
    private fun onClickBack() {
        submit()
        // 设置个性化推荐需重新刷新数据
        if (personalizedRecommendationStatus != initPersonalizedRecommendationStatus) {
            ZalvoTiaApplication.getInstance().finishActivitiesExcept(MainTabActivity::class.java)
            // 发送刷新首页广播
            val bundle = Bundle()
            bundle.putBoolean("isChecked", personalizedRecommendationStatus)
            AppEventBus.getInstance().post("action_setting_personal_recommend_refresh", bundle)
        }
    }

    // Replaces the default back handling so leaving always goes through submit and finish.
    override fun onBackPressed() {
        onClickBack()
    }

    // Loads the stealth settings; setData runs only for status 200 with data and while the
    // activity is not finishing. The permission list is built at once, without waiting for the
    // response.
    override fun initDatas() {
        super.initDatas()
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveshow.example/ucenter/userSetting/getStealthSetting",
            null,
            object : JsonHttpResponseHandler<AccountHideResponse?>() {
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    if (!isFinishing) {
                        ToastMessageUtil.showToastMessage(errorMsg ?: "")
                    }
                }

                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: AccountHideResponse?) {
                    if (statusCode == 200) {
                        response?.data?.let {
                            if (!isFinishing) {
                                setData(it)
                            }
                        }
                    }
                }
            })
        initPrivacyData()

    }

    // Copies server values into the working fields and their original and line copies together;
    // this pair forms the baseline submit compares against, so both sides must be set in the same
    // call.
    private fun setData(data: AccountHideData) {
        showLiaoLiaoList = data.show_liaoliao
        atRoom = data.at_room
        showOnLine = data.show_online
        remind_sendgift_status = data.remind_sendgift_status
        remind_sendgift_money = data.remind_sendgift_money
        remind_sendgift_status_line = data.remind_sendgift_status
        remind_sendgift_money_line = data.remind_sendgift_money
        auto_sayhi = data.forbid_system_im_new_user
        showLiaoLiaoListOriginal = showLiaoLiaoList
        atRoomOriginal = atRoom
        auto_sayhiOriginal = auto_sayhi
        showOnLineOriginal = showOnLine
        // remind_sendgift_show decides whether the whole spending reminder section appears,
        // independent of the reminder status itself.
        if (data.remind_sendgift_show == 1) {
            ll_spending_limit_dsc.visibility = View.VISIBLE
            ll_spending_limit.visibility = View.VISIBLE
        } else {
            ll_spending_limit_dsc.visibility = View.GONE
            ll_spending_limit.visibility = View.GONE
        }

        if (showLiaoLiaoList == 1) {
            isShowLiaoLiaoIv.setImageResource(R.drawable.checkbox_pressed)
        } else {
            isShowLiaoLiaoIv.setImageResource(R.drawable.checkbox_normal)
        }

        if (atRoom == 1) {
            ivLabelSwitch.setImageResource(R.drawable.checkbox_pressed)
        } else {
            ivLabelSwitch.setImageResource(R.drawable.checkbox_normal)
        }

        val userInfo = AppGlobals.userInfo
        // The say-hi row is shown only to anchors (is_anchor 1); others never see it, but submit
        // still posts the loaded auto_sayhi value with the other fields.
        if (null != userInfo && null != userInfo && userInfo.is_anchor == 1) {
            containerSayHi.visibility = View.VISIBLE
            if (auto_sayhi == 1) { //0-可用（默认）
                ivSayHiSwitch.setImageResource(R.drawable.checkbox_normal)
            } else {
                ivSayHiSwitch.setImageResource(R.drawable.checkbox_pressed)
            }
        } else {
            containerSayHi.visibility = View.GONE
        }

        if (showOnLine == 1) {
            tvHideStatus.text = "在线"
        } else {
            tvHideStatus.text = "隐身"
        }

        // When the reminder is on, the description tip is replaced by the row showing the amount
        // text.
        if (remind_sendgift_status == 1) {
            cb_spending_limit.setImageResource(R.drawable.checkbox_pressed)
            dsc_tip.visibility = View.GONE
            setDscGroup.visibility = View.VISIBLE
            set_money.text = remind_sendgift_money
        } else {
            cb_spending_limit.setImageResource(R.drawable.checkbox_normal)
            dsc_tip.visibility = View.VISIBLE
            setDscGroup.visibility = View.GONE
        }

    }

    /**
     * 隐私保护相关视图
     */
    private fun initPrivacyView() {
        // The privacy header and room-entry switch are shown only to a logged-in user.
        val loginStatus = AppGlobals.userInfo == null
       if(loginStatus){
           // 未登录状态不显示  隐私保护
           tv_1_1.setVisibleOrGoneNonNull(false)
           layout_enter_room_address.setVisibleOrGoneNonNull(false)
       }else{
           tv_1_1.setVisibleOrGoneNonNull(true)
           layout_enter_room_address.setVisibleOrGoneNonNull(true)
       }

        // Shows the value read at construction first, then again after loadStealthSetting returns,
        // re-reading the preference instead of using the returned int.
        setReferEnterRoomView()
        // 拉取“直播间来源模式”设置后刷新
        ApiRequestManager.getInstance().loadStealthSetting(object : ApiCallbacks.IntValueListener {
            override fun getData(value: Int) {
                if(isFinishing) return
                addressStatus = AppPreferences.getInstance().liveEnterRoomAddressStatus
                setReferEnterRoomView()
            }
        })

        // User changes only update addressStatus; the server call waits for submitAddressStatus on
        // leaving.
        cb_live_enter_room_addres?.setOnCheckedChangeListener { buttonView, isChecked ->
            addressStatus = isChecked
            setReferEnterRoomView()
        }

    }

    // Pushes addressStatus into the checkbox and needs it to be non-null; if the state changes,
    // the change listener fires and writes the same value back.
    private fun setReferEnterRoomView() {
        LogUtil2.debugWithTag("accountHide : ", addressStatus.toString())
        cb_live_enter_room_addres?.isChecked = addressStatus!!
    }

    // Skips the request when every tracked field equals its loaded copy; e.g. toggling only the
    // room-entry switch still finishes at once and sends that switch. Otherwise all stealth fields
    // are posted together, and every outcome, success, non-200 or failure, runs
    // submitAddressStatus and then finish.
    private fun submit() {
        LogUtil2.debug("room : $atRoom  , online : $showOnLine")
        if (atRoom == atRoomOriginal && showOnLine == showOnLineOriginal &&
            showLiaoLiaoList == showLiaoLiaoListOriginal && auto_sayhi == auto_sayhiOriginal
            && remind_sendgift_status_line == remind_sendgift_status && TextUtils.equals(remind_sendgift_money, remind_sendgift_money_line)
        ) {
            submitAddressStatus()
            finish()
            return
        }
        val params = NSRequestParams()
        params.put("at_room", atRoom)
        params.put("show_online", showOnLine)
        params.put("show_liaoliao", showLiaoLiaoList)
        params.put("remind_sendgift_status", remind_sendgift_status)
        // The picker index, not the amount text, is sent, and only after a pick made on this
        // screen.
        if (remind_sendgift_money_position >= 0) params.put("remind_sendgift_money", remind_sendgift_money_position)
        params.put("forbid_system_im_new_user", auto_sayhi)

        ApiHttpClient.getInstance().postWithParams(
            "https://api.liveshow.example/ucenter/userSetting/setStealthSetting",
            params,
            object : JsonHttpResponseHandler<AccountHideResponse?>() {
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    ToastMessageUtil.showToastMessage(errorMsg ?: "")
                    submitAddressStatus()
                    finish()
                }

                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: AccountHideResponse?) {
                    // A non-200 status only shows the message; the screen still closes as on
                    // success.
                    if (statusCode != 200) {
                        ToastMessageUtil.showToastMessage(message ?: "")
                    }
                    submitAddressStatus()
                    finish()
                }
            })
    }

    // Runs one second later on the checkbox's message queue, after finish has been called, and
    // calls setStealthMode only when the switch differs from the value read at construction.
    private fun submitAddressStatus(){
        cb_live_enter_room_addres?.postDelayed({
            try {
               if(addressStatus != addressStatusOrigin){
                   ApiRequestManager.getInstance().setStealthMode(addressStatus!!)
               }
            }catch (e : Exception){

            }
        },1000)
    }


    // Fetches the amount options; a null result or an empty list does nothing, so the reminder
    // stays as it was. A pick sets status 1, keeps the index for submit and the name for display.
    private fun getSendGiftRemaindOption(){
        HttpHelper.getInstance().getSendGiftRemainOption(AccountHideActivity::class.java){ option ->
            if(option != null){
                if(null != option.list && option.list!!.isNotEmpty()){
                    SpendingLimitPicker().showPicker(option.list!!,this@AccountHideActivity){mapName,position->
                        remind_sendgift_status = 1
                        remind_sendgift_money_position = position
                        remind_sendgift_money = mapName
                        cb_spending_limit?.setImageResource(R.drawable.checkbox_pressed)
                        dsc_tip?.visibility = View.GONE
                        setDscGroup?.visibility = View.VISIBLE
                        set_money?.text = remind_sendgift_money
                    }
                }
            }
        }
    }

    /**
     * 隐私页面权限数据
     */
    private fun initPrivacyData(){
        val permissionHelper = PermissionHelper.getInstance()
        val permissionsList: List<PermissionInfo> = permissionHelper.getPermissionList()
        mAdapter = PermissionAdapter(permissionsList, this@AccountHideActivity)
        rv_permission.setLayoutManager(LinearLayoutManager(this))
        rv_permission.setAdapter(mAdapter)
        mAdapter?.notifyDataSetChanged()
        rv_permission.setOnItemClickLinstener(object : NSBaseRecyclerView.OnItemClickListener {
            override fun onClick(parent: Int, view: View?) {
                if (isFinishing) return
                itemClickPosition = parent
                val permissionInfo = permissionsList[parent]
                // 已有权限
                if(permissionHelper.hasPermission(this@AccountHideActivity,permissionInfo.permission)){
                    closePermissionDialog = LiveCommonDialog(this@AccountHideActivity)
                    closePermissionDialog?.setOnClickCallback{
                        if(it == 2){
                            PermissionHelper.getInstance().openPermissionSettings(this@AccountHideActivity)
                        }
                    }
                    closePermissionDialog?.show()
                    closePermissionDialog?.setCommonStyle2("关闭该权限可能导致西红柿无法正常使用，确认关闭吗","确认", "取消")
                }else{
                    // 没有权限
                    PermissionHelper.getInstance().openPermissionSettings(this@AccountHideActivity)
                }
            }

        })

        tv_see_privacy_agreement.setOnClickListener (object :View.OnClickListener{
            override fun onClick(v: View?) {
                PrivacyWebActivity.start(this@AccountHideActivity,"用户协议与隐私政策",AppConfig.getInstance().resolveWebPrivateUrl("https://www.liveshow.example/activity/agreement"))
            }
        })
    }


    // Dismisses dialogs still showing so none stays attached to the destroyed window, then drops
    // the references.
    override fun onDestroy() {
        super.onDestroy()
        if (liveCommonDialog != null && liveCommonDialog!!.isShowing) {
            liveCommonDialog!!.dismiss()
        }
        liveCommonDialog = null
        if (closePermissionDialog != null && closePermissionDialog!!.isShowing) {
            closePermissionDialog!!.dismiss()
        }
        closePermissionDialog = null
    }

    // Redraws permission states only when a row was tapped before leaving, so returning from other
    // screens leaves the list as it is.
    override fun onRestart() {
        super.onRestart()
        // 点击权限项返回后刷新权限列表
        if (itemClickPosition > -1) {
            itemClickPosition = -1
            mAdapter?.notifyDataSetChanged()
        }
    }

    // The dialog opens at the current state and reports the chosen position, where 1 means wait
    // for the effect. A different choice also clears the application's isForegroundFlag before
    // updating the field; the label is refreshed either way.
    fun showGiftResStateDialog() {
        GiftResDownDialog(
            this,
            gift_res_download_state,
            { position ->
                if (gift_res_download_state != position) {
                    ZalvoTiaApplication.getInstance().isForegroundFlag = false
                    gift_res_download_state = position
                }
                if (gift_res_download_state == 1) {
                    giftResDownStateTv?.text = "等待特效"
                } else {
                    giftResDownStateTv?.text = "不等待特效，直接送出"
                }
            }
        ).show()
    }

    companion object {
        /**
         * Starts the screen with no extras; all of its data is loaded in initDatas.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, AccountHideActivity::class.java)
            context.startActivity(intent)
        }
    }
}
