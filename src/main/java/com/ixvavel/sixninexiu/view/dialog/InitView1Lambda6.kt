/*
 * Scales an integer by 0.394, truncating; 100 gives 39.
 */
package com.ixvavel.sixninexiu.view.dialog

object InitView1Lambda6 : (Int) -> Int {

	override fun invoke(value: Int): Int {
		return (value * 0.394).toInt()
	}

}
