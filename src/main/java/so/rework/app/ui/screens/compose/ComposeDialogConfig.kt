/*
 * Configurations for the composer's dialogs: the message options with sender, sensitivity,
 * reply-to and receipt flags, or the office note picker with its title.
 */
package so.rework.app.ui.screens.compose

import com.ninefolders.hd3.domain.model.SendMailAs

sealed interface ComposeDialogConfig {
    data class MessageOptionConfig(
        val emailAddress: String,
        val sensitivity: Int,
        val replyTo: String,
        val isDeliveryChecked: Boolean,
        val isReadReceiptChecked: Boolean,
        val sendMailAs: SendMailAs,
    ) : ComposeDialogConfig

    data class OfficeNotePickerConfig(val title: String) : ComposeDialogConfig
}
