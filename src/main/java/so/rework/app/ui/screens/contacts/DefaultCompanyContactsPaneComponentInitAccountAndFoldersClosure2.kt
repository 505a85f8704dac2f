/*
 * Rebuilds the contact search state from the component's current account, current folder and
 * labels, then hands it to updateSearchState.
 */
package so.rework.app.ui.screens.contacts

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.SearchState

internal class DefaultCompanyContactsPaneComponentInitAccountAndFoldersClosure2(
    private val component: DefaultCompanyContactsPaneComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Does nothing unless both an account and a folder are selected.
        val currentAccount = component._currentAccount.value ?: return
        val currentFolder = component._currentFolder.value ?: return
        val labels = component._labels.value

        val contactFolders = component.getFolderList(
            component.contactFolderList,
            labels
        )

        // Starts with an empty list, both flags false and the nullable argument null, keeping the
        // current folder selected.
        val searchState = SearchState.ContactSearchState(
            currentAccount,
            contactFolders,
            emptyList(),
            false,
            false,
            null,
            currentFolder
        )

        component.updateSearchState(searchState)
    }
}
