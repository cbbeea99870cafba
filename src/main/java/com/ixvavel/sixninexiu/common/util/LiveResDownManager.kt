package com.ixvavel.sixninexiu.common.util

/**
 * Fetches what an anchor's live room plays (the enter-room and PK svgas) before a live starts;
 * the live starts either way once the fetch is queued or has failed.
 */
class LiveResDownManager private constructor() {

    fun downloadLiveRes(onSuccess: () -> Unit, onFailure: () -> Unit) {
        ThreadUtil.execute {
            try {
                val resources = SvgaResourceManager.getInstance()
                resources.downloadEnterRoomSvgasOnce()
                resources.downloadVoiceSvgas()
                onSuccess()
            } catch (e: Exception) {
                LogUtil2.errorWithTag("LiveResDownManager", "live resources: ${e.message}")
                onFailure()
            }
        }
    }

    companion object {
        private val sInstance by lazy { LiveResDownManager() }

        fun getInstance(): LiveResDownManager = sInstance
    }
}
