/*
 * Lets the send flow either discard the draft's changes or finish composing, with the finish step
 * suspending and carrying the delay-send and toast choices.
 */
package so.rework.app.ui.screens.compose.sendmail

interface SendMailCallback {
    fun discardChanges()

    suspend fun finishCompose(delaySend: Boolean, showToast: Boolean)
}
