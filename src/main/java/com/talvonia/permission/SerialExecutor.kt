/*
 * active stays set after a task's run returns, so later tasks wait for scheduleNext. When the
 * queue empties, active becomes null and the next execute runs at once.
 */
package com.talvonia.permission

import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * 维护任务队列 确保顺序执行
 */
class SerialExecutor : Executor {

    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    override fun execute(r: Runnable) {
        tasks.offer(r)
        if (active == null) {
            scheduleNext()
        }
    }

    fun scheduleNext() {
        active = tasks.poll()
        active?.run()
    }

}
