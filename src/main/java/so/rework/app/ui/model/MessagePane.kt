/*
 * The message pane shows either the list or one conversation's details.
 */
package so.rework.app.ui.model

sealed interface MessagePane {
    data object List : MessagePane

    data class Details(val conversation: ConversationViewData) : MessagePane
}
