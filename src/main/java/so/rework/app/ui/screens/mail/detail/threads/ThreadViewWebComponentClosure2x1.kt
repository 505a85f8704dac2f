/*
 * Collects emitted strings and, while the owner is ready, passes each one to setLanguage, then
 * refreshes date-time formatting, the AI summary and the summary, in that order.
 */
package so.rework.app.ui.screens.mail.detail.threads

import kotlinx.coroutines.flow.FlowCollector

// Re-applies language-dependent content once the web view is ready.
internal class ThreadViewWebComponentClosure2x1(
    private val owner: ThreadViewWebComponent
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (!owner.isReady) return
        owner.setLanguage(value)
        owner.onDateTimeFormatChanged()
        owner.onAiSummaryChanged()
        owner.onSummaryChanged()
    }
}
