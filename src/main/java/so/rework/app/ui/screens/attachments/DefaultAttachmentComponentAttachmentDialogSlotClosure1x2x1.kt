/*
 * Handles files chosen in the cloud storage picker. It closes the dialog first. It then adds the
 * files using the picker's storage type, as links or as attachments depending on isLink.
 */
package so.rework.app.ui.screens.attachments

import com.arkivanov.decompose.router.slot.dismiss
import so.rework.app.ui.screens.cloudstorage.model.PickerSelectedFile
import kotlinx.coroutines.CoroutineScope

internal class DefaultAttachmentComponentAttachmentDialogSlotClosure1x2x1(
    private val component: DefaultAttachmentComponent,
    private val config: AttachmentDialogConfig.CloudStoragePickerConfig,
    private val isLink: Boolean,
    private val selectedFiles: List<PickerSelectedFile>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.attachmentDialogNavigation.dismiss()
        component.addAttachments(config.type, isLink, selectedFiles)
    }
}
