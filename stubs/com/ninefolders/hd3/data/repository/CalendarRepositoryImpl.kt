// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository): the calendar folders and events of the local calendar provider.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.CalendarEntity
import com.ninefolders.hd3.domain.manager.PIMManager
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.AttachmentRepository
import com.ninefolders.hd3.domain.repository.CalendarEventRecord
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import com.ninefolders.hd3.domain.repository.CalendarRepository

class CalendarRepositoryImpl(
    private val database: RendaVanDatabase,
    private val provider: CalendarProviderHelper,
    private val accountRepository: AccountRepository,
    private val attachmentRepository: AttachmentRepository,
    private val pimManager: PIMManager,
    private val factory: DomainFactory,
) : CalendarRepository {

    override fun getCalendarFolders(): List<CalendarEntity> = provider.queryCalendars()

    override fun getEventById(eventId: Long): CalendarEventRecord? =
        provider.queryEventById(eventId, false)?.let { CalendarEventRecord(it.id, it.calendarId, it.title, it.dtstart, it.dtend) }

    override fun clearUnlinkedAccountData(accountIds: List<Long>) {
        val keep = accountIds.toSet()
        (provider as? CalendarProviderHelperImpl)?.deleteCalendarsOfAccounts { it in keep }
    }

    override fun findEventIdByClientId(accountId: Long, clientId: String): Long {
        val calendarIds = provider.queryCalendars().filter { it.accountKey == accountId }.map { it.id }.toSet()
        return (provider as? CalendarProviderHelperImpl)?.events(false)
            ?.firstOrNull { it.calendarId in calendarIds && (it.customUid == clientId || it.syncId == clientId) }
            ?.id ?: -1L
    }

    override fun updateEventTime(eventId: Long, newStartProposeTime: Long, newEndProposeTime: Long): Int {
        val values = android.content.ContentValues().apply {
            put("dtstart", newStartProposeTime)
            put("dtend", newEndProposeTime)
        }
        return provider.updateEvents(values, eventId, false, true, false, false)
    }
}
