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
}
