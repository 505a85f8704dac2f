// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.notification): the members this program calls.
package com.ninefolders.hd3.domain.model.notification

data class UserNotificationReceived(
    val notificationId: NxNotificationId,
    val actionType: UserNotificationActionType,
    val optionIdentifier: String? = null,
    val response: String? = null,
)
