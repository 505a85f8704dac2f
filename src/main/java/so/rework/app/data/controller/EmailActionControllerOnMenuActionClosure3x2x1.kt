/*
 * Suspend block that saves a sender's priority-inbox classification for the message's account and
 * reports the outcome as a mail toast on the controller's screen. The interactor runs
 * synchronously inside the coroutine. A false result shows a failure toast, with the text chosen
 * by the target inbox. On success it first publishes a message-change event on the global broker,
 * then shows a confirmation toast whose Undo action carries a callback aimed at the opposite
 * inbox.
 */
package so.rework.app.data.controller

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.classified_as_priority_inbox_important
import app.rendavan.desktop.desktop.generated.resources.classified_as_priority_inbox_other
import app.rendavan.desktop.desktop.generated.resources.failed_classify_as_priority_inbox_important
import app.rendavan.desktop.desktop.generated.resources.failed_classify_as_priority_inbox_other
import app.rendavan.desktop.desktop.generated.resources.undo

import cafe.adriel.broker.GlobalBroker

import com.ninefolders.hd3.domain.entity.MessageEntity
import com.ninefolders.hd3.domain.interactor.interactors.PriorityInboxChangeInteractor
import com.ninefolders.hd3.domain.model.FocusedInbox
import com.ninefolders.hd3.domain.model.ToastAction
import com.ninefolders.hd3.domain.model.ToastActionType
import com.ninefolders.hd3.domain.model.ToastBarState
import com.ninefolders.hd3.domain.model.ToastBarType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator

/**
 * The constructor captures the message, the sender and the target inbox so the block can run
 * later. The scope passed to invoke is never used.
 */
internal class EmailActionControllerOnMenuActionClosure3x2x1(
    private val emailItem: MessageEntity,
    private val sender: String,
    private val changeValue: FocusedInbox,
    private val priorityInboxChangeInteractor: PriorityInboxChangeInteractor,
    private val controller: EmailActionController,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The sender is the unit of classification; emailItem supplies only its account key here.
        val result = priorityInboxChangeInteractor.executeSync(
            PriorityInboxChangeInteractor.Param(
                emailItem.accountKey,
                sender,
                changeValue,
            ),
        )
        val appChangeNotifier = ServiceLocator.appChangeNotifier
        // The failure path publishes nothing, so listeners get no change event for a
        // classification that was not saved.
        if (!result) {
            // Only InboxImportant picks the important-specific failure text; every other target
            // value falls through to the other-inbox text.
            if (changeValue == FocusedInbox.InboxImportant) {
                appChangeNotifier.notifyMailToastMessage(
                    ToastBarState(
                        ToastBarType.Message,
                        getString(Res.string.failed_classify_as_priority_inbox_important),
                    ),
                    controller.screenType,
                )
            }
            else {
                appChangeNotifier.notifyMailToastMessage(
                    ToastBarState(
                        ToastBarType.Message,
                        getString(Res.string.failed_classify_as_priority_inbox_other),
                    ),
                    controller.screenType,
                )
            }
        } else {
            // The event is published before the toast so views showing this message can refresh by
            // account, mailbox, id and conversation.
            GlobalBroker.publish(
                EventNotification.MessageChange(
                    emailItem.accountKey,
                    emailItem.mailboxKey,
                    emailItem.id,
                    emailItem.conversationId,
                ),
            )
            // Undo moves the message back to the opposite inbox
            val undo = UndoPriorityInboxActionCallback(
                messageEntity = emailItem,
                changeValue = if (changeValue == FocusedInbox.InboxOther) {
                    // Example: a target of InboxOther builds an undo toward InboxImportant, while
                    // any other target, InboxImportant included, undoes toward InboxOther.
                    FocusedInbox.InboxImportant
                } else {
                    FocusedInbox.InboxOther
                },
            )
            appChangeNotifier.notifyMailToastMessage(
                ToastBarState(
                    ToastBarType.Message,
                    if (changeValue != FocusedInbox.InboxImportant) {
                        // This test is the inverse of the failure branch's, so the success text
                        // follows the same split and only InboxImportant gets the important
                        // wording.
                        getString(Res.string.classified_as_priority_inbox_other)
                    } else {
                        getString(Res.string.classified_as_priority_inbox_important)
                    },
                    action = ToastAction(
                        getString(Res.string.undo),
                        ToastActionType.CustomAction,
                        undo,
                    ),
                ),
                controller.screenType,
            )
        }
    }
}
