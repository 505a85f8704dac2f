// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

data class CalendarEntity(
    val id: Long,
    val accountKey: Long? = null,
    val mailboxKey: Long? = null,
    val accountName: String? = null,
    val accountType: String? = null,
    val calendarDisplayName: String? = null,
    val calendarColor: Long? = null,
    val calendarAccessLevel: Long = 700,
    val ownerAccount: String? = null,
    val visible: Long = 1,
    val sync_events: Long = 1,
    val isPrimary: Long = 0,
    val shareFlags: Long = 0,
    val extraFlags: Long = 0,
    val capabilities: Long? = null,
    val maxReminders: Long? = null,
    val allowedReminders: String? = null,
    val allowedAttendeeTypes: String? = null,
    val allowedAvailability: String? = null,
    val syncId: String? = null,
)
