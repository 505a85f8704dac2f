/*
 * Handles initial-sync progress events by storing each event's status under its account id in
 * owner._downloadingMessageMap, then emitting the updated map.
 */
package so.rework.app.ui.screens.mail.drawer

import com.ninefolders.hd3.domain.model.eventbus.EventNotification

import java.util.LinkedHashMap

internal class DefaultNavigationMailDrawerComponentClosure2x6x2(private val owner: DefaultNavigationMailDrawerComponent) :
    suspend (EventNotification.InitSyncProgressEvent) -> Unit {
    override suspend fun invoke(event: EventNotification.InitSyncProgressEvent) {
        val downloadingMessageMap = owner._downloadingMessageMap.value

        // Works on a copy, or on a new map when the value is null, so the previous map object
        // stays unchanged.
        val downloadingMessageCountMap = downloadingMessageMap?.toMutableMap() ?: LinkedHashMap()

        downloadingMessageCountMap[event.status.accountId] = event.status

        owner._downloadingMessageMap.emit(downloadingMessageCountMap)
    }
}
