/*
 * Pairs a selection's name and count with the toolbar actions offered for it.
 */
package so.rework.app.ui.model.selection

import so.rework.app.ui.model.toolbar.EmailToolbarAction

data class ConversationSelectionViewData(
    val name: String,
    val count: Int,
    val menus: List<EmailToolbarAction>,
)
