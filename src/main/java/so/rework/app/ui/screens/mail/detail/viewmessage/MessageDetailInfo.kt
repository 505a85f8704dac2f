package so.rework.app.ui.screens.mail.detail.viewmessage

/** The message whose header the message-details window shows. */
internal data class Info(
    val accountId: Long,
    val messageId: Long,
)
