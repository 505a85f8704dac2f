/*
 * Looks up the stored account behind a contact account folder, maps it to its UI form, and hands
 * it to the component to request a sync of the given folder.
 */
package so.rework.app.ui.screens.contacts

import com.ninefolders.hd3.domain.mapper.toUiMapper
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.contacts.ContactAccountFolder

internal class DefaultCompanyContactsPaneComponentRequestSyncClosure2(
    private val account: ContactAccountFolder,
    private val component: DefaultCompanyContactsPaneComponent,
    private val folderId: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A folder without an account key cannot be tied to an account, so no sync is requested.
        if (account.accountKey == null) {
            return
        }

        // If the repository finds no account for the key, the let block is skipped and nothing
        // happens.
        component.accountRepository.getAccount(account.accountKey.toLong())?.let {
            component.requestFolderSync(it.toUiMapper(), folderId)
        }
    }
}
