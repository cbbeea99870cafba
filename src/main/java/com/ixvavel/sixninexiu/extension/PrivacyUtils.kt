/*
 * Helpers for privacy and login screens. One builds a clickable link that opens a protocol page,
 * and one reads and then empties the clipboard. Three map an operator code to a service name,
 * protocol name and protocol URL from string resources. The last compares strings ignoring case.
 */
@file:JvmName("PrivacyUtils")
package com.ixvavel.sixninexiu.extension

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.PrivacyWebActivity
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager

/**
 * Always returns a span, despite the nullable type. The span opens PrivacyWebActivity with the
 * title and the protocol URL resolved through DoMainConfigManager.
 */
fun createProtocolSpan(mContext: Context, title: String, color: String, protocolUrl: String): ClickableSpan? {
    return object : ClickableSpan() {
        override fun onClick(widget: View) {
            // A fast repeated tap is ignored, so a double tap opens one page.
            if (AppUtils.isFastDoubleClick()) {
                return
            }
            PrivacyWebActivity.start(mContext, title, DoMainConfigManager.getInstance().resolveWebPrivateUrl(protocolUrl))
        }

        override fun updateDrawState(ds: TextPaint) {
            // Color.parseColor throws IllegalArgumentException when color cannot be parsed, and
            // this happens when the span is drawn, not when it is created.
            ds.setColor(Color.parseColor(color))
            ds.isUnderlineText = false
        }
    }
}

/**
 * Reads the first clipboard item as text and clears the clipboard.
 */
fun Context?.readClipboardText(): String? {
    // A null receiver returns null.
    val clipboardManager = this?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return null

    // Starting at an empty string means a clipboard with no items gives an empty string. Null
    // comes back only for a null receiver or when no ClipboardManager is available.
    var clipboardText: String? = ""
    val newClipData = clipboardManager.primaryClip
    if (newClipData != null && newClipData.itemCount > 0) {
        val item = newClipData.getItemAt(0)
        // clearPrimaryClip exists only from Android P. Older versions overwrite the clip with
        // empty plain text instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            clipboardManager.clearPrimaryClip()
        } else {
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""))
        }
        // The item was taken before clearing, so its text is still read. A null item or non-text
        // content gives an empty string.
        clipboardText = if (item != null && item.text != null) item.text.toString() else ""
    }

    return clipboardText
}

/**
 * For CM, CT or CU this returns the matching string resource. Any other code, or null, gives an
 * empty string, as in the two functions below.
 */
fun getCarrierServiceName(mContext: Context, mOperator: String?): String {
    return when (mOperator) {
        "CM" -> mContext.getString(R.string.verification_china_mobile_services)
        "CT" -> mContext.getString(R.string.verification_china_telecom_services)
        "CU" -> mContext.getString(R.string.verification_china_unicom_services)
        else -> ""
    }
}

fun getCarrierProtocolName(mContext: Context, mOperator: String?): String {
    return when (mOperator) {
        "CM" -> mContext.getString(R.string.verification_china_mobile_protocol)
        "CT" -> mContext.getString(R.string.verification_china_telecom_protocol)
        "CU" -> mContext.getString(R.string.verification_china_unicom_protocol)
        else -> ""
    }
}

fun getCarrierProtocolUrl(mContext: Context, mOperator: String?): String {
    return when (mOperator) {
        "CM" -> mContext.getString(R.string.verification_china_mobile_protocol_url)
        "CT" -> mContext.getString(R.string.verification_china_telecom_protocol_url)
        "CU" -> mContext.getString(R.string.verification_china_unicom_protocol_url)
        else -> ""
    }
}

/**
 * Both sides are lowercased with the default locale, so "ABC" vs "abc" is true, null vs null is
 * true, and null vs "" is false.
 */
fun String?.equalsIgnoreCase(text: String?): Boolean = TextUtils.equals(this?.toLowerCase(), text?.toLowerCase())
