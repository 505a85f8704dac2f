package so.rework.app.ui.screens.mail.detail.threads

import so.rework.app.ui.screens.mail.detail.quickagent.QuickAgentData

// Default quick agent data handler that ignores the data.
internal class DefaultThreadDetailComponentClosure : suspend (QuickAgentData) -> Unit {
    /**
     * The body is empty and returns without suspending, so the caller resumes at once.
     */
    override suspend fun invoke(quickAgentData: QuickAgentData) {
    }
}
