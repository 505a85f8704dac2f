/*
 * Suspending action that loads the localized error_delete_customer_contact string and publishes it
 * on the global broker as a toast aimed at the contacts pane. The CoroutineScope argument is not
 * used, and the work runs in the caller's coroutine.
 */
package so.rework.app.ui.screens.contacts.toolbar

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error_delete_customer_contact
import cafe.adriel.broker.BrokerPublisher
import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.getString

internal class DefaultContactToolbarComponentDeletePersonalContactClosure3x1 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val publisher: BrokerPublisher = GlobalBroker
        // getString is a suspending resource lookup, so this must be invoked from a coroutine.
        val message = getString(Res.string.error_delete_customer_contact)
        publisher.publish(
            EventNotification.ShowToastMessage(
                message,
                ScreenType(AppPane.ContactsPane)
            )
        )
    }
}
