/*
 * Banner ad contract: initialise with a context, then show a tagged banner inside a view group.
 */
package com.ixvavel.sixninexiu.ad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

interface BannerAdProvider {
    fun init(context: Context?)
    fun showBanner(activity: Activity?, viewGroup: ViewGroup, tag: String)
}
