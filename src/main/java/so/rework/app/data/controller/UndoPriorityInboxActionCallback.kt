/*
 * Reverses a priority-inbox change for one message's sender. It takes the address from the From
 * header and asks the priority-inbox interactor to move that sender to the given inbox. Only when
 * the interactor reports a change does it publish a message-change event, so that views of the
 * message refresh.
 */
package so.rework.app.data.controller

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.entity.MessageEntity
import com.ninefolders.hd3.domain.interactor.interactors.PriorityInboxChangeInteractor
import com.ninefolders.hd3.domain.model.FocusedInbox
import com.ninefolders.hd3.domain.model.UndoAction
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import so.rework.app.data.ServiceLocator

/** Undo of a priority-inbox classification: puts the sender back in the other inbox. */
class UndoPriorityInboxActionCallback(
    private val messageEntity: MessageEntity,
    private val changeValue: FocusedInbox,
) : UndoAction {
    override suspend fun undo() {
        val from = messageEntity.from ?: return
        // A From written as a name followed by an address in angle brackets yields the text
        // between the brackets. A From without brackets is used whole, trimmed.
        val sender = Regex("<([^>]+)>").find(from)?.groupValues?.get(1) ?: from.trim()
        val changed = PriorityInboxChangeInteractor(ServiceLocator).executeSync(
            PriorityInboxChangeInteractor.Param(messageEntity.accountKey, sender, changeValue),
        )
        if (changed) {
            GlobalBroker.publish(
                EventNotification.MessageChange(
                    messageEntity.accountKey,
                    messageEntity.mailboxKey,
                    messageEntity.id,
                    messageEntity.conversationId,
                ),
            )
        }
    }
}
