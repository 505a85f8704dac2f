/*
 * Forwards each emitted date format option to the component's onDate handler. Emissions that
 * arrive before the component is ready are dropped, not queued.
 */
package so.rework.app.ui.screens.webchat

import com.ninefolders.hd3.domain.model.DateFormatOption

import kotlinx.coroutines.flow.FlowCollector

internal class WebChatWebViewComponentClosure6x1(
    private val component: WebChatWebViewComponent
) : FlowCollector<DateFormatOption> {
    override suspend fun emit(value: DateFormatOption) {
        if (!component.isReady) return
        component.onDate(value)
    }
}
