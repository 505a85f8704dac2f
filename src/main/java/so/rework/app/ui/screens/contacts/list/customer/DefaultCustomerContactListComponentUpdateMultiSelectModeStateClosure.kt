package so.rework.app.ui.screens.contacts.list.customer

import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.ToggleState

/**
 * Sets the [ToggleState] of the select-all header checkbox from how many rows
 * are checked compared with how many are loaded: none checked is Off, all
 * loaded rows checked is On, anything else is Indeterminate.
 */
internal class DefaultCustomerContactListComponentUpdateMultiSelectModeStateClosure(
    private val checkedCount: Int,
    private val component: DefaultCustomerContactListComponent,
    private val totalLoadedItems: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when {
            checkedCount == 0 -> component._isMultiSelectMode.emit(ToggleState.Off)
            // Counts loaded rows only: 3 of 3 checked is On, 2 of 3 is Indeterminate. With nothing
            // loaded, any nonzero count falls to Indeterminate.
            totalLoadedItems > 0 && checkedCount == totalLoadedItems -> component._isMultiSelectMode.emit(ToggleState.On)
            else -> component._isMultiSelectMode.emit(ToggleState.Indeterminate)
        }
    }
}
