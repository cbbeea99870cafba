/*
 * Scales an integer by 1.154929, truncating; 100 gives 115.
 */
package com.ixvavel.sixninexiu.view.dialog

object InitView1Lambda13 : (Int) -> Int {

	override fun invoke(value: Int): Int {
		return (value * 1.154929).toInt()
	}

}
