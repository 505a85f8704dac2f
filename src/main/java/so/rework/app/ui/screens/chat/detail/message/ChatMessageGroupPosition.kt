/*
 * Where a message sits within a run of grouped chat messages.
 */
package so.rework.app.ui.screens.chat.detail.message

enum class ChatMessageGroupPosition {
    FIRST, MIDDLE, LAST, SINGLE
}
