// Stand-in for the maker's core library (com.ninefolders.hd3.api.imap.handler.CalDAVShareCalendar): creates, shares and removes calendars on the account's CalDAV server; there is no CalDAV server here, so the account's calendars are kept in the local calendar store: a created calendar becomes a calendar folder of the account with its calendar there, reads, renames, recolouring and removal work on that store, and sharing is not done.
package com.ninefolders.hd3.api.imap.handler

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.extension.toHexColor
import com.rework.foundation.exception.DavError
import com.rework.foundation.exception.DavErrorException
import com.rework.foundation.service.calcarddav.job.CalendarFolderInfo
import com.rework.foundation.service.calcarddav.job.ShareAccessType

class CalDAVShareCalendar(private val accountId: Long, private val factory: DomainFactory) {

    private fun serverName(): String =
        factory.accountRepository.getAccount(accountId)?.hostAuthRecv?.address ?: "account $accountId"

    private val provider get() = factory.calendarProvider as? com.ninefolders.hd3.data.repository.CalendarProviderHelperImpl

    /** The calendar of calendar folder [mailboxId] as the local calendar store has it (not shared: no invited users); not found when the store has none. */
    fun getCalendarInfo(mailboxId: Long): CalendarFolderInfo? {
        val mailbox = com.ninefolders.hd3.data.message.MailStore.mailboxes[mailboxId]?.takeIf { it.accountKey == accountId }
        val calendar = mailbox?.let { provider?.queryCalendars()?.firstOrNull { it.mailboxKey == mailboxId } }
            ?: throw DavErrorException(DavError.NotFound, "No calendar $mailboxId of ${serverName()}")
        return CalendarFolderInfo(
            href = mailbox.serverId ?: mailbox.extraDav?.href,
            displayName = calendar.calendarDisplayName,
            color = calendar.calendarColor?.toHexColor(),
            owner = calendar.ownerAccount ?: mailbox.extraDav?.owner,
            inviteUserList = emptyList(),
        )
    }

    fun getIsSharedCalendar(mailboxId: Long): Boolean = false

    /** Creates the calendar in the local calendar store under the account (there is no server to create it on); returns its href. */
    fun createCalendar(calendarHomeSet: String, calendarName: String, colorCode: String, timeZone: String?): String? {
        val provider = provider ?: return null
        val account = factory.accountRepository.getAccount(accountId)
        val color = colorOf(colorCode)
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
                syncId = href,
            )
        )
        // The folder list changed: the calendar pane reloads its calendars (and hands them to the drawer).
        cafe.adriel.broker.GlobalBroker.publish(com.ninefolders.hd3.domain.model.eventbus.EventNotification.FolderListChange(accountId))
        return href
    }

    /** Renames and recolours the calendar at [serverId] in the local calendar store and its calendar folder. */
    fun updateCalendar(serverId: String, name: String, color: String): Boolean {
        val mailbox = com.ninefolders.hd3.data.message.MailStore.findMailbox(accountId, serverId) ?: return false
        val colorValue = colorOf(color) ?: return false
        if (provider?.updateCalendarOfFolder(mailbox.id, name, colorValue) != true) return false
        mailbox.displayName = name
        mailbox.color = colorValue.toInt()
        publishCalendarChange()
        return true
    }

    /** Removes calendar folder [mailboxId] of the account, its calendar and its events from the local calendar store. */
    fun deleteCalendar(mailboxId: Long): Boolean {
        com.ninefolders.hd3.data.message.MailStore.mailboxes[mailboxId]?.takeIf { it.accountKey == accountId } ?: return false
        if (provider?.deleteCalendarOfFolder(mailboxId) != true) return false
        com.ninefolders.hd3.data.message.MailStore.mailboxes.remove(mailboxId)
        publishCalendarChange()
        return true
    }

    /** The folder list changed (the calendar pane reloads its calendars) and so did the calendar's events (the views reload them), as after a sync of the account. */
    private fun publishCalendarChange() {
        cafe.adriel.broker.GlobalBroker.publish(com.ninefolders.hd3.domain.model.eventbus.EventNotification.FolderListChange(accountId))
        cafe.adriel.broker.GlobalBroker.publish(com.ninefolders.hd3.domain.model.eventbus.EventNotification.RefreshEvent())
    }

    /** A colour code "#RRGGBB" as an opaque colour value (a longer code as it is). */
    private fun colorOf(colorCode: String): Long? {
        val hex = colorCode.removePrefix("#")
        return hex.toLongOrNull(16)?.let { if (hex.length <= 6) it or 0xFF000000L else it }
    }

    fun shareCalendar(
        mailboxId: Long,
        emailAddress: String,
        displayName: String?,
        accessType: ShareAccessType? = null,
        shareAccessType: ShareAccessType? = null,
    ): Boolean = false

    fun deleteStopSharingUser(mailboxId: Long, emailAddress: String): Boolean = false
}
