/*
 * Records the OkHttp calls started on behalf of each caller class so that they can be checked or
 * cancelled as a group. Subclasses pass each new call to addCall. Callers later use the same Class
 * key with hasPendingCalls or cancelCalls. All three methods lock on this helper instance, which
 * guards the unsynchronized LinkedList values. Each helper instance keeps its own map.
 */
package com.ixvavel.sixninexiu.common.httphelp

import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

import okhttp3.Call

/**
 * @describe Http 请求 基础引擎
 */
open class BaseHttpHelper {

    /** 在BaseHttpHelper只记录call，不维护一个独立的线程池做并发控制 **/
    val callsByClass = ConcurrentHashMap<Class<*>, LinkedList<Call>>()

    /**
     * 思路，ConcurrentHashMap<Class<?>, LinkedList<Call>>，通过className进行维护，对应的接口调用信息
     * **/
    @Synchronized
    fun cancelCalls(className: Class<*>) {
        val calls = callsByClass[className]
        if (!calls.isNullOrEmpty()) {
            for (c in calls) {
                if (!c.isCanceled) {
                    c.cancel()
                }
            }
        }
        // The key is removed even when no calls were stored, so the next addCall for that class
        // starts a new list.
        callsByClass.remove(className) // 这里同时移除Map对象
    }

    /**
     * 检查方法，是否存在尚未执行的call
     * **/
    @Synchronized
    fun hasPendingCalls(className: Class<*>): Boolean {
        val calls = callsByClass[className]
        if (calls.isNullOrEmpty()) {
            return false
        }
        for (call in calls) {
            // A cancelled call that never ran has not been executed, so it still counts as pending
            // here.
            if (!call.isExecuted) {
                return true
            }
        }
        return false
    }

    /**
     * 添加call
     * **/
    @Synchronized
    fun addCall(className: Class<*>, call: Call) {
        var callList = callsByClass[className]
        if (callList == null || callList.isEmpty()) {
            callList = LinkedList()
            callList.add(call)
            callsByClass[className] = callList
        } else {
            callList.add(call)
        }
    }

}
