/*
 * Updates an account's description when run, ignoring the scope argument: the text is emitted to
 * the component, saved through accountRepo, then announced as an account Update on GlobalBroker.
 */
package so.rework.app.ui.screens.settings.accounts

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.model.eventbus.AccountEventType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import kotlinx.coroutines.CoroutineScope

internal class DefaultAccountInfoComponentUpdateDescriptionClosure(
    private val component: DefaultAccountInfoComponent,
    private val description: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        component._description.emit(description)
        // The description is stored as the account's display name.
        component.accountRepo.updateDisplayName(component.account.id, description)
        GlobalBroker.publish(
            EventNotification.AccountChange(
                component.account.id,
                AccountEventType.Update
            ))
    }
}
