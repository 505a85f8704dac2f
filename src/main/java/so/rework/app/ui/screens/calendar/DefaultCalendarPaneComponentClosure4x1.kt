/*
 * Forwards each collected locale string into the component's _locale flow, unchanged.
 */
package so.rework.app.ui.screens.calendar

import kotlinx.coroutines.flow.FlowCollector

internal class DefaultCalendarPaneComponentClosure4x1(
    private val component: DefaultCalendarPaneComponent
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // Emit locale changes
        component._locale.emit(value)
    }
}
