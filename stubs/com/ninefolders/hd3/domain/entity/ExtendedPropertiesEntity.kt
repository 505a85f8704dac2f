// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

data class ExtendedPropertiesEntity(
    val id: Long = -1L,
    val eventId: Long = -1L,
    val name: String,
    val value: String?,
)
