// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class AiExtractionConfig(
    val enabled: Boolean = false,
    val accounts: List<Long> = emptyList(),
    val useInfo: Boolean = false,
    val useTracking: Boolean = false,
) {
    fun isEnabled(accountId: Long): Boolean = enabled && (accounts.isEmpty() || accountId in accounts)
}
