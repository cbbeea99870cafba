/*
 * Builds the account-security notice text by putting a phone number into a tip template, masking
 * eleven-digit numbers and colouring an eleven-character run in the text. The three-argument
 * setPhoneNumberHighLight fills in and masks the number, then hands the finished text to the
 * two-argument form, which colours it. The object also URL-encodes strings and hides the soft
 * keyboard.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.ixvavel.sixninexiu.R

import java.net.URLEncoder

object AccountSecurityHelper {


    /**
     * 设置手机通知文字
     */
    fun setPhoneNumberHighLight(context: Context, tv: TextView, tip: String?, number: String?) {
        if (tip.isNullOrBlank() || number.isNullOrBlank()) {
            return
        }
        var bindNum = number
        // Only numbers exactly 11 characters long are masked: "13812345678" keeps indices 0–2 and
        // 7–10 and becomes "138****5678". Numbers of any other length are inserted as they are.
        if (bindNum.length == 11) {
            bindNum = bindNum.substring(0, 3) + "****" + bindNum.substring(7, 11)
        }
        setPhoneNumberHighLight(context, tv, tip.replace("%s", bindNum))

    }

    fun toURLEncoded(paramsString: String): String {
        var paramsString = paramsString

        try {
            // Encodes to UTF-8 bytes and decodes them back before form-encoding, so spaces become
            // "+".
            val str = String(paramsString.toByteArray(Charsets.UTF_8), Charsets.UTF_8)
            paramsString = URLEncoder.encode(str, "UTF-8")
        } catch (localException: Exception) {
        }

        // If encoding throws, the input string comes back unchanged.
        return paramsString
    }

    fun setPhoneNumberHighLight(context: Context, tv: TextView, tip: String?) {
        if (tip.isNullOrBlank()) {
            return
        }
        // The highlight starts at the first "1" anywhere in tip.
        val index = tip.indexOf("1")
        val length = 11

        // For a 20-character tip with "1" at index 5, 5 + 11 = 16 ≤ 20, so characters 5 to 15 are
        // coloured. A first "1" at index 12 gives 23 > 20, so the text is shown plain.
        if (index != -1 && index + length <= tip.length) {
            val span = SpannableStringBuilder(tip)
            span.setSpan(
                ForegroundColorSpan(context.resources.getColor(R.color.color_56a3d2)), index,
                index + length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv.text = span
        } else {
            tv.text = tip
        }

    }

    /**
     * 隐藏软键盘
     */
    fun hideKeyBoard(view: View) {
        val context = view.context
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // If the service is not an InputMethodManager, the cast yields null and nothing happens.
        inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

}
