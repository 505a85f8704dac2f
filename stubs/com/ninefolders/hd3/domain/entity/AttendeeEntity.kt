// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

data class AttendeeEntity(
    val id: Long = -1L,
    val eventId: Long? = null,
    val attendeeName: String? = null,
    val attendeeEmail: String? = null,
    val attendeeStatus: Int? = null,
    val attendeeRelationship: Int? = null,
    val attendeeType: Int? = null,
    val attendeeIdentity: String? = null,
    val attendeeIdNamespace: String? = null,
)
