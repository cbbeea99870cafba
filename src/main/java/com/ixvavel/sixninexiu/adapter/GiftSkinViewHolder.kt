/*
 * Holds the inflated gift skin card view for GiftSkinAdapter to bind.
 */
package com.ixvavel.sixninexiu.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GiftSkinViewHolder(val contentView: View) :
    RecyclerView.ViewHolder(contentView)
