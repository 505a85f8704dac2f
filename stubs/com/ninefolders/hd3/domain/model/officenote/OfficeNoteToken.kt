// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.officenote): the members this program calls.
package com.ninefolders.hd3.domain.model.officenote

import kotlinx.serialization.Serializable

@Serializable
data class OfficeNoteToken(
    val expires_in: String? = null,
    val access_token: String? = null,
    val refresh_token: String? = null,
)
