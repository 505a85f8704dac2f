/*
 * Runs as a suspend callback that sets the component's loading flag, fetches the calendar info for
 * the folder's mailbox, and pushes the results into the component's flows before clearing the
 * flag. On a DAV not-found error it resolves the folder's account and starts a folder refresh.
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

/**
 * Loads the shared calendar's DAV info (owner, access level, display name,
 * colour) into [DefaultCalendarSharedByComponent]'s observable flows.
 *
 * When no info is returned an error dialog is shown and the screen is
 * dismissed if the user confirms. A "not found" DAV error triggers a
 * folder refresh for the owning account.
 */
internal class DefaultCalendarSharedByComponentClosure1x1(
    private val component: DefaultCalendarSharedByComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Without a mailbox id nothing is fetched and the loading flag is never raised.
        val mailboxId = component.folderItem.mailboxId ?: return
        try {
            component._loadingState.emit(true)
            val folder = component.shareCalendarManager.getCalendarInfo(mailboxId)
            if (folder == null) {
                val message = Res.string.no_data_calendar_info
                val action = component.showErrorDialog(messageResource = message)
                if (action == DialogUserAction.Ok) {
                    component.onDismiss()
                }
            } else {
                // The access level comes from the first invitee and is emitted only when an owner
                // exists.
                folder.owner?.let { owner ->
                    val user = component.createShareUserInfo(owner, inviteUserInfo = null, isOwner = true)
                    component._owner.emit(user)
                    component._accessLevel.emit(folder.inviteUserList?.firstOrNull()?.accessLevel)
                }
                folder.displayName?.let { component._calendarName.emit(it) }
                folder.color?.let { component._calendarColor.emit(it.toColorInt()) }
                // The whole folder is emitted after its derived name and colour fields.
                component.folderInfo.emit(folder)
            }
            component._loadingState.emit(false)
        } catch (e: DavErrorException) {
            LogTimber.e(e, "get calendar info error")
            // Other DAV errors are only logged before the loading flag is cleared.
            if (e.error == DavError.NotFound) {
                val accountKey = component.folderItem.accountKey ?: run {
                    // The early returns skip the final emit below, so each one clears the loading
                    // flag itself.
                    component._loadingState.emit(false)
                    return
                }
                val account = component.accountRepository.getAccount(accountKey) ?: run {
                    component._loadingState.emit(false)
                    return
                }
                // The refresh runs through an entry pointer created for the resolved account.
                component.entryPointerFactory.create(account).startFolderRefresh()
            }
            component._loadingState.emit(false)
        }
    }
}
