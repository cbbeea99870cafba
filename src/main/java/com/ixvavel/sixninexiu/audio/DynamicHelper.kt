/*
 * Counts dynamic views once per id per stored date, uploads them in batches and formats counts for
 * display. recordViewedId saves each id into a comma-joined string in ConfigSpHelper, which is
 * cleared whenever the formatted current date differs from the stored one. Only ids new for that
 * date join the in-memory pending list. Reaching the batch size triggers uploadViewedIds, which
 * posts the ids comma-joined and removes the sent batch whether the post succeeds or fails.
 */
package com.ixvavel.sixninexiu.audio

import android.text.TextUtils
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.ConfigSpHelper
import com.ixvavel.sixninexiu.bean.AccountSeeMeResponse
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.TimeUtil

object DynamicHelper {

    /**
     * Counts at or above this value show as a capped label in formatCount.
     */
    const val MAX_DISPLAY_COUNT = 10000000

    /**
     * Viewed ids waiting for upload; created on first record, and the ids sent are removed after
     * every upload attempt.
     */
    private var pendingIds: MutableList<String>? = null
    private const val TAG = "DynamicHelper : "
    /**
     * An upload fires when the pending list size equals exactly this value.
     */
    private const val MAX_BATCH_SIZE = 10

    /**
     * Returns true only when the id was not yet stored for the current date and was appended, and
     * false for a duplicate, so each id is queued at most once per date.
     */
    private fun saveDynamicToLocal(dynamicInfo: String): Boolean {

        LogUtil2.debugWithTag(TAG, "local data : 待加入数据 -> $dynamicInfo")
        // On the first call ever, or the first after the stored date changes, the stored list is
        // emptied before use.
        if (checkAndResetDate()) {
            LogUtil2.debugWithTag(TAG, "local data : 过期置空...")
            ConfigSpHelper.getInstance().dynamicRecordData = ""
        }
        val localInfo = ConfigSpHelper.getInstance().dynamicRecordData
        LogUtil2.debugWithTag(TAG, "local data : $localInfo")

        val dynamicList = mutableListOf<String>()

        if (localInfo.isNullOrBlank()) {
            LogUtil2.debugWithTag(TAG, "local data : 加入数据成功...0")
            dynamicList.add(dynamicInfo)
            ConfigSpHelper.getInstance().dynamicRecordData = dynamicList.joinToString(",")
            return true
        }

        // The stored string is split back on commas, so "12,34" plus 56 is saved as "12,34,56".
        dynamicList.addAll(localInfo.split(","))

        if (dynamicList.contains(dynamicInfo)) {
            LogUtil2.debugWithTag(TAG, "local data : 数据重复了")
            return false
        }

        LogUtil2.debugWithTag(TAG, "local data : 加入数据成功...1")
        dynamicList.add(dynamicInfo)

        ConfigSpHelper.getInstance().dynamicRecordData = dynamicList.joinToString(",")

        return true

    }


    /**
     * Stores the current formatted date and returns true when no date is stored yet or the stored
     * one differs; otherwise returns false. Because it writes the date, a second call on the same
     * date returns false.
     */
    private fun checkAndResetDate(): Boolean {

        val preVal = ConfigSpHelper.getInstance().dynamicRecordTime
        val curVal = TimeUtil.formatDate(System.currentTimeMillis());

        if (TextUtils.isEmpty(preVal)) {
            ConfigSpHelper.getInstance().dynamicRecordTime = curVal
            return true
        }
        LogUtil2.debugWithTag(TAG, "pre : $preVal , cur : $curVal")

        if (preVal != curVal) {
            ConfigSpHelper.getInstance().dynamicRecordTime = curVal
            return true;
        }

        return false

    }

    fun recordViewedId(id: Long) {
        if (id == 0L || id == -1L) {
            return
        }
        val dynamicId = id.toString()
        if (pendingIds == null) {
            pendingIds = ArrayList()
        }

        // The id joins the pending batch only if it was newly stored for the current date.
        if (saveDynamicToLocal(dynamicId)) {
            pendingIds?.add(dynamicId)
            if (pendingIds?.size == MAX_BATCH_SIZE) {
                uploadViewedIds()
            }
        }

    }


    /**
     * Below 10000 the number prints as is; below MAX_DISPLAY_COUNT it is shown in units of 10000
     * with one truncated decimal. For example, 123456 gives wan 12 and qian 3, so 12.3w, and 19999
     * gives 1.9w.
     */
    fun formatCount(number: Int): String {
        return if (number < 10000) {
            number.toString()
        } else if (number >= MAX_DISPLAY_COUNT) {
            "999.99w+"
        } else {
            val wan = number / 10000
            val qian = number % 10000 / 1000
            "$wan.${qian}w"
        }
    }

    /**
     * 上传已查看ID
     */
    fun uploadViewedIds() {

        pendingIds?.let { it ->
            if (it.isNullOrEmpty()) {
                return
            }

            LogUtil2.debugWithTag(TAG, "reach max : $it")
            val params = NSRequestParams()
            // The ids are copied so the removal after the reply touches only the ids sent, and ids
            // added meanwhile stay pending.
            val batch = it.toList()
            val joinToString = batch.joinToString(",")
            params.put("dynamic_ids", joinToString)
            ApiHttpClient.getInstance().postWithParams(
                "https://api.liveapp.example/dynamic/dynamic/setViewNum",
                params,
                object : JsonHttpResponseHandler<AccountSeeMeResponse?>() {
                    override fun onFailure(statusCode: Int, errorMsg: String?) {
                        LogUtil2.debugWithTag(TAG, "上传动态数据失败..." + (errorMsg ?: "null"))
                        // Failed ids are removed as well, and they stay in local storage for the
                        // date, so recordViewedId will not queue them again.
                        pendingIds?.removeAll(batch)
                    }

                    override fun onSuccess(
                        statusCode: Int,
                        responseString: String?,
                        message: String?,
                        response: AccountSeeMeResponse?
                    ) {
                        LogUtil2.debugWithTag(TAG, "上传动态数据成功...")
                        pendingIds?.removeAll(batch)
                    }
                })

        }
    }


}
