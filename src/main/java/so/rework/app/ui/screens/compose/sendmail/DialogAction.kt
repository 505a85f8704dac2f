/*
 * Turns a dialog request and its optional title and message into an AppError with a title resource
 * and raw message text. toError picks a fixed string resource for each known request kind and, for
 * the error kinds, replaces the caller's title. Unlisted kinds use the supplied text or resource
 * instead.
 */
package so.rework.app.ui.screens.compose.sendmail

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.confirm_send_message
import app.rendavan.desktop.desktop.generated.resources.recipient_error_dialog_title
import app.rendavan.desktop.desktop.generated.resources.recipient_needed
import app.rendavan.desktop.desktop.generated.resources.schedule_error_dialog_title
import app.rendavan.desktop.desktop.generated.resources.schedule_send_error_desc
import app.rendavan.desktop.desktop.generated.resources.attachment_reminder
import app.rendavan.desktop.desktop.generated.resources.attachment_reminder_message
import app.rendavan.desktop.desktop.generated.resources.too_many_recipients
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import so.rework.app.data.manager.AppError
import so.rework.app.ui.model.StringValue

/**
 * title and message are string resources and messageStr is raw text; any of them may be absent.
 */
data class DialogAction(
    val action: DialogActionRequest,
    val title: StringResource? = null,
    val message: StringResource? = null,
    val messageStr: String? = null,
) {
    suspend fun toError(): AppError {
        // Starts from the caller's title; the error branches below replace it, while ConfirmSend
        // and unlisted kinds keep it.
        var errorTitle = title
        // Falls back to the explicit message text, then to the message resource.
        val errorMessage = when (action) {
            DialogActionRequest.ConfirmSend -> {
                getString(Res.string.confirm_send_message)
            }
            DialogActionRequest.ErrorRecipientNeeded -> {
                errorTitle = Res.string.recipient_error_dialog_title
                getString(Res.string.recipient_needed)
            }
            // The caller's text is the message here; if messageStr is null, the fallback chain
            // tries it again and then uses the message resource.
            DialogActionRequest.ErrorWrongRecipients -> {
                errorTitle = Res.string.recipient_error_dialog_title
                messageStr
            }
            DialogActionRequest.ErrorScheduleError -> {
                errorTitle = Res.string.schedule_error_dialog_title
                getString(Res.string.schedule_send_error_desc)
            }
            DialogActionRequest.ErrorDetectAttachment -> {
                errorTitle = Res.string.attachment_reminder
                getString(Res.string.attachment_reminder_message)
            }
            DialogActionRequest.ErrorTooManyRecipients -> {
                errorTitle = Res.string.recipient_error_dialog_title
                getString(Res.string.too_many_recipients)
            }
            else -> null
        } ?: messageStr ?: message?.let { getString(it) }
        // The timestamp is taken at conversion time, and a null message becomes empty text rather
        // than a missing value.
        return AppError(
            System.currentTimeMillis(),
            null,
            errorTitle?.let { StringValue(resId = it) },
            StringValue(rawString = errorMessage.orEmpty())
        )
    }
}
