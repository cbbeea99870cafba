/*
 * Receives playback lifecycle events and button taps forwarded by VideoGiftView.
 */
package com.ixvavel.sixninexiu.view.alphaVideo

interface PlayCallback {
    fun onPrepared()
    fun onComplete()
    fun onError()
    fun onHugClick()
    fun onCloseClick()
    fun onNoNotificationClick()
}
