/*
 * Times one main-thread message at a time with uptime stamps, so a start and its stop must come in
 * pairs on the same thread.
 */
package com.ixvavel.sixninexiu.block

import android.os.SystemClock
import com.ixvavel.sixninexiu.common.util.LogUtil2

/**
 * 主线程单条消息耗时统计：BlockMonitor 在消息分发前后调用 startMonitor/stopMonitor，
 * 超过阈值的消息打一条日志
 */
class DispatchTimer private constructor() {

    /**
     * Zero means no message is being timed; stopMonitor uses this to ignore a stop that had no
     * start.
     */
    private var startTime = 0L

    fun startMonitor() {
        startTime = SystemClock.uptimeMillis()
    }

    fun stopMonitor() {
        if (startTime == 0L) return
        val cost = SystemClock.uptimeMillis() - startTime
        startTime = 0L
        // At least 200 ms is logged: a start at 1000 and a stop at 1200 give a cost of 200 and one
        // log line.
        if (cost >= BLOCK_THRESHOLD_MS) {
            LogUtil2.errorWithTag("BlockMonitor", "main thread message took ${cost}ms")
        }
    }

    companion object {
        /** A message that keeps the main thread longer than this is logged. */
        const val BLOCK_THRESHOLD_MS = 200L

        private val INSTANCE by lazy { DispatchTimer() }

        @JvmStatic
        fun getInstance(): DispatchTimer = INSTANCE
    }
}
