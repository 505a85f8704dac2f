/*
 * Turns the number of checked rows, measured against the number of loaded rows, into a three-way
 * select-all state and emits it to the component.
 */
package so.rework.app.ui.screens.contacts.list.personal

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.ToggleState

internal class DefaultPersonalContactListComponentUpdateMultiSelectModeStateClosure(
    private val checkedCount: Int,
    private val component: DefaultPersonalContactListComponent,
    private val totalLoadedItems: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when {
            checkedCount == 0 -> component._isMultiSelectMode.emit(ToggleState.Off)
            // With nothing loaded this branch can't match, so any nonzero count then gives
            // Indeterminate. For example, 5 of 5 checked gives On, 3 of 5 gives Indeterminate, and
            // 0 gives Off.
            totalLoadedItems > 0 && checkedCount == totalLoadedItems -> component._isMultiSelectMode.emit(ToggleState.On)
            else -> component._isMultiSelectMode.emit(ToggleState.Indeterminate)
        }
    }
}
