/*
 * Receives traceroute outcomes: failures with a code and reason, text updates, or a final result.
 */
package com.alnonex.lib

/**
 * Traceroute 回调.
 */
interface TraceRouteCallback {
    fun onFailed(code: Int, reason: String)

    fun onUpdate(text: String)

    fun onSuccess(traceRouteResult: TraceRouteResult)
}
