/*
 * Bundles the text and background colors for one chat bubble and picks between them based on
 * whether the message is being edited or highlighted. Both selectors use the same precedence,
 * editing over highlighted over default, so a text color always pairs with its matching
 * background. The companion factories read RendaVanTheme, so they must be called during
 * composition. The sent and received variants differ only in their default background, and default
 * chooses between them with a flag.
 */
package so.rework.app.ui.screens.chat.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Holds all color-related parameters needed to style a chat message's text content,
 * including default text, highlighted text, editing text, link text, mention text,
 * and the associated background colors for each state.
 */
data class ChatMessageTextColors(
    val text: Color = Color.Unspecified,
    val highlightedText: Color = Color.Unspecified,
    val editingText: Color = Color.Unspecified,
    val linkText: Color = Color.Unspecified,
    val mentionText: Color = Color.Unspecified,
    val searchHighlight: Color = Color.Unspecified,
    val selection: Color = Color.Unspecified,
    val defaultBackground: Color = Color.Unspecified,
    val highlightedBackground: Color = Color(0xFF374151),
    val editingBackground: Color = Color.Unspecified,
    val mentionedMeBackground: Color = Color.Unspecified,
    val mentionBackground: Color = Color.Unspecified,
) {
    /**
     * Editing wins when both flags are set: (true, true) returns editingBackground, and (false,
     * false) returns defaultBackground.
     */
    fun backgroundColor(isEditing: Boolean, isHighlighted: Boolean): Color {
        return when {
            isEditing -> editingBackground
            isHighlighted -> highlightedBackground
            else -> defaultBackground
        }
    }

    /**
     * Keep these branches in the same order as backgroundColor, or edited text could be drawn over
     * the highlight background.
     */
    fun textColor(isEditing: Boolean, isHighlighted: Boolean): Color {
        return when {
            isEditing -> editingText
            isHighlighted -> highlightedText
            else -> text
        }
    }

    companion object {
        /**
         * Both factories set the mention backgrounds to Unspecified and the highlight background
         * to the same fixed literal as the field default, so only theme-backed fields change with
         * the theme.
         */
        @Composable
        fun receivedMessage(): ChatMessageTextColors = ChatMessageTextColors(
            text = RendaVanTheme.colorScheme.primaryText,
            highlightedText = RendaVanTheme.colorScheme.fontFFFFFF,
            editingText = RendaVanTheme.colorScheme.fontFFFFFF,
            linkText = RendaVanTheme.colorScheme.primaryHighlight,
            mentionText = RendaVanTheme.colorScheme.chatMention,
            searchHighlight = RendaVanTheme.colorScheme.searchHighlight,
            selection = RendaVanTheme.colorScheme.chatTextSelection,
            defaultBackground = RendaVanTheme.colorScheme.chatMessageReceiveBackground,
            highlightedBackground = Color(color = 0xFF374151),
            editingBackground = RendaVanTheme.colorScheme.chatMessageEditingBackground,
            mentionedMeBackground = Color.Unspecified,
            mentionBackground = Color.Unspecified
        )

        @Composable
        fun sentMessage(): ChatMessageTextColors = ChatMessageTextColors(
            text = RendaVanTheme.colorScheme.primaryText,
            highlightedText = RendaVanTheme.colorScheme.fontFFFFFF,
            editingText = RendaVanTheme.colorScheme.fontFFFFFF,
            linkText = RendaVanTheme.colorScheme.primaryHighlight,
            mentionText = RendaVanTheme.colorScheme.chatMention,
            searchHighlight = RendaVanTheme.colorScheme.searchHighlight,
            selection = RendaVanTheme.colorScheme.chatTextSelection,
            defaultBackground = RendaVanTheme.colorScheme.chatMessageSendBackground,
            highlightedBackground = Color(color = 0xFF374151),
            editingBackground = RendaVanTheme.colorScheme.chatMessageEditingBackground,
            mentionedMeBackground = Color.Unspecified,
            mentionBackground = Color.Unspecified
        )

        /**
         * With no argument this returns the received-message colors.
         */
        @Composable
        fun default(isSendMessage: Boolean = false): ChatMessageTextColors {
            return if (isSendMessage)
                sentMessage()
            else
                receivedMessage()
        }
    }
}
