/*
 * Holds a mutable result code and message.
 */
package com.alnonex.lib

/**
 * 执行结果.
 */
data class TraceRouteResult(var code: Int, var message: String) {
    companion object {
        /**
         * Builds a new object on each call, starting at code -1 with an empty message.
         */
        fun instance(): TraceRouteResult {
            return TraceRouteResult(-1, "")
        }
    }
}
