package so.rework.app.ui.screens.mail.detail.quickagent

import com.ninefolders.hd3.domain.model.TimeFormatOption
import kotlinx.coroutines.flow.FlowCollector

/**
 * Notifies the component of a config change whenever the time format changes.
 */
internal class QuickAgentWebViewComponentClosure9x1(
    private val owner: QuickAgentWebViewComponent
) : FlowCollector<TimeFormatOption> {
    override suspend fun emit(value: TimeFormatOption) {
        // Events before the component is ready are dropped. The new format value itself is never
        // read.
        if (!owner.isReady) return
        owner.onNotifyConfigChange()
    }
}
