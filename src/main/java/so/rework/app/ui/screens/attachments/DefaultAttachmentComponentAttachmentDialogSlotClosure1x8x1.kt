/*
 * A suspend block that closes the attachment dialog slot and then passes the chosen link share
 * options to the component.
 */
package so.rework.app.ui.screens.attachments

import com.arkivanov.decompose.router.slot.dismiss
import com.ninefolders.hd3.domain.model.cloudstorage.AttachmentLinkShareOptions
import kotlinx.coroutines.CoroutineScope

internal class DefaultAttachmentComponentAttachmentDialogSlotClosure1x8x1(
    private val component: DefaultAttachmentComponent,
    private val options: AttachmentLinkShareOptions,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.attachmentDialogNavigation.dismiss()
        // Runs only after the dismiss call, so the options are applied once the dialog slot is
        // closed.
        component.updateStorageShareLinkOptions(options)
    }
}
