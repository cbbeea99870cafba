/*
 * Returns 0.074074 of the dialog's screen width and ignores the layout argument; 1080 gives 79.
 */
package com.ixvavel.sixninexiu.view.dialog

import androidx.constraintlayout.widget.ConstraintLayout

class InitView1Lambda15(private val dialog: NewUserGiftBagDialog) : (ConstraintLayout) -> Int {

	override fun invoke(layout: ConstraintLayout): Int {
		return (dialog.widthScreen * 0.074074).toInt()
	}

}
