// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.AutoDetectResult): the server an address was found to use.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.entity.HostAuthEntity

data class AutoDetectResult(
    val serverType: Int,
    val serverUrl: String?,
    val authorityUrl: String?,
    val isUseAutoConfig: Boolean = false,
    val recvHostAuth: HostAuthEntity? = null,
    val sentHostAuth: HostAuthEntity? = null,
)
