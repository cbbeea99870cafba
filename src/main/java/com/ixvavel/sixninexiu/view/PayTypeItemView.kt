/*
 * Builds one payment-method row from XML attributes and AppConfig, showing a provider icon, name,
 * install prompt, checked mark and optional tip. The styled payType only decides which AppConfig
 * slot is read: the first slot for WECHAT_TYPE and the second for ALIPAY_TYPE. That slot's value
 * then picks the provider shown through setPayType and the checked state through setPaySelect.
 * setPayType returns the view so calls can be chained, and setTips shows or hides a badge.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.dialogs.AppConfig
import com.ixvavel.sixninexiu.view.shape.RoundTextView

class PayTypeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the provider currently shown and is overwritten by every setPayType call. The init
     * block reads a local of the same name instead.
     */
    private var payType = WECHAT_TYPE

    companion object {
        const val WECHAT_TYPE = 0
        const val ALIPAY_TYPE = 1
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_pay_type_item,this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.PayTypeItemView)
        // Styleable indices are 0 for the icon, 1 for the type and 2 for the prompt flag. The type
        // defaults to ALIPAY_TYPE when it is unset.
        val payType = a.getInt(1, ALIPAY_TYPE)
        val showPrompt = a.getBoolean(2, true)
        val payIconResId = a.getResourceId(0, -1)
        a.recycle()

        when (payType) {
            WECHAT_TYPE -> {
                // 微信
                setPayType(AppConfig.firstPayType, showPrompt)
                if (AppConfig.firstPayType == 1) {
                    setPaySelect(true)
                }else{
                    setPaySelect(false)
                }
            }

            ALIPAY_TYPE -> {
                //支付宝
                setPayType(AppConfig.secondPayType, showPrompt)
                if (AppConfig.secondPayType == 1) {
                    setPaySelect(true)
                }else{
                    setPaySelect(false)
                }
            }
        }
        //动态设置支付图片
        if(payIconResId != -1){
            // Runs after setPayType, so a styled icon replaces the drawable chosen there.
            findViewById<ImageView>(R.id.iv_pay_icon).setImageResource(payIconResId)
        }
        // Hiding happens after setPayType has filled the prompt text, so the text is set but not
        // shown.
        if(!showPrompt){
            hidePrompt()
        }
    }

    /**
     * 隐藏提示,比如 需安装支付宝客户端方可使用
     */
    fun hidePrompt() {
       findViewById<TextView>(R.id.tv_pay_prompt).setVisibleOrGone(false)
    }


    /**
     * Sets the icon, name and prompt text for the given type, and any value other than WECHAT_TYPE
     * or ALIPAY_TYPE only updates the field. showIcon chooses between two drawables for the
     * provider, and init passes the prompt flag into it.
     */
    fun setPayType(payItemType: Int, showIcon: Boolean): PayTypeItemView {
        this.payType = payItemType
        when (this.payType) {
            WECHAT_TYPE -> {
                //微信
                if (showIcon) {
                    findViewById<ImageView>(R.id.iv_pay_icon)?.setImageResource(R.drawable.active_fans_pay_wechat)
                } else {
                    findViewById<ImageView>(R.id.iv_pay_icon )?.setImageResource(R.drawable.icon_weichat)
                }
                findViewById<TextView>(R.id.tv_pay_name)?.text = "微信支付"
                findViewById<TextView>(R.id.tv_pay_prompt)?.text = "需安装微信客户端方可使用"
            }

            ALIPAY_TYPE -> {
                //支付宝
                if (showIcon) {
                    findViewById<ImageView>(R.id.iv_pay_icon)?.setImageResource(R.drawable.active_fans_pay_ali)
                } else {
                    findViewById<ImageView>(R.id.iv_pay_icon )?.setImageResource(R.drawable.icon_alipay)
                }
                findViewById<TextView>(R.id.tv_pay_name)?.text = "支付宝支付"
                findViewById<TextView>(R.id.tv_pay_prompt)?.text = "需安装支付宝客户端方可使用"
            }
        }
        return this
    }

    fun setPaySelect(select: Boolean) {
        if (select) {
            findViewById<ImageView>(R.id.iv_pay_checked).setImageResource(R.drawable.pay_type_selected)
        } else {
            findViewById<ImageView>(R.id.iv_pay_checked).setImageResource(R.drawable.pay_type_unselected)
        }
    }

    fun setTips(tips: String?) {
        // Null and empty strings both hide the badge and leave its old text in place.
        if (!TextUtils.isEmpty(tips)) {
            findViewById<RoundTextView>(R.id.tv_pay_tip)?.text = tips
            findViewById<RoundTextView>(R.id.tv_pay_tip).setVisibleOrGone(true)
        } else {
            findViewById<RoundTextView>(R.id.tv_pay_tip).setVisibleOrGone(false)
        }
    }

}
