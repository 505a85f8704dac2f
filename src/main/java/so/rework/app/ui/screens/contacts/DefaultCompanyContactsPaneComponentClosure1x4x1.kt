/*
 * Reacts to each contact search state. A non-empty query aimed at a folder other than the current
 * one switches folders and stops. Otherwise the query becomes the keyword for the search folder.
 * An empty or null query clears the keyword, and a null state does nothing.
 */
package so.rework.app.ui.screens.contacts

import kotlinx.coroutines.flow.FlowCollector
import so.rework.app.ui.model.SearchState

internal class DefaultCompanyContactsPaneComponentClosure1x4x1(
    private val owner: DefaultCompanyContactsPaneComponent,
) : FlowCollector<SearchState.ContactSearchState?> {
    override suspend fun emit(value: SearchState.ContactSearchState?) {
        if (value?.query?.isNotEmpty() == true) {
            if (owner.currentFolder.value != value.searchFolder) {
                owner.changedSearchFolder(value)
                return
            }

            owner.setSearchKeyword(value.searchFolder, value.query ?: "")
        } else {
            if (value != null && value.query.isNullOrEmpty()) {
                owner.setSearchKeyword(value.searchFolder, "")
            }
        }
    }
}
