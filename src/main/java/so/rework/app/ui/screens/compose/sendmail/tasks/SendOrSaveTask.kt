/*
 * Sends a composed message, or saves it as a draft, through the repository, then reports the
 * outcome to the callback. run takes the id of the callback's current message, or -1 if there is
 * none. sendOrSaveMessage puts that id on uiEmail so the existing draft is updated, then picks
 * save or send from the save flag. When a save yields a different id, the stored message is loaded
 * and passed to notifyMessageIdAllocated before sendOrSaveFinished gets the result.
 */
package so.rework.app.ui.screens.compose.sendmail.tasks

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.exception.MessagingException
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.ReplyFromAccount
import com.ninefolders.hd3.domain.repository.ConversationRepository
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.compose.sendmail.DelayClose

class SendOrSaveTask(
    private val sendOrSaveMessage: SendOrSaveMessage,
    private val sendOrSaveCallback: SendOrSaveCallback,
    private val existingDraftAccount: ReplyFromAccount?,
    private val delayClose: DelayClose
) {
    private val conversationRepository: ConversationRepository by lazy {
        ServiceLocator.conversationRepository
    }

    suspend fun run() {
        // -1 means there is no existing message; it stays -1 when getMessage returns null, and
        // uiEmail then keeps its own id.
        var messageIdToSave = -1L
        val selectedAccount = sendOrSaveMessage.account
        sendOrSaveCallback.getMessage()?.let {
            messageIdToSave = it.id
        }

        val result = sendOrSaveMessage(messageIdToSave, sendOrSaveMessage, selectedAccount)
        // This runs only after any notifyMessageIdAllocated call has finished, so the callback
        // already knows the new id when it handles the result.
        sendOrSaveCallback.sendOrSaveFinished(this, delayClose, result)
    }

    private suspend fun sendOrSaveMessage(
        messageIdToSave: Long,
        sendOrSaveMessage: SendOrSaveMessage,
        selectedAccount: ReplyFromAccount
    ): SendOrSaveResult {
        val updateExistingMessage = messageIdToSave != -1L

        LogTimber.tag("SendOrSaveMessage").i("action:%b, id:%d ", sendOrSaveMessage.save, messageIdToSave)
        val method = if (sendOrSaveMessage.save) AccountCallMethods.SaveMessage else AccountCallMethods.SendMessage
        if (updateExistingMessage) {
            sendOrSaveMessage.uiEmail.id = messageIdToSave
        }

        // Failures come back inside the result instead of being thrown. For example, saving draft
        // 42 that returns 57 triggers a reload of 57, while a return of 42 or -1 does not.
        val result = callAccountSendSaveMethod(selectedAccount.account, method, sendOrSaveMessage)

        // If the operation was a save and it was successful then we may need
        // to update the messageId to reflect the newly saved message.
        if (sendOrSaveMessage.save && result.messageId != -1L && result.messageId != messageIdToSave) {
            // Pull the new message out of the database and notify the UI that the message id has
            // indeed changed.
            conversationRepository.getMessage(result.messageId)?.let {
                // Nothing is notified if the repository has no message for the new id.
                sendOrSaveCallback.notifyMessageIdAllocated(sendOrSaveMessage, it)
            }
        }

        return result
    }

    companion object {
        private const val LOG_TAG = "SendOrSaveTask"

        /**
         * On success, errorCode is -1 and messageId is the repository's return value. On
         * MessagingException, errorCode and data hold the exception's type and data, and messageId
         * is not set here.
         */
        private suspend fun callAccountSendSaveMethod(account: Account, method: AccountCallMethods, sendOrSaveMessage: SendOrSaveMessage): SendOrSaveResult {
            val repository = ServiceLocator.sendOrSaveMailRepository
            try {
                val messageId = when (method) {
                    AccountCallMethods.SaveMessage -> {
                        repository.uiSaveDraftMessage(account.id, sendOrSaveMessage.uiEmail)
                    }

                    AccountCallMethods.SendMessage -> {
                        repository.uiSendDraftMessage(account.id, sendOrSaveMessage.uiEmail)
                    }
                }

                val sendOrSaveResult = SendOrSaveResult()
                sendOrSaveResult.errorCode = -1

                sendOrSaveResult.messageId = messageId
                return sendOrSaveResult
            } catch (e: MessagingException) {
                LogTimber.wtf(e)
                val sendOrSaveResult = SendOrSaveResult()
                sendOrSaveResult.errorCode = e.exceptionType
                sendOrSaveResult.data = e.exceptionData
                return sendOrSaveResult
            }
        }
    }
}
