/*
 * Suspending action that publishes a toast carrying the error text it was built with, addressed to
 * the contacts pane through the global broker. The text arrives already resolved, so no resource
 * lookup happens here.
 */
package so.rework.app.ui.screens.contacts.toolbar

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import kotlinx.coroutines.CoroutineScope

internal class DefaultContactToolbarComponentDialogClosure1x4x1(
    private val errorMessage: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Show error message to user
        GlobalBroker.publish(
            EventNotification.ShowToastMessage(
                errorMessage,
                ScreenType(AppPane.ContactsPane)
            )
        )
    }
}
