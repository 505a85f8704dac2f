/*
 * Changes an account's color in three steps. The new value goes to the component's color stream,
 * then it is written through the account repository, then an account-update notification is
 * published on the global broker.
 */
package so.rework.app.ui.screens.settings.accounts

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.model.eventbus.AccountEventType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.screens.contacts.details.extension.toColorInt

internal class DefaultAccountInfoComponentSetAccountColorClosure(
    private val component: DefaultAccountInfoComponent,
    private val color: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The UI stream is updated before the repository write, and the color string is parsed
        // separately for each step.
        component._accountColor.emit(color.toColorInt())
        component.accountRepo.updateAccountColor(component.account.id, color.toColorInt())
        GlobalBroker.publish(
            EventNotification.AccountChange(
                component.account.id,
                AccountEventType.Update
            )
        )
    }
}
