/*
 * Forwards each emitted time format option to the component's onTime handler. Emissions that
 * arrive before the component is ready are dropped, not queued.
 */
package so.rework.app.ui.screens.webchat

import com.ninefolders.hd3.domain.model.TimeFormatOption

import kotlinx.coroutines.flow.FlowCollector

internal class WebChatWebViewComponentClosure7x1(
    private val component: WebChatWebViewComponent,
) : FlowCollector<TimeFormatOption> {
    override suspend fun emit(value: TimeFormatOption) {
        if (!component.isReady) return
        component.onTime(value)
    }
}
