/*
 * Passes a clicked item's position and its view, which may be null.
 */
package com.ixvavel.sixninexiu.common.callback

import android.view.View

interface OnItemClickListener {
    fun onItemClick(position: Int, view: View?)
}
