/*
 * Player contract for playback inside a WebView: register a completion listener, attach an
 * activity, load content by an optional ID, then pause, query playing state or release.
 */
package com.ixvavel.sixninexiu.ad

import android.app.Activity
import android.webkit.WebView

interface PlayerController {
    fun setCompletionListener(mutableListener: (Boolean) -> Unit)
    fun attachActivity(webActivity: Activity?)
    fun loadUrlWithId(webView: WebView?, localId: Long?)
    fun pause()
    fun isPlaying(): Boolean
    fun onRelease()
}
