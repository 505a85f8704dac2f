package so.rework.app.ui.screens.attachments

import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.router.slot.activate
import kotlinx.coroutines.CoroutineScope

internal class DefaultAttachmentComponentAttachmentDialogSlotClosure1x4x1(
    private val component: DefaultAttachmentComponent,
    private val config: AttachmentDialogConfig.CloudStoragePickerConfig,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The stored token no longer works: sign in again, then come back to the picker.
        component.attachmentDialogNavigation.dismiss()
        // The login opens for the same cloud type the picker had.
        component.attachmentDialogNavigation.activate(AttachmentDialogConfig.CloudStorageLoginConfig(config.type))
    }
}
