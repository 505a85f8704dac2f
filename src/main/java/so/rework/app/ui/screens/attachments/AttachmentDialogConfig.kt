/*
 * The dialogs the attachment slot can open, each carrying its cloud type: a picker with its mode,
 * a login that by default comes from the picker with an optional success callback, or link-sharing
 * options.
 */
package so.rework.app.ui.screens.attachments

import com.ninefolders.hd3.domain.model.cloudstorage.AttachmentLinkShareOptions
import so.rework.app.ui.screens.cloudstorage.CloudType
import so.rework.app.ui.screens.cloudstorage.PickerMode

sealed interface AttachmentDialogConfig {
    data class CloudStoragePickerConfig(val type: CloudType, val mode: PickerMode) : AttachmentDialogConfig

    data class CloudStorageLoginConfig(
        val type: CloudType,
        val fromPicker: Boolean = true,
        val onLoginSuccess: (() -> Unit)? = null,
    ) : AttachmentDialogConfig

    data class CloudStorageShareLinkOptionsConfig(
        val type: CloudType,
        val options: AttachmentLinkShareOptions,
    ) : AttachmentDialogConfig
}
