/*
 * Three toolbar kinds, List, Viewer and EML, with no data of their own.
 */
package so.rework.app.ui.screens.mail.toolbar

enum class ToolbarType {
    List,
    Viewer,
    EML,
}
