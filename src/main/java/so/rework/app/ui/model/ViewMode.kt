/*
 * Lists two view modes and the two transitions between them.
 */
package so.rework.app.ui.model

enum class ViewMode {
    Normal,
    NormalToQuickAgent,
    QuickAgentToNormal,
    QuickAgent
}
