/*
 * A startup step, with an ordering level, flags, a name and the work itself.
 */
package com.ixvavel.sixninexiu.extension

import android.app.Application

/**
 * Init task interface
 */
interface InitTask {
    fun level(): Int
    fun sync(): Boolean
    fun getName(): String
    fun isEnabled(): Boolean
    fun init(application: Application)
}
