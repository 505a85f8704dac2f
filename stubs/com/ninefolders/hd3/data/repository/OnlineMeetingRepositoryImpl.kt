// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.OnlineMeetingRepositoryImpl): online meeting links attached to events; with no meeting service here it keeps what it is given, the join URL encrypted.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.model.OnlineMeetingResult
import com.ninefolders.hd3.domain.model.OnlineMeetingType
import com.ninefolders.hd3.domain.repository.CalendarRepository
import com.ninefolders.hd3.domain.repository.OnlineMeetingRepository
import com.ninefolders.nfm.NFMCypher
import java.util.concurrent.ConcurrentHashMap

data class OnlineMeeting(
    val eventId: Long,
    val provider: String,
    val joinUrl: String,
    val meetingId: String? = null,
)

class OnlineMeetingRepositoryImpl(
    private val context: Context,
    private val database: RendaVanDatabase,
    private val calendarRepository: CalendarRepository,
    private val cypher: NFMCypher,
) : OnlineMeetingRepository {
    private val meetings = ConcurrentHashMap<Long, OnlineMeeting>()

    fun save(meeting: OnlineMeeting) {
        meetings[meeting.eventId] = meeting.copy(joinUrl = cypher.encrypt(meeting.joinUrl) ?: "")
    }

    fun get(eventId: Long): OnlineMeeting? = meetings[eventId]?.let { it.copy(joinUrl = cypher.decrypt(it.joinUrl) ?: "") }

    fun delete(eventId: Long): Boolean = meetings.remove(eventId) != null

    override fun confirmRemoveOnlineMeeting(eventId: Long, type: OnlineMeetingType, result: OnlineMeetingResult): Boolean =
        delete(eventId)
}
