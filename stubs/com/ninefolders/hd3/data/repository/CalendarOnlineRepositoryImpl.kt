// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository): the calendar events fetched from the server (kept in memory by the provider).
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.CalendarEntity
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.CalendarEventRecord
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import com.ninefolders.hd3.domain.repository.CalendarRepository

class CalendarOnlineRepositoryImpl(
    private val database: RendaVanDatabase,
    private val provider: CalendarProviderHelper,
    private val accountRepository: AccountRepository,
    private val factory: DomainFactory,
) : CalendarRepository {

    override fun getCalendarFolders(): List<CalendarEntity> = provider.queryCalendars()

    override fun getEventById(eventId: Long): CalendarEventRecord? =
        provider.queryEventById(eventId, true)?.let { CalendarEventRecord(it.id, it.calendarId, it.title, it.dtstart, it.dtend) }

    override fun clearUnlinkedAccountData(accountIds: List<Long>) {
        provider.deleteRemoteEventsOnDB()
    }

    override fun findEventIdByClientId(accountId: Long, clientId: String): Long {
        val calendarIds = provider.queryCalendars().filter { it.accountKey == accountId }.map { it.id }.toSet()
        return (provider as? CalendarProviderHelperImpl)?.events(true)
            ?.firstOrNull { it.calendarId in calendarIds && (it.customUid == clientId || it.syncId == clientId) }
            ?.id ?: -1L
    }

    override fun updateEventTime(eventId: Long, newStartProposeTime: Long, newEndProposeTime: Long): Int {
        val values = android.content.ContentValues().apply {
            put("dtstart", newStartProposeTime)
            put("dtend", newEndProposeTime)
        }
        return provider.updateEvents(values, eventId, false, true, false, true)
    }
}
