/*
 * Keeps one repeating timer that sends a heartbeat request for the signed-in user every minute,
 * starting at once. Callers reach the single shared instance through getInstance, call
 * startHeartBeat to begin and stopHeartBeat to end. Starting again stops the previous timer first,
 * so this instance runs at most one timer. Each tick builds its parameters from the global user
 * info and the app's foreground flag, then hands the request to a callback that ignores both
 * outcomes.
 */
package com.ixvavel.sixninexiu.common.util

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import java.util.Timer
import java.util.TimerTask

class MicHeartBeatManager {

    private var heartBeatTimer: Timer? = null
    private var heartBeatTask: TimerTask? = null

    fun stopHeartBeat() {
        LogUtil2.errorWithTag("startMicHeartBeat", "-stopMicHeart-------")
        if (heartBeatTimer != null) heartBeatTimer?.cancel()
        if (heartBeatTask != null) heartBeatTask?.cancel()

        heartBeatTimer = null
        heartBeatTask = null
    }

    fun startHeartBeat() {
        // Cancels any earlier timer so that repeated starts don't stack parallel heartbeats.
        stopHeartBeat()
        heartBeatTask = object : TimerTask() {
            override fun run() {
                sendHeartBeat()
            }
        }
        heartBeatTimer = Timer()
        // A delay of 0 runs the first heartbeat immediately, then every 60000 ms on the Timer's
        // background thread.
        heartBeatTimer?.schedule(heartBeatTask, 0, 60000)
    }

    fun sendHeartBeat() {
        // With no signed-in user nothing is sent, but the timer keeps running and tries again on
        // the next tick.
        if (AppGlobals.userInfo == null) return
        val client = ApiHttpClient.getInstance()
        val params = NSRequestParams()
        params.put("uid", AppGlobals.userInfo?.uid)
        // actType is 2 while the app is in the foreground and 1 otherwise.
        var aType = if (ZalvoTiaApplication.isAppForeground) 2 else 1
        params.put("actType", aType)
        client.getWithParams("https://api.liveapp.example/api/deviceInfo/long", params, HeartBeatCallback())
    }


    companion object {
        private var instance: MicHeartBeatManager? = null

        @Synchronized
        fun getInstance(): MicHeartBeatManager {
            // The non-null assertion holds because getOrCreateInstance always assigns an instance
            // before returning it; @Synchronized keeps two threads from each creating one.
            return getOrCreateInstance()!!
        }

        private fun getOrCreateInstance(): MicHeartBeatManager? {
            if (instance == null) setInstance(MicHeartBeatManager())
            return instance
        }

        private fun setInstance(instance: MicHeartBeatManager?) {
            Companion.instance = instance
        }
    }

    class HeartBeatCallback : JsonHttpResponseHandler<BaseResultInfo?>() {
        override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {

        }

        override fun onFailure(statusCode: Int, errorMsg: String?) {}
    }

}
