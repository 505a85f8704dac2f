/*
 * Loads a calendar's invitees and publishes them to the editor component's share-user flow. It
 * uses the given folder info, or else fetches it by mailbox id. If the server reports the calendar
 * missing, it starts a folder refresh for the account instead.
 */
package so.rework.app.ui.screens.calendar.drawer.calendarEditor

import com.ninefolders.hd3.LogTimber
import com.rework.foundation.exception.DavError
import com.rework.foundation.exception.DavErrorException
import com.rework.foundation.service.calcarddav.job.CalendarFolderInfo
import kotlinx.coroutines.CoroutineScope

internal class DefaultCalendarEditorComponentRefreshShareUsersClosure2(
    private val calendarFolder: CalendarFolderInfo?,
    private val component: DefaultCalendarEditorComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // When both the supplied folder and the lookup are null, nothing is emitted and the
            // previous share list stays.
            val shareDavInfo = calendarFolder
                ?: component.shareCalendarManager.getCalendarInfo(component.folderItem.mailboxId!!)
                ?: return
            val shareUsers = shareDavInfo.inviteUserList?.mapNotNull {
                val email = it?.href?.replaceFirst(Regex("(?i)mailto:"), "") ?: return@mapNotNull null
                component.createShareUserInfo(email, it)
            } ?: emptyList()

            // A null invite list emits an empty list.
            component._shareUsers.emit(shareUsers)

        } catch (e: DavErrorException) {
            LogTimber.e(e, "get calendar info error")
            // The calendar is missing on the server: refresh the account's folders
            if (e.error == DavError.NotFound) {
                if (component.folderItem.accountKey != null) {
                    val accountEntity = component.accountRepository.getAccount(component.folderItem.accountKey!!) ?: return
                    val accountPointer = component.entryPointerFactory.create(accountEntity)
                    accountPointer.startFolderRefresh()
                }
            }
        }
    }
}
