/*
 * Keeps a message's annotated text, its latest text layout and its measured container size as
 * Compose state, and derives a list of overlay boxes for every string annotation. The text
 * composable must pass each TextLayoutResult to updateLayoutResult and apply modifier;
 * overlayBoxRects stays empty until both a layout and a non-zero size exist. Any change to these
 * states recomputes the boxes. A wrapped annotation yields one box per line, and only PERSON
 * annotations get their display text read back from the layout.
 */
package so.rework.app.ui.screens.chat.detail.message.content

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.toSize
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.chat.MentionMember

class ChatMessageTextState(
    initialAnnotatedString: AnnotatedString,
    val account: AccountEntity?,
    val mentionMembers: List<MentionMember>,
    val density: Density
) {
    var annotatedString by mutableStateOf(initialAnnotatedString)
        private set
    /**
     * Only gates the derivation below; the box coordinates come from the layout alone.
     */
    private var containerSize by mutableStateOf(Size.Zero)
    var layoutResult by mutableStateOf<TextLayoutResult?>(null)
        private set

    val overlayBoxRects: State<List<AnnotationRect>> = derivedStateOf {
        val layout = layoutResult ?: return@derivedStateOf emptyList()
        if (containerSize == Size.Zero) {
            return@derivedStateOf emptyList()
        }

        val annotations = annotatedString.getStringAnnotations(0, annotatedString.length)
        annotations
            .map { annotation ->
                val start = layout.getLineForOffset(annotation.start)
                val end = layout.getLineForOffset(annotation.end)
                // The item is read as an index into mentionMembers, so a non-numeric or
                // out-of-range item leaves the member null.
                val annotationMember = annotation.item.toIntOrNull()?.let {
                    mentionMembers.getOrNull(it)?.member
                }

                // Only PERSON annotations compare emails; every other tag gets false.
                val isMe = if (annotation.tag == "PERSON") {
                    annotationMember?.emailAddress == account?.emailAddress
                } else false

                (start .. end).map { lineIndex ->
                    val left = if (lineIndex == start) {
                        layout.getBoundingBox(annotation.start).left
                    } else {
                        layout.getLineLeft(lineIndex)
                    }
                    val right = if (lineIndex == end) {
                        layout.getBoundingBox(annotation.end - 1).right
                    } else {
                        layout.getLineRight(lineIndex)
                    }
                    val top = layout.getLineTop(lineIndex)
                    val bottom = layout.getLineBottom(lineIndex)
                    val rect = Rect(left, top, right, bottom)
                    val dpRect = rect.toDpRect(density = density)

                    // A PERSON box shows the characters actually laid out inside its own line
                    // rect, so each line of a wrapped mention shows only its part. Other tags show
                    // the raw item.
                    if (annotation.tag == "PERSON") {
                        AnnotationRect(
                            annotation = annotation,
                            rect = dpRect,
                            displayText = extractTextInRect(
                                annotatedText = annotatedString,
                                layout = layout,
                                rect = rect
                            ),
                            isMe = isMe
                        )
                    } else {
                        AnnotationRect(
                            annotation = annotation,
                            rect = dpRect,
                            displayText = annotation.item,
                            isMe = isMe
                        )
                    }
                }
            }
            .flatten()
    }

    /**
     * Assigning new state here invalidates overlayBoxRects, which recomputes on its next read.
     */
    fun updateLayoutResult(value: TextLayoutResult) {
        layoutResult = value
    }

    /**
     * The getter builds a new Modifier on each access. A zero width or height is ignored, so an
     * empty measurement never overwrites an earlier size.
     */
    val modifier: Modifier
        get() = Modifier.onGloballyPositioned {
            if (it.size.width != 0 && it.size.height != 0) {
                containerSize = it.size.toSize()
            }
        }
}
