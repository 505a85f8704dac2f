// Stand-in for the maker's core library (com.ninefolders.hd3.api.imap.handler.CalDAVShareCalendar): creates, shares and removes calendars on the account's CalDAV server; there is no CalDAV server here, so reads fail with a network error, a created calendar becomes a calendar folder of the account with its calendar in the local calendar store, and other changes are not made.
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
        // A calendar of the account is a calendar folder (mailbox) with its calendar, as the pane and the show/hide code read it.
        val mailbox = com.ninefolders.hd3.data.message.MailStore.addMailbox(
            com.ninefolders.hd3.domain.entity.MailboxEntity(
                accountKey = accountId, displayName = calendarName, type = com.ninefolders.hd3.domain.entity.consts.MailboxType.CALENDAR_USER,
                color = color?.toInt() ?: 0,
            )
        )
        val href = calendarHomeSet.trimEnd('/') + "/" + mailbox.id + "/"
        mailbox.serverId = href
        mailbox.extraDav = com.ninefolders.hd3.domain.entity.MailboxEntity.ExtraDav(owner = account?.emailAddress, href = href)
        provider.insertCalendar(
            com.ninefolders.hd3.domain.entity.CalendarEntity(
                id = -1L,
                accountKey = accountId,
                mailboxKey = mailbox.id,
                accountName = account?.emailAddress,
                calendarDisplayName = calendarName,
                calendarColor = color,
                ownerAccount = account?.emailAddress,
            )
        )
        // The folder list changed: the calendar pane reloads its calendars (and hands them to the drawer).
        cafe.adriel.broker.GlobalBroker.publish(com.ninefolders.hd3.domain.model.eventbus.EventNotification.FolderListChange(accountId))
        return href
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
