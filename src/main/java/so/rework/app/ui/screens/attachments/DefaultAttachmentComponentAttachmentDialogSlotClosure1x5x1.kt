/*
 * Closes whichever attachment dialog is open by dismissing the slot navigation.
 */
package so.rework.app.ui.screens.attachments

import com.arkivanov.decompose.router.slot.dismiss
import kotlinx.coroutines.CoroutineScope

internal class DefaultAttachmentComponentAttachmentDialogSlotClosure1x5x1(
    private val component: DefaultAttachmentComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.attachmentDialogNavigation.dismiss()
    }
}
