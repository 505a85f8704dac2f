/*
 * Resolves the network-disconnect string resource and publishes it through GlobalBroker as a toast
 * event aimed at the contacts pane. The scope argument is not used.
 */
package so.rework.app.ui.screens.contacts.importer

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error_network_disconnect

import cafe.adriel.broker.GlobalBroker

import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.getString

/** Shows a toast on the contacts pane telling that the network is disconnected. */
internal class CustomerContactImporterImportToCustomerContactsClosure2 : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val publisher = GlobalBroker
        // Compose resources getString suspends, which is why invoke is a suspend function; the
        // text is resolved before publishing, so the event carries finished text.
        val message = getString(Res.string.error_network_disconnect)
        publisher.publish(
            EventNotification.ShowToastMessage(
                message,
                ScreenType(AppPane.ContactsPane)
            )
        )
    }
}
