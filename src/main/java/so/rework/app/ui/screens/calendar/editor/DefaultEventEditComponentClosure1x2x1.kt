/*
 * Forwards each collected date format option into the component's date format flow, suspending for
 * as long as that emit suspends.
 */
package so.rework.app.ui.screens.calendar.editor

import com.ninefolders.hd3.domain.model.DateFormatOption

import kotlinx.coroutines.flow.FlowCollector

internal class DefaultEventEditComponentClosure1x2x1(private val component: DefaultEventEditComponent) :
    FlowCollector<DateFormatOption> {
    override suspend fun emit(option: DateFormatOption) {
        component._dateFormatType.emit(option)
    }
}
