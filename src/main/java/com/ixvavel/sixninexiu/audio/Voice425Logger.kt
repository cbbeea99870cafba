/*
 * Sends debug messages through LogUtil2 under one fixed tag shared by every caller.
 */
package com.ixvavel.sixninexiu.audio

import com.ixvavel.sixninexiu.common.util.LogUtil2

object Voice425Logger {

    const val TAG = "Voice425Optimize : "

    fun logDebug(log: String) {
        LogUtil2.debugWithTag(TAG, log)
    }

}
