/*
 * Relays each emitted TimeFormatOption into the component's _timeFormatOption flow, keeping it in
 * step with the collected source.
 */
package so.rework.app.ui.screens.calendar.views

import com.ninefolders.hd3.domain.model.TimeFormatOption
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultCalendarViewComponentClosure1x6x1(
    private val component: DefaultCalendarViewComponent,
) : FlowCollector<TimeFormatOption> {
    override suspend fun emit(value: TimeFormatOption) {
        component._timeFormatOption.emit(value)
    }
}
