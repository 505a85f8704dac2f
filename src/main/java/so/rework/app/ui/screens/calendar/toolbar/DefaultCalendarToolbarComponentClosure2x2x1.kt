/*
 * Republishes every locale string it collects into the component's _locale flow.
 */
package so.rework.app.ui.screens.calendar.toolbar

import kotlinx.coroutines.flow.FlowCollector

internal class DefaultCalendarToolbarComponentClosure2x2x1(private val component: DefaultCalendarToolbarComponent) :
    FlowCollector<String> {
    override suspend fun emit(locale: String) {
        component._locale.emit(locale)
    }
}
