/*
 * Dialog request kinds; DialogAction.toError maps six of them to specific strings.
 */
package so.rework.app.ui.screens.compose.sendmail

enum class DialogActionRequest {
    ConfirmSend,
    ErrorConfirmSend,
    ErrorRecipientNeeded,
    ErrorWrongRecipients,
    ErrorScheduleError,
    ErrorSendConfirm,
    ErrorDetectAttachment,
    ErrorTooManyRecipients,
}
