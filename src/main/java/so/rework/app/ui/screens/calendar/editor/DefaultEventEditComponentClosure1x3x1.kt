/*
 * Forwards each collected time format option into the component's time format flow, suspending for
 * as long as that emit suspends.
 */
package so.rework.app.ui.screens.calendar.editor

import com.ninefolders.hd3.domain.model.TimeFormatOption

import kotlinx.coroutines.flow.FlowCollector

internal class DefaultEventEditComponentClosure1x3x1(private val component: DefaultEventEditComponent) :
    FlowCollector<TimeFormatOption> {
    override suspend fun emit(option: TimeFormatOption) {
        component._timeFormatType.emit(option)
    }
}
