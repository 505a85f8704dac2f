/*
 * Reports a failed contact import by publishing a toast notification for the contacts pane on the
 * global broker.
 */
package so.rework.app.ui.screens.contacts.toolbar

import cafe.adriel.broker.GlobalBroker

import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification

import kotlinx.coroutines.CoroutineScope

internal class DefaultContactToolbarComponentStartImportWithLabelClosure1x6(
    private val e: Exception,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        GlobalBroker.publish(
            EventNotification.ShowToastMessage(
                "Failed to import contacts: ${e.message}",
                ScreenType(AppPane.ContactsPane)
            )
        )
    }
}
