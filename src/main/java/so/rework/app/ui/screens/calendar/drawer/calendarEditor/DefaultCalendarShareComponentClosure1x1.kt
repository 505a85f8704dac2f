/*
 * Loads the sharing state and details of one calendar folder into the component's flows, and runs
 * as a suspend block that is given a coroutine scope. It reads the folder id, asks
 * shareCalendarManager whether the folder is shared and for its info, then emits the sharing flag,
 * the owner or share users, the name, the color and the folder itself. The loading flag is set
 * true first and reset to false on success or on a DavErrorException. A missing folder shows an
 * error dialog instead.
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

internal class DefaultCalendarShareComponentClosure1x1(
    private val component: DefaultCalendarShareComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(component) {
            // Without a mailbox id nothing is emitted, not even the loading flag.
            val folderId = folderItem.mailboxId ?: return

            try {
                _loadingState.emit(true)
                val isSharedCalendar = shareCalendarManager.getIsSharedCalendar(folderId)
                _isShared.emit(isSharedCalendar)

                // Deletion is allowed for every folder type except 24.
                _canDelete.emit(folderItem.type != 24)

                val folder = shareCalendarManager.getCalendarInfo(folderId)
                if (folder != null) {

                    if (isSharedCalendar) {
                        // The access level is only published for a shared calendar with a known owner
                        folder.owner?.let { owner ->
                            _owner.emit(createShareUserInfo(owner, null, true))
                            _accessLevel.emit(folder.inviteUserList?.firstOrNull()?.accessLevel)
                        }
                    } else {
                        // A calendar that is not shared lists its share users instead of an owner.
                        refreshShareUsers(folder)
                    }

                    folder.displayName?.also { name ->
                        _calendarName.emit(name)
                    }

                    folder.color?.also { color ->
                        _calendarColor.emit(color.toColorInt())
                    }

                    folderInfo.emit(folder)
                } else {
                    // Suspends until the dialog returns; only Ok closes the component, and loading
                    // is still reset afterwards.
                    val result = showErrorDialog(messageResource = Res.string.no_data_calendar_info)
                    if (result == DialogUserAction.Ok) {
                        onDismiss()
                    }
                }

                _loadingState.emit(false)
            } catch (e: DavErrorException) {
                LogTimber.e(e, "get calendar info error")
                // Other DAV errors are only logged.
                if (e.error == DavError.NotFound) {
                    // The folder is gone on the server, so resync the account's folder list
                    folderItem.accountKey?.also { accountKey ->
                        accountRepository.getAccount(accountKey)?.also { account ->
                            entryPointerFactory.create(account).startFolderRefresh()
                        }
                    }
                }
                _loadingState.emit(false)
            }
        }
    }
}
