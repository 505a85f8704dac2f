/*
 * Collects date format option changes and, ignoring the option itself, triggers a refresh through
 * the component's delay refresher.
 */
package so.rework.app.ui.screens.mail.list

import com.ninefolders.hd3.domain.model.DateFormatOption
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultMailListComponentClosure1x9x1(
    private val component: DefaultMailListComponent,
) : FlowCollector<DateFormatOption> {
    override suspend fun emit(value: DateFormatOption) {
        component.delayRefresher.refresh()
    }
}
