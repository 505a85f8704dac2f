/*
 * Shows text that reports where it was tapped. BasicText draws the text, and the layout hook
 * stores each new TextLayoutResult. A tap is then mapped through that stored layout to a character
 * offset, and onClick gets both the pointer position and that offset. Double taps go only to
 * onDoubleClick. The String overload wraps its text in an AnnotatedString and hands off to the
 * other overload.
 */
package so.rework.app.ui.components.text

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun OxClickableText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    onClick: (receivedOffset: Offset, offset: Int) -> Unit,
    onDoubleClick: () -> Unit = { /* do nothing */ },
) {
    OxClickableText(
        text = AnnotatedString(text),
        modifier = modifier,
        style = style,
        softWrap = softWrap,
        overflow = overflow,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        onClick = onClick,
        onDoubleClick = onDoubleClick,
    )
}

@Composable
fun OxClickableText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    onClick: (receivedOffset: Offset, offset: Int) -> Unit,
    onDoubleClick: () -> Unit = { /* do nothing */ },
) {
    // it is required to layout the text first to obtain the layout result
    var layoutResult: TextLayoutResult? by remember {
        // Stays null until the first layout pass, so any tap before then is dropped because
        // getGraphicalPosition returns null.
        mutableStateOf(null)
    }

    // Keyed on both callbacks, so the gesture coroutine restarts when either one changes.
    // layoutResult is read through state at tap time, so a new layout needs no restart.
    val pointerInputModifier = Modifier.pointerInput(onClick, onDoubleClick) {
        // Because onDoubleTap is set, the detector must tell single taps from double taps, so
        // onTap fires only after the double-tap timeout passes.
        detectTapGestures(
            onDoubleTap = {
                onDoubleClick.invoke()
            },
            onTap = { offset ->
                getGraphicalPosition(layoutResult, offset)?.let { pos ->
                    onClick(offset, pos)
                }
            }
        )
    }

    // also remember onTextLayout to prevent unwanted recompose
    val onTextLayoutWrapper = remember(onTextLayout) {
        { result: TextLayoutResult ->
            layoutResult = result
            // The layout is stored before the caller's hook runs, so later taps use this layout.
            onTextLayout(result)
        }
    }

    BasicText(
        text = text,
        modifier = modifier.then(pointerInputModifier),
        style = style,
        onTextLayout = onTextLayoutWrapper,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
    )
}

/**
 * x must be strictly positive while y may be zero, so a tap at (0, 5) is rejected but one at (5,
 * 0) passes.
 */
private fun containsWithinBounds(paragraph: MultiParagraph, offset: Offset) =
    offset.x > 0 && offset.y >= 0 && offset.x <= paragraph.width && offset.y <= paragraph.height

private fun getGraphicalPosition(layoutResult: TextLayoutResult?, offset: Offset): Int? {
    val paragraph = layoutResult?.multiParagraph ?: return null
    return if (containsWithinBounds(paragraph, offset)) {
        // Gives the character offset nearest the tap point within the whole multi-paragraph
        // layout.
        paragraph.getOffsetForPosition(offset)
    } else {
        null // out of layout area
    }
}
