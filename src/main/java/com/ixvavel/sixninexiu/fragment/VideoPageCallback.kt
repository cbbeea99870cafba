/*
 * Declares a callback that supplies a random key and toggles random mode.
 */
package com.ixvavel.sixninexiu.fragment

interface VideoPageCallback {

    fun getRandomKey():Long

    fun applyRandomMode(isNeedRandom:Boolean)

}
