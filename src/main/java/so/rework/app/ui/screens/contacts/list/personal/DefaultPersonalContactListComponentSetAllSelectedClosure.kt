/*
 * When isAll is false, clears every selection and turns multi-select mode off. When isAll is true,
 * nothing is done.
 */
package so.rework.app.ui.screens.contacts.list.personal

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.ToggleState

internal class DefaultPersonalContactListComponentSetAllSelectedClosure(private val isAll: Boolean, private val owner: DefaultPersonalContactListComponent) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!isAll) {
            owner.toolbarComponent.clearAllSelection()
            owner._isMultiSelectMode.emit(ToggleState.Off)
        }
    }


}
