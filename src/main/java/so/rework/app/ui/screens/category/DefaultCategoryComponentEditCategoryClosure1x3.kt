/*
 * Captures one error text and carries it as a suspending action that takes a CoroutineScope.
 * Running the action turns the text into a toast event published on the global broker.
 */
package so.rework.app.ui.screens.category

import cafe.adriel.broker.GlobalBroker

import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification

import kotlinx.coroutines.CoroutineScope

// Shows the error message as a toast on the contacts pane.
internal class DefaultCategoryComponentEditCategoryClosure1x3(
    private val errorMessage: String
) : suspend (CoroutineScope) -> Unit {

    /**
     * The given scope is not used. The event is always addressed to the contacts pane, whatever
     * screen started it.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        GlobalBroker.publish(
            EventNotification.ShowToastMessage(
                errorMessage,
                ScreenType(AppPane.ContactsPane)
            )
        )
    }
}
