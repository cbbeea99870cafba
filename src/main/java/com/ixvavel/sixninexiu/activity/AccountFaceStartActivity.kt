/*
 * Shows a verification start screen built from Intent extras, hands the supplied FaceVerifyData to
 * PluginLauncher for face verification, and reports the outcome to a server. The companion's
 * startActivity packs the extras, and the lazy properties read them back. The agreement box must
 * stay ticked and the name and identity must be non-blank before doNext launches verification.
 * startFaceVerify stores orderNo and uid, which reportFaceVerifyResult sends once onActivityResult
 * delivers the result. showStatusView switches between the form, a progress dialog and the
 * AccountSetStatusView result panel, and a failure sets a flag that changes what the back button
 * does.
 */
package com.ixvavel.sixninexiu.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.FaceVerifyBean
import com.ixvavel.sixninexiu.bean.FaceVerifyData
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.PluginLauncher
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton
import com.ixvavel.sixninexiu.view.AccountSetStatusView
import com.ixvavel.sixninexiu.view.LinkClickSpan
import com.ixvavel.sixninexiu.view.dialog.ProgressDialog
import com.ixvavel.sixninexiu.view.maskRange
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import org.greenrobot.eventbus.EventBus

class AccountFaceStartActivity : BaseActivity() {

    companion object {
        const val VERIFY_NAME = "verify_name"
        const val VERIFY_IDENTIFY = "verify_identity"
        const val VERIFY_AGREEMENT = "verify_agreement"
        const val VERIFY_AGREEMENT_TIP = "verify_agreement_tip"
        const val VERIFY_CONTACT = "verify_contact"
        const val VERIFY_FACE_DATA = "verify_face_data"

        const val REQUEST_CODE_FACE_DETECTION = 1011

        /**
         * Keys must match the lazy properties below; agreementTip, agreement and contact may be
         * null, and the data travels as a Serializable extra.
         */
        fun startActivity(context: Context, data: FaceVerifyData, name: String, identity: String, agreementTip: String?, agreement: String?, contact: String?) {
            val intent = Intent(context, AccountFaceStartActivity::class.java)
            val bundle = Bundle()
            bundle.putString(VERIFY_NAME, name)
            bundle.putString(VERIFY_IDENTIFY, identity)
            bundle.putString(VERIFY_AGREEMENT, agreement)
            bundle.putString(VERIFY_AGREEMENT_TIP, agreementTip)
            bundle.putString(VERIFY_CONTACT, contact)
            bundle.putSerializable(VERIFY_FACE_DATA, data)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    var dialog: ProgressDialog? = null
    /**
     * Set only by showFailedFaceFailView and read by the back button listener.
     */
    private var accountFactFailed = false
    /**
     * Filled by startFaceVerify from the FaceVerifyData and added to the report only when
     * non-null.
     */
    private var orderNo: String? = null
    private var uid: String? = null
    /**
     * Each lazy property reads the extras on first access; a missing key yields null.
     */
    private val agreement by lazy {
        intent?.extras?.getString(VERIFY_AGREEMENT)
    }

    private val agreementTip by lazy {
        intent?.extras?.getString(VERIFY_AGREEMENT_TIP)
    }

    private val contact by lazy {
        intent?.extras?.getString(VERIFY_CONTACT)
    }

    private val faceData by lazy {
        // A missing extra or one of another type gives null through as?, which doNext rejects.
        intent?.extras?.getSerializable(VERIFY_FACE_DATA) as? FaceVerifyData
    }

    /**
     * Starts true, so consent is given by default until the ivAgree click toggles it.
     */
    private var isAgree = true

    val name by lazy {
        intent?.extras?.getString(VERIFY_NAME)
    }
    val identity by lazy {
        intent?.extras?.getString(VERIFY_IDENTIFY)
    }

    override fun setContentView() {
        setContentView(R.layout.activity_account_face_start)
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        super.initViews()
        findViewById<RippleImageButton>(R.id.left_btn_finish).setOnClickListener {
            // After a failed attempt, leaving through this button still posts
            // AccountFaceVerifySuccessEvent, so EventBus subscribers are notified even though
            // verification failed.
            if (accountFactFailed) {
                EventBus.getDefault().post(AccountFaceVerifySuccessEvent())
            }
            finish()
        }
        findViewById<TextView>(R.id.tvUserInfo).let {
            // The end index is length minus one, so a three-character name passes the range 0 to
            // 2, and the identity range starts at 1; a null value gives length 0 and an end of -1.
            it.text = "${maskRange(name, 0, (name?.length ?: 0) - 1)} 、 ${maskRange(identity, 1, (identity?.length ?: 0) - 1)}"
        }
        findViewById<TextView>(R.id.tvContact).let {
            it.text = contact
        }
        // The tip is styled only when it contains both book-title marks; otherwise tvAgree keeps
        // its layout text and ivAgree visibility is not changed here.
        agreementTip?.let { str ->
            val indexStart = str.indexOf("《")
            val indexEnd = str.indexOf("》")
            if (indexStart != -1 && indexEnd != -1 && indexStart <= str.length && indexEnd <= str.length) {
                // 设置书名号部分的文字颜色
                val stringBuilder = SpannableStringBuilder(str)
                // The color span runs from the opening mark through the closing mark inclusive,
                // hence indexEnd + 1; marks at 4 and 10 color characters 4 to 10.
                stringBuilder.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.color_ff567b)),
                    indexStart,
                    indexEnd + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The click span ends at indexEnd; a tap opens AdvertiseActivity with the
                // agreement value and does nothing when agreement is null.
                stringBuilder.setSpan(
                    LinkClickSpan {
                        agreement?.let {
                            AdvertiseActivity.start(
                                this, false, true, it,
                                "《个人信息处理授权书》"
                            )
                        }
                    },
                    indexStart,
                    indexEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(R.id.tvAgree).let { tv ->
                    tv.text = stringBuilder
                    // LinkMovementMethod is needed for the LinkClickSpan to receive taps.
                    tv.movementMethod = LinkMovementMethod.getInstance()
                    findViewById<ImageView>(R.id.ivAgree).setVisibleOrGoneNonNull(true)
                }
            }
        }
        // Toggles consent and swaps the image so the checkbox always matches isAgree.
        findViewById<ImageView>(R.id.ivAgree).setOnClickListener {
            isAgree = !isAgree
            findViewById<ImageView>(R.id.ivAgree).setImageResource(
                if (isAgree) R.drawable.ic_face_agreement_agree
                else R.drawable.ic_face_agreement_not_agree
            )
        }

        findViewById<TextView>(R.id.btStart).setOnClickListener {
            // Without consent the start button only shows a toast.
            if (!isAgree) {
                ToastUtils2.showToastMessage("请先勾选“阅读并同意《个人信息处理授权书》”")
                return@setOnClickListener
            }
            doNext()
        }
    }

    /**
     * The checks run in the order name, identity, faceData; the first failure shows a toast and
     * returns, so verification never starts with a blank name, a blank identity or missing data.
     */
    private fun doNext() {
        val name = this.name
        val identity = this.identity
        if (name.isNullOrBlank()) {
            ToastUtils2.showShortToast(getString(R.string.account_identity_name_empty))
            return
        }

        if (identity.isNullOrBlank()) {
            ToastUtils2.showShortToast(getString(R.string.account_identity_number_empty))
            return
        }
        val faceData = this.faceData
        if (faceData == null) {
            ToastUtils2.showShortToast("参数错误，启动失败")
            return
        }
        startFaceVerify(faceData)
    }

    private fun dismissDialog() {
        // Skips dismissal when no dialog exists, when it is not showing, or when the Activity is
        // finishing.
        if (dialog != null && dialog!!.isShowing && !isFinishing) {
            dialog!!.dismiss()
        }
    }

    /**
     * Optional fields are added only when non-null, and isSuccess is sent as 1 or 0; a success
     * from onActivityResult passes no code or msg.
     */
    private fun reportFaceVerifyResult(isSuccess: Boolean, code: String? = null, msg: String? = null) {
        val params = NSRequestParams()
        params.put("isSuccess", if (isSuccess) 1 else 0)
        orderNo?.let {
            params.put("orderNo", it)
        }
        uid?.let {
            params.put("uid", it)
        }
        code?.let {
            params.put("code", it)
        }
        msg?.let {
            params.put("msg", it)
        }
        ApiHttpClient.getInstance()
            .postWithParams("https://api.liveapp.example/ucenter/userCertify/reportFaceCertify", params, object :
                JsonHttpResponseHandler<FaceVerifyBean?>() {
                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: FaceVerifyBean?) {
                    // Only status 200 counts as success, and the confirm button on the success
                    // panel finishes the Activity.
                    if (statusCode == 200) {
                        EventBus.getDefault().post(AccountFaceVerifySuccessEvent())
                        setTitle(true)
                        findViewById<AccountSetStatusView>(R.id.accountStatusView).showStatus(
                            true,
                            "实名认证成功",
                            "完成",
                            null,
                            true,
                            userConfirm = {
                                finish()
                            })

                        showStatusView(3)
                    } else {
                        // Any other status shows the failure panel with the server message, as
                        // does a request failure below.
                        showFailedFaceFailView(message)
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    showFailedFaceFailView(errorMsg)
                }
            })
    }

    /**
     * Both the success and the failure paths pass true.
     */
    private fun setTitle(isChange: Boolean) {
        findViewById<TextView>(R.id.faceTitle).text = if (isChange) "实名认证" else "身份认证"
    }

    /**
     * Creates one ProgressDialog on the first call and reuses it afterwards.
     */
    private fun showDialog() {
        if (dialog == null) {
            dialog = ProgressDialog(this)
        }
        dialog?.show()
    }

    //人脸认证失败
    internal fun showFailedFaceFailView(errorInfo: String?) {
        setTitle(true)
        // Marks the failure for the back button; the confirm button on the failure panel simply
        // finishes the Activity.
        accountFactFailed = true
        findViewById<AccountSetStatusView>(R.id.accountStatusView).showStatus(
            false,
            "实名认证失败", "重新认证", errorInfo, false,
            userConfirm = {
                finish()
            })
        showStatusView(3)
    }

    // 1  显示认证页    2  认证中      3    显示认证结果
    internal fun showStatusView(status: Int) {
        when (status) {
            1 -> {
                findViewById<ConstraintLayout>(R.id.accountFaceView).setVisibleOrGoneNonNull(true)
                findViewById<AccountSetStatusView>(R.id.accountStatusView).setVisibleOrGoneNonNull(false)
                dismissDialog()
            }
            2 -> {
                showDialog()
                findViewById<ConstraintLayout>(R.id.accountFaceView).setVisibleOrGoneNonNull(true)
                findViewById<AccountSetStatusView>(R.id.accountStatusView).setVisibleOrGoneNonNull(false)
            }
            3 -> {
                findViewById<ConstraintLayout>(R.id.accountFaceView).setVisibleOrGoneNonNull(false)
                dismissDialog()
                findViewById<AccountSetStatusView>(R.id.accountStatusView).setVisibleOrGoneNonNull(true)
            }
        }
    }

    private fun startFaceVerify(faceVerifyData: FaceVerifyData) {
        // The identifiers are stored before launching so that the later report can include them.
        orderNo = faceVerifyData.orderNo
        uid = faceVerifyData.userId
        PluginLauncher.startFaceVerify(this, faceVerifyData)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result Intent is ignored, so nothing is reported and the screen stays as it is.
        if (data != null) {
            val faceVerifyResult = data.getBooleanExtra("face_detection_result", false)
            val faceVerifyResultCode = data.getStringExtra("face_detection_result_code")
            val faceVerifyResultMsg = data.getStringExtra("face_detection_result_msg")
            // A true face_detection_result reports success without a code or message; otherwise
            // the code and message extras are forwarded.
            if (faceVerifyResult) {
                reportFaceVerifyResult(true)
            } else {
                reportFaceVerifyResult(false, faceVerifyResultCode, faceVerifyResultMsg)
            }
        }
    }
}
