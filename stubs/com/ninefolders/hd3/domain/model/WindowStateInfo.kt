// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class WindowStateInfo(
    val monitorId: String,
    val placement: Int,
    val x: Float? = null,
    val y: Float? = null,
    val width: Float,
    val height: Float,
)
