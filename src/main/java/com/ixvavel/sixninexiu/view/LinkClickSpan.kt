package com.ixvavel.sixninexiu.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Clickable part of a text (a link to an agreement) that keeps the text's own colour and has no
 * underline.
 */
class LinkClickSpan(private val onClick: () -> Unit) : ClickableSpan() {

    override fun onClick(widget: View) {
        onClick.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
