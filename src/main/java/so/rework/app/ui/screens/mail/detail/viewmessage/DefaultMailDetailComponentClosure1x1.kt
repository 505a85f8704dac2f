/*
 * Suspend block that publishes a newly chosen reading-pane layout, refreshes previous/next
 * enablement only for the no-split layout, and then re-emits the navigation indicator for the
 * current message.
 */
package so.rework.app.ui.screens.mail.detail.viewmessage

import com.ninefolders.hd3.domain.model.ReadingPane
import kotlinx.coroutines.CoroutineScope

internal class DefaultMailDetailComponentClosure1x1(
    private val owner: DefaultMailDetailComponent,
    private val readingPane: ReadingPane
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner._readingPane.emit(readingPane)

        if (readingPane == ReadingPane.NoSplit) {
            owner._isPreviousMessageEnabled.emit(owner.splitViewData.previousEnabled(owner.conv.messageId))
            owner._isNextMessageEnabled.emit(owner.splitViewData.nextEnabled(owner.conv.messageId))
        }

        // Emit current navigation indicator for the newly selected layout
        val conv = owner.conversation.value
        // Prefers the loaded conversation's id; while conversation holds null, it falls back to
        // owner.conv.messageId.
        val currentId = conv?.id ?: owner.conv.messageId
        owner.updateNavigationIndicator(currentId)
    }
}
