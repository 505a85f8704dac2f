/*
 * Converts layout rects to padded dp rects and reads back the characters a single-line rect
 * covers.
 */
package so.rework.app.ui.screens.chat.detail.message.content

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.dp
import java.text.Normalizer

/**
 * Adds 1dp above and 3dp below the line box. A null density gives an all-zero rect.
 */
internal fun Rect.toDpRect(density: Density?): DpRect {
    return if (density != null) {
        with(density) {
            DpRect(
                left.toDp(),
                top.toDp() - 1.dp,
                right.toDp(),
                bottom.toDp() + 3.dp
            )
        }
    } else {
        DpRect(0.dp, 0.dp, 0.dp, 0.dp)
    }
}

/**
 * Samples the rect's vertical middle at its left and right edges and maps both points to character
 * offsets. Adding one to the right offset, capped at text length, includes that character. Taking
 * min and max keeps the range ordered even if the offsets come back reversed. For example, offsets
 * 3 and 6 give substring(3, 7), which is four characters.
 */
internal fun extractTextInRect(
    annotatedText: AnnotatedString,
    layout: TextLayoutResult,
    rect: Rect
): String {
    val topLeft = Offset(rect.left, (rect.top + rect.bottom) / 2)
    val topRight = Offset(rect.right, (rect.top + rect.bottom) / 2)

    val startOffset = layout.getOffsetForPosition(topLeft)
    val endOffset = layout.getOffsetForPosition(topRight)

    val endOffset2 = (endOffset + 1).coerceAtMost(annotatedText.text.length)

    return annotatedText.text.substring(
        Math.min(startOffset, endOffset2),
        Math.max(startOffset, endOffset2)
    )
}

private fun nfc(s: String): String = Normalizer.normalize(s, Normalizer.Form.NFC)

private fun removeFormatChars(s: String): String = s.replace(Regex("\\p{Cf}"), "")

private fun cleanForCompare(s: String): String =
    removeFormatChars(nfc(s)).trim()

private fun removeLastChar(s: String): String {
    return if (s.length > 1) {
        s.substring(0, s.length - 1)
    } else if (s.isNotEmpty()) "" else s
}
