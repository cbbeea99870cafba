/*
 * Returns the integer argument unchanged for any value.
 */
package com.ixvavel.sixninexiu.view.dialog

object InitView1Lambda8 : (Int) -> Int {

	override fun invoke(value: Int): Int {
		return value
	}

}
