/*
 * Tells the contacts pane that no contacts were found by loading a localized message and
 * publishing it as a toast event on the global broker.
 */
package so.rework.app.ui.screens.contacts.toolbar

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.no_contacts_found

import cafe.adriel.broker.GlobalBroker

import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.getString

internal class DefaultContactToolbarComponentStartImportWithLabelClosure1x1 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val publisher = GlobalBroker
        // getString is a suspend call that loads the localized text, so the message is ready
        // before the event is built.
        val message = getString(Res.string.no_contacts_found)
        publisher.publish(
            EventNotification.ShowToastMessage(
                message,
                ScreenType(AppPane.ContactsPane)
            )
        )
    }
}
