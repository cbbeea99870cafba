/*
 * Returns 0.696 of the dialog's screen width, truncated; 1080 pixels gives 751.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.widget.ImageView

class GoldTitleWidth(private val dialog: NewUserGiftBagDialog) : (ImageView) -> Int {

	override fun invoke(view: ImageView): Int {
		return (dialog.widthScreen * 0.696).toInt()
	}

}
