package com.ixvavel.sixninexiu.pay

import com.ixvavel.sixninexiu.common.util.ToastUtil2

/**
 * Callback with no arguments that shows a short payment-cancelled toast.
 */
internal object WxPayCancelToast : () -> Unit {

    override fun invoke() {
        ToastUtil2.showShort("支付取消")
    }
}
