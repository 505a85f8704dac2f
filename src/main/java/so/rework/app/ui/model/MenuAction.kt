/*
 * Two enums naming menu actions and menu item identifiers.
 */
package so.rework.app.ui.model

enum class MenuAction {
    Sync,
    ReportLog,
}

enum class MenuActionId {
    CreateNewFolder,
    Refresh,
    ExpandAll,
    CollapseAll,
}
