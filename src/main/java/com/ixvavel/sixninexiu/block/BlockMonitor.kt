/*
 * Measures main-thread message handling by swapping in a Printer on the main Looper, which starts
 * and stops the shared DispatchTimer.
 */
package com.ixvavel.sixninexiu.block

import android.os.Looper
import android.util.Printer

/**
 * 通过主线程 Looper 的消息日志统计每条消息的处理耗时
 */
class BlockMonitor {

    companion object{
        const val DISPATCHING_MARKER = ">>>>> Dispatching"
        const val FINISHED_MARKER = "<<<<< Finished"
    }

    private object DispatchPrinter : Printer {
        override fun println(s: String){
            // The Looper logs one line with each prefix before and after every message it handles,
            // so prefix matching skips the handler details that follow.
            if (s.startsWith(DISPATCHING_MARKER)){
                DispatchTimer.getInstance().startMonitor()
            }
            if (s.startsWith(FINISHED_MARKER)){
                DispatchTimer.getInstance().stopMonitor()
            }
        }
    }

    fun install(){
        // Replaces any printer already set on the main Looper; calling install again just sets the
        // same object once more.
        Looper.getMainLooper().setMessageLogging(DispatchPrinter)
    }
}
