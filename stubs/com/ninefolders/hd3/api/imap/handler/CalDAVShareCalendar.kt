// Stand-in for the maker's core library (com.ninefolders.hd3.api.imap.handler.CalDAVShareCalendar): creates, shares and removes calendars on the account's CalDAV server; there is no CalDAV server here, so reads fail with a network error and changes are not made.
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

    fun createCalendar(calendarHomeSet: String, calendarName: String, colorCode: String, timeZone: String?): String? = null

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
