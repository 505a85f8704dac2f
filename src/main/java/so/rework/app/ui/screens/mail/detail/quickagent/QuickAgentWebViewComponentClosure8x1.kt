package so.rework.app.ui.screens.mail.detail.quickagent

import com.ninefolders.hd3.domain.model.DateFormatOption
import kotlinx.coroutines.flow.FlowCollector

/**
 * Notifies the component of a config change whenever the date format changes.
 */
internal class QuickAgentWebViewComponentClosure8x1(
    private val owner: QuickAgentWebViewComponent
) : FlowCollector<DateFormatOption> {
    override suspend fun emit(value: DateFormatOption) {
        // Events before the component is ready are dropped. The new format value itself is never
        // read.
        if (!owner.isReady) return
        owner.onNotifyConfigChange()
    }
}
