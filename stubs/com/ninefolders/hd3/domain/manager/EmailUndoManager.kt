// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.EmailUndoManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import kotlinx.coroutines.flow.StateFlow

interface EmailUndoManager {
    val undoable: StateFlow<List<UndoEntry>>
    fun register(description: String, timeoutMillis: Long, undo: suspend () -> Unit): Long
    suspend fun undo(id: Long): Boolean
    suspend fun undoLast(): Boolean
    fun discard(id: Long)

    data class UndoEntry(val id: Long, val description: String, val expiresAt: Long)
}
