/*
 * Scales an integer by 1.328, truncating; 100 gives 132.
 */
package com.ixvavel.sixninexiu.view.dialog

object InitView1Lambda2 : (Int) -> Int {

	override fun invoke(value: Int): Int {
		return (value * 1.328).toInt()
	}

}
