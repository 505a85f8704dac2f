// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.notification): the members this program calls.
package com.ninefolders.hd3.domain.model.notification

data class NxNotification(
    val id: NxNotificationId,
    val title: String,
    val content: String,
    val subTitle: String? = null,
    val time: Long = System.currentTimeMillis(),
)
