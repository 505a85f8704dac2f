/*
 * Describes a requested scroll of the chat list to an item index, with optional animation and a
 * pixel offset.
 */
package so.rework.app.ui.screens.chat.detail

sealed class ChatDetailScrollMoveState(open val index: Int, open val animated: Boolean, open val scrollOffset: Int = 0) {
    /**
     * Jumping to a message always applies a fixed -450 offset, while Newest keeps zero.
     */
    data class Message(override val index: Int, override val animated: Boolean = true) : ChatDetailScrollMoveState(index = index, animated = animated, scrollOffset = -450)
    data class Newest(override val animated: Boolean = false) : ChatDetailScrollMoveState(index = 0, animated = animated)
}
