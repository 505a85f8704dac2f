/*
 * Suspending callbacks that keep the organization-chart picker in step with its inputs. One
 * collector reloads on each data-change signal, and one loop forwards search text. A one-time step
 * checks the addresses chosen earlier, and person selection does nothing. Each acts only through
 * the component's members.
 */
package so.rework.app.ui.screens.contacts.picker.organizationchart

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import so.rework.app.ui.screens.contacts.picker.PickerContact

// Reloads the chart when the organization data changes.
internal class DefaultOrganizationChartPickerComponentClosure1x1(
    private val component: DefaultOrganizationChartPickerComponent,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Reads the mode when the signal arrives, so a reload uses whatever mode is current then.
        component.loadItems(component._mode.value)
    }
}

// Follows the picker's search field.
internal class DefaultOrganizationChartPickerComponentClosure2(
    private val searchKeyword: MutableStateFlow<String>,
    private val component: DefaultOrganizationChartPickerComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collect does not return while the scope lives, and a StateFlow hands over only the
        // latest text, so quickly typed intermediate keywords can be skipped.
        searchKeyword.collect { component.onSearch(it) }
    }
}

// Marks the addresses chosen before the picker opened.
internal class DefaultOrganizationChartPickerComponentClosure3(
    private val handleContactCheckChange: (Boolean, PickerContact) -> List<String>,
    private val component: DefaultOrganizationChartPickerComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the first non-empty list arrives, then runs once.
        val chosen = component.selectedEmails.first { it.isNotEmpty() }
        var checked = component._checkedItems.value
        // Each call gets a contact carrying only the address, and the list returned by the last
        // call is the one emitted.
        chosen.forEach { checked = handleContactCheckChange(true, PickerContact(null, it)) }
        component._checkedItems.emit(checked)
    }
}

// Choosing a person in the picker only checks them; nothing opens.
internal class DefaultOrganizationChartPickerComponentOnContactSelectedClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = Unit
}
