/*
 * Collects time format option changes and, whatever the new option is, triggers a refresh through
 * the component's delay refresher.
 */
package so.rework.app.ui.screens.mail.list

import com.ninefolders.hd3.domain.model.TimeFormatOption
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultMailListComponentClosure1x10x1(
    private val component: DefaultMailListComponent,
) : FlowCollector<TimeFormatOption> {
    override suspend fun emit(value: TimeFormatOption) {
        component.delayRefresher.refresh()
    }
}
