package com.ixvavel.sixninexiu.pay

import com.ixvavel.sixninexiu.common.util.ToastUtil2

/**
 * Toasts a message chosen by errorCode 1, 2 or 3; any other code shows nothing.
 */
internal class WxPayErrorToast(
    private val errorCode: Int
) : () -> Unit {

    override fun invoke() {
        when (errorCode) {
            1 -> ToastUtil2.showShort("未安装微信或微信版本过低")
            2 -> ToastUtil2.showShort("参数错误")
            3 -> ToastUtil2.showShort("支付失败")
        }
    }
}
