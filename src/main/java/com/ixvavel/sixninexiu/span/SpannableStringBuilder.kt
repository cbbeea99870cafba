package com.ixvavel.sixninexiu.span

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.widget.TextView

/**
 * Builds the TextView's text from pieces in order: text pieces with an optional style, and image
 * spans that take one placeholder character each.
 */
fun TextView.buildSpannableString(block: SpanBuilder.() -> Unit) {
    text = SpanBuilder().apply(block).builder
}

class SpanBuilder {
    val builder = SpannableStringBuilder()

    fun add(text: String, style: (TextStyle.() -> Unit)? = null) {
        val start = builder.length
        builder.append(text)
        style?.let { TextStyle().apply(it).applyTo(builder, start, builder.length) }
    }

    fun addText(text: String, style: (TextStyle.() -> Unit)? = null) = add(text, style)

    fun add(span: ImageSpan) {
        val start = builder.length
        builder.append(" ")
        builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun addImage(span: ImageSpan) = add(span)
}

class TextStyle {
    private var color: Int? = null

    /** A colour string such as "#FFFFFF"; one that doesn't parse leaves the text unstyled. */
    fun setTextColor(color: String) {
        this.color = runCatching { Color.parseColor(color) }.getOrNull()
    }

    fun setTextColor(color: Int) {
        this.color = color
    }

    internal fun applyTo(builder: SpannableStringBuilder, start: Int, end: Int) {
        color?.let { builder.setSpan(ForegroundColorSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }
}
