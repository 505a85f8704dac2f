// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.TasksRepositoryImpl): the account tasks (Exchange tasks and flagged mail tasks), in memory.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.domain.repository.TasksRepository
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

data class TaskItem(
    val id: Long = -1L,
    val accountId: Long,
    val mailboxId: Long = -1L,
    val messageId: Long = -1L,
    val subject: String? = null,
    val body: String? = null,
    val dueDate: Long = 0L,
    val startDate: Long = 0L,
    val complete: Boolean = false,
    val dateCompleted: Long = 0L,
    val importance: Int = 1,
)

class TasksRepositoryImpl : TasksRepository {
    private val tasks = ConcurrentHashMap<Long, TaskItem>()
    private val ids = AtomicLong()

    fun save(task: TaskItem): TaskItem {
        val saved = if (task.id > 0) task else task.copy(id = ids.incrementAndGet())
        tasks[saved.id] = saved
        return saved
    }

    fun get(id: Long): TaskItem? = tasks[id]

    fun delete(id: Long): Boolean = tasks.remove(id) != null

    fun getTasks(accountId: Long, includeCompleted: Boolean = true): List<TaskItem> =
        tasks.values.filter { it.accountId == accountId && (includeCompleted || !it.complete) }
            .sortedWith(compareBy<TaskItem> { it.complete }.thenBy { if (it.dueDate == 0L) Long.MAX_VALUE else it.dueDate })

    fun getTaskForMessage(messageId: Long): TaskItem? = tasks.values.firstOrNull { it.messageId == messageId }

    fun complete(id: Long, complete: Boolean): TaskItem? {
        val task = tasks[id] ?: return null
        val updated = task.copy(complete = complete, dateCompleted = if (complete) System.currentTimeMillis() else 0L)
        tasks[id] = updated
        return updated
    }

    fun deleteForMessage(messageId: Long) {
        tasks.values.removeIf { it.messageId == messageId }
    }
}
