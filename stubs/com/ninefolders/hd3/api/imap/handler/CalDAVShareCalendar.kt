// Stand-in for the maker's core library (com.ninefolders.hd3.api.imap.handler.CalDAVShareCalendar): creates, shares and removes calendars on the account's CalDAV server; there is no CalDAV server here, so reads fail with a network error, a created calendar goes to the local calendar store and other changes are not made.
package com.ninefolders.hd3.api.imap.handler

import com.ninefolders.hd3.domain.DomainFactory
import com.rework.foundation.exception.DavError
import com.rework.foundation.exception.DavErrorException
import com.rework.foundation.service.calcarddav.job.CalendarFolderInfo
import com.rework.foundation.service.calcarddav.job.ShareAccessType

class CalDAVShareCalendar(private val accountId: Long, private val factory: DomainFactory) {

    private fun serverName(): String =
        factory.accountRepository.getAccount(accountId)?.hostAuthRecv?.address ?: "account $accountId"

    fun getCalendarInfo(mailboxId: Long): CalendarFolderInfo? =
        throw DavErrorException(DavError.Network, "No CalDAV server is reachable for ${serverName()}")

    fun getIsSharedCalendar(mailboxId: Long): Boolean = false

    /** Creates the calendar in the local calendar store under the account (there is no server to create it on); returns its href. */
    fun createCalendar(calendarHomeSet: String, calendarName: String, colorCode: String, timeZone: String?): String? {
        val provider = factory.calendarProvider as? com.ninefolders.hd3.data.repository.CalendarProviderHelperImpl ?: return null
        val account = factory.accountRepository.getAccount(accountId)
        val hex = colorCode.removePrefix("#")
        val color = hex.toLongOrNull(16)?.let { if (hex.length <= 6) it or 0xFF000000L else it }
        val id = provider.insertCalendar(
            com.ninefolders.hd3.domain.entity.CalendarEntity(
                id = -1L,
                accountKey = accountId,
                accountName = account?.emailAddress,
                calendarDisplayName = calendarName,
                calendarColor = color,
                ownerAccount = account?.emailAddress,
            )
        )
        return calendarHomeSet.trimEnd('/') + "/" + id + "/"
    }

    fun updateCalendar(serverId: String, name: String, color: String): Boolean = false

    fun deleteCalendar(mailboxId: Long): Boolean = false

    fun shareCalendar(
        mailboxId: Long,
        emailAddress: String,
        displayName: String?,
        accessType: ShareAccessType? = null,
        shareAccessType: ShareAccessType? = null,
    ): Boolean = false

    fun deleteStopSharingUser(mailboxId: Long, emailAddress: String): Boolean = false
}
