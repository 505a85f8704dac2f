/*
 * Runs after an event delete succeeds. It first requests a sync of the folder that held the event,
 * but only when the event model and its account are both found. It then publishes a refresh notice
 * marking the event deleted and closes the dialog.
 */
package so.rework.app.ui.screens.calendar.details

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import kotlinx.coroutines.CoroutineScope

internal class DefaultEventDetailsComponentProcessDeleteEventDeleteProcessorOnEventDeletedClosure2x1x1(
    private val component: DefaultEventDetailsComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Sync the folder that held the deleted event
        component.eventModel?.let { event ->
            val account = component.accountRepository.getAccount(event.accountKey)
            account?.let { component.requestFolderSync(it.toUiMapper(), event.mailboxKey) }
        }

        // This is published even when the event model or account lookup is null, so a skipped sync
        // never holds back the notice.
        GlobalBroker.publish(
            EventNotification.RefreshEvent(
                eventId = component.eventId,
                deleted = true,
                onlineEvent = component.onlineEvent,
            )
        )
        component.closeDialog()
    }
}
