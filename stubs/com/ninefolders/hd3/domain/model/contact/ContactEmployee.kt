// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.contact): the members this program calls.
package com.ninefolders.hd3.domain.model.contact

import kotlinx.serialization.Serializable

/** Employee details of an organisation member kept on a contact. */
@Serializable
data class ContactEmployee(
    val externalId: Value? = null,
    val description: String? = null,
    val buildingId: String = "",
    val floorName: String = "",
    val floorSection: String = "",
    val costCenter: String? = null,
    val relation: Value? = null,
) {
    @Serializable
    data class Value(val value: String)

    fun hasData(): Boolean =
        externalId != null || !description.isNullOrEmpty() || buildingId.isNotEmpty() || floorName.isNotEmpty() ||
            floorSection.isNotEmpty() || costCenter != null || relation != null
}
