/*
 * A refresh state with a position that defaults to -1 and an optional item key.
 */
package so.rework.app.ui.screens.contacts.list.customer

import com.ninefolders.hd3.domain.model.eventbus.EventNotification

data class ListRefreshState(
    val state: EventNotification.RefreshState,
    val currentPosition: Int = -1,
    val itemKey: String? = null,
)
