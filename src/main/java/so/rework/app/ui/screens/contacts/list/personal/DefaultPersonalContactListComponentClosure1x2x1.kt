/*
 * Handles a changed search query on the IO dispatcher. A null or empty query leaves search mode,
 * reloading items only if search mode was on. Any other text turns search mode on and searches
 * inside the current search folder. showDetails runs after either branch.
 */
package so.rework.app.ui.screens.contacts.list.personal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DefaultPersonalContactListComponentClosure1x2x1(private val scope: CoroutineScope, private val owner: DefaultPersonalContactListComponent) : suspend (String?) -> Unit {
    override suspend fun invoke(value: String?) {
        scope.launch(Dispatchers.IO) {
            
            if (value.isNullOrEmpty()) {
                if (owner.isSearchMode) {
                    owner.isSearchMode = false
                    owner.loadItems()
                }
            } else {
                owner.isSearchMode = true
                val searchFolder = owner.searchState.value?.searchFolder
                // If the search state has no folder, the launch block returns here. Search mode
                // stays on, no search runs and showDetails is skipped.
                owner.searchContacts(value, searchFolder ?: return@launch)

            }

            owner.showDetails()
        }
    }


}
