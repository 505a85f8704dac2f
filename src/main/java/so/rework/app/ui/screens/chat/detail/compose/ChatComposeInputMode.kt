/*
 * Three compose modes: plain input, replying to a parent message, or editing a message while also
 * keeping the text it started with.
 */
package so.rework.app.ui.screens.chat.detail.compose

import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem

sealed interface ChatComposeInputMode {
    data object None : ChatComposeInputMode

    data class ReplyTo(
        val parentMessageItem: ChatMessageItem,
    ) : ChatComposeInputMode

    data class Editing(
        val messageItem: ChatMessageItem,
        val originalText: String,
        val removedReplay: Boolean,
    ) : ChatComposeInputMode
}
