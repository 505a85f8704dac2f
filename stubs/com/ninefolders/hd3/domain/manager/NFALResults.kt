// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager): what the RendaVan workspace server answers to NFALManager and RendaVanApiManager.
package com.ninefolders.hd3.domain.manager

class ThirdPartyToken(val byteArray: ByteArray)

data class NFALUserInfo(
    val email: String,
    val displayName: String?,
)

data class RendaVanMailboxInfo(
    val id: String,
    val name: String,
    val enabled: Boolean,
    val createdAt: String?,
)

data class RendaVanIpCheck(
    val ip: String?,
    val allowed: Boolean,
    val reason: String?,
)
