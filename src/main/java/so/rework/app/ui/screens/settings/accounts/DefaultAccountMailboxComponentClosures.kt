/*
 * Suspend closures for the account mailbox settings: one assigns a picked folder to a system role,
 * one closes the folder picker with no choice, and one takes a system role off its folder. Each
 * receives a coroutine scope it does not use and works through the DefaultAccountMailboxComponent
 * it was built with, with storage work inside withContext(Dispatchers.IO).
 */
package so.rework.app.ui.screens.settings.accounts

import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.SystemFolder
import com.arkivanov.decompose.router.slot.dismiss
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A folder was picked for a system role: uses it for that role and closes the picker. */
internal class DefaultAccountMailboxComponentDialogClosure1x1x1(
    private val component: DefaultAccountMailboxComponent,
    private val folder: Folder,
    private val config: DefaultAccountMailboxComponent.SystemFolderConfig,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The picker is dismissed first, so it closes before the folder update starts.
        component.dialogNavigation.dismiss()
        withContext(Dispatchers.IO) {
            component.updateSystemFolder(folder.id, config.systemFolder)
        }
    }
}

/** The picker was closed without a choice. */
internal class DefaultAccountMailboxComponentDialogClosure1x2x1(
    private val component: DefaultAccountMailboxComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.dialogNavigation.dismiss()
    }
}

/** No folder is used for the role of [systemFolder] any more. */
internal class DefaultAccountMailboxComponentClearFolderClosure(
    private val systemFolder: SystemFolder,
    private val component: DefaultAccountMailboxComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only these four role codes are handled; any other code returns before storage is
        // touched.
        val type = when (systemFolder.type) {
            5 -> MailboxType.SENT
            6 -> MailboxType.TRASH
            7 -> MailboxType.JUNK
            13 -> MailboxType.ARCHIVE
            else -> return
        }
        withContext(Dispatchers.IO) {
            // The mailbox now holding that role, if any, is set back to MAIL; with none, only the
            // refresh runs.
            MailStore.mailboxOfType(component.account.id, type)?.let { it.type = MailboxType.MAIL }
            component.refreshSystemFolders()
        }
    }
}
