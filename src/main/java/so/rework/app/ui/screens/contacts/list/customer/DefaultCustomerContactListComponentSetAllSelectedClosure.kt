/*
 * Handles a select-all request. When isAll is false, it clears every checked contact and turns
 * multi-select mode off; when it is true, nothing happens.
 */
package so.rework.app.ui.screens.contacts.list.customer

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.ToggleState

internal class DefaultCustomerContactListComponentSetAllSelectedClosure(
    private val isAll: Boolean,
    private val component: DefaultCustomerContactListComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!isAll) {
            component.toolbarComponent.clearAllSelection()
            component._isMultiSelectMode.emit(ToggleState.Off)
        }
    }
}
