// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.AppNotificationManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.model.notification.NxNotification
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface AppNotificationManager {
    val mailBadgeCountNotify: StateFlow<Int>
    val chatBadgeCountNotify: StateFlow<Int>
    val notificationNotify: Flow<NxNotification>
    val serviceAccessDenied: StateFlow<Boolean>
    fun notificationServiceAccessDenied()
    fun notify(notification: NxNotification)
    fun setMailBadgeCount(count: Int)
    fun setChatBadgeCount(count: Int)
}
