/*
 * Lists the calls a send-or-save task makes on its host: setup with the task, notice that a
 * message id was allocated, reading the current message, and a suspending final report with its
 * result and an optional closer.
 */
package so.rework.app.ui.screens.compose.sendmail.tasks

import com.ninefolders.hd3.domain.model.virtual.ConversationMessage
import so.rework.app.ui.screens.compose.sendmail.DelayClose

interface SendOrSaveCallback {
    fun initializeSendOrSave(sendOrSaveTask: SendOrSaveTask)

    fun notifyMessageIdAllocated(sendOrSaveMessage: SendOrSaveMessage, message: ConversationMessage)

    fun getMessage(): ConversationMessage?

    suspend fun sendOrSaveFinished(sendOrSaveTask: SendOrSaveTask, delayClose: DelayClose?, result: SendOrSaveResult)
}
