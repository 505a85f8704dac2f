/*
 * Shows an event note in a scrollable alert dialog as styled text. An HTML note is first flattened
 * to plain text, keeping line breaks for br, closing p and closing div. Web links in the result
 * are underlined, coloured and tagged with a "URL" annotation that holds the address.
 */
package so.rework.app.ui.screens.calendar.details.section.note

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ok
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.theme.RendaVanTheme

/**
 * A link runs from http or https up to the first whitespace, angle bracket or double quote.
 */
private val WEB_LINK = Regex("(https?://[^\\s<>\"]+)")
/**
 * Matches any run from < to the next >, so every tag is removed whatever its name.
 */
private val HTML_TAG = Regex("<[^>]+>")

/** The note's text with its web links marked (annotation "URL" holding the address) so that a click opens them. */
internal fun noteAnnotatedText(note: String, isHtml: Boolean, linkColor: androidx.compose.ui.graphics.Color): AnnotatedString {
    val text = if (isHtml) note.replace(Regex("(?i)<br\\s*/?>|</p>|</div>"), "\n").replace(HTML_TAG, "").trim() else note
    return buildAnnotatedString {
        // last is the index in text just past the previous link. Plain text between links is
        // copied starting from there.
        var last = 0
        WEB_LINK.findAll(text).forEach { match ->
            append(text.substring(last, match.range.first))
            // Offsets are taken from the builder. For example, "see " followed by a 12-character
            // link gives a start of 4, a styled range of 4 to 16, and a last of 16.
            val start = length
            append(match.value)
            addStyle(SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline), start, length)
            addStringAnnotation("URL", match.value, start, length)
            last = match.range.last + 1
        }
        append(text.substring(last))
    }
}

/** An event's note in a dialog of its own: its text, with links that open in the browser. */
@Composable
fun NoteViewerView(component: EventNoteViewComponent) {
    val note by component.note.collectAsState()
    val isHtml by component.isHtml.collectAsState()
    val uriHandler = LocalUriHandler.current
    val linkColor = RendaVanTheme.colorScheme.primaryHighlight
    // Rebuilt only when the note, its kind or the link colour changes.
    val annotatedText = remember(note, isHtml, linkColor) { noteAnnotatedText(note, isHtml, linkColor) }

    AlertDialog(
        onDismissRequest = { component.onDismissClicked() },
        confirmButton = {
            TextButton(onClick = { component.onDismissClicked() }) { Text(stringResource(Res.string.ok)) }
        },
        text = {
            Column(modifier = Modifier.widthIn(min = 320.dp).heightIn(max = 480.dp).verticalScroll(rememberScrollState())) {
                NoteViewerViewNoteViewerViewClosure1x2x1(annotatedText, uriHandler).invoke()
            }
        },
    )
}
