/*
 * Analytics contract: initialise with a context, then set a unique user ID, which may be null.
 */
package com.ixvavel.sixninexiu.ad

import android.content.Context

interface AnalyticsAgent {
    fun init(context: Context?)
    fun setUserUniqueID(uniqueId: String?)
}
