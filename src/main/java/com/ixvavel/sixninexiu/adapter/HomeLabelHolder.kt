/*
 * Looks up the label's text and image views once per holder, so HomeLabelAdapter can set them on
 * each bind without searching again.
 */
package com.ixvavel.sixninexiu.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R

class HomeLabelHolder(view: View) : BaseViewHolder(view) {
    val textView: TextView = view.findViewById(R.id.tv_child)
    val imageView:ImageView = view.findViewById(R.id.iv_child)
}
