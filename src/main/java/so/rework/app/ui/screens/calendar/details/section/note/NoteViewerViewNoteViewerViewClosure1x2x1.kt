/*
 * Renders a note's annotated text as a composable lambda. It reuses the chat message text view
 * with the theme's body style and opens clicked links through the supplied URI handler.
 */
package so.rework.app.ui.screens.calendar.details.section.note

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString

import kotlin.collections.emptyList

import so.rework.app.ui.screens.chat.detail.message.content.ChatMessageText
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Both values are captured at construction, so every invocation draws the same text and sends
 * clicks to the same handler.
 */
internal class NoteViewerViewNoteViewerViewClosure1x2x1(
    private val annotatedText: AnnotatedString,
    private val uriHandler: UriHandler
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // No inline content is passed, so only annotatedText and the style shape what is drawn.
        ChatMessageText(
            modifier = Modifier,
            text = annotatedText,
            inlineContents = emptyList(),
            style = RendaVanTheme.typography.bodyMedium.copy(color = RendaVanTheme.colorScheme.font666666),
            // The clicked annotation carries the URL to open
            onClickUrl = { annotation: AnnotatedString.Range<*>, _ -> uriHandler.openUri(annotation.item as String) }
        )
    }
}
