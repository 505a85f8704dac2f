/*
 * Enumerates the compose bar's actions, including NONE.
 */
package so.rework.app.ui.screens.chat.detail.compose.action

enum class ChatComposeAction {
    NONE,
    Attachment,
    OfficeNote,
    Emoji,
}
