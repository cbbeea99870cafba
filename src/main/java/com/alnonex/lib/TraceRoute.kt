/*
 * Traces the route to a host by running the system ping once per TTL, from 1 up to MAX_HOPS, and
 * reading each run's merged output. The first "From" or "from" address in that output is taken as
 * the hop. Each hop line is appended to a text buffer and passed at once to whatever callback is
 * set in the shared field. The finished text goes into the result and to onSuccess. If an
 * exception is thrown, the text so far plus the exception message goes into the result, and
 * onFailed is called instead.
 */
package com.alnonex.lib

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

/**
 * Traceroute，用系统 ping 的 TTL 逐跳探测：第 n 跳发送 TTL=n 的 ping，记录回应的路由地址，
 * 到达目标或 30 跳后结束。结果逐行写入 message，code 0 表示到达目标。
 */
object TraceRoute {

    private const val MAX_HOPS = 30
    /**
     * The character class accepts IPv4 dots as well as IPv6 hex digits and colons.
     */
    private val fromPattern = Regex("[Ff]rom ([0-9a-fA-F.:]+)")

    var callback: TraceRouteCallback? = null

    /**
     * With async the trace runs on a worker thread, the result goes to the callback, and the
     * returned result is the empty one.
     */
    fun traceRoute(hostname: String, async: Boolean = false): TraceRouteResult {
        if (async) {
            Thread { trace(hostname) }.start()
            return TraceRouteResult.instance()
        }
        return trace(hostname)
    }

    private fun trace(hostname: String): TraceRouteResult {
        val result = TraceRouteResult.instance()
        val text = StringBuilder("traceroute to $hostname\n")
        try {
            for (ttl in 1..MAX_HOPS) {
                val output = ping(hostname, ttl)
                // Null when no "from" followed by an address appears, which is how a silent hop
                // shows up.
                val hop = fromPattern.find(output)?.groupValues?.get(1)
                val reached = output.contains("bytes from")
                // The matched address wins over the hostname, so the hostname is printed only for
                // a reply with no parsable address. For example, a silent third hop prints "3  *".
                val line = "$ttl  " + when {
                    hop != null -> hop
                    reached -> hostname
                    else -> "*"
                }
                text.append(line).append('\n')
                callback?.onUpdate(line)
                // The loop stops at the first echo reply. After 30 hops without one, code keeps
                // whatever TraceRouteResult.instance() gave it.
                if (reached) {
                    result.code = 0
                    break
                }
            }
            result.message = text.toString()
            callback?.onSuccess(result)
        } catch (e: Exception) {
            result.message = text.append(e.message ?: "").toString()
            callback?.onFailed(-1, e.message ?: "traceroute failed")
        }
        return result
    }

    private fun ping(hostname: String, ttl: Int): String {
        // -c 1 sends one probe, -W 1 waits one second for the reply, and -t sets the TTL. stderr
        // is merged so that error text also reaches the pattern checks.
        val process = ProcessBuilder("ping", "-c", "1", "-W", "1", "-t", ttl.toString(), hostname)
            .redirectErrorStream(true).start()
        val output = BufferedReader(InputStreamReader(process.inputStream)).use { it.readText() }
        // readText already blocks until ping closes its output. The bounded wait and destroy stop
        // a hung process from outliving this call.
        process.waitFor(3, TimeUnit.SECONDS)
        process.destroy()
        return output
    }
}
