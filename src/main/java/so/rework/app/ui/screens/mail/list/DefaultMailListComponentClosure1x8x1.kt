/*
 * Collects string values and, whatever the string, triggers a refresh through the component's
 * delay refresher.
 */
package so.rework.app.ui.screens.mail.list

import kotlinx.coroutines.flow.FlowCollector

internal class DefaultMailListComponentClosure1x8x1(
    private val component: DefaultMailListComponent,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        component.delayRefresher.refresh()
    }
}
