// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.event): the members this program calls.
package com.ninefolders.hd3.domain.model.event

import kotlinx.serialization.Serializable

@Serializable
enum class EntryPointType {
    Video,
    Phone,
    Sip,
    More,
}
