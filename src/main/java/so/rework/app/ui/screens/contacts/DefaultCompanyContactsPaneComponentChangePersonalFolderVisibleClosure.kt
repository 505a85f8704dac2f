/*
 * Suspend closure that shows or hides a personal contact folder through the component's
 * updateFolderSyncOption interactor. On each success status it reloads the personal folders,
 * re-selects the folder if it is the current one, broadcasts a contact refresh that scrolls to the
 * top, and then requests a sync.
 */
package so.rework.app.ui.screens.contacts

import cafe.adriel.broker.GlobalBroker

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.interactor.InvokeSuccess
import com.ninefolders.hd3.domain.interactor.interactors.UpdateFolderSyncOption
import com.ninefolders.hd3.domain.model.eventbus.EventNotification

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.contacts.PersonalContactFolder

internal class DefaultCompanyContactsPaneComponentChangePersonalFolderVisibleClosure(
    private val folder: PersonalContactFolder,
    private val component: DefaultCompanyContactsPaneComponent,
    private val visible: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Throws if the folder has no mailboxId, before any update is sent.
        val folderId = folder.mailboxId!!

        component.updateFolderSyncOption.invoke(
            UpdateFolderSyncOption.Param(folderId, 3, visible, false)
        ).collect { status ->
            LogTimber.tag(DefaultCompanyContactsPaneComponent.TAG).v("change folder visible end - it:$status")
            // Every status is logged, but only InvokeSuccess goes on; any other status ends this
            // emission without reloading or syncing.
            if (status != InvokeSuccess) return@collect

            component.initPersonalContactsFolder()

            // When the toggled folder is the one on screen, re-select it from the reloaded folder list
            if (component.currentFolder.value?.id == folder.mailboxId) {
                // Runs after initPersonalContactsFolder, so the lookup reads the folder list that
                // call produced; if no account holds this mailboxId, null is emitted as the
                // current folder.
                val currentAccount = component._personalContactFolders.value.firstOrNull { account ->
                    account.contactFolders.find { it.mailboxId == folder.mailboxId } != null
                }

                val currentFolder = currentAccount?.contactFolders?.find { it.mailboxId == folder.mailboxId }
                component._currentFolder.emit(currentFolder)
            }

            GlobalBroker.publish(
                EventNotification.RefreshContact(EventNotification.RefreshState.SCROLL_TOP)
            )

            component.requestSync(folder, folderId)
        }
    }
}
