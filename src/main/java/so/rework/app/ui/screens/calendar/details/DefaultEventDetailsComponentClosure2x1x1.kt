/*
 * Collects a flow of time format options and passes each emitted value to the details component's
 * updateTimeFormat, keeping its display current.
 */
package so.rework.app.ui.screens.calendar.details

import com.ninefolders.hd3.domain.model.TimeFormatOption
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultEventDetailsComponentClosure2x1x1(
    private val component: DefaultEventDetailsComponent
) : FlowCollector<TimeFormatOption> {

    override suspend fun emit(value: TimeFormatOption) {
        component.updateTimeFormat(value)
    }
}
