/*
 * Suspend block that fetches a message's attachments through the controller's repository and
 * records any failure in a shared AtomicReference.
 */
package so.rework.app.data.controller

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.MessageEntity

import java.util.concurrent.atomic.AtomicReference

internal class EmailActionControllerOnMenuActionClosure5(
    private val controller: EmailActionController,
    private val messageEntity: MessageEntity,
    private val downloadAttachments: AtomicReference<Boolean?>,
) : suspend () -> Unit {

    override suspend fun invoke() {
        try {
            controller.messageRepository.fetchAttachment(messageEntity)
        } catch (e: Exception) {
            LogTimber.wtf(e)
            // Only failure writes to the reference. On success the caller's earlier value stays in
            // place.
            downloadAttachments.set(false)
        }
    }
}
