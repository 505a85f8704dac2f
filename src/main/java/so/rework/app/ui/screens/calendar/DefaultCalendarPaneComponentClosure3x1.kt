/*
 * Forwards each time format option collected from the upstream flow into the component's own
 * _timeFormatOption flow, unchanged.
 */
package so.rework.app.ui.screens.calendar

import com.ninefolders.hd3.domain.model.TimeFormatOption

import kotlinx.coroutines.flow.FlowCollector

internal class DefaultCalendarPaneComponentClosure3x1(
    private val component: DefaultCalendarPaneComponent
) : FlowCollector<TimeFormatOption> {

    override suspend fun emit(value: TimeFormatOption) {
        // Emit time format option changes
        component._timeFormatOption.emit(value)
    }
}
