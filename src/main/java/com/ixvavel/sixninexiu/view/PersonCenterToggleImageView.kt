/*
 * Image-only toggle whose state lives in currentStatus. setGiftStatus updates that state and swaps
 * in the selected or unselected drawable together, so assigning currentStatus directly leaves the
 * image unchanged.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.ixvavel.sixninexiu.R

@SuppressLint("Recycle")
class PersonCenterToggleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    var currentStatus: Boolean = false

     fun setGiftStatus(status: Boolean){
         currentStatus = status
        setImageResource(if(status) R.drawable.ic_toggle_selected else R.drawable.ic_toggle_unselected)
    }


}
