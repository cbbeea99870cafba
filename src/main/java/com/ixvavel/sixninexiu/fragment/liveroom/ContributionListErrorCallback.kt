/*
 * Error handler that shows the message argument as a short toast and ignores the numeric code.
 */
package com.ixvavel.sixninexiu.fragment.liveroom

import com.ixvavel.sixninexiu.common.util.ToastUtil2

object ContributionListErrorCallback: (Int?, String?) -> Unit {
    override fun invoke(code: Int?, message: String?) {
        ToastUtil2.showShort(message)
    }
}
