/*
 * Copies each emitted locale string into the component's _locale flow, in the order received.
 */
package so.rework.app.ui.screens.calendar.views

import kotlinx.coroutines.flow.FlowCollector

internal class DefaultCalendarViewComponentClosure1x7x1(
    private val component: DefaultCalendarViewComponent,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        component._locale.emit(value)
    }
}
