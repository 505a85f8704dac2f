/*
 * Callbacks a quick-agent pane calls to close itself, go back, or open a thread.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

interface PaneHandler {
    fun closeQuickAgent()
    fun backToList()

    suspend fun moveToThread(accountEmail: String, threadId: String)
}
