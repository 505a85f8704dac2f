/*
 * A no-argument suspend callback that does nothing.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

internal class QuickAgentPaneComponentLoadWebViewClosure5 : suspend () -> Unit {
    /**
     * Returns at once.
     */
    override suspend fun invoke() {}
}
