/*
 * Closes the compose screen through SendMailCallback. closeImmediately never delays and never
 * toasts, while close delays whenever delaySendType is nonzero and shows a toast only if showToast
 * is set.
 */
package so.rework.app.ui.screens.compose.sendmail.tasks

import so.rework.app.ui.screens.compose.sendmail.DelayClose
import so.rework.app.ui.screens.compose.sendmail.SendMailCallback

class DelayCloseImpl(
    private val sendMailCallback: SendMailCallback,
    private val delaySendType: Int,
    private val showToast: Boolean,
) : DelayClose {
    override suspend fun closeImmediately() {
        sendMailCallback.finishCompose(delaySend = false, showToast = false)
    }

    override suspend fun close() {
        sendMailCallback.finishCompose(delaySend = isDelaySend(), showToast = showToast)
    }

    /**
     * Zero means send now, and any other value, negative included, counts as a delayed send.
     */
    override fun isDelaySend(): Boolean = delaySendType != 0
}
