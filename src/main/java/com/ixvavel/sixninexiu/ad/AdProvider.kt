/*
 * Ad source contract: initialise with a context, show ads of a given width and height into a
 * container under a tag, then release.
 */
package com.ixvavel.sixninexiu.ad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

interface AdProvider {
    fun init(context: Context?)
    fun showAd(activity: Activity?, container: ViewGroup, tag: String, width: Int, height: Int)
    fun onRelease()
}
