// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.notification): the members this program calls.
package com.ninefolders.hd3.domain.model.notification

data class UserNotificationAction(
    val primaryAction: UserActionId? = null,
    val additionalActions: List<UserActionId> = emptyList(),
)
