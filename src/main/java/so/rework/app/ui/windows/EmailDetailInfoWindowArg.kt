/*
 * Names one message by its account id and message id; equality compares both.
 */
package so.rework.app.ui.windows

data class EmailDetailInfoWindowArg(
    val accountId: Long,
    val messageId: Long,
)
