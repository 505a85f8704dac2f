// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.contact): the members this program calls.
package com.ninefolders.hd3.domain.model.contact

import kotlinx.serialization.Serializable

/** A profile picture to fetch: [photoKey] names it on the service, else [url] is loaded. */
@Serializable
data class PictureUrl(
    val url: String,
    val photoKey: String? = null,
)
