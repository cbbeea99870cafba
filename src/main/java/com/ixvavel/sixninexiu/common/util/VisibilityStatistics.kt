/*
 * Counts how often flow cards are shown and posts the counts to the server every 30 seconds. The
 * counts live in a companion-level map shared by all instances, keyed by flowCardId, tabId, uid
 * and rid joined with "&". Creating an instance, normally through instance, starts a Handler timer
 * that calls reportVisibility and reschedules itself. A successful upload clears the map, so each
 * report carries the counts gathered since the last success.
 */
package com.ixvavel.sixninexiu.common.util

import android.os.Handler
import android.os.Message
import com.google.gson.Gson
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler

class VisibilityStatistics {
    companion object {
        private var mInstance: VisibilityStatistics? = null
        const val reportDelay: Long = 2000
        private const val logTag: String = "VisibilityStatisticsUtils"
        private var visibilityCounts: MutableMap<String, VisibilityData> = HashMap()


        /** Java spelling VisibilityStatistics.companion.getInstance(). */
        @JvmField
        val companion: Companion = this

        //上报间隔
        private val intervalMs = 30 * 1000L
        /**
         * Creates the instance on first access, which also starts the report timer.
         */
        val instance: VisibilityStatistics
            get() = getOrCreateInstance()!!

        private fun getOrCreateInstance(): VisibilityStatistics? {
            if (mInstance == null) {
                mInstance = VisibilityStatistics()
            }
            return mInstance
        }

        private fun setInstance(instance: VisibilityStatistics) {
            this.mInstance = instance
        }
    }

    /**
     * A no-argument Handler binds to the Looper of the creating thread. Message 0 reports, drops
     * any queued 0 messages so only one timer remains, then queues the next tick.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                //处理
               reportVisibility()
                this.removeMessages(0)
                this.sendEmptyMessageDelayed(0, intervalMs)
            }
        }
    }

    /**
     * The first report fires 30 seconds after construction.
     */
    init {
        handler.sendEmptyMessageDelayed(0, intervalMs)
    }


    /**
     * Blank card ids are ignored. A new key starts at count 1 and each repeat adds 1: three calls
     * with "c1", "t2", null, null give key "c1&t2&null&null" with count 3.
     */
    fun recordVisibility(
        flowCardId: String?,
        tabId: String,
        uid: String?,
        rid: String?,
        isDynamic: Int,
    ) {
        if(flowCardId.isNullOrBlank())return;
        //key flowCardId&tabId&uid&rid
        val mapKey = flowCardId + "&" + tabId + "&" + uid + "&" + rid
        LogUtil2.errorWithTag(logTag,"mapKey $mapKey -->${visibilityCounts.size}")
        if (visibilityCounts == null) {
            visibilityCounts = HashMap()
        }
        var dataVisibility: VisibilityData? = null
        if(visibilityCounts.containsKey(mapKey)){
            dataVisibility = visibilityCounts[mapKey]
            dataVisibility?.count = dataVisibility?.count?.plus(1) ?: 0
        }
        if(dataVisibility == null){
            dataVisibility = VisibilityData(flowCardId, tabId, rid, uid, 1, isDynamic)
        }
        visibilityCounts[mapKey] = dataVisibility
    }

    fun reportVisibility() {
        // An empty map sends no request; otherwise all entries go out as one JSON array in the
        // flowCardData form field.
        if (visibilityCounts.isNotEmpty()) {
            val map = visibilityCounts.values
            val json = Gson().toJson(map)
            LogUtil2.errorWithTag(logTag,"-->${json.toString()}")
            val params = HashMap<String, String>()
            params["flowCardData"] = json
            ApiHttpClient.getInstance().postForm("https://www.live-app.example/user/setFlowCardNum",
                params,
                UploadCallback())
        }

    }


    /**
     * On success the shared map is cleared. On failure the counts stay and are sent again on the
     * next tick.
     */
    internal class UploadCallback : JsonHttpResponseHandler<BaseResultInfo?>() {
        override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {
            visibilityCounts.clear();
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) {

        }
    }
}
