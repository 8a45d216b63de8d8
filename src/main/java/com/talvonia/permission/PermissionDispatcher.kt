/*
 * Runs queued permission tasks one at a time on a SerialExecutor. Each wrapper gets a lambda that
 * advances the queue.
 */
package com.talvonia.permission

/**
 * 管控完成整个任务队列调度
 */
class PermissionDispatcher {

    private val serialExecutor = SerialExecutor()

    fun enqueue(task: Task) {
        serialExecutor.execute(TaskWrapper(task) {
            scheduleNext()
        })
    }

    fun scheduleNext() {
        serialExecutor.scheduleNext()
    }

}
