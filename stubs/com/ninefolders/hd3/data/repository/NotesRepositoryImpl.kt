// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.NotesRepositoryImpl): the account notes (Exchange notes), in memory.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.domain.repository.NotesRepository
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

data class NoteItem(
    val id: Long = -1L,
    val accountId: Long,
    val mailboxId: Long = -1L,
    val subject: String? = null,
    val body: String? = null,
    val categories: List<String> = emptyList(),
    val lastModified: Long = System.currentTimeMillis(),
)

class NotesRepositoryImpl : NotesRepository {
    private val notes = ConcurrentHashMap<Long, NoteItem>()
    private val ids = AtomicLong()

    fun save(note: NoteItem): NoteItem {
        val saved = if (note.id > 0) note.copy(lastModified = System.currentTimeMillis()) else note.copy(id = ids.incrementAndGet())
        notes[saved.id] = saved
        return saved
    }

    fun get(id: Long): NoteItem? = notes[id]

    fun delete(id: Long): Boolean = notes.remove(id) != null

    fun getNotes(accountId: Long): List<NoteItem> = notes.values.filter { it.accountId == accountId }.sortedByDescending { it.lastModified }

    fun search(accountId: Long, query: String): List<NoteItem> = getNotes(accountId).filter {
        it.subject.orEmpty().contains(query, ignoreCase = true) || it.body.orEmpty().contains(query, ignoreCase = true)
    }
}
