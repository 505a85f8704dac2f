/*
 * Checks all given contacts at once. An empty list instead clears the selection and turns
 * multi-select mode off.
 */
package so.rework.app.ui.screens.contacts.list.customer

import com.ninefolders.hd3.domain.model.virtual.Contact

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.ToggleState

internal class DefaultCustomerContactListComponentSetAllSelectedClosure2(
    private val currentItems: List<Contact>,
    private val component: DefaultCustomerContactListComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (currentItems.isEmpty()) {
            component.toolbarComponent.clearAllSelection()
            component._isMultiSelectMode.emit(ToggleState.Off)
        } else {
            // toMutableList copies the contacts, so later edits to the checked list leave
            // currentItems untouched.
            component.toolbarComponent.updateMultiSelection(currentItems.toMutableList())
            // Both arguments get the same count because the checked list now equals currentItems.
            component.updateMultiSelectModeState(
                currentItems.size,
                currentItems.size
            )
        }
    }
}
