/*
 * Loads the calendar's sharing state and emits the invited users, sorted, to the component's
 * share-user flow. It uses the folder passed in, or fetches one by mailbox id when none was given.
 * A DAV not-found error instead starts a folder refresh for the owning account.
 */
package so.rework.app.ui.screens.calendar.drawer.calendarEditor

import com.ninefolders.hd3.LogTimber
import com.rework.foundation.exception.DavError
import com.rework.foundation.exception.DavErrorException
import com.rework.foundation.service.calcarddav.job.CalendarFolderInfo
import kotlinx.coroutines.CoroutineScope

internal class DefaultCalendarShareComponentRefreshShareUsersClosure2(
    private val calendarFolder: CalendarFolderInfo?,
    private val component: DefaultCalendarShareComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val folder = calendarFolder ?: run {
                // A null mailbox id throws a NullPointerException, which the DavErrorException
                // catch does not handle.
                val mailboxId = component.folderItem.mailboxId!!
                // A null result returns without emitting, so subscribers keep the previous list.
                component.shareCalendarManager.getCalendarInfo(mailboxId) ?: return
            }

            val newShareUser = folder
                .inviteUserList
                ?.mapNotNull { inviteUserInfo ->
                    val email = inviteUserInfo?.href
                        ?.replaceFirst("(?i)mailto:".toRegex(), "")

                    if (email == null) {
                        return@mapNotNull null
                    }

                    component.createShareUserInfo(email, inviteUserInfo)
                }
                ?.sortedWith(compareBy { component.getSortKey(it.name) })
                ?: emptyList()

            // A null invite list emits an empty list, which replaces any earlier users.
            component._shareUsers.emit(newShareUser)
        } catch (err: DavErrorException) {
            LogTimber.e(err, "get calendar info error")
            // Other DAV errors are only logged.
            if (err.error == DavError.NotFound) {
                component.folderItem.accountKey?.let {
                    component.accountRepository.getAccount(component.folderItem.accountKey)?.let { account ->
                        component.entryPointerFactory.create(account).startFolderRefresh()
                    }
                }
            }
        }
    }
}
