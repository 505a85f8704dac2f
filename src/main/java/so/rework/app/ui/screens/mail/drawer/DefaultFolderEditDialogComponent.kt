/*
 * Handles the folder name dialog. A name that is blank after trimming just closes the dialog;
 * otherwise the work runs on the IO dispatcher. With isEditable, the mailbox held in MailStore is
 * renamed in place and a change event is published for the account. Without it, the account id,
 * folder and name go to FolderCreateInteractor. onSaved is called only when that work returns
 * true, and onDismissed is called after it in every case.
 */
package so.rework.app.ui.screens.mail.drawer

import cafe.adriel.broker.GlobalBroker
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.data.interactor.folder.FolderCreateInteractor
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent

class DefaultFolderEditDialogComponent(
    componentContext: ComponentContext,
    override val account: Account,
    override val isEditable: Boolean,
    override val folder: Folder,
    private val onSaved: () -> Unit,
    private val onDismissed: () -> Unit,
) : BaseComponent(componentContext), FolderEditDialogComponent {

    override fun onConfirm(name: String) {
        val newName = name.trim()
        if (newName.isEmpty()) {
            onDismissed()
            return
        }
        coroutineScope.launch {
            val done = withContext(Dispatchers.IO) {
                if (isEditable) {
                    // A folder missing from MailStore makes the rename return false, so onSaved is
                    // skipped.
                    val mailbox = MailStore.mailboxes[folder.id] ?: return@withContext false
                    mailbox.displayName = newName
                    GlobalBroker.publish(EventNotification.FolderAndMessageChange(account.id))
                    true
                } else {
                    FolderCreateInteractor(ServiceLocator).invoke(account.id, folder, newName)
                }
            }
            if (done) onSaved()
            onDismissed()
        }
    }

    override fun onDismissClicked() {
        onDismissed()
    }
}
