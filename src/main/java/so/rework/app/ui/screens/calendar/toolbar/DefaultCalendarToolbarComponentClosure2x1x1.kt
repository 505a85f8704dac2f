/*
 * Forwards each DateFormatOption received from an upstream flow into the component's
 * _dateFormatType, suspending while it emits.
 */
package so.rework.app.ui.screens.calendar.toolbar

import com.ninefolders.hd3.domain.model.DateFormatOption
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultCalendarToolbarComponentClosure2x1x1(private val component: DefaultCalendarToolbarComponent) :
    FlowCollector<DateFormatOption> {
    override suspend fun emit(format: DateFormatOption) {
        component._dateFormatType.emit(format)
    }
}
