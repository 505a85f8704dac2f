/*
 * Runs after a cloud sign-in: it closes the login dialog, then reopens the file picker for the
 * same storage type or runs the success callback.
 */
package so.rework.app.ui.screens.attachments

import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.router.slot.activate
import so.rework.app.ui.screens.cloudstorage.PickerMode
import kotlinx.coroutines.CoroutineScope

internal class DefaultAttachmentComponentAttachmentDialogSlotClosure1x6x1(
    private val component: DefaultAttachmentComponent,
    private val config: AttachmentDialogConfig.CloudStorageLoginConfig,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.attachmentDialogNavigation.dismiss()
        // A login reached from the picker returns to it in file-picker mode.
        if (config.fromPicker) {
            component.attachmentDialogNavigation.activate(
                AttachmentDialogConfig.CloudStoragePickerConfig(config.type, PickerMode.FILE_PICKER)
            )
        } else {
            // The success callback is optional; when it is null, nothing more happens.
            config.onLoginSuccess?.invoke()
        }
    }
}
