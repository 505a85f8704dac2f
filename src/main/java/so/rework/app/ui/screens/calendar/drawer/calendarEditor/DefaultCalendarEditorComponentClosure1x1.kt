/*
 * Loads the details of the editor component's calendar folder and pushes them into the component's
 * state flows. It runs as a suspend lambda over a coroutine scope and does nothing when the folder
 * has no mailbox id. Otherwise it marks loading, fetches the calendar info and then either shows
 * an error dialog or emits owner, access, share users, name, colour and folder info. A DAV
 * not-found error starts a folder refresh for the item's account.
 */
package so.rework.app.ui.screens.calendar.drawer.calendarEditor

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.no_data_calendar_info
import com.ninefolders.hd3.LogTimber
import com.rework.foundation.exception.DavError
import com.rework.foundation.exception.DavErrorException
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.screens.contacts.details.extension.toColorInt

internal class DefaultCalendarEditorComponentClosure1x1(
    private val component: DefaultCalendarEditorComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val calendarId = component.folderItem.mailboxId ?: return
        try {
            component._loadingState.emit(true)

            // Deletion is allowed for every folder type except 24.
            component._canDelete.emit(component.folderItem.type != 24)

            val folder = component.shareCalendarManager.getCalendarInfo(calendarId)
            if (folder == null) {
                val result = component.showErrorDialog(
                    messageResource = Res.string.no_data_calendar_info
                )
                // Only an Ok answer closes the editor; any other answer leaves it open with
                // nothing loaded.
                if (result == DialogUserAction.Ok) {
                    component.onDismiss()
                }
            } else {
                // Shared calendars show their sharer and role, while owned calendars list the
                // users they are shared with.
                if (component.isSharedCalendar) {
                    // With a null owner, neither owner nor access level is emitted.
                    folder.owner?.let { sharer ->
                        val sharerState = component.createShareUserInfo(sharer, null, true)
                        component._owner.emit(sharerState)

                        // The access level is taken from the first invite entry
                        val role = folder.inviteUserList?.firstOrNull()?.accessLevel
                        component._accessLevel.emit(role)
                    }
                } else {
                    component.refreshShareUsers(folder)
                }

                // A null name or colour leaves the previously emitted value in place.
                folder.displayName?.let {
                    component._calendarName.emit(it)
                }

                folder.color?.let {
                    component._calendarColor.emit(it.toColorInt())
                }

                component.folderInfo.emit(folder)
            }
            component._loadingState.emit(false)
        } catch (e: DavErrorException) {
            LogTimber.e(e, "get calendar info error")
            // Only NotFound triggers a folder refresh, through an entry point built for the
            // account; other DAV errors are just logged.
            if (e.error == DavError.NotFound) {
                component.folderItem.accountKey?.let { accountKey ->
                    component.accountRepository.getAccount(component.folderItem.accountKey!!)?.let {
                        val entryPoint = component.entryPointerFactory.create(it)
                        entryPoint.startFolderRefresh()
                    }
                }
            }
            component._loadingState.emit(false)
        }
    }
}
