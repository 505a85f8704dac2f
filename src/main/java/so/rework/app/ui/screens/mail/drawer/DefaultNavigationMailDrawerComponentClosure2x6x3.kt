/*
 * Handles initial-sync completion by removing the account's entry that the InitSyncProgressEvent
 * handler stored, then emitting the updated map.
 */
package so.rework.app.ui.screens.mail.drawer

import com.ninefolders.hd3.domain.model.eventbus.EventNotification

import java.util.LinkedHashMap

internal class DefaultNavigationMailDrawerComponentClosure2x6x3(private val owner: DefaultNavigationMailDrawerComponent) :
    suspend (EventNotification.InitSyncDoneEvent) -> Unit {
    override suspend fun invoke(event: EventNotification.InitSyncDoneEvent) {
        val downloadingMessageMap = owner._downloadingMessageMap.value
        val downloadingMessageCountMap = downloadingMessageMap?.toMutableMap() ?: LinkedHashMap()
        // Removing an absent account id changes nothing, but a new map is still emitted.
        downloadingMessageCountMap.remove(event.account.id)
        owner._downloadingMessageMap.emit(downloadingMessageCountMap)
    }
}
