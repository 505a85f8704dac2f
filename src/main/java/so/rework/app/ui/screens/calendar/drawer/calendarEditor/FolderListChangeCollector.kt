/*
 * On each emission, whatever the list, publishes a folder-list change event carrying -1 through
 * the global broker.
 */
package so.rework.app.ui.screens.calendar.drawer.calendarEditor

import cafe.adriel.broker.GlobalBroker

import com.ninefolders.hd3.domain.model.eventbus.EventNotification

import kotlinx.coroutines.flow.FlowCollector

internal object FolderListChangeCollector : FlowCollector<List<ShareUserInfo>?> {

    override suspend fun emit(value: List<ShareUserInfo>?) {
        GlobalBroker.publish(EventNotification.FolderListChange(-1L))
    }
}
