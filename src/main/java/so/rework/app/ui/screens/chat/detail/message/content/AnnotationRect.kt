/*
 * Pairs one string annotation with the dp box it covers on one text line, the text shown there and
 * a self-mention flag.
 */
package so.rework.app.ui.screens.chat.detail.message.content

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.DpRect

data class AnnotationRect(
    val annotation: AnnotatedString.Range<String>,
    val rect: DpRect,
    val displayText: String?,
    val isMe: Boolean = false
)
