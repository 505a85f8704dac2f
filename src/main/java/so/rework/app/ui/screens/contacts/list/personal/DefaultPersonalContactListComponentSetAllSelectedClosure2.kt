/*
 * Selects all of currentItems, or, if the list is empty, clears the selection and turns
 * multi-select mode off. Each People item is converted to a Contact before it goes into the
 * toolbar's checked list.
 */
package so.rework.app.ui.screens.contacts.list.personal

import com.ninefolders.hd3.domain.model.virtual.People

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.ToggleState
import so.rework.app.ui.screens.contacts.list.personal.extension.toContact

internal class DefaultPersonalContactListComponentSetAllSelectedClosure2(private val currentItems: List<People>, private val owner: DefaultPersonalContactListComponent) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (currentItems.isEmpty()) {
            owner.toolbarComponent.clearAllSelection()
            owner._isMultiSelectMode.emit(ToggleState.Off)
        } else {
            owner.toolbarComponent.updateMultiSelection(currentItems.map { it.toContact() })

            // The same count is passed for both arguments because the number selected equals the
            // number of items here.
            owner.updateMultiSelectModeState(currentItems.size, currentItems.size)
        }
    }


}
