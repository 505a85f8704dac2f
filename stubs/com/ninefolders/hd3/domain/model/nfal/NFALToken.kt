// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.nfal): the members this program calls.
package com.ninefolders.hd3.domain.model.nfal

data class NFALToken(
    val pAccessToken: String? = null,
    val pRefreshToken: String? = null,
    val expiresIn: Long = 0L,
    val workspaceId: String? = null,
    val userId: String? = null,
)
