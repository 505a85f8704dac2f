// Stand-in for the maker's core library (com.rework.foundation.model.appconfig.AppCalDAVConfiguration).
package com.rework.foundation.model.appconfig

import kotlinx.serialization.Serializable

@Serializable
data class AppCalDAVConfiguration(
    val serverUrl: String? = null,
    val enabled: Boolean = false,
)
