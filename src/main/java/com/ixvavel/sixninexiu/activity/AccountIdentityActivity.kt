/*
 * A real-name verification screen: every resume fetches certification tips, and setIdentityData
 * uses them to fill the name and ID fields, set whether they are editable and choose the confirm
 * path. The base path posts the form with face_certify 0 and switches the layout to a result panel
 * that can finish the screen or return to the form. The face path posts with face_certify 1, then
 * opens the face flow only when the plugin file exists and its stored URL matches the resolved
 * remote one; otherwise it opens the download screen. EventBus registration in setContentView lets
 * a posted AccountFaceVerifySuccessEvent close this screen; onDestroy unregisters it.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AccountCertifyData
import com.ixvavel.sixninexiu.bean.AccountCertifyResult
import com.ixvavel.sixninexiu.bean.FaceVerifyBean
import com.ixvavel.sixninexiu.bean.FaceVerifyData
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.util.ApiUrls
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.PluginLauncher
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import kotlinx.android.synthetic.main.activity_account_identity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 实名认证
 */
class AccountIdentityActivity : BaseActivity() {
    /**
     * Starts from is_edit (editable when missing), but is forced true whenever the stored name or
     * ID is null or blank; setEditInputStatus applies it to both fields.
     */
    private var canEdit: Boolean = false
    /**
     * Stays false until the tips response arrives, so a confirm tap before then takes the base
     * path.
     */
    private var faceVerify: Boolean = false
    private var realName: String? = null
    private var idCard: String? = null
    /**
     * Last tips payload, kept so enterFaceVerifyActivity can pass its agreement and footer texts
     * to the face flow.
     */
    private var data: AccountCertifyData? = null

    override fun initViews() {
        super.initViews()

        // Focus moves the highlight: the focused row gets the selected background and dark text,
        // the other row the normal background and light text.
        etName.getFocus = {
            llName.setBackgroundResource(R.drawable.bg_account_selected)
            llNumber.setBackgroundResource(R.drawable.bg_account_normal)
            etName.setTextColor(resources.getColor(R.color.color_333333))
            etNumber.setTextColor(resources.getColor(R.color.color_cccccc))

        }

        etNumber.getFocus = {
            llName.setBackgroundResource(R.drawable.bg_account_normal)
            llNumber.setBackgroundResource(R.drawable.bg_account_selected)
            etName.setTextColor(resources.getColor(R.color.color_cccccc))
            etNumber.setTextColor(resources.getColor(R.color.color_333333))
        }

        left_btn_finish.setOnClickListener {
            finish()
        }

        btIdentityConfirm.setOnClickListener {
            if (faceVerify) {
                userConfirmDoFaceVerify()
            } else {
                userConfirmDoBaseVerify()
            }

            // The keyboard is hidden after the request has been started, whichever path was taken.
            AccountSecurityHelper.hideKeyBoard(etNumber)
        }
    }

    override fun setContentView() {
        // The isRegistered guard is needed because EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        setContentView(R.layout.activity_account_identity)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume reapplies the server values after returning from the face or
        // download screens, overwriting any prefilled field text.
        getData()
    }

    fun getData() {
        ApiHttpClient.getInstance().getWithParams("https://api.example/ucenter/userCertify/tips", null, object : JsonHttpResponseHandler<AccountCertifyResult>() {
            override fun onFailure(statusCode: Int, errorMsg: String?) {
                ToastUtils2.showShortToast(errorMsg ?: "")
            }

            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: AccountCertifyResult?) {
                ToastUtils2.showShortToast(message ?: "")
                // A non-200 code or empty body leaves the current form unchanged, though the
                // message toast above has already been shown.
                if (statusCode != 200 || response == null) {
                    return
                }
                var data = response.data ?: return

                setIdentityData(data)
            }
        })
    }

    /**
     * When locked, both rows drop to the normal background with grey text; when editable, only the
     * text colour is reset and backgrounds are left to the focus handlers.
     */
    private fun setEditInputStatus() {
        etName.setCanHaveFocus(canEdit)
        etNumber.setCanHaveFocus(canEdit)
        if (!canEdit) {
            llName.setBackgroundResource(R.drawable.bg_account_normal)
            llNumber.setBackgroundResource(R.drawable.bg_account_normal)
            etName.setTextColor(ContextCompat.getColor(this, R.color.grey_2))
            etNumber.setTextColor(ContextCompat.getColor(this, R.color.grey_2))
        } else {
            etName.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            etNumber.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
        }
    }

    private fun setIdentityData(data: AccountCertifyData) {
        this.data = data
        val certifyInfo = data.certify_info
        tvTopInfo.setText(certifyInfo?.header_tip)
        tvContact.setText(certifyInfo?.footer_tip)
        // Missing flags default to editable and to base verification without face.
        this.canEdit = (certifyInfo?.is_edit ?: 1) == 1
        faceVerify = (certifyInfo?.face_certify ?: 0) == 1
        btIdentityConfirm.setText(if (faceVerify) "下一步" else "认证")
        this.realName = certifyInfo?.realname
        this.idCard = certifyInfo?.idcard
        // If either stored value is null or blank the fields are not prefilled and editing is
        // forced on; for example realname "A" with an empty idcard gives canEdit true even when
        // is_edit is 0.
        if (realName?.isNullOrBlank() ?: true || idCard?.isNullOrBlank() ?: true) {
            this.canEdit = true
        } else {
            etName.setText(realName)
            etNumber.setText(idCard)
        }
        setEditInputStatus()

        // Colours the span from the full-width opening bracket to the closing one, both included;
        // for a tip "ab（12）" start is 2, end is 5 and the span covers 2 until 6.
        val certifyTip = data.certify_info?.certify_tip
        certifyTip?.let {
            var sp = certifyTip
            // 起始坐标 
            var start = sp.indexOf("（", 0)
            var end = sp.indexOf("）", 0)
            // This return leaves setIdentityData itself, which skips only the highlighting because
            // it is the last step.
            if (start == -1 || end == -1 || start > certifyTip.length || end + 1 > certifyTip.length) return
            var style = SpannableStringBuilder(sp)
            //前景色  
            var colorSpanRed = ForegroundColorSpan(
                    resources.getColor(R.color.color_ff567b))

            style.setSpan(colorSpanRed, start, end + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvCount?.text = style
        }
    }

    /**
     * Only the container and result states change visibility: the form and contact text show in
     * one, the status view in the other.
     */
    private fun showStatusView(status: Int) {
        when (status) {
            STATUS_CONTAINER -> {
                llContainer.setVisibleOrGoneNonNull(true)
                tvContact.setVisibleOrGoneNonNull(true)
                accountStatusView.setVisibleOrGoneNonNull(false)
            }

            STATUS_COMMIT -> {

            }

            STATUS_RESULT -> {
                llContainer.setVisibleOrGoneNonNull(false)
                tvContact.setVisibleOrGoneNonNull(false)
                accountStatusView.setVisibleOrGoneNonNull(true)
            }


        }

    }

    /**
     * 仅基础校验
     */
    private fun userConfirmDoBaseVerify() {
        // A null or blank field stops the submit with a toast before any request is made.
        if (etName?.text?.isNullOrBlank() ?: true) {
            ToastUtils2.showShortToast(getString(R.string.account_identity_name_empty))
            return
        }

        if (etNumber?.text?.isNullOrBlank() ?: true) {
            ToastUtils2.showShortToast(getString(R.string.account_identity_number_empty))
            return
        }

        var rq = NSRequestParams()
        rq.put("real_name", etName?.text.toString())
        rq.put("idcard", etNumber?.text.toString())
        rq.put("face_certify", 0)
        ApiHttpClient.getInstance().postWithParams("https://api.example/ucenter/userCertify/verifyV2", rq, object : JsonHttpResponseHandler<FaceVerifyBean>() {
            override fun onFailure(statusCode: Int, errorMsg: String?) {
                ToastUtils2.showToastMessage(errorMsg ?: "")
                // Network or server failure shows a failed result whose button finishes the
                // screen.
                accountStatusView.showStatus(false, "认证失败", "确认", errorMsg, false) { finish() }
                showStatusView(STATUS_RESULT)
            }

            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: FaceVerifyBean?) {
                when (statusCode) {
                    200 -> {
                        accountStatusView.showStatus(true, "认证成功", "完成", selfFinish = true) { finish() }
                        showStatusView(STATUS_RESULT)
                        // After a successful verification, each bind flag on the global user equal
                        // to 2 is reset to 0; other values are left as they are.
                        AppGlobals.userInfo?.let {
                            if (it.editUserBind == 2) {
                                it.editUserBind = 0
                            }

                            if (it.publieChatBind == 2) {
                                it.publieChatBind = 0
                            }

                            if (it.privateChatBind == 2) {
                                it.privateChatBind = 0
                            }

                            if (it.needBind == 2) {
                                it.needBind = 0
                            }
                        }
                    }

                    // Code 9002 opens a dialog instead of the result panel, so the form stays
                    // visible.
                    9002 -> {
                        AccountIdentityDialog.showDialog(this@AccountIdentityActivity, statusCode.toString())
                    }

                    else -> {
                        ToastUtils2.showToastMessage(message ?: "")
                        // The retry button shows the form again and refetches the tips so
                        // editability and prefill are reapplied.
                        accountStatusView.showStatus(false, "认证失败", "重新认证", message, false) { showStatusView(STATUS_CONTAINER);getData() }
                        showStatusView(STATUS_RESULT)
                    }
                }
            }
        })
    }


    /**
     * 需要人脸校验
     */
    private fun userConfirmDoFaceVerify() {
        val name = etName?.text?.toString()
        val number = etNumber?.text?.toString()
        if (name.isNullOrBlank()) {
            ToastUtils2.showShortToast(getString(R.string.account_identity_name_empty))
            return
        }

        if (number.isNullOrBlank()) {
            ToastUtils2.showShortToast(getString(R.string.account_identity_number_empty))
            return
        }

        val rq: NSRequestParams? = NSRequestParams().apply {
            put("real_name", name)
            put("idcard", number)
            put("face_certify", 1)
        }


        // The face path never shows the result panel; errors are only toasted.
        ApiHttpClient.getInstance().postWithParams("https://api.example/ucenter/userCertify/verifyV2", rq, object : JsonHttpResponseHandler<FaceVerifyBean>() {
            override fun onFailure(statusCode: Int, errorMsg: String?) {
                ToastUtils2.showToastMessage(errorMsg ?: "")
            }

            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: FaceVerifyBean?) {
                val data = response?.data
                // A 200 without data falls through to the final branch and only toasts the
                // message.
                if (statusCode == 200 && data != null) {
                    enterFaceVerifyActivity(name, number, data)
                } else if (statusCode == 9002) {
                    AccountIdentityDialog.showDialog(this@AccountIdentityActivity, statusCode.toString())
                } else {
                    ToastUtils2.showToastMessage(message ?: "")
                }
            }
        })
    }

    private fun enterFaceVerifyActivity(name: String?, number: String?, faceData: FaceVerifyData) {
        // These come from the last tips response and are null if it has not arrived yet.
        val agreement = data?.certify_info?.agreement_tip
        val link = data?.certify_info?.certify_agreement
        val tip = data?.certify_info?.footer_tip
        //去请求插件下载
        if (AppGlobals.userInfo == null) {
            ToastUtils2.showToastMessage("请先登录")
            return
        }
        val localAppid = AppConfigStore.getInstance().faceDetectionPluginPath
        val localAppIsDownload = PluginLauncher.isPluginFileExists(localAppid)
        val localURL: String? = AppConfigStore.getInstance().faceDetectionPluginUrl
        val remoteURL: String? = DoMainConfigManager.getInstance().resolveOcxUrl(ApiUrls.faceDetectionPluginUrl)
        // Since && binds tighter than ||, the download screen opens when the plugin file is
        // missing, or when it exists but the stored URL differs from the resolved remote URL; only
        // an existing file with matching URLs goes straight to the face flow.
        if (!TextUtils.equals(localURL, remoteURL) && localAppIsDownload || !localAppIsDownload) {
            val intent = Intent(this, VideoDialogDownloadActivity::class.java)
            intent.putExtra("loadtype", 12)
            startActivity(intent)
        } else {
            // Null name or number are passed on as empty strings.
            AccountFaceStartActivity.startActivity(this@AccountIdentityActivity, faceData, name ?: "", number ?: "", agreement, link, tip)
        }
    }


    companion object {
        const val STATUS_CONTAINER: Int = 1
        const val STATUS_COMMIT: Int = 2
        const val STATUS_RESULT: Int = 3

        const val Tag = "AccountIdentityActivity >> "
        /**
         * Starts the screen from any Context with no extras; all its data comes from getData.
         */
        fun startActivity(context: Context) {
            var intent = Intent(context, AccountIdentityActivity::class.java)
            context.startActivity(intent)

        }
    }

    /**
     * Finishes when the face flow posts its success event; this only arrives while registered,
     * that is between setContentView and onDestroy.
     */
    @Subscribe
    fun closeActivity(event: AccountFaceVerifySuccessEvent) {
        finish()
    }
}
