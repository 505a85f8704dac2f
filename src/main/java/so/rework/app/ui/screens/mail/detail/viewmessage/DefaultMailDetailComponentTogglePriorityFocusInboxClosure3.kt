/*
 * Suspend block that reclassifies a sender in the focused inbox and reports the outcome. It runs
 * the priority-inbox interactor synchronously with the owner's account id, the sender and the
 * target value. On failure it shows a failure toast and stops. On success it refreshes the owner's
 * view of the message, broadcasts a MessageChange event and shows a success toast. The toast
 * wording depends only on whether the target is InboxImportant, and every other FocusedInbox value
 * gets the "other" wording.
 */
package so.rework.app.ui.screens.mail.detail.viewmessage

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.classified_as_priority_inbox_important
import app.rendavan.desktop.desktop.generated.resources.classified_as_priority_inbox_other
import app.rendavan.desktop.desktop.generated.resources.failed_classify_as_priority_inbox_important
import app.rendavan.desktop.desktop.generated.resources.failed_classify_as_priority_inbox_other

import cafe.adriel.broker.GlobalBroker

import com.ninefolders.hd3.domain.interactor.interactors.PriorityInboxChangeInteractor
import com.ninefolders.hd3.domain.model.FocusedInbox
import com.ninefolders.hd3.domain.model.ToastBarState
import com.ninefolders.hd3.domain.model.ToastBarType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator

internal class DefaultMailDetailComponentTogglePriorityFocusInboxClosure3(
    private val interactor: PriorityInboxChangeInteractor,
    private val owner: DefaultMailDetailComponent,
    private val sender: String,
    private val changeValue: FocusedInbox,
    private val conversation: ConversationMessage
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The result is cast to Boolean, so executeSync must yield a Boolean here or the cast
        // throws; false takes the failure branch below.
        val result = interactor.executeSync(PriorityInboxChangeInteractor.Param(owner.account.id, sender, changeValue)) as Boolean
        val notifier = ServiceLocator.appChangeNotifier

        // On false nothing is refreshed or broadcast, and only a toast is shown on the owner's
        // screen type.
        if (!result) {
            if (changeValue == FocusedInbox.InboxImportant) {
                notifier.notifyMailToastMessage(
                    ToastBarState(
                        type = ToastBarType.Message,
                        message = getString(Res.string.failed_classify_as_priority_inbox_important)
                    ),
                    owner.screenType
                )
            } else {
                notifier.notifyMailToastMessage(
                    ToastBarState(
                        type = ToastBarType.Message,
                        message = getString(Res.string.failed_classify_as_priority_inbox_other)
                    ),
                    owner.screenType
                )
            }

            // Returning here skips the refresh, the broadcast and the success toast below.
            return
        }

        // The local refresh runs first, then the broadcast lets other listeners reload the same
        // message, identified by its account, mailbox, message and conversation ids.
        owner.messageChanged(conversation.id)

        GlobalBroker.publish(
            EventNotification.MessageChange(
                owner.account.id,
                conversation.mailboxId,
                conversation.id,
                conversation.conversationId
            )
        )

        // Same two-way split as the failure branch, but with the success strings.
        if (changeValue == FocusedInbox.InboxImportant) {
            notifier.notifyMailToastMessage(
                ToastBarState(
                    type = ToastBarType.Message,
                    message = getString(Res.string.classified_as_priority_inbox_important)
                ),
                owner.screenType
            )
        } else {
            notifier.notifyMailToastMessage(
                ToastBarState(
                    type = ToastBarType.Message,
                    message = getString(Res.string.classified_as_priority_inbox_other)
                ),
                owner.screenType
            )
        }
    }
}
