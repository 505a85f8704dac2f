// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateDevice(
    val oldDeviceId: String?,
    val deviceId: String?,
    val pushToken: String?,
    val appType: String,
    val appOS: String,
    val appName: String,
)
