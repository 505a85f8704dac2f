/*
 * Does the same lookup for a personal contact folder: it resolves the account key to a stored
 * account, maps it, and asks the component to sync the given folder.
 */
package so.rework.app.ui.screens.contacts

import com.ninefolders.hd3.domain.mapper.toUiMapper
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.contacts.PersonalContactFolder

internal class DefaultCompanyContactsPaneComponentRequestSyncClosure4(
    private val folder: PersonalContactFolder,
    private val component: DefaultCompanyContactsPaneComponent,
    private val folderId: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Without an account key there is no account to sync against, so the call returns quietly.
        if (folder.accountKey == null) {
            return
        }

        // A missing account makes getAccount return null, so no sync request is made.
        component.accountRepository.getAccount(folder.accountKey.toLong())?.let {
            component.requestFolderSync(it.toUiMapper(), folderId)
        }
    }
}
