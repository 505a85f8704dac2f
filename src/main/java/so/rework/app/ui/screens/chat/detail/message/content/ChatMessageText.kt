/*
 * Draws a message's annotated text and maps taps on it back to annotations. The last text layout
 * is kept in state, a tap's position is turned into a character offset, and the first annotation
 * covering that offset is handed to onClickUrl.
 */
package so.rework.app.ui.screens.chat.detail.message.content

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle

/** A message's text; a click on an annotated range hands that range and the clicked offset to [onClickUrl]. */
@Composable
fun ChatMessageText(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    inlineContents: List<Pair<String, InlineTextContent>> = emptyList(),
    style: TextStyle = TextStyle.Default,
    onClickUrl: (AnnotatedString.Range<*>, Int) -> Unit = { _, _ -> },
) {
    // This stays null until the first layout, and taps before then are ignored.
    val layout = remember { mutableStateOf<TextLayoutResult?>(null) }
    BasicText(
        text = text,
        modifier = modifier.pointerInput(text) {
            detectTapGestures { position ->
                val result = layout.value ?: return@detectTapGestures
                val offset = result.getOffsetForPosition(position)
                // Only the first annotation covering that offset is reported, whatever its tag.
                text.getStringAnnotations(offset, offset).firstOrNull()
                    ?.let { onClickUrl(it, offset) }
            }
        },
        style = style,
        inlineContent = inlineContents.toMap(),
        onTextLayout = { layout.value = it },
    )
}

