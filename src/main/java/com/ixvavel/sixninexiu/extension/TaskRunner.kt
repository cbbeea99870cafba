package com.ixvavel.sixninexiu.extension

import android.app.Application

/**
 * Collects the startup tasks. run() skips disabled tasks, runs the sync ones at once on the
 * calling thread (by level), and hands the rest to one InitTaskRunner pass in the background.
 */
class TaskRunner(private val application: Application) {

    private val tasks = ArrayList<InitTask>()

    fun addTask(task: InitTask): TaskRunner {
        tasks.add(task)
        return this
    }

    fun run() {
        val enabled = tasks.filter { it.isEnabled() }
        enabled.filter { it.sync() }.sortedBy { it.level() }.forEach { task ->
            try {
                task.init(application)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        val async = ArrayList(enabled.filterNot { it.sync() })
        if (async.isNotEmpty()) {
            InitTaskRunner(application, async).execute()
        }
    }
}
