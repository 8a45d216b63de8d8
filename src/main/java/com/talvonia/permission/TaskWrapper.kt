/*
 * Adapts a Task and its completion callback into a Runnable whose run executes the task.
 */
package com.talvonia.permission

class TaskWrapper(
    private val task: Task, private val complete: () -> Unit
) : Runnable {

    override fun run() {
        task.execute(complete)
    }

}
