/*
 * Handles a reload request by logging it. When the details panel currently holds a personal
 * contact list, it also broadcasts a global contact-refresh event asking for an item update.
 */
package so.rework.app.ui.screens.contacts

import android.util.Log
import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import so.rework.app.ui.screens.contacts.list.personal.PersonalContactListComponent

internal class DefaultCompanyContactsPaneComponentClosure1x5x1(
    private val owner: DefaultCompanyContactsPaneComponent,
) : suspend (DefaultCompanyContactsPaneComponent.RequestReload) -> Unit {
    override suspend fun invoke(requestReload: DefaultCompanyContactsPaneComponent.RequestReload) {
        Log.d(DefaultCompanyContactsPaneComponent.TAG, "request reload : $requestReload")
        val listComponent =
            owner.panels.value.details?.instance

        if (listComponent != null) {
            // Any other component type, or no details panel at all, leaves the request with only
            // the log line.
            when (listComponent) {
                is PersonalContactListComponent -> {
                    GlobalBroker.publish(
                        EventNotification.RefreshContact(
                            state = EventNotification.RefreshState.UPDATE_ITEM,
                        )
                    )
                }
            }
        }
    }
}
