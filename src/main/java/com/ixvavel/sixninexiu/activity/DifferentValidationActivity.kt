/*
 * Runs an extra SMS check for a login from another location. It reads uid, phoneNumber and
 * loginBefore from the starting intent and shows the number masked. The user can request a code
 * only after the helper's validation passes. A 60-second countdown then blocks resending. A
 * correctly shaped code is sent to verifySmsCode, whose callback returns result 1002 to the caller
 * and finishes the screen.
 */
package com.ixvavel.sixninexiu.activity

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.ShuMeiHelper
import com.ixvavel.sixninexiu.common.TouristsManager
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.view.clickWithTrigger

class DifferentValidationActivity : BaseActivity() {

    /**
     * Falls back to 0 when the extra is absent; lazy delays the read until first use, when intent
     * is available.
     */
    val uid by lazy {
        intent.getLongExtra("uid", 0)
    }

    val phoneNumber by lazy {
        intent.getStringExtra("phoneNumber")
    }

    val loginBefore by lazy {
        intent.getStringExtra("loginBefore")
    }

    companion object {
        /**
         * The caller must handle requestCode in onActivityResult. This screen only ever sets
         * result 1002, from the verify callback.
         */
        fun startActivityForResult(
            context: Activity,
            uid: Long,
            phoneNumber: String?,
            loginBefore: String,
            requestCode: Int
        ) {
            val intent = Intent(context, DifferentValidationActivity::class.java)
            intent.apply {
                putExtra("uid", uid)
                putExtra("phoneNumber", phoneNumber)
                putExtra("loginBefore", loginBefore)
            }
            context.startActivityForResult(intent, requestCode)
        }
    }

    val mShuMeiHelperUtil: ShuMeiHelper by lazy { ShuMeiHelper() }

    override fun setContentView() {
        setContentView(R.layout.activity_different_validation)
    }

    /**
     * Counts down 60000 ms in 1000 ms ticks; integer division floors the seconds, e.g. 59999 ms
     * left shows 59.
     */
    internal val countDownTimer: CountDownTimer by lazy {
        object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_get_vercation_code).text =
                    "重新发送(" + millisUntilFinished / 1000 + ")"
            }

            /**
             * Restores the clickability that the send callback turned off, so another code can be
             * requested.
             */
            override fun onFinish() {
                findViewById<TextView>(R.id.tv_get_vercation_code).isClickable = true
                findViewById<TextView>(R.id.tv_get_vercation_code).text =
                    "获取验证码"
            }
        }
    }

    /**
     * Cancelling before super stops further ticks from writing into a destroyed activity's views.
     */
    override fun onDestroy() {
        countDownTimer.cancel()
        super.onDestroy()
    }

    /**
     * The rid produced by a passing validation is handed to sendSmsCode, so no code is sent
     * without a completed validation.
     */
    private fun startValidation() {
        mShuMeiHelperUtil.validate(
            this,
            object : ShuMeiHelper.ShuMeiListener {
                // Errors are only logged; the send button's state is left untouched.
                override fun onShuMeiError(code: Int) {
                    LogUtil2.error("onError:code= $code")
                }

                override fun onShuMeiValidate(rid: String, pass: Boolean) {
                    if (pass) {
                        // The helper is dismissed only on a pass; on a fail it stays up and a
                        // toast is shown.
                        mShuMeiHelperUtil.dismiss()
                        TouristsManager.sendSmsCode(
                            uid,
                            phoneNumber,
                            rid
                        ) {
                            // 按钮不可点
                            findViewById<TextView>(R.id.tv_get_vercation_code).isClickable =
                                false
                            // 开始执行倒计时
                            countDownTimer.start()
                        }
                    } else {
                        ToastUtil2.showLongToast(this@DifferentValidationActivity, "没有对齐喔！")
                    }
                }
            })
    }


    override fun initDatas() {
        super.initDatas()
        findViewById<TextView>(com.lib.agora.R.id.title).text = "异地登录验证"

        findViewById<TextView>(R.id.tv_get_vercation_code).clickWithTrigger {
            startValidation()
        }

        // Keeps the first 3 characters and everything from index 7; e.g. 12345678901 becomes
        // 123****8901. Numbers of 10 characters or fewer are not shown at all.
        if (!phoneNumber.isNullOrEmpty()
            && phoneNumber!!.length > 10
        ) {
            val beforeNumberContent =
                phoneNumber!!.substring(0, 3)
            val endNumberContent = phoneNumber!!.substring(7, phoneNumber!!.length)
            val confusionNumber = "$beforeNumberContent****$endNumberContent"
            findViewById<TextView>(R.id.edit_input_phone).text = confusionNumber
        }

        LogUtil2.errorWithTag("TouristsAndTeenagers", "number" + phoneNumber)

        findViewById<TextView>(R.id.login_commit).clickWithTrigger {
            val loginNumbers =
                findViewById<EditText>(R.id.edit_phone_number).text.toString().trim()
            // isSixDigitCode is reached through TouristsManager's receiver scope via run; only
            // input that passes it is sent for verification.
            if (TouristsManager.run { loginNumbers.isSixDigitCode() }) {
                TouristsManager.verifySmsCode(
                    uid,
                    phoneNumber,
                    loginBefore,
                    loginNumbers
                ) {
                    // 1002 is the result code the launching activity receives on success.
                    setResult(1002)
                    finish()
                }
            } else {
                ToastUtil2.showShortToast("您输入的验证码长度不正确")
            }
        }

        // Enables commit only at exactly 6 trimmed characters, e.g. "12345 " trims to 5 and stays
        // disabled. The click handler still applies its own code check.
        findViewById<EditText>(R.id.edit_phone_number).addTextChangedListener(object :
            TextWatcher {

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                val pwd = findViewById<EditText>(R.id.edit_phone_number).text.toString().trim()
                findViewById<TextView>(R.id.login_commit).isEnabled = pwd.length == 6
            }

            override fun beforeTextChanged(s: CharSequence?,start: Int,
                count: Int,
                 after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }
}
