/*
 * Runs the given InitTask list once on an AsyncTask background thread, lowest level first.
 */
package com.ixvavel.sixninexiu.extension

import android.app.Application
import android.os.AsyncTask

internal class InitTaskRunner(
    private val application: Application,
    private val tasks: ArrayList<InitTask>
) : AsyncTask<Unit, Unit, Unit>() {

    override fun doInBackground(vararg params: Unit) {
        // Lower levels run first
        if (tasks.size > 1) {
            // The stable sort reorders the caller's list in place, so levels [5, 0, 3, 0] run as
            // 0, 0, 3, 5.
            tasks.sortWith(InitTaskComparator())
        }
        for (task in tasks) {
            try {
                // A throwing task is printed and skipped, so later tasks still run; isEnabled and
                // sync are not consulted.
                task.init(application)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    class InitTaskComparator : Comparator<InitTask> {
        override fun compare(o1: InitTask, o2: InitTask): Int =
            compareValues(o1.level(), o2.level())
    }
}
