/*
 * Holds references to two text views and a nested RecyclerView, each looked up once from the item
 * view, so binding code can reuse them without repeated lookups.
 */
package com.ixvavel.sixninexiu.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.R

class AttentionAnchorViewHolder(view : View) : RecyclerView.ViewHolder(view) {
    val tvAttentionAnchor : TextView = view.findViewById(R.id.tvAttentionAnchor)
    val anchorRecy : RecyclerView = view.findViewById(R.id.anchorRecy)
    val tvAttentionAnchorDynamic : TextView = view.findViewById(R.id.tvAttentionAnchorDynamic)
}
